/*
 * Lists saved locations, opens each one for editing in AddLocation, and toggles a location's
 * check-in state. getLocations refreshes the list from the database; it is called from onResume,
 * from the once-a-second runnable started in onCreate, and after each toggle. Each call opens a
 * DBHelper, reads, closes it and installs a new LocationAdapter. The check-in button toggles at
 * once in manual mode, or after a confirmation dialog otherwise. toggleCheck writes the new state,
 * updates the AppPreferences block flag and calls Utils.startAlarm.
 */
package com.ixrilin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilin.bean.BlockRegionBean;
import com.ixrilin.db.AppPreferences;
import com.ixrilin.db.DBHelper;
import com.ixrilin.utils.StaticData;
import com.ixrilin.utils.Utils;

import java.util.ArrayList;

public class BlockedLocations extends BaseClass {

	ListView lvLocations;
	DBHelper dbh;
	ArrayList<BlockRegionBean> blockedLocations;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.blocked_locations);
		StaticData.appContext = getApplicationContext();
		Utils.addAdMob(this);
		// Built before the static AppPreferences calls that the adapter and toggleCheck make.
		new AppPreferences(this);

		setHeader("Locations");
		lvLocations = (ListView) findViewById(R.id.list_locations);

		setTouchNClick(R.id.btnAddLocation);
		lvLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, final int pos, long id) {
				Intent i = new Intent(BlockedLocations.this, AddLocation.class);
				i.putExtra("edit", true);
				i.putExtra("latt", blockedLocations.get(pos).getLattitude());
				i.putExtra("longit", blockedLocations.get(pos).getLongitude());
				i.putExtra("name", blockedLocations.get(pos).getLocationName());
				i.putExtra("radius", blockedLocations.get(pos).getRadius());
				i.putExtra("check", blockedLocations.get(pos).getCheckin());
				startActivity(i);
			}
		});
		// The runnable reposts itself after each run, so the list is read from the database again
		// every 1000 ms until the screen is destroyed.
		hand.postDelayed(r, 1000);
	}

	/**
	 * Bound to the looper of the thread that constructs the activity, so the runnable runs on that
	 * thread.
	 */
	Handler hand = new Handler();
	// Reloads the location list every second
	Runnable r = new Runnable() {
		public void run() {
			getLocations();
			hand.postDelayed(r, 1000);
		}
	};

	@Override
	protected void onResume() {
		getLocations();
		super.onResume();
	}

	private void getLocations() {
		try {
			// A new helper is opened for each read and closed right after, so the repeating reload
			// keeps no connection open between runs; if the read throws, the exception is
			// swallowed and the previous list stays shown.
			dbh = new DBHelper(this);
			blockedLocations = dbh.fetchBlockedLocations();
			dbh.closeDB();
			if (blockedLocations != null)
				lvLocations.setAdapter(new LocationAdapter());
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnAddLocation:
			// With 5 or more saved locations the dialog is shown and AddLocation is not opened; a
			// null list, as before the first successful read, lets the add go ahead.
			if (blockedLocations != null && blockedLocations.size() >= 5) {
				String msg = "Only 5 locations can be added in Free Version. Please upgrade to pro version to add more locations.";
				Utils.showDialog(BlockedLocations.this, "24+", msg).show();
				return;
			}
			startActivity(new Intent(BlockedLocations.this, AddLocation.class));
			break;

		default:
			break;
		}
	}

	private class LocationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return blockedLocations.size();
		}

		@Override
		public Object getItem(int position) {
			return blockedLocations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final BlockRegionBean bean = blockedLocations.get(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_locations, parent, false);

			}
			TextView txtLoc = (TextView) convertView.findViewById(R.id.txtLoc);
			TextView txtView = (TextView) convertView.findViewById(R.id.txtView);
			final TextView txtCheckIn = (TextView) convertView.findViewById(R.id.txtCheckIn);
			// Only "1" and "0" set the label and background; any other value leaves whatever a
			// recycled row showed before.
			if (bean.getCheckin().equals("1")) {
				txtCheckIn.setText("CheckOut");
				txtCheckIn.setBackgroundResource(R.drawable.green_btn);
			} else if (bean.getCheckin().equals("0")) {
				txtCheckIn.setText("CheckIn");
				txtCheckIn.setBackgroundResource(R.drawable.delete_btn_bg);
			}
			txtLoc.setText(blockedLocations.get(position).getLocationName());
			txtView.setOnTouchListener(TOUCH);
			txtCheckIn.setOnTouchListener(TOUCH);

			txtView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(BlockedLocations.this, AddLocation.class);
					i.putExtra("edit", true);
					i.putExtra("latt", bean.getLattitude());
					i.putExtra("longit", bean.getLongitude());
					i.putExtra("name", bean.getLocationName());
					i.putExtra("radius", bean.getRadius());
					i.putExtra("check", bean.getCheckin());
					startActivity(i);
				}
			});
			txtCheckIn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// In manual mode the state flips without asking. Otherwise the alert shown
					// depends on the current state, and both alerts share one listener that
					// toggles.
					if (AppPreferences.isManual()) {
						toggleCheck(bean, txtCheckIn);
						return;
					}
					DialogInterface.OnClickListener listnr = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							toggleCheck(bean, txtCheckIn);
						}
					};
					if (bean.getCheckin().equals("1")) {
						Utils.showCheckOutAlert(BlockedLocations.this, listnr);
					} else if (bean.getCheckin().equals("0")) {
						Utils.showCheckInAlert(BlockedLocations.this, listnr);

					}
				}
			});
			return convertView;
		}

	}

	/**
	 * Example: a bean holding "0" while the block flag is off first stores the location name, then
	 * becomes "1", turns green and sets the block flag to true. The database row matched by name
	 * and coordinates then gets "1". Only the background is changed here; the label follows when
	 * getLocations rebuilds the adapter.
	 */
	private void toggleCheck(BlockRegionBean bean, TextView txtCheckIn) {
		String chk = bean.getCheckin();
		if (!AppPreferences.isBlock()) {
			AppPreferences.setLocation(bean.getLocationName());
		}
		if (chk.equals("1")) {
			chk = "0";
			txtCheckIn.setBackgroundResource(R.drawable.delete_btn_bg);
			AppPreferences.setBlock(false);
		} else if (chk.equals("0")) {
			chk = "1";
			txtCheckIn.setBackgroundResource(R.drawable.green_btn);
			AppPreferences.setBlock(true);
		}
		dbh = new DBHelper(BlockedLocations.this);
		dbh.updateLocation(bean.getLocationName(), bean.getLattitude(), bean.getLongitude(), chk);
		dbh.closeDB();
		getLocations();
		Utils.startAlarm(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the reload loop; without this the runnable would keep reposting itself after the
		// screen is gone.
		hand.removeCallbacks(r);
		super.onDestroy();
	}

}
