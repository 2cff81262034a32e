/*
 * Text watcher bound to one GEditText: every text change, including a deletion that empties the
 * field, calls that field's updateIcon, so the icon follows the current content; the before and
 * after hooks do nothing.
 */
package com.garvolor.mini;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Swaps GEditText's right-hand icon as the text becomes empty or not.
 */
class ClearTextWatcher implements TextWatcher {
	final GEditText editText;

	ClearTextWatcher(GEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.updateIcon();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
