/*
 * Lets the user add or edit an emergency contact by typing a name and phone number or by picking
 * one from the device contacts. onCreate reads the "edit" flag and the prefilled name and phone
 * from the launching Intent. onClick reads those same extras again to choose between update and
 * insert and to decide whether the duplicate check applies. Picking goes through
 * startActivityForResult with PICK_CONTACT, and onActivityResult inserts the chosen contact's
 * number directly. One DBHelper, opened in onCreate, serves every path and is closed in onDestroy.
 */
package com.ixrilin;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrilin.bean.NamePhoneBean;
import com.ixrilin.db.DBHelper;
import com.ixrilin.utils.Utils;

import java.util.ArrayList;

public class AddEmergencyContact extends BaseClass {

	EditText etName;
	EditText etPhone;

	/**
	 * Request code for the contact picker; onActivityResult acts only on results carrying this
	 * code.
	 */
	private int PICK_CONTACT = 1111;

	DBHelper dbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the default handler for every thread in the process that has no handler of its own,
		// not just for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.add_contact);

		Utils.addAdMob(this);

		dbh = new DBHelper(this);

		setHeader("Add Emergency Contact");

		etName = (EditText) findViewById(R.id.etName);
		etPhone = (EditText) findViewById(R.id.etMobile);

		// In edit mode the original phone extra is also the key that the update in onClick uses to
		// find the stored row.
		if (getIntent().getBooleanExtra("edit", false)) {
			setHeader("Edit Emergency Contact");
			((Button) findViewById(R.id.btnAdd)).setText("Edit");

			etName.setText("" + getIntent().getStringExtra("name"));
			etPhone.setText("" + getIntent().getStringExtra("phone"));
		}

		setTouchNClick(R.id.btnAdd);
		setTouchNClick(R.id.btnSelectFromContact);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.btnAdd:

			String name = etName.getText().toString();
			String phone = etPhone.getText().toString();

			// Checks run in order: name, then phone, then duplicate number, so only the first
			// problem is reported.
			if (name.length() == 0) {
				Utils.showDialog(this, "", "Enter Name").show();
			} else if (phone.length() == 0) {
				Utils.showDialog(this, "", "Enter Phone Number").show();

			} else if (phone
					.equals("" + getIntent().getStringExtra("phone"))
					|| !isDuplicate("" + phone)) {

				// Reached when the number equals the one passed in, or is not already stored. An
				// edit that keeps its number can then save a new name without matching its own
				// stored row.
				if (getIntent().getBooleanExtra("edit", false)) {

					// The row is found by the original phone from the Intent and gets both the new
					// name and the new phone.
					dbh.updateEmergencyContact(
							""
									+ getIntent()
											.getStringExtra(
													"phone"),
							name, phone);
					Toast.makeText(this, "Contact Updated Successfully",
							Toast.LENGTH_SHORT).show();
					this.finish();
				} else {
					// A typed entry stores "-1" where the picker path stores the contact's _ID,
					// and only this path also calls Utils.addToContacts.
					dbh.insertEmergencyContact("-1", "" + phone, name);
					Utils.addToContacts(this, name, phone);
					Toast.makeText(this, "Contact Added Successfully",
							Toast.LENGTH_SHORT).show();
					this.finish();
				}

			} else {
				Utils.showDialog(
						this,
						"Edit",
						"The selected contact is already in your emergency contact list. Kindly enter another one.")
						.show();
			}
			break;
		case R.id.btnSelectFromContact:

			Intent pickContactIntent = new Intent(
					Intent.ACTION_PICK, Contacts.CONTENT_URI);
			startActivityForResult(pickContactIntent, PICK_CONTACT);

			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result from the picker is handled; a cancelled pick leaves the screen open
		// and unchanged.
		if (requestCode == PICK_CONTACT) {
			switch (resultCode) {
			case RESULT_OK:
				Uri contactData = data.getData();
				// managedQuery hands the cursor to the activity, which is why only the phones
				// cursor is closed here.
				Cursor c = managedQuery(contactData, null, null, null,
						null);
				if (c.moveToFirst()) {
					String id = c.getString(c
							.getColumnIndexOrThrow(Contacts._ID));

					String hasPhone = c
							.getString(c
									.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

					// A contact without a phone number is ignored with no message, and the screen
					// stays open.
					if (hasPhone.equalsIgnoreCase("1")) {
						// Only the first returned phone row is read, so a contact with several
						// numbers adds just the first one.
						Cursor phones = getContentResolver()
								.query(Phone.CONTENT_URI,
										null,
										Phone.CONTACT_ID
												+ " = " + id, null, null);
						phones.moveToFirst();
						String phn_no = phones
								.getString(phones
										.getColumnIndex(Phone.NUMBER));
						phones.close();
						String name = c.getString(c
								.getColumnIndex(Phone.DISPLAY_NAME));

						// Unlike the typed path, a picked contact is not written back to the
						// device contacts and no toast is shown.
						if (!isDuplicate(phn_no)) {
							dbh.insertEmergencyContact(id, phn_no,
									name);
							finish();
						} else {
							Utils.showDialog(
									this,
									"Add Contact",
									"The selected contact is already in your Emergency Contact list. Kindly choose another one.")
									.show();
						}
					}

				}
				break;
			}
		}

	}

	/**
	 * Matches by exact string equality against every stored phone, so "12345" and "12345 " count
	 * as different numbers. A null or empty list gives false.
	 */
	private boolean isDuplicate(String phone) {
		boolean duplicate = false;

		ArrayList<NamePhoneBean> contlist = dbh.fetchEmergencyList();
		if (contlist != null && contlist.size() > 0) {
			for (NamePhoneBean bean : contlist) {
				if (phone.equals(bean.getPhone())) {
					duplicate = true;
					break;
				}
			}
		}
		return duplicate;
	}

	@Override
	protected void onDestroy() {
		dbh.closeDB();
		super.onDestroy();
	}

}
