/*
 * Adds no behaviour; a click only dismisses the dialog through CloseClickListener.
 */
package com.garvolor.mini.main;

/**
 * Declines the found folder and closes the dialog.
 */
class CancelClickListener extends CloseClickListener {
	CancelClickListener(DatabasePref pref) {
		super(pref);
	}
}
