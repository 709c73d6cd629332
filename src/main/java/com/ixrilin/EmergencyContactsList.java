/*
 * Manages the emergency contacts list, showing a name and phone per row with edit and delete
 * actions, and opens AddEmergencyContact to add one. One DBHelper is opened in onCreate and closed
 * in onDestroy. fetchUnblockedList reloads the list on each onResume and after a delete, so
 * changes made in AddEmergencyContact show on return.
 */
package com.ixrilin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilin.bean.NamePhoneBean;
import com.ixrilin.db.DBHelper;
import com.ixrilin.utils.Utils;

import java.util.ArrayList;

public class EmergencyContactsList extends BaseClass {

	ListView lvEmergencyContacts;
	DBHelper dbh;
	ArrayList<NamePhoneBean> emergCallerList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.emergency_contacts);
		Utils.addAdMob(this);
		dbh = new DBHelper(this);
		setHeader("Emergency Contacts");
		lvEmergencyContacts = (ListView) findViewById(R.id.list_contacts);
		setTouchNClick(R.id.btnAddContact);
	}

	@Override
	protected void onResume() {
		fetchUnblockedList();
		super.onResume();
	}

	/**
	 * Calls super first, then acts only on the add button id; any other id falls to the empty
	 * default.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnAddContact:
			addEmergencyContact();
			break;

		default:
			break;
		}
	}

	private void addEmergencyContact() {
		// With 5 or more contacts the upgrade dialog shows and nothing opens; a null list skips
		// the check.
		if (emergCallerList != null && emergCallerList.size() >= 5) {
			String msg = "Only 5 Emergency Contacts can be added in Free Version. Please upgrade to pro version to add more contacts.";
			Utils.showDialog(EmergencyContactsList.this, "24+", msg).show();
			return;
		}

		startActivity(new Intent(this, AddEmergencyContact.class));
	}

	private void fetchUnblockedList() {
		emergCallerList = dbh.fetchEmergencyList();
		// When the read gives null the adapter is left as it was, so the previous rows stay on
		// screen.
		if (emergCallerList != null)
			lvEmergencyContacts.setAdapter(new CallerListAdapter());
	}



	@Override
	protected void onDestroy() {
		dbh.closeDB();
		super.onDestroy();
	}

	private class CallerListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return emergCallerList.size();
		}

		@Override
		public Object getItem(int position) {
			return emergCallerList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final NamePhoneBean bean = emergCallerList.get(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_unblockcontact, parent, false);
			}
			TextView tvName = (TextView) convertView.findViewById(R.id.txtName);
			TextView tvPhone = (TextView) convertView.findViewById(R.id.txtPhone);
			// Unlike the block list rows, each row here carries delete and edit icons instead of
			// an unblock label.
			TextView tvDelete = (TextView) convertView.findViewById(R.id.iconDelete);
			TextView tvEdit = (TextView) convertView.findViewById(R.id.iconEdit);

			tvName.setText(bean.getName());
			tvPhone.setText(bean.getPhone());
			tvDelete.setOnTouchListener(TOUCH);
			tvEdit.setOnTouchListener(TOUCH);
			tvDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String msg = "Are you sure, You want to remove the selected contact from your Emergency Contacts List";
					Utils.showDialog(EmergencyContactsList.this, "Delete", msg, "Yes", "No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Deletes by phone number, then reloads so the row disappears.
							dbh.deleteEmergencyContact(bean.getPhone());
							fetchUnblockedList();
						}
					}, true).show();
				}
			});
			tvEdit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(EmergencyContactsList.this, AddEmergencyContact.class);
					// Passes edit set to true with the current name and phone; onResume reloads
					// the list once that screen closes.
					i.putExtra("edit", true);
					i.putExtra("name", bean.getName());
					i.putExtra("phone", bean.getPhone());
					startActivity(i);
				}
			});
			return convertView;
		}

	}

}
