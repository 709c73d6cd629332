/*
 * Wraps the app's SQLite database with plain insert, fetch, update and delete methods for blocked
 * messages, blocked calls, emergency contacts, blocked callers and saved regions. The constructor
 * opens a writable handle once, and every method reuses it, so closeDB ends use of the whole
 * object. Fetch methods walk a cursor from the first row to the last, copy each row's text columns
 * into a new bean, and close the cursor before returning the list. All values are stored as text,
 * so matching in where clauses is exact string equality and sorting follows string order.
 */
package com.ixrilin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrilin.bean.BlockRegionBean;
import com.ixrilin.bean.NamePhoneBean;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper{
	
	/**
	 * Single writable handle opened in the constructor and shared by every query and write below.
	 */
	private SQLiteDatabase db;

	public DBHelper(Context context) {
		// Database file name and schema version 2; a device holding an older version runs
		// onUpgrade when the database is opened.
		super(context, "24PlusApp.db", null, 2);
		// Opening here triggers onCreate or onUpgrade immediately, so schema changes happen when
		// the helper is constructed, not at the first query.
		db = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only for a new database and creates all five tables listed in CREATE_TABLES,
		// including block_table.
		for(String table:DBConstants.CREATE_TABLES)
			db.execSQL(table);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Creates only block_table with the contact columns; no other table is altered or
		// recreated during an upgrade.
		db.execSQL(DBConstants.getCreateString(DBConstants.BLOCK_TABLE,DBConstants.CONTACT));
	}
	
	// This function inserts data into the blocked messages table.
	public void insertBlockedSMS(String smsNumber, String message, String time) {

		ContentValues cv = new ContentValues();
		cv.put(DBConstants.PHONE, smsNumber);
		cv.put(DBConstants.MESSAGE, message);
		cv.put(DBConstants.TIME,time);
		// The columns carry no constraints, so identical calls insert duplicate rows.
		db.insert(DBConstants.SMS_TABLE, null, cv);

	}

	// This function fetches blocked messages
	public ArrayList<NamePhoneBean> fetchBlockedSMS() {
		ArrayList<NamePhoneBean> bl = new ArrayList<NamePhoneBean>();

		Cursor c = db.query(DBConstants.SMS_TABLE, null, null, null, null, null,
				DBConstants.TIME +" DESC");

		// moveToFirst returns false for an empty table, so the loop is skipped and an empty list
		// is returned rather than null.
		if (c.moveToFirst()) {
			do {
				NamePhoneBean blockbean = new NamePhoneBean();
				blockbean
						.setMessage(c.getString(c
								.getColumnIndex(DBConstants.MESSAGE)));
				blockbean.setPhone(c.getString(c
						.getColumnIndex(DBConstants.PHONE)));
				blockbean.setTime(c.getString(c
						.getColumnIndex(DBConstants.TIME)));

				bl.add(blockbean);
			} while (c.moveToNext());
		}
		c.close();
		return bl;
	}

	// This function deletes blocked messages from table

	public void deleteBlockedSMS() {
		// A null where clause removes every row in the table.
		db.delete(DBConstants.SMS_TABLE, null, null);
	}

	// This function inserts data into blocked calls table
	public void insertBlockedCall(String sender_number,String time) {

		ContentValues cv = new ContentValues();
		cv.put(DBConstants.PHONE, sender_number);
		cv.put(DBConstants.TIME, time);
		db.insert(DBConstants.CALL_TABLE, null, cv);

	}

	// This function fetches data from table containing blocked calls
	public ArrayList<NamePhoneBean> fetchBlockedCall() {
		ArrayList<NamePhoneBean> bl = new ArrayList<NamePhoneBean>();

		Cursor c = db.query(DBConstants.CALL_TABLE, null, null, null, null,
				null, DBConstants.TIME +" DESC");

		if (c.moveToFirst()) {
			do {
				NamePhoneBean blockbean = new NamePhoneBean();

				blockbean.setPhone(c.getString(c
						.getColumnIndex(DBConstants.PHONE)));
				blockbean.setTime(c.getString(c.getColumnIndex(DBConstants.TIME)));

				bl.add(blockbean);
			} while (c.moveToNext());
		}
		c.close();
		return bl;
	}

	// This function deletes data from the table containing blocked calls
	public void deleteBlockedCall() {
		db.delete(DBConstants.CALL_TABLE, null, null);
	}

	// This function inserts data into emergency contacts table
	public void insertEmergencyContact(String id, String phone,
			String name) {

		ContentValues cv = new ContentValues();
		// _id is a text column with no key constraint, so the caller supplies the id and
		// duplicates are not rejected.
		cv.put(DBConstants.ID, id);
		cv.put(DBConstants.PHONE, phone);
		cv.put(DBConstants.NAME, name);

		db.insert(DBConstants.CONTACT_TABLE, null, cv);
	}

	// This function fetches emergency contacts from emergency contact table
	public ArrayList<NamePhoneBean> fetchEmergencyList() {
		ArrayList<NamePhoneBean> bl = new ArrayList<NamePhoneBean>();

		Cursor c = db.query(DBConstants.CONTACT_TABLE, null, null, null, null, null,
				null);

		if (c.moveToFirst()) {
			do {
				NamePhoneBean blockbean = new NamePhoneBean();

				blockbean.setId(c.getString(c.getColumnIndex(DBConstants.ID)));
				blockbean.setPhone(c.getString(c
						.getColumnIndex(DBConstants.PHONE)));
				blockbean.setName(c.getString(c
						.getColumnIndex(DBConstants.NAME)));

				bl.add(blockbean);
			} while (c.moveToNext());
		}
		c.close();
		return bl;
	}

	// This function deletes emergency contact from emergency contact table
	public void deleteEmergencyContact(String phone) {
		// Deletes every contact whose phone equals the argument exactly, so a number stored with
		// different formatting is not matched.
		String where = DBConstants.PHONE + "=?";
		String[] args = { phone };
		db.delete(DBConstants.CONTACT_TABLE, where, args);
	}

	// This function inserts data into blocked caller table
	public void insertBlockContact(String Id, String To, String Name) {

		ContentValues cv = new ContentValues();
		cv.put(DBConstants.ID, Id);
		cv.put(DBConstants.PHONE, To);
		cv.put(DBConstants.NAME, Name);

		db.insert(DBConstants.BLOCK_TABLE, null, cv);
	}

	// This function fetches blocked caller list from the blocked caller table
	public ArrayList<NamePhoneBean> fetchBlockList() {

		ArrayList<NamePhoneBean> bl = new ArrayList<NamePhoneBean>();
		
		Cursor c = db.query(DBConstants.BLOCK_TABLE, null, null, null, null, null,
				null);

		if (c.moveToFirst()) {
			do {
				NamePhoneBean blockbean = new NamePhoneBean();

				blockbean.setId(c.getString(c.getColumnIndex(DBConstants.ID)));
				blockbean.setPhone(c.getString(c
						.getColumnIndex(DBConstants.PHONE)));
				blockbean.setName(c.getString(c
						.getColumnIndex(DBConstants.NAME)));

				bl.add(blockbean);
			} while (c.moveToNext());
		}
		c.close();
		return bl;
	}

	// This function deletes blocked caller from blocked caller table.
	public void deleteBlockContact(String phone) {
		String where = DBConstants.PHONE + "=?";
		String[] args = { phone };
		db.delete(DBConstants.BLOCK_TABLE, where, args);
	}

	// This function updates emergency contacts information
	public void updateEmergencyContact(String old_num,String name,String number) {
		// Finds rows by the old number and rewrites both name and number. If several rows share
		// old_num, all of them change; if none has it, nothing changes.
		String where = DBConstants.PHONE + "=?";
		String[] args = { old_num };
		ContentValues cv = new ContentValues();
		cv.put(DBConstants.PHONE, number);
		cv.put(DBConstants.NAME, name);
		db.update(DBConstants.CONTACT_TABLE, cv, where, args);
	}

	// This function updates blocked locations information
	public void updateBlockedLocation(String loc_name,String lattitude,String longitude,String radius,String new_location) {
		// A region is identified by name, latitude and longitude together. All three strings must
		// match the stored text exactly, so "1.50" will not match a stored "1.5".
		String where = DBConstants.LOC_NAME + "=? and " + DBConstants.LATTITUDE + "=? and " + DBConstants.LONGITUDE + "=?";
		String[] args = { loc_name, lattitude, longitude };
		ContentValues cv = new ContentValues();
		cv.put(DBConstants.RADIUS,radius);
		// Renames the region and changes its radius, while latitude and longitude stay as they
		// were.
		cv.put(DBConstants.LOC_NAME,new_location);
		db.update(DBConstants.REGION_TABLE, cv, where, args);
	}

	// This function updates locations information
	public void updateLocation(String loc_name, String lattitude,String longitude, String checkin) {
		String where = DBConstants.LOC_NAME + "=? and " + DBConstants.LATTITUDE + "=? and " + DBConstants.LONGITUDE + "=?";
		String[] args = { loc_name, lattitude, longitude };
		ContentValues cv = new ContentValues();
		// Only the checkin column changes, and the value is stored as the given text.
		cv.put(DBConstants.CHECKIN,checkin);
		db.update(DBConstants.REGION_TABLE, cv, where, args);
	}
	
	// This function deletes location from region table.
	public void deleteLocation(String loc_name, String lattitude, String longitude) {
		String where = DBConstants.LOC_NAME + "=? and " + DBConstants.LATTITUDE + "=? and " + DBConstants.LONGITUDE + "=?";
		String[] args = { loc_name, lattitude, longitude };
		db.delete(DBConstants.REGION_TABLE, where, args);
	}
	
	//This function inserts data into region table.
	public void addBlockedLocation(String lattitude,String longitude,String radius,String loc_name,String checkin) {
		ContentValues cv = new ContentValues();
		cv.put(DBConstants.LATTITUDE, lattitude);
		cv.put(DBConstants.LONGITUDE, longitude);
		cv.put(DBConstants.RADIUS,radius);
		cv.put(DBConstants.LOC_NAME,loc_name);
		cv.put(DBConstants.CHECKIN,checkin);
		db.insert(DBConstants.REGION_TABLE, null, cv);
	}
	
	//This function fetches locations list from the region table
	public ArrayList<BlockRegionBean> fetchBlockedLocations(){
		ArrayList<BlockRegionBean> bl=new ArrayList<BlockRegionBean>();
		// No ordering is requested, so rows come back in whatever order SQLite returns them.
		Cursor c=db.query(DBConstants.REGION_TABLE, null ,null, null, null, null, null);
		if (c.moveToFirst()) {
			do {
				BlockRegionBean regionBean = new BlockRegionBean();
				regionBean.setLattitude(c.getString(c.getColumnIndex(DBConstants.LATTITUDE)));
				regionBean.setLongitude(c.getString(c.getColumnIndex(DBConstants.LONGITUDE)));
				regionBean.setRadius(c.getString(c.getColumnIndex(DBConstants.RADIUS)));
				regionBean.setLocationName(c.getString(c.getColumnIndex(DBConstants.LOC_NAME)));
				regionBean.setCheckin(c.getString(c.getColumnIndex(DBConstants.CHECKIN)));
				bl.add(regionBean);
			} while (c.moveToNext());
		}		
		c.close();
		return bl;
	}
	
	/**
	 * Closes the shared handle that every other method uses, so calls made after this run against
	 * a closed database.
	 */
	public void closeDB(){
		db.close();
	}
}
