package com.ixrilin.bean;

/**
 * One row of a contact, block or log table: a phone number with its name, SMS text and time.
 */
public class NamePhoneBean {
	String id;
	String name;
	String phone;
	String message;
	String time;

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
