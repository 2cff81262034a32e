package com.garvolor.mini;

import android.util.Log;

public class ContactRecord {
	private String name;
	private String phone;
	private String address;
	
	/**
	 * Argument order is phone, name, address. A name is cut at the first "--", e.g. "Ali--x" gives
	 * "Ali". A 7-digit phone gets a leading 0, e.g. "1234567" gives "01234567". A null phone or
	 * name throws.
	 */
	public ContactRecord(String phone, String name, String address) {
		
		this.name = name;
		this.phone = phone;
		this.address = address;
		
		if (name.contains("--")) {
			this.name = name.substring(0, name.indexOf("--"));
		}
		
		if (phone.length() == 7) {
			this.phone = "0" + this.phone;
		}
		
		Log.v("Name", name);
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
