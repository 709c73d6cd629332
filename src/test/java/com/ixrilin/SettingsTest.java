/*
 * Tests the Settings screen's controls against the preferences they write. Plain options are
 * stored the moment they are tapped. Pro-only options show an upgrade dialog and leave their
 * preference alone. The popup switch needs message text before it turns on. The premium button
 * leads to the Premium screen, whose own button opens the store address.
 */
package com.ixrilin;

import static org.junit.Assert.*;

import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.ixrilin.db.AppPreferences;
import com.ixrilin.utils.Utils;

import org.junit.Test;

public class SettingsTest extends RobolectricBase {

	@Test
	public void optionsAreStoredAtOnce() {
		Settings settings = start(Settings.class);
		assertEquals("Settings", text(settings, R.id.txtTitle));
		// One tap each flips these five options from their starting values, so the expected values
		// are the reverse of those defaults, for example blocking starts on and manual mode starts
		// off.
		int[] boxes = { R.id.chkBlockPhone, R.id.chkBlockSMS, R.id.chkMaual,
				R.id.chkEnableNotification, R.id.chkNotificationVibration };
		for (int box : boxes)
			click(settings, box);
		assertFalse(AppPreferences.isPhoneBlocked());
		assertFalse(AppPreferences.isSMSBlocked());
		assertTrue(AppPreferences.isManual());
		assertFalse(AppPreferences.isNotifEnabled());
		assertFalse(AppPreferences.isNotifVibrateEnabled());
		assertTrue(((CheckedTextView) settings.findViewById(R.id.chkMaual)).isChecked());
	}

	@Test
	public void proOptionsOnlyShowTheUpgradeDialog() {
		Settings settings = start(Settings.class);
		// After each tap the latest dialog must carry the upgrade message. The checks after the
		// loop show that the taps left silent mode on and vibration off.
		for (int option : new int[] { R.id.chkSilentPhone, R.id.chkPhoneVibration,
				R.id.btnSelectImage }) {
			click(settings, option);
			assertEquals("Please upgrade to Pro version to use this feature.", message());
		}
		assertTrue(AppPreferences.isPhoneSilent());
		assertFalse(AppPreferences.isVibration());
		assertTrue(((CheckedTextView) settings.findViewById(R.id.chkSilentPhone)).isChecked());
	}

	@Test
	public void popupNeedsAMessage() {
		Settings settings = start(Settings.class);
		CheckBox popup = (CheckBox) settings.findViewById(R.id.cb_popup);
		// With the message field empty the tap is undone: the box stays unchecked, nothing is
		// stored, and a prompt is shown.
		click(popup);
		assertFalse(popup.isChecked());
		assertFalse(AppPreferences.isPopupEnabled());
		assertEquals("Please Enter Message", message());

		((EditText) settings.findViewById(R.id.etMessage)).setText("Driving, call later");
		// Once text is present the same tap turns the popup on and stores that text as the
		// message.
		click(popup);
		assertTrue(AppPreferences.isPopupEnabled());
		assertEquals("Driving, call later", AppPreferences.getPopupMessage());
	}

	@Test
	public void premiumScreenOpensTheStorePage() {
		click(start(Settings.class), R.id.btnPremium);
		assertEquals(Premium.class.getName(), started());

		Premium premium = start(Premium.class);
		assertEquals("Go Premium", text(premium, R.id.txtTitle));
		click(premium, R.id.btnGoPremium);
		// The store intent has no component, so started() returns its data string, which must
		// equal PRO_VERSION_URL.
		assertEquals(Utils.PRO_VERSION_URL, started());
	}
}
