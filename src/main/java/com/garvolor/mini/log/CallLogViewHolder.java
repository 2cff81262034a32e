/*
 * Caches one call-log row's child views; CallLogAdapter keeps it in the row's tag.
 */
package com.garvolor.mini.log;

import android.widget.ImageView;
import android.widget.TextView;

class CallLogViewHolder {
	protected ImageView icon;
	protected TextView time, duration, contactName, callType, info, phone;
}
