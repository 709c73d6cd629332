/*
 * Persists the app's settings and timing values in the default SharedPreferences for a Context,
 * exposed as static getter and setter pairs. The constructor stores the preferences object in a
 * static field that every static method reads, so an AppPreferences must be constructed before any
 * getter or setter runs; until then the field is still null. Each setter opens an editor, writes
 * one key and commits it synchronously. Each getter returns a built-in default when its key has
 * never been written, or after setClear has removed everything.
 */
package com.ixrilin.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {
	
	/**
	 * Shared by every static call; it is reassigned each time an instance is constructed.
	 */
	public static SharedPreferences sharedPreferences;
	
	/**
	 * This is the only place the static field is initialised.
	 */
	public AppPreferences(Context context){
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	
	/**
	 * Stored under the key "Block"; isBlock reports true until this has been called with false, so
	 * blocking counts as on by default.
	 */
	public static void setBlock(Boolean b){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("Block", b);
		editor.commit();
	}
	
	public static boolean isBlock(){
		return sharedPreferences.getBoolean("Block", true);
	}
	
	public static void setShowAgain(Boolean b){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("Show", b);
		editor.commit();
	}
	
	public static boolean isShowAgain(){
		return sharedPreferences.getBoolean("Show", true);
	}
	
	/**
	 * Unlike most flags here, Shield defaults to false when unset.
	 */
	public static void setShielded(Boolean b){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("Shield", b);
		editor.commit();
	}
	
	public static boolean isShielded(){
		return sharedPreferences.getBoolean("Shield", false);
	}
	
	/**
	 * Times are plain longs with 0 as the unset value, so a stored 0 cannot be told apart from a
	 * missing key.
	 */
	public static void setStartTime(long time){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("start", time);
		editor.commit();
	}
	
	public static long getStartTime(){
		return sharedPreferences.getLong("start", 0);
	}
	
	public static long getManualInTime(){
		return sharedPreferences.getLong("manualintime", 0);
	}
	
	/**
	 * Kept under its own key, separate from the start time written by setStartTime.
	 */
	public static void setManualInTime(long intime){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("manualintime", intime);
		editor.commit();
	}
	
	public static void setEndTime(long time){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("end", time);
		editor.commit();
	}
	
	public static long getEndTime(){
		return sharedPreferences.getLong("end", 0);
	}
	
	/**
	 * Holds whatever string the caller builds. The getter returns an empty string, not null, when
	 * nothing was saved, so callers must handle empty input before parsing it.
	 */
	public static void setSavedTimeList(String str){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("saved", str);
		editor.commit();
	}
	
	public static String getSavedTimeList(){
		return sharedPreferences.getString("saved", "");
	}
	
	public static void setLocation(String str){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("loc", str);
		editor.commit();
	}
	
	public static String getLocation(){
		return sharedPreferences.getString("loc", "");
	}
	
	/**
	 * Key names such as zone, phone, sms and silent are the persisted identifiers. Renaming one
	 * makes previously stored values unreachable, and its getter falls back to its default.
	 */
	public static void setAppZone(Boolean b){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("zone", b);
		editor.commit();
	}
	
	public static boolean isAppZone(){
		return sharedPreferences.getBoolean("zone", true);
	}
	
	public static void setPhoneBlocked(Boolean b){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("phone", b);
		editor.commit();
	}
	
	public static boolean isPhoneBlocked(){
		return sharedPreferences.getBoolean("phone", true);
	}
	
	public static void setSMSBlocked(Boolean b){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("sms", b);
		editor.commit();
	}
	
	public static boolean isSMSBlocked(){
		return sharedPreferences.getBoolean("sms", true);
	}
	
	public static void setPhoneSilent(Boolean b){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("silent", b);
		editor.commit();
	}
	
	public static boolean isPhoneSilent(){
		return sharedPreferences.getBoolean("silent", true);
	}
	
	/**
	 * The vibrate key defaults to false, while notif_vibrate defaults to true; the two are
	 * independent keys.
	 */
	public static void setVibration(Boolean b){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("vibrate", b);
		editor.commit();
	}
	
	public static boolean isVibration(){
		return sharedPreferences.getBoolean("vibrate", false);
	}
	
	public static boolean isManual(){
		return sharedPreferences.getBoolean("manual", false);
	}
	
	public static void setManual(Boolean b){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("manual", b);
		editor.commit();
	}
	
	public static boolean isNotifEnabled(){
		return sharedPreferences.getBoolean("notification", true);
	}
	
	public static void setNotifEnabled(Boolean enabled){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("notification", enabled);
		editor.commit();
	}
	
	public static boolean isNotifVibrateEnabled(){
		return sharedPreferences.getBoolean("notif_vibrate", true);
	}
	
	public static void setNotifVibrateEnabled(Boolean enabled){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("notif_vibrate", enabled);
		editor.commit();
	}
	
	public static void setNotifMessage(String message){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("notif_message", message);
		editor.commit();
	}
	
	public static String getNotifMessage(){
		return sharedPreferences.getString("notif_message", "");
	}
	
	/**
	 * Popup defaults to off, unlike the notification flag, which defaults to on; the popup message
	 * and image default to empty strings.
	 */
	public static void setPopupEnabled(Boolean enabled){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("popup", enabled);
		editor.commit();
	}
	
	public static boolean isPopupEnabled(){
		return sharedPreferences.getBoolean("popup", false);
	}
	
	public static void setPopupMessage(String message){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("popup_message", message);
		editor.commit();
	}
	
	public static String getPopupMessage(){
		return sharedPreferences.getString("popup_message", "");
	}
	
	public static void setPopupImage(String image){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("popup_image", image);
		editor.commit();
	}
	
	public static String getPopupImage(){
		return sharedPreferences.getString("popup_image", "");
	}
	
	
	/**
	 * Removes every key in the default preferences file, not only the ones this class writes.
	 * Afterwards every getter returns its default again.
	 */
	public static void setClear(){
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
}
