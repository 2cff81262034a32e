/*
 * Mutable holder for a contact's phone, name and address, each initially null.
 */
package com.garvolor.mini;

public class ContactEntry {
	public String phone = null;
	public String name = null;
	public String address = null;
}
