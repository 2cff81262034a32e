/*
 * A RelativeLayout that paints its own background in onDraw. It fills the clip area with the
 * "bgcolor" preference at the "alphacolor" alpha, then draws a 6-pixel light-blue strip along the
 * bottom at the same alpha. Both preferences are read on every draw, so a change shows at the next
 * redraw.
 */
package com.garvolor.mini;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class LinearLayoutOutlined extends RelativeLayout {

	public LinearLayoutOutlined(Context context) {
		super(context);
	}

	public LinearLayoutOutlined(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			Drawable[] layers = new Drawable[2];

			ShapeDrawable rect = new ShapeDrawable(new RectShape());
			rect.getPaint().setColor(Color.RED);
			rect.getPaint().setStyle(Style.STROKE);
			rect.getPaint().setStrokeWidth(1);
			layers[0] = rect;

			ShapeDrawable rect2 = new ShapeDrawable(new RectShape());
			rect2.getPaint().setColor(Color.BLUE);
			rect2.getPaint().setStyle(Style.STROKE);
			layers[1] = rect2;

			new LayerDrawable(layers);
		} catch (Exception e) {

		}
		Paint paint = new Paint();

		// Both values are decimal strings: bgcolor is an ARGB int (default Color.WHITE) and
		// alphacolor ranges 0 to 255 (default 230). A non-numeric value throws
		// NumberFormatException out of onDraw.
		String color = PrefUtils.getStringPref("bgcolor",getContext(),
				Integer.toString(Color.WHITE));
		String alphaStr = PrefUtils.getStringPref("alphacolor",getContext(),
				 Integer.toString(230));

		paint.setColor(Integer.parseInt(color));

	     PrefsHelper.logVerbose("ALPHA", alphaStr);
		paint.setStyle(Style.FILL);

		final Paint rectPaint = new Paint();
		rectPaint.setColor(Integer.parseInt(color));
		rectPaint.setStyle(Style.FILL_AND_STROKE);
		rectPaint.setStrokeWidth(1);

		// setAlpha must follow setColor, because setColor also sets the alpha byte and would
		// overwrite it.
		rectPaint.setAlpha(Integer.parseInt(alphaStr));

		final Paint footerPaint = new Paint();
		footerPaint.setColor(Color.rgb(68, 157, 239));
		footerPaint.setStyle(Style.FILL_AND_STROKE);
		footerPaint.setStrokeWidth(1);

		footerPaint.setAlpha(Integer.parseInt(alphaStr));

		// Both rectangles are measured from the clip bounds. A clip of 0,0,300,100 gives a body of
		// 1,1,300,100 and a footer of 1,94,300,100.
		final Rect mRect = canvas.getClipBounds();

		final RectF rectf = new RectF(1, 1, mRect.right, mRect.bottom);

		RectF footerRect = new RectF(1, mRect.height() - 6, mRect.right,
				mRect.bottom);

		canvas.drawRect(rectf, rectPaint);

		canvas.drawRect(footerRect, footerPaint);
	}

}
