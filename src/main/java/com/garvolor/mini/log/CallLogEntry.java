/*
 * Data holder whose fields are set directly within the package and read through the getters; every
 * value, time and duration included, is a string.
 */
package com.garvolor.mini.log;

/**
 * One row of the device's call log, with the name found in the local databases in info.
 */
class CallLogEntry {
	String time, phone, duration, contactName, info, callType;

	String getTime() {
		return time;
	}

	String getPhone() {
		return phone;
	}

	String getDuration() {
		return duration;
	}

	String getContactName() {
		return contactName;
	}

	String getInfo() {
		return info;
	}

	String getCallType() {
		return callType;
	}
}
