/*
 * Shows the phone numbers stored as blocked and lets the user unblock one. onCreate builds the
 * screen on the shared contacts layout and opens one DBHelper, which lives until onDestroy closes
 * it. fetchBlockedList reads the table and installs a fresh BlockListAdapter over the blockList
 * field. Each row's unblock action asks for confirmation, deletes by phone and calls
 * fetchBlockedList again, so the list shown matches the database.
 */
package com.ixrilin;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilin.bean.NamePhoneBean;
import com.ixrilin.db.DBHelper;
import com.ixrilin.utils.Utils;

import java.util.ArrayList;

public class BlockList extends BaseClass {

	ListView lvBlock;
	DBHelper dbh;
	ArrayList<NamePhoneBean> blockList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.emergency_contacts);
		// The layout is the one the emergency contacts screen uses, so its add button is hidden
		// here.
		findViewById(R.id.btnAddContact).setVisibility(View.GONE);
		Utils.addAdMob(this);
		dbh = new DBHelper(this);
		setHeader("Block Contact List");
		lvBlock = (ListView) findViewById(R.id.list_contacts);
		fetchBlockedList();
	}

	private void fetchBlockedList() {
		blockList = dbh.fetchBlockList();
		// A null result becomes an empty list, so the adapter's getCount and getItem never see
		// null.
		if (blockList == null)
			blockList = new ArrayList<NamePhoneBean>();
		Log.d("Block", blockList.size() + "");
		lvBlock.setAdapter(new BlockListAdapter());
	}



	@Override
	protected void onDestroy() {
		dbh.closeDB();
		super.onDestroy();
	}

	/**
	 * Reads blockList at call time and indexes straight into it, so each row's id is just its
	 * position.
	 */
	private class BlockListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return blockList.size();
		}

		@Override
		public Object getItem(int position) {
			return blockList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final NamePhoneBean bean = blockList.get(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_block, parent, false);
			}
			TextView tvName = (TextView) convertView.findViewById(R.id.txtName);
			TextView tvPhone = (TextView) convertView.findViewById(R.id.txtPhone);
			TextView tvUnblock = (TextView) convertView.findViewById(R.id.txtUnblock);

			tvName.setText(bean.getName());
			tvPhone.setText(bean.getPhone());
			tvUnblock.setOnTouchListener(TOUCH);
			tvUnblock.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String msg = "Are you sure, You want to unblock this number";
					Utils.showDialog(BlockList.this, "Unblock Number", msg, "Yes", "No", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The entry is identified only by its phone number; the reload that
							// follows replaces the adapter so the removed row disappears.
							dbh.deleteBlockContact(bean.getPhone());
							fetchBlockedList();
						}
					}, true).show();
				}
			});
			return convertView;
		}

	}
}
