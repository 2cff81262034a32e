package com.garvolor.mini;

import android.util.Log;

public class ContactRecord {
	private String name;
	private String phone;
	private String address;
	
	/**
	 * Argument order is phone, name, address. A name is cut at the first "--", e.g. "Ali--x" gives
	 * "Ali". A 7-digit phone gets a leading 0, e.g. "1234567" gives "01234567". Null p or w
	 * throws.
	 */
	public ContactRecord(String p, String w, String a) {
		
		name = w;
		phone = p;
		address = a;
		
		if (w.contains("--")) {
			name = w.substring(0, w.indexOf("--"));
		}
		
		if (p.length() == 7) {
			phone = "0" + phone;
		}
		
		Log.v("Name", w);
	}
	
	public String getAddress() {
		return address;
	}
	public String getName() {
		return name;
	}
	public String getPhone() {
		return phone;
	}
	
	

}
