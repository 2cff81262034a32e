/*
 * Plain holder filled by the constructor; its fields are package-visible and mutable, and id is
 * kept as a string.
 */
package com.garvolor.mini.call;

/**
 * One CALL_FILTER row: the blocked number, its optional name and the row ID.
 */
public class CallFilterEntry {
	String number;
	String name;
	String id;

	public CallFilterEntry(String number, String name, String id) {
		this.number = number;
		this.name = name;
		this.id = id;
	}
}
