/*
 * Adds, views, edits, checks in or out of, and deletes a named location with a radius, shown on a
 * Google map. In add mode onResume posts Runnable r on Handler h. r registers MyLocListener
 * through LocationImpl and waits behind a progress dialog, and the listener stores each fix in loc
 * and LATT/LONGIT and centres the map. When opened with the "edit" extra, coordinates and check
 * state come from the Intent and the fields and map start locked. The first button press unlocks
 * them, and a later press saves through addLocation. The boolean fields carry state between these
 * callbacks, and every database write through dbh is followed by Utils.startAlarm.
 */
package com.ixrilin;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ixrilin.bean.BlockRegionBean;
import com.ixrilin.db.AppPreferences;
import com.ixrilin.db.DBHelper;
import com.ixrilin.utils.LocationAdapter;
import com.ixrilin.utils.LocationImpl;
import com.ixrilin.utils.StaticData;
import com.ixrilin.utils.TouchEffect;
import com.ixrilin.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddLocation extends FragmentActivity {

	DBHelper dbh;

	LocationManager man;
	Location loc;
	MyLocListener mll;

	LatLng currentPos = null;

	/**
	 * Becomes true after the first fix, so later fixes update LATT/LONGIT without moving the map
	 * again.
	 */
	boolean checked = false;
	/**
	 * edit turns true only when the user presses Edit in view mode, and then addLocation updates
	 * instead of inserting.
	 */
	boolean edit = false;
	/**
	 * view is true when the screen was opened with the "edit" extra, that is, to show an already
	 * stored location.
	 */
	boolean view = false;
	/**
	 * myLoc holds the result of the latest LocationImpl.addListener call; r reads it to choose
	 * between the progress dialog and the no-location dialog.
	 */
	boolean myLoc = false;
	/**
	 * dialog is true while the no-location dialog is shown, so r does not open a second one.
	 */
	boolean dialog = false;
	/**
	 * enableMap decides whether map gestures and both text fields accept input;
	 * changeMapUISettings applies it.
	 */
	boolean enableMap = true;

	EditText etLocName;
	EditText etRadius;

	String providerGPS = null;
	String providerNet = null;

	/**
	 * In view mode LATT/LONGIT come from the Intent; in add mode they come from the latest fix,
	 * and they are the values saved.
	 */
	double LATT, LONGIT;
	double[] coords;
	SupportMapFragment mapFrag;

	GoogleMap gMap;

	ProgressDialog pd;

	/**
	 * Check state, "1" or "0"; "1" makes the button offer CheckOut, "0" offers CheckIn.
	 */
	String chk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.address_map);
		StaticData.appContext = getApplicationContext();

		mll = new MyLocListener();

		Utils.addAdMob(this);

		dbh = new DBHelper(this);
		// The instance is not kept; later code calls AppPreferences.setBlock statically.
		new AppPreferences(this);

		// Check whether Google Play services are available
		int errorCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);

		// Without Play services an error dialog opens with request code 10 and gMap stays null, so
		// map calls below check for null.
		if (errorCode != ConnectionResult.SUCCESS) {
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(
					errorCode, this, 10);
			errorDialog.show();
		} else { // if available
			mapFrag = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapFrag);
			gMap = mapFrag.getMap(); // get map object reference
		}

		((TextView) findViewById(R.id.txtTitle))
				.setText("Add New Location");

		etLocName = (EditText) findViewById(R.id.etLocName);
		etRadius = (EditText) findViewById(R.id.etRadius);

		final Button btnAdd = (Button) findViewById(R.id.btnAddLocation);

		final Button btnCheck = (Button) findViewById(R.id.btnCheckin);
		final Button btnDel = (Button) findViewById(R.id.btnRight);

		// View mode requires "latt" and "longit" extras that parse as doubles, plus "check",
		// "name" and "radius".
		view = getIntent().getBooleanExtra("edit", false);
		if (view) {
			enableMap = false;

			btnDel.setVisibility(View.VISIBLE);
			LATT = Double.parseDouble(getIntent().getStringExtra("latt"));
			LONGIT = Double.parseDouble(getIntent().getStringExtra(
					"longit"));

			chk = getIntent().getStringExtra("check");

			etLocName.setText(getIntent().getStringExtra("name"));
			etRadius.setText(getIntent().getStringExtra("radius"));

			((TextView) findViewById(R.id.txtTitle)).setText(""
					+ getIntent().getStringExtra("name"));

			btnAdd.setText("Edit");
			btnCheck.setVisibility(View.VISIBLE);

			// Any other value of chk leaves the button with its layout text.
			if (chk.equals("1")) {
				btnCheck.setText("CheckOut");
			} else if (chk.equals("0")) {
				btnCheck.setText("CheckIn");
			}

			changeMapUISettings();
		}
		btnAdd.setOnTouchListener(new TouchEffect());
		btnCheck.setOnTouchListener(new TouchEffect());
		btnDel.setOnTouchListener(new TouchEffect());

		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// In view mode only the first press unlocks; every later press, and every press in
				// add mode, goes to addLocation.
				if (view && edit == false) {
					enableMap = true;
					edit = true;
					changeMapUISettings();
					btnAdd.setText("Save");
					btnCheck.setVisibility(View.GONE);
				} else {
					addLocation();
				}

			}
		});

		btnCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Runs only after the user confirms the alert. It flips chk and the block
				// preference, stores the new state under the original name and coordinates, then
				// restarts the alarm.
				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if (chk.equals("1")) {
							chk = "0";
							AppPreferences.setBlock(false);
							btnCheck.setText("CheckIn");
						} else if (chk.equals("0")) {
							chk = "1";
							AppPreferences.setBlock(true);
							btnCheck.setText("CheckOut");
						}

						dbh.updateLocation(getIntent()
								.getStringExtra("name"), "" + LATT, ""
								+ LONGIT, chk);
						Utils.startAlarm(AddLocation.this);

					}
				};

				if (chk.equals("1")) {
					Utils.showCheckOutAlert(AddLocation.this, listener);
				} else if (chk.equals("0")) {
					Utils.showCheckInAlert(AddLocation.this, listener);
				}

			}
		});

		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String msg = "Are you sure, You want to delete this location";
				Utils.showDialog(AddLocation.this, "Confirm Delete",
						"" + msg, "Delete", "Cancel",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								// The row is found by the name from the Intent plus LATT/LONGIT,
								// which in view mode are the Intent coordinates.
								dbh.deleteLocation(getIntent().getStringExtra("name"), "" + LATT,
										"" + LONGIT);

								finish();
							}
						}, true).show();

			}
		});
	}

	private void changeMapUISettings() {
		Log.d("val", "view: " + view + ", Edit: " + edit + ", Map:" + enableMap);

		// The text fields below are switched even when there is no map.
		if(gMap!= null) {
		UiSettings set = gMap.getUiSettings();
		set.setRotateGesturesEnabled(enableMap); // Gestures
		set.setScrollGesturesEnabled(enableMap); // Gestures
		set.setZoomGesturesEnabled(enableMap); // Gestures
		set.setZoomControlsEnabled(enableMap);
		
		}
		etLocName.setEnabled(enableMap);
		etRadius.setEnabled(enableMap);
	}

	/**
	 * Polling starts one second after resume, and only when no fix exists yet and no progress
	 * dialog is showing. This avoids posting r twice. Pausing the screen stops it.
	 */
	@Override
	protected void onResume() {
		if (pd == null || !pd.isShowing()) {
			if (loc == null) {
				h.postDelayed(r, 1000);
			}
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Drops any pending run of r, including one that r posted for itself.
		h.removeCallbacks(r);
		super.onPause();
	}

	private void addLocation() {

		String locName = etLocName.getText().toString();
		String radius = etRadius.getText().toString();
		// Radius must parse as an int of at least 100: 100 passes and 99 is rejected.
		if (locName.length() == 0) {

			Utils.showDialog(AddLocation.this, "",
					"Please Enter Location Name").show();

		} else if (radius.length() == 0) {

			Utils.showDialog(AddLocation.this, "", "Please Enter Radius")
					.show();

		} else if (Integer.parseInt(radius) < 100) {

			Utils.showDialog(
					AddLocation.this,
					"",
					"Please Enter Radius more than 100 meters.")
					.show();

		} else if (loc == null) {

			// loc is set only by the listener, so saving needs a fix even when editing a stored
			// location.
			showNoLcationDialog();
		} else if (isDuplicate(locName)) {

			Utils.showDialog(
					AddLocation.this,
					"",
					"Entered Location Name already exists. Kindly enter another one")
					.show();

		} else {
			String msg = "Location Added Successfully";
			// An update finds the row by the original name and coordinates and writes the new
			// radius and name. An insert passes "1" as its last argument.
			if (edit) {
				msg = "Location Updated Successfully";

				dbh.updateBlockedLocation(
						getIntent().getStringExtra("name"), "" + LATT,
						"" + LONGIT, radius, locName);

			} else {
				dbh.addBlockedLocation("" + LATT, "" + LONGIT, radius,
						locName, "1");
			}
			Utils.startAlarm(AddLocation.this);
			Toast.makeText(AddLocation.this, msg, Toast.LENGTH_SHORT)
					.show();

			finish();
		}

	}

	Handler h = new Handler();

	/**
	 * With a fix, r closes the progress dialog and draws the map. Without one it registers the
	 * listener again: on failure it shows the no-location dialog once, on success it shows the
	 * progress dialog and reposts itself. Trace: the first run shows the dialog and reposts; the
	 * second run, with the dialog still up, does not repost. From then on MyLocListener has to
	 * dismiss the dialog.
	 */
	Runnable r = new Runnable() {

		@Override
		public void run() {

			if (loc != null) {

				Log.d("loc", loc.getLatitude() + ":" + loc.getLongitude());

				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				currentLocationMap();
			} else {
				getCurrentLocation();
				Log.d("LoC", myLoc + "=============" + dialog);
				if (myLoc == false && dialog == false) {
					showNoLcationDialog();
					dialog = true;
				} else if (myLoc == true) {
					if (pd == null || !pd.isShowing()) {
						pd = ProgressDialog.show(AddLocation.this, "",
								"Finding Location...");
						h.postDelayed(r, 1000);
					}
				}

			}

		}
	};

	public void currentLocationMap() {

		Log.d("Loc", "Showing Current Location");

		// In view mode the stored coordinates are read again, so the map shows the saved place
		// rather than the device's fix.
		if (view) {
			LATT = Double.parseDouble(getIntent().getStringExtra("latt"));
			LONGIT = Double.parseDouble(getIntent().getStringExtra(
					"longit"));
		}
		Log.d("loc", LATT + ":" + LONGIT);
		currentPos = new LatLng(LATT, LONGIT);

		LatLng position = new LatLng(LATT, LONGIT);

		// Zoom 16 centres fairly close on the point; the update is built even when gMap turns out
		// to be null.
		CameraUpdate upd = CameraUpdateFactory.newLatLngZoom(position, 16f);

		// Without Play services there is no map to show it on.
		if (gMap == null)
			return;
		String addr = getAddress(position);
		// Clearing first keeps a single marker on the map, titled with the looked-up address.
		gMap.clear();
		gMap.addMarker(new MarkerOptions().position(position).title(
				addr == null ? "" : addr));

		gMap.animateCamera(upd);

	}

	public void getCurrentLocation() {

		// Removing before adding keeps repeated calls from r from registering the listener twice;
		// any exception is swallowed.
		try {
			if (mll != null) {
				LocationImpl.removeListener(mll);
			}
		} catch (Exception e) {
		}

		try {
			myLoc = LocationImpl.addListener(mll);
			Log.d("My Loc", "" + myLoc);
			// Failed registration closes the progress dialog, and r then shows the no-location
			// dialog.
			if (!myLoc) {
				if (pd != null) {
					if(pd.isShowing()){
						pd.dismiss();
					}
				}
			}

		} catch (Exception e) {
		}

	}

	private void showNoLcationDialog() {

		DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dia, int which) {
				// Clearing the flag lets r show this dialog again after the user returns from
				// settings.
				dialog = false;

				startActivity(new Intent(
						Settings.ACTION_LOCATION_SOURCE_SETTINGS));

				dia.dismiss();
			}
		};

		String msg = "Unable to find current location.\nPlease make sure, you have turned on your location both Wireless Networks and GPS Satellites.";
		Utils.showDialog(AddLocation.this, "Track Location", msg, lis,
				false).show();

	}

	/**
	 * Forward geocoding over HTTP. The address is URL-encoded, with spaces as %20. The result is
	 * {lat, lng}. Any network or JSON failure leaves {0, 0}.
	 */
	public static double[] getLocationInfo(String address) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			address = URLEncoder.encode(address, "UTF-8").replace("+", "%20");

			HttpPost httppost = new HttpPost(
					"http://maps.google.com/maps/api/geocode/json?address="
							+ address + "&sensor=false");
			HttpClient client = new DefaultHttpClient();
			HttpResponse response;
			stringBuilder = new StringBuilder();

			response = client.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream stream = entity.getContent();
			int b;
			while ((b = stream.read()) != -1) {
				stringBuilder.append((char) b);
			}
			stream.close();
		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}

		double[] d = { 0, 0 };
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject = new JSONObject(stringBuilder.toString());

			// Only the first entry of "results" is read; an empty array throws JSONException,
			// which is caught.
			d[1] = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lng");

			d[0] = ((JSONArray) jsonObject.get("results")).getJSONObject(0)
					.getJSONObject("geometry").getJSONObject("location")
					.getDouble("lat");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return d;
	}

	private String getAddress(LatLng ltlg) {
		String addressString = "";
		Geocoder gCoder = new Geocoder(this);
		try {
			ArrayList<Address> addresses = (ArrayList<Address>) gCoder
					.getFromLocation(ltlg.latitude, ltlg.longitude, 1);
			StringBuilder sb = new StringBuilder();
			if (addresses.size() > 0) {
				Address addrss = addresses.get(0);
				for (int i = 0; i <= addrss.getMaxAddressLineIndex(); i++)
					sb.append(addrss.getAddressLine(i)).append("\n");
				sb.append(addrss.getCountryName());
			}
			addressString = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return addressString;
	}

	/**
	 * Compares names without regard to case. If the entered name equals the Intent's "name", every
	 * row is skipped and the result is false. Example: a location opened as "Home" and saved as
	 * "home" is not flagged.
	 */
	private boolean isDuplicate(String locName) {
		boolean duplicate = false;

		ArrayList<BlockRegionBean> loclist = dbh.fetchBlockedLocations();
		if (loclist != null && loclist.size() > 0) {
			for (BlockRegionBean bean : loclist) {

				if (locName.equalsIgnoreCase(""
						+ getIntent().getStringExtra("name"))) {
					continue;
				}
				if (locName.equalsIgnoreCase(bean.getLocationName())) {
					duplicate = true;
					break;
				}
			}
		}
		return duplicate;
	}

	/**
	 * Every fix is stored. Only in add mode does a fix replace the coordinates, and the map
	 * centres only on the first one; in view mode it shows the stored location.
	 */
	private class MyLocListener extends LocationAdapter {

		@Override
		public void onLocationChange(Location location) {

			if (location != null) {
				loc = location;
				Log.d("loc", loc.getLatitude() + ":" + loc.getLongitude());
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
				}
				if (!view) {
					LATT = location.getLatitude();
					LONGIT = location.getLongitude();
					loc = location;
				}
				if (!checked) {
					currentLocationMap();
				}
				// Set only after a non-null fix.
				checked = true;
			}
		}
	}

	@Override
	protected void onDestroy() {

		// The listener is removed before the database closes, so a late fix does not reach a
		// closed helper.
		if (mll != null) {
			LocationImpl.removeListener(mll);
		}

		dbh.closeDB();
		super.onDestroy();
	}
}
