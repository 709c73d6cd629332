/*
 * Checks the home screen: its ad banner, the screens its buttons open, the features kept for the
 * pro version, and the zone box that reads and stores its preference.
 */
package com.ixrilin;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.ads.AdView;

import com.ixrilin.db.AppPreferences;
import com.ixrilin.utils.Utils;

import org.junit.Test;

public class HomeTest extends RobolectricBase {

	@Test
	public void buttonsOpenTheirScreens() {
		HomeActivity home = start(HomeActivity.class);
		assertTrue(((ViewGroup) home.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
		// Parallel arrays: the button at index i must open the screen at index i.
		int[] buttons = { R.id.btnAddLoc, R.id.btnEmergencyContacts, R.id.btnLog,
				R.id.btnSavedTime, R.id.btnSetting };
		Class<?>[] screens = { BlockedLocations.class, EmergencyContactsList.class,
				ViewLogs.class, SavedTime.class, Settings.class };
		for (int i = 0; i < buttons.length; i++) {
			click(home, buttons[i]);
			assertEquals(screens[i].getName(), started());
		}
	}

	@Test
	public void blockListAndShieldStayLocked() {
		HomeActivity home = start(HomeActivity.class);
		// In the free version the block list button starts nothing; Upgrade in the pro dialog
		// starts the store link instead.
		click(home, R.id.btnBlockLst);
		assertNull(started());
		assertEquals("This feature is available in the Pro version.", message());
		answer(BUTTON_POSITIVE);
		assertEquals(Utils.PRO_VERSION_URL, started());

		CheckBox shield = (CheckBox) home.findViewById(R.id.cbShield);
		// The shield box does not stay ticked and stores nothing; accepting the dialog it raises
		// leads to the pro message.
		click(shield);
		assertFalse(shield.isChecked());
		assertFalse(AppPreferences.isShielded());
		answer(BUTTON_POSITIVE);
		assertEquals("This feature is available in the Pro version.", message());
	}

	@Test
	public void zoneBoxStoresAndShowsTheSetting() {
		CheckBox zone = (CheckBox) start(HomeActivity.class).findViewById(R.id.cbZone);
		// The zone box starts ticked. Unticking it stores false, and a new screen shows the stored
		// value.
		assertTrue(zone.isChecked());
		click(zone);
		assertFalse(AppPreferences.isAppZone());

		zone = (CheckBox) start(HomeActivity.class).findViewById(R.id.cbZone);
		assertFalse(zone.isChecked());
	}
}
