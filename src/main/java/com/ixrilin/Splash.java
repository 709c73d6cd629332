/*
 * Launch screen that refreshes the status notification on every create, then waits for a tap on
 * the splash image. In manual mode the tap opens HomeActivity at once. Otherwise a manual alert is
 * shown, and its dialog button opens HomeActivity.
 */
package com.ixrilin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrilin.db.AppPreferences;
import com.ixrilin.utils.Utils;

public class Splash extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		createNotification();

		findViewById(R.id.imgSplash).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (AppPreferences.isManual()) {
							startActivity(new Intent(Splash.this,
									HomeActivity.class).setFlags(
									Intent.FLAG_ACTIVITY_CLEAR_TOP));
							// Finishing removes the splash screen, so going back from HomeActivity
							// does not return here.
							Splash.this.finish();
						} else {
							Utils.showManualAlert(Splash.this,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											startActivity(new Intent(
													Splash.this,
													HomeActivity.class)
													.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
											Splash.this.finish();
										}
									});
						}
					}
				});

	}

	/**
	 * The text follows the stored mode and is saved with setNotifMessage before the notification
	 * is posted. Vibration follows the stored notification preference.
	 */
	public void createNotification() {
		new AppPreferences(this);
		String msg = "Automatic Mode Enabled";

		if (AppPreferences.isManual())
			msg = "Manual Mode Enabled";

		AppPreferences.setNotifMessage(msg);
		Utils.createNotification(this, msg,
				AppPreferences.isNotifVibrateEnabled());
	}
}
