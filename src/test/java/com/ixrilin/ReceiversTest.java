/*
 * Drives the app's phone-state and SMS receivers as the system would, then checks what they write
 * to the blocked-call and blocked-SMS tables and to the saved-time log. The helpers build a
 * phone-state broadcast or an SMS-received broadcast from a hex PDU. They then drain the main
 * looper so that the receiver's work is done before any assertion runs. The first assertions
 * expect a block without turning any switch on, so they depend on the values the preferences start
 * with.
 */
package com.ixrilin;

import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Looper;
import android.provider.Telephony;

import com.ixrilin.backend.CallReceiver;
import com.ixrilin.db.AppPreferences;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@Config(instrumentedPackages = "com.ixrilin")
public class ReceiversTest extends RobolectricBase {

	/** "How are you?" from +31641600986. */
	static final String PDU = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";

	/**
	 * The number goes under the "incoming_number" extra and may be null, as it is for the off-hook
	 * and idle states below.
	 */
	static Intent phone(String state, String number) {
		return new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state).putExtra(
				"incoming_number", number);
	}

	/**
	 * The broadcast goes through the application, so whichever receiver is registered for the
	 * action gets it; idle() then runs the work it queued.
	 */
	void ring(String number) {
		app.sendBroadcast(phone(EXTRA_STATE_RINGING, number));
		idle();
	}

	void sms() {
		// Each pair of hex characters makes one byte, so the array is half the string's length.
		// Parsing in base 16 and casting keeps values above 127 as negative bytes, for example
		// "F0" gives 240 and then -16.
		byte[] pdu = new byte[PDU.length() / 2];
		for (int i = 0; i < pdu.length; i++)
			pdu[i] = (byte) Integer.parseInt(PDU.substring(2 * i, 2 * i + 2), 16);
		// The SMS action is sent as an ordered broadcast, with the PDU array under "pdus" and
		// "3gpp" under "format", so the receiver finds the keys it reads from the platform's SMS
		// intents.
		app.sendOrderedBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra(
				"pdus", new Object[] { pdu }).putExtra("format", "3gpp"), null);
		idle();
	}

	@Test
	public void callInTheZoneIsBlockedUnlessFromAnEmergencyContact() {
		db.insertEmergencyContact("-1", "+1 555 010 0123", "Mom");
		// An unknown number is blocked. The second ring matches the stored contact although it is
		// written differently, so matching goes by more than the exact text and the count stays at
		// 1.
		ring("5550100999");
		assertEquals("5550100999", db.fetchBlockedCall().get(0).getPhone());
		ring("(555) 010-0123");
		assertEquals(1, db.fetchBlockedCall().size());

		// Only with the zone, the block and call blocking all on.
		AppPreferences.setPhoneBlocked(false);
		// Each of these three rings has exactly one switch off, and none of them adds a row, so
		// the count is still 1 afterwards.
		ring("5550100999");
		AppPreferences.setPhoneBlocked(true);
		AppPreferences.setBlock(false);
		ring("5550100999");
		AppPreferences.setBlock(true);
		AppPreferences.setAppZone(false);
		ring("5550100999");
		assertEquals(1, db.fetchBlockedCall().size());
	}

	@Test
	public void smsInTheZoneIsBlockedUnlessFromAnEmergencyContact() {
		sms();
		assertEquals("+31641600986", db.fetchBlockedSMS().get(0).getPhone());
		assertEquals("How are you?", db.fetchBlockedSMS().get(0).getMessage());

		AppPreferences.setSMSBlocked(false);
		sms();
		AppPreferences.setSMSBlocked(true);
		db.insertEmergencyContact("-1", "+31 641 600 986", "Dad");
		sms();
		assertEquals(1, db.fetchBlockedSMS().size());
	}

	@Test
	public void answeredCallLengthGoesOnTheNewestSavedTimeEntry() throws Exception {
		// Two entries go in, newest last, and the assertions below read index 1 as the newest.
		SavedTimeTest.store(SavedTimeTest.entry("01 Jan 2020", "Gym", 5, 0),
				SavedTimeTest.entry("01 Jan 2020", "Office", 0, 0));
		db.insertEmergencyContact("-1", "555-0100", "Mom");
		// Android hands each broadcast to a new receiver, where Robolectric keeps one.
		new CallReceiver().onReceive(app, phone(EXTRA_STATE_RINGING, "555-0100"));
		// Off-hook marks the ringing call as answered. Advancing the looper clock by three minutes
		// before idle makes the call last exactly 3 × MIN.
		new CallReceiver().onReceive(app, phone(EXTRA_STATE_OFFHOOK, null));
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
		new CallReceiver().onReceive(app, phone(EXTRA_STATE_IDLE, null));
		// Only the newest entry takes the call length; the older one keeps its 0.
		assertEquals(3 * SavedTimeTest.MIN, SavedTimeTest.stored().get(1).getCalTime());
		assertEquals(0, SavedTimeTest.stored().get(0).getCalTime());
	}
}
