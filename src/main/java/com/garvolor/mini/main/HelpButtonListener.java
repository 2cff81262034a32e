/*
 * Inherits all behaviour from HelpClickListener; only the class name differs.
 */
package com.garvolor.mini.main;

/**
 * The download dialog's help button: the same help page.
 */
class HelpButtonListener extends HelpClickListener {
	HelpButtonListener(DatabasePref pref) {
		super(pref);
	}
}
