/*
 * Serializable holder that pairs a date string with a list of SavedTimeBean entries; both fields
 * are package-visible and can be read or replaced through the accessors.
 */
package com.ixrilin.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SavedTimeByLocationBean implements Serializable{
	private static final long serialVersionUID = 1L;
	String date;
	ArrayList<SavedTimeBean> savedTimeList;
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public ArrayList<SavedTimeBean> getSavedTimeList() {
		return savedTimeList;
	}
	public void setSavedTimeList(ArrayList<SavedTimeBean> savedTimeList) {
		this.savedTimeList = savedTimeList;
	}
}
