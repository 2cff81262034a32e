/*
 * An EditText whose right compound drawable reflects whether it holds text: a 24dp mic icon when
 * empty and a 24dp cancel icon otherwise. init attaches ClearButtonTouchListener and
 * ClearTextWatcher, passing each of them this view.
 */
package com.garvolor.mini;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

public class GEditText extends EditText {
	public GEditText(Context context) {
		super(context);
		init();
	}

	public GEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	Drawable icon;
	/**
	 * Mirrors the shown icon: 1 means empty with the mic icon, 2 means non-empty with the cancel
	 * icon. Only updateIcon assigns it.
	 */
	int state = 1;
	void init() {
		icon = getResources().getDrawable(R.drawable.cancel);
		Resources r = getContext().getResources();
		// Converts dp to pixels, adding 0.5 before truncating so the value rounds. At density 1.5,
		// 16dp gives 24.0 + 0.5, which truncates to 24.
		int px = (int) (0.5f + TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, r.getDisplayMetrics()));
		icon.setBounds(0, 0, px, px);
		// updateIcon replaces icon with a fresh 24dp drawable, so the 16dp bounds set just above
		// do not last.
		updateIcon();
		
		setOnTouchListener(new ClearButtonTouchListener(this));
		
		addTextChangedListener(new ClearTextWatcher(this));
	}
	
	public void setClearListener(Callback callback) {
		clearListener = callback;
	}
	
	/**
	 * Stays null until setClearListener is called.
	 */
	Callback clearListener;

	void updateIcon() {
		Resources r = getContext().getResources();
		int dim = (int) (0.5f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, r.getDisplayMetrics()));
		if (getText().toString().equals("")) {
			state = 1;
			icon = getResources().getDrawable(R.drawable.mic2);
			icon.setBounds(0, 0, dim, dim);
			// Only slot 2, the right drawable, changes; the left, top and bottom drawables are
			// passed back unchanged.
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], icon,
					getCompoundDrawables()[3]);
		} else {
			state = 2;
			icon = getResources().getDrawable(R.drawable.cancel);
			icon.setBounds(0, 0, dim, dim);
			setCompoundDrawables(getCompoundDrawables()[0],
					getCompoundDrawables()[1], icon,
					getCompoundDrawables()[3]);
		}
	}
}
