/*
 * On click, builds and shows a dialog on the activity's listActivity context with a title, a fixed
 * message and one positive button handled by CancelDialogListener; the clicked view is ignored.
 */
package com.garvolor.mini.update;

import android.app.AlertDialog;
import android.view.View;

/**
 * The help button: a dialog explaining the users' updates screen.
 */
class HelpClickListener implements View.OnClickListener {
	final NewContactsActivity activity;

	HelpClickListener(NewContactsActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity.listActivity);
		dialog.setTitle("التعديلات");
		dialog.setMessage("هذه قائمة بالأرقام التي عدّلها مستخدمون آخرون وهي محفوظة في هاتفك. "
				+ "حدد ما تريد ثم اضغط حفظ لاعتمادها في الدليل، أو حذف لإزالتها من القائمة.");
		dialog.setPositiveButton("إغلاق", new CancelDialogListener(activity));
		dialog.show();
	}
}
