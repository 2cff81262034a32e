/*
 * Holds references to three text views and four buttons; the class has no behavior of its own.
 */
package com.garvolor.mini;

import android.widget.Button;
import android.widget.TextView;

class ViewHolder {
	protected TextView textOne;
	protected TextView textTwo;
	protected TextView textThree;
	protected Button buttonOne;
	protected Button buttonTwo;
	protected Button buttonThree;
	protected Button buttonFour;
}
