/*
 * An EditText that shows a cancel icon as its right compound drawable whenever it holds text, and
 * no drawable when it is empty. init sizes the icon to 16dp, applies the initial state, and
 * attaches ClearTextTouchListener and FieldTextWatcher, passing each of them this view.
 */
package com.garvolor.mini;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
		init();
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Created once in init and reused on every update, so it keeps the 16dp bounds set there.
	 */
	Drawable clearIcon;

	void init() {
		
		
		clearIcon = getResources().getDrawable(R.drawable.cancel);
		
		PrefsHelper.logVerbose("Dim", Integer.toString(clearIcon.getIntrinsicWidth()));
		Resources r = getContext().getResources();
		// Rounds dp to pixels: at density 2.0, 16dp gives 32.0 + 0.5, which truncates to 32.
		int px = (int) (0.5f + TypedValue.applyDimension(
		    TypedValue.COMPLEX_UNIT_DIP, 
		    16, 
		    r.getDisplayMetrics()
		));
		
		clearIcon.setBounds(0, 0, px, px);
		updateClearIcon();
		
		setOnTouchListener(new ClearTextTouchListener(this));
		
		addTextChangedListener(new FieldTextWatcher(this));
	}

	void updateClearIcon() {
		Resources r = getContext().getResources();
		int dim = (int) (0.5f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, r.getDisplayMetrics()));
		// Empty text clears only the right slot; the left, top and bottom drawables are passed
		// back unchanged.
		if (getText().toString().equals("")) {
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], null,
					getCompoundDrawables()[3]);
		} else {
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], clearIcon,
					getCompoundDrawables()[3]);
		}
	}
}
