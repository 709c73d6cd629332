/*
 * Tests the Saved Times screen against the log it reads: a list of SavedTimeBean serialized into
 * one preference string. entry() builds a bean from whole minutes, store() replaces the stored
 * list, and stored() reads it back, so tests can set the log before a screen starts and inspect it
 * afterwards. The checks cover grouping by date and place, net times, the running session's share
 * of the total, and what the clear-log button keeps.
 */
package com.ixrilin;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.LinearLayout;

import com.ixrilin.bean.SavedTimeBean;
import com.ixrilin.db.AppPreferences;
import com.ixrilin.utils.ObjectSerializer;
import com.ixrilin.utils.Utils;

import java.util.ArrayList;

import org.junit.Test;

public class SavedTimeTest extends RobolectricBase {

	/**
	 * Milliseconds per minute; entries and expected times are written in minutes and multiplied by
	 * this.
	 */
	static final long MIN = 60 * 1000;
	/**
	 * Computed with the same date formatter the app uses, so entries dated TODAY fall into the row
	 * the screen labels "Today".
	 */
	static final String TODAY = Utils.getDateOnly(System.currentTimeMillis());

	static SavedTimeBean entry(String date, String loc, long savedMin, long callMin) {
		SavedTimeBean b = new SavedTimeBean();
		b.setDate(date);
		b.setLocationName(loc);
		b.setSavedTime(savedMin * MIN);
		b.setCalTime(callMin * MIN);
		return b;
	}

	/**
	 * The whole list is serialized at once, so each call overwrites whatever log was stored
	 * before.
	 */
	static void store(SavedTimeBean... entries) throws Exception {
		ArrayList<SavedTimeBean> list = new ArrayList<SavedTimeBean>();
		for (SavedTimeBean b : entries)
			list.add(b);
		AppPreferences.setSavedTimeList(ObjectSerializer.serialize(list));
	}

	@SuppressWarnings("unchecked")
	static ArrayList<SavedTimeBean> stored() throws Exception {
		return (ArrayList<SavedTimeBean>) ObjectSerializer.deserialize(AppPreferences.getSavedTimeList());
	}

	@Test
	public void groupsByDateAndLocationWithNetTimes() throws Exception {
		// Each time is saved minus call time. The first date's Office rows give 10 + (5 − 2) = 13
		// and its Gym row gives 3, so that day totals 16. Today is 60 − 20 = 40, and the overall
		// total is 56.
		store(entry("01 Jan 2020", "Office", 10, 0), entry("01 Jan 2020", "Office", 5, 2),
				entry("01 Jan 2020", "Gym", 3, 0), entry(TODAY, "Office", 60, 20));
		SavedTime screen = start(SavedTime.class);
		assertEquals("Saved Times", text(screen, R.id.txtTitle));
		assertEquals("0 Hrs 56 Mins", text(screen, R.id.txtTotalSavedTime));
		assertEquals(2, rows(screen, R.id.list_saved_time));

		// Rows follow the assertions' order: the earlier date at position 0 and today at position
		// 1.
		View day = row(screen, R.id.list_saved_time, 0);
		assertEquals("01 Jan 2020", text(day, R.id.txtDate));
		assertEquals("0 Hrs 16 Mins", text(day, R.id.txtTimeSaved));
		// Each place for the day is a child view numbered from 1, with that place's own net time.
		LinearLayout places = (LinearLayout) day.findViewById(R.id.llSavedTime);
		assertEquals(2, places.getChildCount());
		assertEquals("1. Office", text(places.getChildAt(0), R.id.txtLoc));
		assertEquals("0 Hrs 13 Mins", text(places.getChildAt(0), R.id.txtTimeSavedBylocation));
		assertEquals("2. Gym", text(places.getChildAt(1), R.id.txtLoc));

		View today = row(screen, R.id.list_saved_time, 1);
		assertEquals("Today", text(today, R.id.txtDate));
		assertEquals("0 Hrs 40 Mins", text(today, R.id.txtTimeSaved));
	}

	@Test
	public void clearLogKeepsTheRunningSession() throws Exception {
		store(entry("01 Jan 2020", "Office", 10, 0), entry(TODAY, "Gym", 0, 0));
		// A start time 30 minutes back acts as a running session: its 30 minutes are added to the
		// stored 10 for a total of 40.
		AppPreferences.setStartTime(System.currentTimeMillis() - 30 * MIN);
		SavedTime screen = start(SavedTime.class);
		// The running session counts up to now.
		assertEquals("0 Hrs 40 Mins", text(screen, R.id.txtTotalSavedTime));

		// After the confirmation only today's entry survives, presumably because the session is
		// still running, and the screen closes.
		click(screen, R.id.btnClearLog);
		answer(BUTTON_POSITIVE);
		assertEquals(1, stored().size());
		assertEquals("Gym", stored().get(0).getLocationName());
		assertTrue(screen.isFinishing());

		// With no session running, everything goes.
		AppPreferences.setStartTime(0);
		// With the start time at 0, the same steps leave the log empty.
		screen = start(SavedTime.class);
		click(screen, R.id.btnClearLog);
		answer(BUTTON_POSITIVE);
		assertTrue(stored().isEmpty());
	}
}
