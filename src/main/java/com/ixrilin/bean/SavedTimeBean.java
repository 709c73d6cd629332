package com.ixrilin.bean;

import java.io.Serializable;

/**
 * One stay in a zone: its date, location, time saved and time spent on calls, in milliseconds.
 */
public class SavedTimeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	String date;
	String locationName;
	long savedTime;
	long calTime;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public long getSavedTime() {
		return savedTime;
	}

	public void setSavedTime(long savedTime) {
		this.savedTime = savedTime;
	}

	public long getCalTime() {
		return calTime;
	}

	public void setCalTime(long calTime) {
		this.calTime = calTime;
	}
}
