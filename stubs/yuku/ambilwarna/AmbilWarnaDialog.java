// Stand-in for the colour picker library (not served by a registry here): a dialog listing a few colours,
// the current one checked; OK hands the checked colour to the listener, cancel reports the cancel.
package yuku.ambilwarna;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

/**
 * Only the nine listed colours can be chosen in this stub, unlike the library's dialog, which
 * picks any colour from a hue bar and a saturation-value square.
 */
public class AmbilWarnaDialog {
	public interface OnAmbilWarnaListener {
		void onCancel(AmbilWarnaDialog dialog);

		void onOk(AmbilWarnaDialog dialog, int color);
	}

	static final int[] COLORS = { Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
			Color.CYAN, Color.MAGENTA, Color.GRAY };
	static final String[] NAMES = { "أبيض", "أسود", "أحمر", "أخضر", "أزرق", "أصفر", "سماوي", "أرجواني", "رمادي" };

	final AlertDialog dialog;
	int color;

	public AmbilWarnaDialog(Context context, int color, final OnAmbilWarnaListener listener) {
		this.color = color;
		int checked = -1;
		for (int i = 0; i < COLORS.length; i++)
			if (COLORS[i] == color)
				checked = i;
		dialog = new AlertDialog.Builder(context)
				.setSingleChoiceItems(NAMES, checked, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						AmbilWarnaDialog.this.color = COLORS[which];
					}
				}).setPositiveButton("موافق", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(AmbilWarnaDialog.this, AmbilWarnaDialog.this.color);
					}
				}).setNegativeButton("إلغاء", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(AmbilWarnaDialog.this);
					}
				}).create();
	}

	/** Shows the dialog. */
	public void show() {
		dialog.show();
	}
}
