/*
 * Main menu whose buttons open the locations, logs, saved time, emergency contacts and settings
 * screens; the block list button shows the pro dialog instead. Two checkboxes write preferences.
 * The zone box stores its state directly. The shield box is forced back off and leads to a dialog
 * whose Ok button ends in the pro dialog.
 */
package com.ixrilin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixrilin.db.AppPreferences;
import com.ixrilin.utils.StaticData;
import com.ixrilin.utils.Utils;

public class HomeActivity extends BaseClass {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.home);
		StaticData.appContext = getApplicationContext();
		Utils.addAdMob(this);
		// Created before the static AppPreferences reads below, such as isAppZone.
		new AppPreferences(this);
		setTouchNClick(R.id.btnAddLoc);
		setTouchNClick(R.id.btnEmergencyContacts);
		setTouchNClick(R.id.btnLog);
		setTouchNClick(R.id.btnSavedTime);
		setTouchNClick(R.id.btnSetting);
		setTouchNClick(R.id.btnBlockLst);

		CheckBox cbZone = (CheckBox) findViewById(R.id.cbZone);
		// Set before the listener is attached, so restoring the saved value does not write it
		// back.
		cbZone.setChecked(AppPreferences.isAppZone());
		cbZone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppPreferences.setAppZone(isChecked);
			}
		});

		// The shield feature is pro-only: the box is reset and the dialog shown instead
		final CheckBox cbShield = (CheckBox) findViewById(R.id.cbShield);
		cbShield.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				cbShield.setChecked(false);
				AppPreferences.setShielded(false);
				showShieldDialog();
			}
		});
	}

	private void showShieldDialog() {
		AlertDialog.Builder ab = new AlertDialog.Builder(this);
		View v = getLayoutInflater().inflate(R.layout.dialog_shield, null);
		final CheckBox cb = (CheckBox) v.findViewById(R.id.cbShow);
		ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The preference receives the opposite of the box's checked state; for example, a
				// checked box stores false.
				AppPreferences.setShowAgain(!cb.isChecked());
				Utils.showProDialog(HomeActivity.this);
			}
		});
		ab.setView(v);
		ab.create().show();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btnAddLoc:
			startActivity(new Intent(HomeActivity.this, BlockedLocations.class));
			break;
		case R.id.btnLog:
			startActivity(new Intent(HomeActivity.this, ViewLogs.class));
			break;
		case R.id.btnSavedTime:
			startActivity(new Intent(HomeActivity.this, SavedTime.class));
			break;
		case R.id.btnEmergencyContacts:
			startActivity(new Intent(HomeActivity.this, EmergencyContactsList.class));
			break;
		case R.id.btnSetting:
			startActivity(new Intent(HomeActivity.this, Settings.class));
			break;
		// The block list screen is not opened from here; only the pro dialog appears.
		case R.id.btnBlockLst:
			Utils.showProDialog(HomeActivity.this);
			break;
		default:
			break;
		}
	}
}
