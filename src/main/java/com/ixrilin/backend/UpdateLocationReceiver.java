/*
 * Re-checks the user's zone status on each broadcast and records check-in and check-out. Each
 * broadcast installs a fresh location listener and runs checkLocation at once. Because a new
 * receiver has no fix yet, that first pass registers the listener and only updates the
 * notification and saved time. The first fix then reruns checkLocation: in automatic mode it
 * compares the fix with every blocked region, sets the shared block preference, and marks each
 * region in the database. notifyUser and manageSavedTime then act on that preference, using a
 * stored start time of zero to mean "not checked in".
 */
package com.ixrilin.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.ixrilin.R;
import com.ixrilin.bean.BlockRegionBean;
import com.ixrilin.bean.SavedTimeBean;
import com.ixrilin.db.AppPreferences;
import com.ixrilin.db.DBHelper;
import com.ixrilin.utils.LocationAdapter;
import com.ixrilin.utils.LocationImpl;
import com.ixrilin.utils.ObjectSerializer;
import com.ixrilin.utils.StaticData;
import com.ixrilin.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class UpdateLocationReceiver extends BroadcastReceiver {

	double LATT;
	double LONGIT;
	Location loc;
	/**
	 * Starts at 100, so the 20-metre tolerance below stays off until a real fix sets it from
	 * getAccuracy.
	 */
	float ACCURACY = 100;
	ArrayList<BlockRegionBean> blockRegionList;
	Context context;
	DBHelper dbh;
	LocationManager man;
	/**
	 * Static so the next broadcast's receiver instance can unregister the listener the last one
	 * left behind.
	 */
	static LocationUpdateListener listener;
	MediaPlayer mp;
	/**
	 * Name of the last matching region; it becomes the location of a new saved-time entry.
	 */
	String locName;
	/**
	 * Set after the first fix is handled, so later callbacks for the same broadcast are ignored.
	 */
	boolean checked;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		StaticData.appContext = context;
		new AppPreferences(context);
		if (listener != null)
			LocationImpl.removeListener(listener);
		listener = new LocationUpdateListener();
		// A new listener replaces the last broadcast's and checked is cleared, so that this
		// broadcast accepts exactly one location fix.
		checked = false;
		Log.e("24+", "UpdateLocationReceiver+++++++++++++");
		checkLocation();
	}

	private void checkLocation() {
		// This local helper hides the dbh field, which is never assigned.
		DBHelper dbh = new DBHelper(context);
		if (!AppPreferences.isManual()) {
			blockRegionList = dbh.fetchBlockedLocations();
			boolean block = false;
			if (AppPreferences.isAppZone()) {
				if (blockRegionList != null && blockRegionList.size() > 0) {
					// On the broadcast's first pass loc is null; this only registers the listener,
					// so the region loop is skipped until the listener calls back.
					if (loc == null)
						getCurrentLocation();
					if (loc != null) {
						Log.d("accuracy", ACCURACY + "");
						for (BlockRegionBean bean : blockRegionList) {
							Location location = new Location(loc);
							// The copy of loc keeps its provider, while the region's stored string
							// coordinates replace its position.
							location.setLatitude(Double.parseDouble(bean.getLattitude()));
							location.setLongitude(Double.parseDouble(bean.getLongitude()));

							float distance = location.distanceTo(loc);
							Log.d("dist", distance + "");
							boolean check = false;
							// The radius must parse as a whole number. Example: distance 110 m,
							// radius 100 gives diff 10; with accuracy 15 the next check gives 10 -
							// 15 = -5, which counts as inside.
							float diff = distance - Long.parseLong(bean.getRadius());
							if (diff <= 0)
								check = true;
							else {
								// outside the radius still counts when the fix is accurate enough
								if (ACCURACY <= 20) {
									if (diff - ACCURACY <= 0)
										check = true;
								}
							}
							if (check) {
								// Any matching region turns blocking on, and the local block flag
								// stops later non-matching regions from clearing it.
								AppPreferences.setBlock(true);
								locName = bean.getLocationName();
								block = true;
								dbh.updateLocation(bean.getLocationName(), bean.getLattitude(), bean.getLongitude(),
										"1");
							} else {
								// A miss clears blocking only if no earlier region matched in this
								// loop and the fix is within 20 m. With a poorer fix, the previous
								// state is kept.
								if (!block) {
									if (ACCURACY <= 20) {
										AppPreferences.setBlock(false);
									}
								}
								// Each region's row is rewritten every pass, with "1" for inside
								// and "0" for outside.
								dbh.updateLocation(bean.getLocationName(), bean.getLattitude(), bean.getLongitude(),
										"0");
							}
						}
					}
				} else
					AppPreferences.setBlock(false);
			}
		}
		// These run even in manual mode or without a fix, so notifications and timing follow the
		// block preference whatever set it.
		notifyUser();
		manageSavedTime();
		dbh.closeDB();
	}

	private void notifyUser() {
		LocationManager locMan = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		boolean gps = locMan.isProviderEnabled(LocationManager.GPS_PROVIDER);
		String msg = "";

		if (!AppPreferences.isManual()) {
			// Automatic mode always clears the manual check-in time, so a later manual check-in
			// starts its own 30-minute count.
			AppPreferences.setManualInTime(0);
			if (loc == null) {
				if (!gps)
					msg = "Unable to track your current location. Please turn on your GPS.";
				else
					msg = "Finding Your Location";
			} else if (AppPreferences.isBlock()) {
				msg = "You are in 24+ zone (Automatic Mode)";
			} else
				msg = "You are not in 24+ zone";
		} else {
			if (AppPreferences.isBlock()) {
				msg = "You are in 24+ zone (Manually Checked In)";
				long inTime = AppPreferences.getManualInTime();
				// The first manual pass stores the check-in time. Example: inTime 1,000,000 ms; a
				// pass at 2,800,001 ms (past 1,800,000 later) opens the dialog and restarts the
				// count from then.
				if (inTime == 0) {
					AppPreferences.setManualInTime(System.currentTimeMillis());
				} else {
					long time = System.currentTimeMillis();
					// remind the user after 30 minutes of manual check-in
					if (time > inTime + 1800 * 1000) {
						Intent i = new Intent();
						i.setClassName("com.ixrilin", "com.ixrilin.ManualCheckInDialog");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
						AppPreferences.setManualInTime(time);
					}
				}
			} else {
				AppPreferences.setManualInTime(0);
				msg = "You are not in 24+ zone";
			}
		}

		// A notification is raised only when the text differs from the stored one, so repeated
		// passes in the same state stay quiet. The stored text is updated either way.
		if (AppPreferences.isNotifEnabled()) {
			Log.d("message before", AppPreferences.getNotifMessage() + "===" + msg);
			if (!AppPreferences.getNotifMessage().equals(msg))
				Utils.createNotification(context, msg, AppPreferences.isNotifVibrateEnabled());
			AppPreferences.setNotifMessage(msg);
			Log.d("message after", AppPreferences.getNotifMessage());
		}
	}

	/**
	 * The no-argument Handler posts to the calling thread's looper. The sound is chosen when the
	 * delayed runnable runs, and each player releases itself when done.
	 */
	private void playSound() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!AppPreferences.isBlock()) {
					Log.d("sound", "Playing Checkout Sound");
					mp = MediaPlayer.create(context, R.raw.checkout);
				} else
					mp = MediaPlayer.create(context, R.raw.checkin);
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer player) {
						player.release();
					}
				});
				mp.start();
			}
		}, 1000);
	}

	/**
	 * A start time of zero marks "not checked in". Turning blocked with zero starts a new
	 * saved-time entry; turning unblocked with a non-zero start closes the last entry. Otherwise
	 * nothing changes.
	 */
	private void manageSavedTime() {
		Log.e("Block", "Blocked=====" + AppPreferences.isBlock());
		if (AppPreferences.isBlock()) {
			if (AppPreferences.getStartTime() == 0) {
				Log.e("status changed", "Blocked");
				try {
					playSound();
					if (AppPreferences.isPopupEnabled()) {
						Intent intent = new Intent();
						intent.setClassName("com.ixrilin", "com.ixrilin.CheckInDialog");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}

				} catch (Exception e) {

				}
				// Stored before the list is read, so an early return below still leaves the user
				// counted as checked in, but without a new entry.
				AppPreferences.setStartTime(System.currentTimeMillis());
				ArrayList<SavedTimeBean> savedTimeList = null;
				try {
					savedTimeList = (ArrayList<SavedTimeBean>) ObjectSerializer.deserialize(AppPreferences
							.getSavedTimeList());
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					return;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}

				if (savedTimeList == null) {
					savedTimeList = new ArrayList<SavedTimeBean>();
				}
				SavedTimeBean bean = new SavedTimeBean();
				bean.setDate(Utils.getDateOnly(System.currentTimeMillis()));
				// When no region matched in this run, for example with a manual check-in, the
				// stored location preference is used instead.
				if (locName == null || locName.length() == 0)
					locName = AppPreferences.getLocation();
				bean.setLocationName(locName);
				bean.setCalTime(0);
				bean.setSavedTime(0);
				savedTimeList.add(bean);
				try {
					AppPreferences.setSavedTimeList(ObjectSerializer.serialize(savedTimeList));
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} else {
			if (AppPreferences.getStartTime() != 0) {
				try {
					playSound();
				} catch (Exception e) {

				}
				Log.e("status changed", "UnBlocked");
				AppPreferences.setEndTime(System.currentTimeMillis());
				// An empty stored list means there is no entry to close.
				if (!AppPreferences.getSavedTimeList().equals("")) {
					try {
						ArrayList<SavedTimeBean> savedTimeList = (ArrayList<SavedTimeBean>) ObjectSerializer
								.deserialize(AppPreferences.getSavedTimeList());

						if (savedTimeList != null && savedTimeList.size() > 0) {
							SavedTimeBean bean = savedTimeList.get(savedTimeList.size() - 1);
							// Example: start 1,000,000 and now 4,600,000 give a savedTime of
							// 3,600,000 ms.
							bean.setSavedTime((System.currentTimeMillis()) - (AppPreferences.getStartTime()));

							savedTimeList.set(savedTimeList.size() - 1, bean);
							try {
								AppPreferences.setSavedTimeList(ObjectSerializer.serialize(savedTimeList));
							} catch (IOException e1) {
								e1.printStackTrace();
							}
						}
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Reset even if updating the entry failed, so the next check-in begins a new
				// entry.
				AppPreferences.setStartTime(0);
			}
		}
	}

	/**
	 * Removes and then adds the static listener, swallowing any exception from either call, so
	 * that the listener is registered once.
	 */
	public void getCurrentLocation() {
		try {
			if (listener != null)
				LocationImpl.removeListener(listener);
		} catch (Exception e) {
		}
		try {

			LocationImpl.addListener(listener);
		} catch (Exception e) {
		}
	}

	/**
	 * Handles only the first non-null fix per broadcast. It stores the position and accuracy,
	 * reruns checkLocation with loc now set, and then unregisters itself.
	 */
	private class LocationUpdateListener extends LocationAdapter {
		@Override
		public void onLocationChange(Location location) {
			if (location != null && !checked) {
				LATT = location.getLatitude();
				LONGIT = location.getLongitude();
				loc = location;
				Log.d("LOC", LATT + "=====" + LONGIT);
				// This accuracy decides whether the 20-metre tolerance in checkLocation applies.
				ACCURACY = loc.getAccuracy();
				checkLocation();
				// Set only after checkLocation returns; the rerun does not register again because
				// loc is no longer null.
				checked = true;
				if (listener != null)
					LocationImpl.removeListener(listener);
			} else
				Log.d("loc", "No location found");
		}

	}
}
