/*
 * Lists blocked calls or blocked SMS messages read through DBHelper. Two tabs switch between them,
 * and a button clears the current tab's table after confirmation. TAB_CALL is the shared state: it
 * picks which fetch runs in onResume and on tab clicks, which table is cleared, and which row
 * layout LogAdapter inflates. Every reload replaces logList and sets a new LogAdapter, and each
 * row looks its number up in the device contacts through getContactName. The helper opened in
 * onCreate is closed in onDestroy.
 */
package com.ixrilin;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilin.bean.NamePhoneBean;
import com.ixrilin.db.DBHelper;
import com.ixrilin.utils.Utils;

import java.util.ArrayList;

public class ViewLogs extends BaseClass {

	ListView lvLog;
	TextView tabCall, tabSMS;
	DBHelper dbh;
	ArrayList<NamePhoneBean> logList;
	/**
	 * True shows blocked calls and false blocked SMS. It starts on calls and is not saved, so a
	 * recreated activity returns to the call tab.
	 */
	boolean TAB_CALL = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.view_logs);
		Utils.addAdMob(this);
		setHeader("Blocked Call/SMS Log");

		dbh = new DBHelper(this);
		lvLog = (ListView) findViewById(R.id.list_log);
		tabCall = (TextView) findViewById(R.id.tab_blocked_call);
		tabSMS = (TextView) findViewById(R.id.tab_blocked_sms);

		setTouchNClick(R.id.tab_blocked_call);
		setTouchNClick(R.id.tab_blocked_sms);
		setTouchNClick(R.id.btnClearLog);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume refreshes the list after returning from other screens, such as
		// the contacts app. A null result leaves the previous adapter in place.
		if (TAB_CALL)
			logList = dbh.fetchBlockedCall();
		else
			logList = dbh.fetchBlockedSMS();

		if (logList != null) {
			lvLog.setAdapter(new LogAdapter());
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnClearLog:
			// Confirmation is offered only when the current list is non-empty. The delete and the
			// refetch run inside the dialog callback.
			if (logList != null && logList.size() > 0) {
				if (TAB_CALL) {
					String msg = "Are you sure, you want to clear the call log?";
					Utils.showDialog(this, "Clear Log", msg, "Yes", "No",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dbh.deleteBlockedCall();
									logList = dbh.fetchBlockedCall();
									if (logList != null) {
										lvLog.setAdapter(new LogAdapter());
									}
								}
							}, true).show();
				} else {
					String msg = "Are you sure, you want to clear the SMS log?";
					Utils.showDialog(this, "Clear Log", msg, "Yes", "No",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dbh.deleteBlockedSMS();
									logList = dbh.fetchBlockedSMS();
									if (logList != null) {
										lvLog.setAdapter(new LogAdapter());
									}
								}
							}, true).show();
				}
				if (logList != null) {
					lvLog.setAdapter(new LogAdapter());
				}
			}
			break;
		case R.id.tab_blocked_call:
			TAB_CALL = true;
			// The selected tab is disabled and the other enabled, so only the other tab responds
			// to clicks.
			tabCall.setEnabled(false);
			tabSMS.setEnabled(true);
			logList = dbh.fetchBlockedCall();
			if (logList != null) {
				lvLog.setAdapter(new LogAdapter());
			}
			break;
		case R.id.tab_blocked_sms:
			TAB_CALL = false;
			tabCall.setEnabled(true);
			tabSMS.setEnabled(false);
			logList = dbh.fetchBlockedSMS();
			if (logList != null) {
				lvLog.setAdapter(new LogAdapter());
			}
			break;

		}
	}

	/**
	 * Reads the outer logList and TAB_CALL on each call instead of holding a copy. The activity
	 * sets a new adapter after each fetch so the ListView picks up the new size.
	 */
	private class LogAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return logList.size();
		}

		@Override
		public Object getItem(int position) {
			return logList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated for every position and convertView is not reused. On the SMS
			// tab it is replaced by the SMS layout, which must also hold the number, date,
			// add-name and block views looked up below.
			View row = getLayoutInflater().inflate(R.layout.row_calllog,
					parent, false);

			try {
				if (!TAB_CALL) {
					row = getLayoutInflater().inflate(R.layout.row_smslog,
							parent, false);
					TextView txtMessage = (TextView) row
							.findViewById(R.id.txtMessage);
					txtMessage.setText(logList.get(position).getMessage() + "");
				}

				TextView txtPhone = (TextView) row.findViewById(R.id.txtNumber);
				TextView txtDate = (TextView) row.findViewById(R.id.txtDate);
				TextView txtAddName = (TextView) row
						.findViewById(R.id.txtAddName);
				TextView txtBlock = (TextView) row.findViewById(R.id.txtBlock);

				// Appending "" turns a null phone into the text "null" instead of throwing.
				final String phone = logList.get(position).getPhone() + "";
				String num = phone;
				String name = getContactName(phone);

				// A contact match shows as "name (number)" and hides the add-name view. No match
				// shows the bare number and offers to create a contact for it.
				if (name != null && name.length() > 0) {
					num = name + " (" + phone + ")";
					txtAddName.setVisibility(View.GONE);
				} else {
					txtAddName.setVisibility(View.VISIBLE);
				}

				txtAddName.setOnTouchListener(TOUCH);
				txtBlock.setOnTouchListener(TOUCH);
				txtAddName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								"com.android.contacts.action.SHOW_OR_CREATE_CONTACT",
								Uri.parse("tel:" + phone));
						intent.putExtra(
								"com.android.contacts.action.FORCE_CREATE",
								true);
						startActivity(intent);
					}
				});

				txtBlock.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.showProDialog(ViewLogs.this);
					}
				});

				txtPhone.setText(num);
				// The stored time string is parsed as a long for Utils.getDate. A parse failure,
				// like any exception above, is swallowed, and the row is returned as filled so
				// far.
				txtDate.setText(Utils.getDate(Long.parseLong(logList.get(
						position).getTime())));
			} catch (Exception e) {
			}
			return row;
		}

	}

	public String getContactName(final String phoneNumber) {
		String contactName = "";
		try {
			ContentResolver cr = getContentResolver();
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri
					.encode(phoneNumber));
			// PhoneLookup matches the number against contact numbers, and only the display name
			// column is requested. The first matching row supplies the name.
			Cursor cursor = cr.query(uri,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);

			// Returns "" for a null cursor, no match, or any exception, and callers treat an empty
			// name as no contact.
			if (cursor == null) {

				return contactName;

			}

			if (cursor.moveToFirst()) {

				contactName = cursor.getString(cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));

			}

			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
		}

		return contactName;
	}

	@Override
	protected void onDestroy() {
		// The helper is closed before super.onDestroy, and dbh must not be used after this.
		dbh.closeDB();
		super.onDestroy();
	}
}
