/*
 * Touch listener that clears a MyEditText when a finger is lifted over its right-side clear icon,
 * then asks the field to refresh that icon.
 */
package com.garvolor.mini;

import android.view.MotionEvent;
import android.view.View;

class ClearTextTouchListener implements View.OnTouchListener {
	final MyEditText editText;
	
	ClearTextTouchListener(MyEditText editText) {
		this.editText = editText;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
        // Index 2 of the compound drawables is the right-hand drawable; with no icon there, there
        // is nothing to hit, so the touch passes through.
        if (this.editText.getCompoundDrawables()[2] == null) {
        	return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) { 
        	return false;
        }
        // Touch landed on the clear icon at the right edge
        if (event.getX() > this.editText.getWidth() - this.editText.getPaddingRight() - this.editText.clearIcon.getIntrinsicWidth()) {
        	this.editText.setText("");
            this.editText.updateClearIcon();
        }
        
        // Returning false lets the field keep its normal touch handling for every event, including
        // the one that cleared it.
        return false;
	}
	
}
