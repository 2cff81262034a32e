/*
 * Handles taps on the right-hand icon of a GEditText. A finger released over that icon either
 * clears the text or calls the field's clear listener, and the icon is then refreshed.
 */
package com.garvolor.mini;

import android.view.MotionEvent;
import android.view.View;

	class ClearButtonTouchListener implements View.OnTouchListener {

		ClearButtonTouchListener(GEditText etText) {
			editText=etText;
		}

		final GEditText editText;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Index 2 is the right drawable; with no icon there is nothing to hit, so the touch
			// passes through.
			if (editText.getCompoundDrawables()[2] == null)
				return false;
			if (event.getAction() != MotionEvent.ACTION_UP)
				return false;

			// Touch released over the right-hand drawable
			if (event.getX() > editText.getWidth()
					- editText.getPaddingRight() - editText.icon.getIntrinsicWidth()) {
				// State 2 empties the field; any other state hands off to clearListener when one
				// is set.
				if (editText.state == 2) {

					editText.setText("");
				} else if(editText.clearListener!=null){
					editText.clearListener
							.onComplete();
				}
				editText.updateIcon();
			}
			// Returning false lets the edit text go on processing the touch as usual.
			return false;

		}
	}
