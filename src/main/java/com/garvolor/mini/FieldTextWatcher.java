/*
 * Bound to one MyEditText: every text change, including a deletion that empties the field, calls
 * that field's updateClearIcon; the before and after hooks are empty.
 */
package com.garvolor.mini;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows MyEditText's clear icon only while the field holds text.
 */
class FieldTextWatcher implements TextWatcher {
	final MyEditText editText;

	FieldTextWatcher(MyEditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		editText.updateClearIcon();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
