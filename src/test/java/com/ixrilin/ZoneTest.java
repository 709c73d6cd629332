/*
 * Exercises the location-driven zone logic: a repeating alarm runs UpdateLocationReceiver, which
 * takes a GPS fix and decides whether the user is in the one zone added before each test. track()
 * fires the alarm's intent by hand and then feeds a fix a chosen distance north of the zone's
 * centre. The tests then check the block flag, the zone's check-in value, the notification,
 * started screens, the saved-time log and the sounds played. Every MediaPlayer created is recorded
 * so played() can list the sounds still running.
 */
package com.ixrilin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ixrilin.backend.UpdateLocationReceiver;
import com.ixrilin.bean.SavedTimeBean;
import com.ixrilin.db.AppPreferences;
import com.ixrilin.utils.Utils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;

@Config(instrumentedPackages = "com.ixrilin")
public class ZoneTest extends RobolectricBase {

	List<ShadowMediaPlayer> sounds = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void sounds() {
		// Each sound source is reported as one hour long with no preparation delay, so a sound is
		// still playing when a test checks it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// Registered before any player exists, so every player the app creates during the test is
		// recorded.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
		// One zone centred at 0,0. The cases below behave as if the 100 is its radius in metres,
		// and its check-in value starts at "0".
		db.addBlockedLocation("0.0", "0.0", "100", "Office", "0");
	}

	/**
	 * Lists, in creation order, the resource ids of the players still playing.
	 */
	List<Integer> played() {
		List<Integer> ids = new ArrayList<Integer>();
		for (ShadowMediaPlayer sound : sounds)
			if (sound.isReallyPlaying())
				ids.add(sound.getSourceResId());
		return ids;
	}

	static void wait(Duration time) {
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	/** The alarm goes off, then a fix arrives this many metres north of the zone's centre. */
	void track(double metres, float accuracy) throws Exception {
		// Android hands each broadcast to a new receiver, where Robolectric keeps one.
		ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class))
				.peekNextScheduledAlarm();
		// The receiver gets the exact intent the alarm would deliver, taken from the scheduled
		// alarm's pending intent.
		new UpdateLocationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		// About 110574 metres make one degree of latitude at the equator, so for example 50 m
		// gives roughly 0.000452 degrees north; longitude stays 0.
		fix.setLatitude(metres / 110574.0);
		fix.setAccuracy(accuracy);
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		// One second lets the location callback and the work it posts finish; it also moves the
		// clock forward by that second.
		wait(Duration.ofSeconds(1));
	}

	@Test
	public void bootRestartsTheAlarm() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class))
				.peekNextScheduledAlarm();
		// The boot broadcast must schedule the alarm with the app's interval and target
		// UpdateLocationReceiver. Exactly one receiver must be registered for that intent.
		assertEquals(Utils.ALARM_INTERVAL, alarm.interval);
		Intent tick = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(UpdateLocationReceiver.class.getName(), tick.getComponent().getClassName());
		assertEquals(1, app.getPackageManager().queryBroadcastReceivers(tick, 0).size());
	}

	@Test
	public void enteringAndLeavingAZone() throws Exception {
		AppPreferences.setBlock(false);
		AppPreferences.setPopupEnabled(true);
		Utils.startAlarm(app);

		// 50 m with 10 m accuracy lies inside the zone, so blocking turns on, the zone is checked
		// in, and a log entry for the current date starts.
		track(50, 10);
		assertTrue(AppPreferences.isBlock());
		assertEquals("1", db.fetchBlockedLocations().get(0).getCheckin());
		assertEquals("You are in 24+ zone (Automatic Mode)", notification());
		assertEquals(CheckInDialog.class.getName(), started());
		ArrayList<SavedTimeBean> log = SavedTimeTest.stored();
		assertEquals(1, log.size());
		assertEquals("Office", log.get(0).getLocationName());
		assertEquals(Utils.getDateOnly(ShadowSystem.currentTimeMillis()), log.get(0).getDate());
		assertEquals(Arrays.asList(R.raw.checkin), played());

		// Ten minutes pass before a fix 1000 m out ends the visit, so the entry records 10 minutes
		// and the start time returns to 0.
		wait(Duration.ofMinutes(10));
		track(1000, 10);
		assertFalse(AppPreferences.isBlock());
		assertEquals("0", db.fetchBlockedLocations().get(0).getCheckin());
		assertEquals("You are not in 24+ zone", notification());
		assertEquals("0 Hrs 10 Mins", Utils.convertMillisToHours(SavedTimeTest.stored().get(0)
				.getSavedTime()));
		assertEquals(0, AppPreferences.getStartTime());
		assertEquals(Arrays.asList(R.raw.checkin, R.raw.checkout), played());
	}

	@Test
	public void zoneRuleAllowsForAnAccurateFixAndKeepsStateOnAPoorOne() throws Exception {
		Utils.startAlarm(app);
		// With a 15 m fix, the block turns on at 110 m (110 − 15 = 95, inside 100) and off at 130
		// m (130 − 15 = 115, outside). With a 50 m fix the block keeps its earlier value at any
		// distance.
		Object[][] cases = { // block before, metres from the centre, accuracy, block after
		{ false, 110.0, 15f, true }, // outside the radius, but within the fix's accuracy
				{ true, 130.0, 15f, false }, // beyond it
				{ false, 110.0, 50f, false }, // a poor fix keeps the state
				{ true, 130.0, 50f, true }, { true, 1000.0, 50f, true } };
		for (Object[] c : cases) {
			AppPreferences.setBlock((Boolean) c[0]);
			track((Double) c[1], (Float) c[2]);
			// The case's values form the failure message, so a failing assertion names the case.
			assertEquals(Arrays.toString(c), c[3], AppPreferences.isBlock());
		}
	}

	@Test
	public void manualModeRemindsAfterThirtyMinutesCheckedIn() throws Exception {
		AppPreferences.setManual(true);
		AppPreferences.setBlock(true);
		Utils.startAlarm(app);
		// In manual mode a fix 5000 m away still leaves the block on, with no dialog.
		track(5000, 10);
		assertTrue(AppPreferences.isBlock());
		assertEquals("You are in 24+ zone (Manually Checked In)", notification());
		assertNull(started());

		// After 29 minutes plus the one-second waits inside track() no reminder appears. Two more
		// minutes take the time past thirty, and the manual check-in dialog starts.
		wait(Duration.ofMinutes(29));
		track(5000, 10);
		assertNull(started());
		wait(Duration.ofMinutes(2));
		track(5000, 10);
		assertEquals(ManualCheckInDialog.class.getName(), started());
	}
}
