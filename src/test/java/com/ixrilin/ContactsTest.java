/*
 * Drives the emergency contact list, the add and edit screen and the block list through
 * Robolectric. Rows are seeded straight into db before each screen starts, so the screen loads
 * them. The tests pin the five-contact limit, the validation messages and their order, duplicate
 * refusal by phone and the confirm-before-delete dialogs. They also check that a newly added
 * contact is written to the device contacts.
 */
package com.ixrilin;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.ixrilin.bean.NamePhoneBean;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

public class ContactsTest extends RobolectricBase {

	/**
	 * Empty strings leave a field blank, which the validation cases below rely on.
	 */
	static void type(Activity screen, String name, String phone) {
		((EditText) screen.findViewById(R.id.etName)).setText(name);
		((EditText) screen.findViewById(R.id.etMobile)).setText(phone);
	}

	@Test
	public void listEditsAndDeletesContacts() {
		db.insertEmergencyContact("-1", "555-0101", "Ann");
		db.insertEmergencyContact("-1", "555-0102", "Bob");
		EmergencyContactsList list = start(EmergencyContactsList.class);
		assertEquals("Emergency Contacts", text(list, R.id.txtTitle));
		assertEquals(2, rows(list, R.id.list_contacts));
		assertEquals("Ann", text(row(list, R.id.list_contacts, 0), R.id.txtName));

		// The edit icon only starts AddEmergencyContact with the row's data and an edit flag;
		// nothing changes in db.
		click(row(list, R.id.list_contacts, 0).findViewById(R.id.iconEdit));
		Intent edit = shadowOf(app).getNextStartedActivity();
		assertEquals(AddEmergencyContact.class.getName(), edit.getComponent().getClassName());
		assertTrue(edit.getBooleanExtra("edit", false));
		assertEquals("555-0101", edit.getStringExtra("phone"));

		// Deleting asks first: the row stays in db until the positive button is answered, and the
		// second row, Bob, is the one removed.
		click(row(list, R.id.list_contacts, 1).findViewById(R.id.iconDelete));
		assertEquals(2, db.fetchEmergencyList().size());
		answer(BUTTON_POSITIVE);
		assertEquals(1, rows(list, R.id.list_contacts));
		assertEquals("555-0101", db.fetchEmergencyList().get(0).getPhone());
	}

	@Test
	public void addStopsAtFive() {
		db.insertEmergencyContact("-1", "555-0101", "Ann");
		EmergencyContactsList list = start(EmergencyContactsList.class);
		click(list, R.id.btnAddContact);
		assertEquals(AddEmergencyContact.class.getName(), started());

		// Four more contacts, 555-0102 to 555-0105, bring the count to five; the list is started
		// again so it loads them.
		for (int i = 2; i <= 5; i++)
			db.insertEmergencyContact("-1", "555-010" + i, "N" + i);
		list = start(EmergencyContactsList.class);
		click(list, R.id.btnAddContact);
		// At five, the add button starts nothing and shows the limit message instead.
		assertNull(started());
		assertTrue(message().startsWith("Only 5 Emergency Contacts"));
	}

	@Test
	public void typedContactIsCheckedSavedAndAddedToTheDevice() {
		db.insertEmergencyContact("-1", "555-0101", "Ann");
		AddEmergencyContact add = start(AddEmergencyContact.class);
		// Each case is name, phone and expected message. The third repeats Ann's number, so a
		// duplicate is found by phone even under another name.
		String[][] cases = { { "", "555-0102", "Enter Name" },
				{ "Bob", "", "Enter Phone Number" },
				{ "Bob", "555-0101", "The selected contact is already in your emergency contact list. Kindly enter another one." } };
		for (String[] c : cases) {
			type(add, c[0], c[1]);
			click(add, R.id.btnAdd);
			assertEquals(c[2], message());
		}
		type(add, "Bob", "555-0102");
		click(add, R.id.btnAdd);
		// The test relies on the list keeping insert order, with Ann at index 0.
		NamePhoneBean bob = db.fetchEmergencyList().get(1);
		assertEquals("Bob", bob.getName());
		assertEquals("555-0102", bob.getPhone());
		assertEquals("Contact Added Successfully", ShadowToast.getTextOfLatestToast());
		assertTrue(add.isFinishing());
		// The three operations, raw contact, name and phone, are the ones Utils.addToContacts
		// queues.
		assertEquals(3, shadowOf(app.getContentResolver()).getContentProviderOperations(
				ContactsContract.AUTHORITY).size());
	}

	@Test
	public void editedContactReplacesTheOldOne() {
		db.insertEmergencyContact("-1", "555-0101", "Ann");
		// Edit mode is chosen by the edit extra, with the old name and phone prefilled from the
		// other extras.
		AddEmergencyContact edit = start(AddEmergencyContact.class, new Intent(app,
				AddEmergencyContact.class).putExtra("edit", true).putExtra("name", "Ann")
				.putExtra("phone", "555-0101"));
		assertEquals("Edit Emergency Contact", text(edit, R.id.txtTitle));
		assertEquals("555-0101", text(edit, R.id.etMobile));
		type(edit, "Anne", "555-0101");
		click(edit, R.id.btnAdd);
		// Saving an edit replaces Ann's row rather than adding a second one.
		assertEquals(1, db.fetchEmergencyList().size());
		assertEquals("Anne", db.fetchEmergencyList().get(0).getName());
		assertEquals("Contact Updated Successfully", ShadowToast.getTextOfLatestToast());
	}

	/** Picks Cy from the device contacts. */
	void pickCy(AddEmergencyContact add) {
		click(add, R.id.btnSelectFromContact);
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The answer carries a contact URI with id 7, which the provider registered in
		// pickedContactIsSaved resolves to Cy at 555-0107, as the asserts show.
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri
				.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
	}

	@Test
	public void pickedContactIsSaved() {
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		AddEmergencyContact add = start(AddEmergencyContact.class);
		pickCy(add);
		ArrayList<NamePhoneBean> saved = db.fetchEmergencyList();
		assertEquals("Cy", saved.get(0).getName());
		assertEquals("555-0107", saved.get(0).getPhone());
		assertTrue(add.isFinishing());

		// The same contact again is a duplicate.
		add = start(AddEmergencyContact.class);
		pickCy(add);
		assertTrue(message().startsWith("The selected contact is already"));
		// db still holds one row afterwards, so the refused pick wrote nothing.
		assertEquals(1, db.fetchEmergencyList().size());
	}

	@Test
	public void unblockRemovesANumberAfterYes() {
		db.insertBlockContact("1", "555-0101", "Ann");
		db.insertBlockContact("2", "555-0102", "Bob");
		BlockList list = start(BlockList.class);
		assertEquals("Block Contact List", text(list, R.id.txtTitle));
		// The block list reuses the contact list's ids, with the add button hidden.
		assertEquals(View.GONE, list.findViewById(R.id.btnAddContact).getVisibility());
		assertEquals("555-0101", text(row(list, R.id.list_contacts, 0), R.id.txtPhone));

		// Unblock, like delete, waits for the positive answer before removing the row; Ann goes
		// and Bob stays.
		click(row(list, R.id.list_contacts, 0).findViewById(R.id.txtUnblock));
		answer(BUTTON_POSITIVE);
		assertEquals(1, rows(list, R.id.list_contacts));
		assertEquals("Bob", db.fetchBlockList().get(0).getName());
	}
}
