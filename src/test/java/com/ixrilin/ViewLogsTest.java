/*
 * Tests the blocked log screen with a fake contacts provider. Known numbers show the contact's
 * name and hide the add-name link, while unknown ones show the bare number and the link. Switching
 * tabs changes the list, and clearing the log removes only the selected tab's entries.
 */
package com.ixrilin;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;

import android.provider.ContactsContract;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

public class ViewLogsTest extends RobolectricBase {

	@Test
	public void tabsShowBlockedCallsAndSms() {
		// Registers the fake provider under the contacts authority so that the screen's contact
		// lookups are answered by it.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		long now = System.currentTimeMillis();
		// Times are stored as strings of milliseconds. The call logged now lists first and the one
		// from a second earlier lists second, as the row checks expect.
		db.insertBlockedCall("555-0107", "" + now);
		db.insertBlockedCall("555-0199", "" + (now - 1000));
		db.insertBlockedSMS("555-0199", "Are you there?", "" + now);
		ViewLogs logs = start(ViewLogs.class);
		assertEquals("Blocked Call/SMS Log", text(logs, R.id.txtTitle));
		// The selected tab is shown as disabled, so the enabled states tell which tab is active.
		assertFalse(logs.findViewById(R.id.tab_blocked_call).isEnabled());
		assertEquals(2, rows(logs, R.id.list_log));

		View known = row(logs, R.id.list_log, 0);
		assertEquals("Cy (555-0107)", text(known, R.id.txtNumber));
		assertEquals(View.GONE, known.findViewById(R.id.txtAddName).getVisibility());
		View unknown = row(logs, R.id.list_log, 1);
		assertEquals("555-0199", text(unknown, R.id.txtNumber));
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.txtAddName).getVisibility());

		click(unknown.findViewById(R.id.txtBlock));
		assertEquals("This feature is available in the Pro version.", message());

		click(logs, R.id.tab_blocked_sms);
		assertFalse(logs.findViewById(R.id.tab_blocked_sms).isEnabled());
		assertTrue(logs.findViewById(R.id.tab_blocked_call).isEnabled());
		assertEquals(1, rows(logs, R.id.list_log));
		assertEquals("Are you there?", text(row(logs, R.id.list_log, 0), R.id.txtMessage));

		// Clearing from the SMS tab empties only the SMS table, and both blocked calls remain.
		click(logs, R.id.btnClearLog);
		assertEquals("Are you sure, you want to clear the SMS log?", message());
		answer(BUTTON_POSITIVE);
		assertEquals(0, rows(logs, R.id.list_log));
		assertTrue(db.fetchBlockedSMS().isEmpty());
		assertEquals(2, db.fetchBlockedCall().size());
	}
}
