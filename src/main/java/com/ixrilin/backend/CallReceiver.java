/*
 * Handles phone-state broadcasts for a call-blocking feature. When the phone rings, it checks the
 * zone and block preferences and the emergency list from the database. If the call should be
 * blocked, it changes the ringer or vibrate setting, ends the call by reflection, logs the blocked
 * number, and then restores the ringer mode. The static ring and answer flags carry the call's
 * progress across the separate ringing, off-hook and idle broadcasts. After an answered call goes
 * idle, its length is written into the last entry of the serialized saved-time list.
 */
package com.ixrilin.backend;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixrilin.bean.NamePhoneBean;
import com.ixrilin.bean.SavedTimeBean;
import com.ixrilin.db.AppPreferences;
import com.ixrilin.db.DBHelper;
import com.ixrilin.utils.ObjectSerializer;
import com.ixrilin.utils.Utils;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class CallReceiver extends BroadcastReceiver {
	// Android makes a new receiver for each broadcast, so the call's state is kept across them.
	static long startTime, endTime;
	/**
	 * Set when the ringing state is seen; cleared only in the idle branch after an answered call.
	 */
	static boolean ring = false;
	/**
	 * Set on off-hook after ringing, and it is the only gate for recording the call length at
	 * idle.
	 */
	static boolean answer = false;
	Context con;
	ArrayList<NamePhoneBean> emergencyList;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Constructed with this context before any static AppPreferences getter is read below; the
		// instance itself is not kept.
		new AppPreferences(context);
		AudioManager audioMan = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		this.con = context;
		DBHelper dbh = new DBHelper(con);

		Bundle b = intent.getExtras(); // get incoming bundle

		// Expects the broadcast's extras to hold EXTRA_STATE; all three branches compare against
		// it.
		String state = b.getString(TelephonyManager.EXTRA_STATE);
		// Saved first so that the ringer mode can be put back after any change made while
		// blocking.
		int ringer = audioMan.getRingerMode();
		Log.d("STATE", "Received Call:   " + state);
		
		if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) { // when
																			// the
																			// phone
																			// rings

			ring = true;

			boolean block = false;

			String incomingNumber = b.getString("incoming_number");
			// A missing number, or the literal text "null", is stored and matched as "Unknown".
			if (incomingNumber == null || incomingNumber.equals("null"))
				incomingNumber = "Unknown";
			Log.d("number", incomingNumber);
			Log.e("ring", AppPreferences.isPhoneSilent() + "===" + AppPreferences.isVibration());

			// The label lets a matching emergency number break out of all the nested ifs at once.
			// block becomes true only when the zone, block and phone-blocked preferences are all
			// on, and a match sets it back to false.
			search: if (AppPreferences.isAppZone()) {
				if (AppPreferences.isBlock()) {
					if (AppPreferences.isPhoneBlocked()) {
						block = true;
						emergencyList = dbh.fetchEmergencyList();
						if (emergencyList != null && emergencyList.size() > 0) {
							Log.d("block", incomingNumber + ", " + emergencyList.size());
							for (NamePhoneBean nph : emergencyList) {
								if (Utils.isNumberMatched(incomingNumber, nph.getPhone())) {
									block = false;
									break search;
								}
							}
						}
					}
				}
			}
			// With the silent preference on, the ringer mode itself is changed; otherwise only the
			// ringer's vibrate setting is switched.
			if (block) {
				if (AppPreferences.isPhoneSilent()) {
					if (AppPreferences.isVibration())
						audioMan.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					else
						audioMan.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				} else if (AppPreferences.isVibration())
					audioMan.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
				else
					audioMan.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);

				try {
					// killCall returns false rather than throwing when the reflective call fails;
					// the catch is for anything else.
					boolean disconnected = killCall(con);
					Log.e("Call", "Blocked:  " + disconnected);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The time is stored as a string of epoch milliseconds.
				dbh.insertBlockedCall(incomingNumber,System.currentTimeMillis()+"");
			}			
			// Runs whether or not the call was blocked, so a ringer-mode change lasts only while
			// this broadcast is handled.
			audioMan.setRingerMode(ringer);

		} else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) { // when
																					// the
																					// call
																					// is
																					// picked
																					// up

			if (ring) {
				// The start time is recorded only if the ringing state was seen first.
				answer = true;
				startTime = System.currentTimeMillis();
			}
		}

		else if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
			// Both flags are reset here, so the next call must ring again before its length is
			// timed.
			if (answer) {
				answer = false;
				ring = false;
				endTime = System.currentTimeMillis();
				// A call's length is recorded only while the block preference is on, against the
				// last saved-time entry.
				if (AppPreferences.isBlock()) {
					ArrayList<SavedTimeBean> savedTimeList = null;
					// A failed deserialize leaves the list null, so nothing is written back.
					try {
						savedTimeList = (ArrayList<SavedTimeBean>) ObjectSerializer.deserialize(AppPreferences
								.getSavedTimeList());
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					if (savedTimeList != null && savedTimeList.size() > 0) {
						SavedTimeBean bean = savedTimeList.get(savedTimeList.size() - 1);
						// Overwrites rather than adds: a call from 10,000 to 70,000 ms sets
						// calTime to 60,000, replacing any earlier call's value.
						bean.setCalTime((endTime - startTime));
						savedTimeList.set(savedTimeList.size() - 1, bean);
						try {
							AppPreferences.setSavedTimeList(ObjectSerializer.serialize(savedTimeList));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
		// Reached on every state, so the helper opened above is always closed.
		dbh.closeDB();
	}

	/**
	 * Queries the contacts PhoneLookup filter URI for the number. It returns true when no row
	 * comes back or when any exception is thrown.
	 */
	public boolean isUnknown(String phoneNumber) {
		boolean unknown = true;
		try {
			ContentResolver cr = con.getContentResolver();
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			Cursor cursor = cr.query(uri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				unknown = false;
			}
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		} catch (Exception e) {

		}

		return unknown;
	}

	/**
	 * Follows a reflective chain from TelephonyManager to getITelephony to endCall. It returns
	 * true only if every step succeeds.
	 */
	public boolean killCall(Context context) {
		boolean disconnected = true;
		try {

			// Get the boring old TelephonyManager
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			// Get the getITelephony() method
			Class classTelephony = Class.forName(telephonyManager.getClass().getName());
			// getDeclaredMethod searches only the runtime class itself, not its superclasses.
			Method methodGetITelephony = classTelephony.getDeclaredMethod("getITelephony");

			// Ignore that the method is supposed to be private
			methodGetITelephony.setAccessible(true);

			// Invoke getITelephony() to get the ITelephony interface
			Object telephonyInterface = methodGetITelephony.invoke(telephonyManager);

			// Get the endCall method from ITelephony
			Class telephonyInterfaceClass = Class.forName(telephonyInterface.getClass().getName());
			Method methodEndCall = telephonyInterfaceClass.getDeclaredMethod("endCall");

			// Invoke endCall()
			methodEndCall.invoke(telephonyInterface);

		} catch (Exception ex) { // Many things can go wrong with reflection
									// calls
			Log.e("Call Err", "PhoneStateReceiver **" + ex.toString());
			// Any failure anywhere in the chain turns the result to false.
			disconnected = false;
		}

		return disconnected;
	}

}
