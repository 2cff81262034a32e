/*
 * Mutable holder for one pending contact; selected starts false and is shared by the list, adapter
 * and listeners.
 */
package com.garvolor.mini.update;

public class ContactItem {
	public String phone;
	public String name;
	public String date;
	public String address;
	private boolean selected = false;
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}
}
