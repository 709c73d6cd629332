/*
 * Settings screen that loads each stored option from AppPreferences into its view, then writes
 * every user change straight back. Most toggles are CheckedTextViews that onClick flips and
 * stores. The silent and vibration boxes and the image button are answered here with an upgrade
 * dialog instead. The popup checkbox has its own listener that saves the typed message and refuses
 * to enable with an empty one. Views are found and filled before any listener is attached, so the
 * initial setChecked calls write nothing back.
 */
package com.ixrilin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixrilin.db.AppPreferences;
import com.ixrilin.utils.Utils;

public class Settings extends BaseClass {

	CheckedTextView chBlockPhone, chBlockSMS, chSilent, chVibrate, chManual,
			chNotif, chNotifVibrate;
	CheckBox cbPopup;
	EditText etMessage;
	ImageView ivPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler for uncaught exceptions on any thread, not
		// only for this screen.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.settings);

		Utils.addAdMob(this);

		// The instance is discarded. All reads and writes below go through AppPreferences' static
		// methods.
		new AppPreferences(this);
		chBlockPhone = (CheckedTextView) findViewById(R.id.chkBlockPhone);
		chBlockSMS = (CheckedTextView) findViewById(R.id.chkBlockSMS);
		chSilent = (CheckedTextView) findViewById(R.id.chkSilentPhone);
		chVibrate = (CheckedTextView) findViewById(R.id.chkPhoneVibration);
		chManual = (CheckedTextView) findViewById(R.id.chkMaual);
		chNotif = (CheckedTextView) findViewById(R.id.chkEnableNotification);
		chNotifVibrate = (CheckedTextView) findViewById(R.id.chkNotificationVibration);
		cbPopup = (CheckBox) findViewById(R.id.cb_popup);
		etMessage = (EditText) findViewById(R.id.etMessage);
		ivPopup = (ImageView) findViewById(R.id.img_popup);

		chBlockPhone.setChecked(AppPreferences.isPhoneBlocked());
		chBlockSMS.setChecked(AppPreferences.isSMSBlocked());
		chSilent.setChecked(AppPreferences.isPhoneSilent());
		// The box shows the inverse of the stored flag, so isVibration() returning true leaves it
		// unchecked.
		chVibrate.setChecked(!AppPreferences.isVibration());
		chManual.setChecked(AppPreferences.isManual());
		chNotif.setChecked(AppPreferences.isNotifEnabled());
		chNotifVibrate.setChecked(AppPreferences.isNotifVibrateEnabled());
		// Set before the change listener is attached below, so restoring the saved state neither
		// saves anything nor raises the empty-message dialog.
		cbPopup.setChecked(AppPreferences.isPopupEnabled());
		etMessage.setText(AppPreferences.getPopupMessage());

		// Only a non-empty stored path is loaded. Null or an empty string leaves the image view as
		// the layout defines it.
		if (AppPreferences.getPopupImage() != null
				&& AppPreferences.getPopupImage().length() > 0) {

			String path = AppPreferences.getPopupImage();
			// Screen width minus 60 pixels is passed as both bounds. On a 1080-pixel-wide display
			// the image is requested at 1020 by 1020.
			int width = getResources().getDisplayMetrics().widthPixels - 60;
			Bitmap bm = Utils.getOrientationFixedImage(path, width, width);

			ivPopup.setImageBitmap(bm);
		}
		setHeader("Settings");
		setTouchNClick(R.id.btnSelectImage);
		setTouchNClick(R.id.btnPremium);

		chBlockPhone.setOnClickListener(this);
		chBlockSMS.setOnClickListener(this);
		chSilent.setOnClickListener(this);
		chVibrate.setOnClickListener(this);
		chManual.setOnClickListener(this);
		chNotif.setOnClickListener(this);
		chNotifVibrate.setOnClickListener(this);

		cbPopup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Enabling needs a non-empty message, which is saved together with the flag; later
				// edits to the text are not saved here. An empty box unchecks itself, which fires
				// this listener again with false and stores the popup as disabled.
				if (isChecked) {
					String msg = etMessage.getText().toString();
					if (msg.length() > 0) {
						AppPreferences.setPopupMessage(msg);
						AppPreferences.setPopupEnabled(true);
					} else {
						cbPopup.setChecked(false);
						Utils.showDialog(Settings.this, "",
								"Please Enter Message").show();
					}

				} else
					AppPreferences.setPopupEnabled(false);
			}
		});

	}

	@Override
	public void onClick(View view) {
		// BaseClass click handling runs first for every view. The switch then handles this
		// screen's own ids.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.chkBlockPhone:
			// A CheckedTextView does not toggle itself on click, so each case flips the view and
			// then stores its new state.
			chBlockPhone.setChecked(!chBlockPhone.isChecked());
			AppPreferences.setPhoneBlocked(chBlockPhone.isChecked());
			break;
		case R.id.chkBlockSMS:
			chBlockSMS.setChecked(!chBlockSMS.isChecked());
			AppPreferences.setSMSBlocked(chBlockSMS.isChecked());
			break;
		case R.id.chkSilentPhone:
			// Never toggled here. The click only shows the upgrade dialog, so the box keeps the
			// state loaded in onCreate.
			showUpgradeDialog();
			break;
		case R.id.chkPhoneVibration:
			showUpgradeDialog();
			break;
		case R.id.chkMaual:
			chManual.setChecked(!chManual.isChecked());
			AppPreferences.setManual(chManual.isChecked());
			break;
		case R.id.chkEnableNotification:
			chNotif.setChecked(!chNotif.isChecked());
			AppPreferences.setNotifEnabled(chNotif.isChecked());
			break;
		case R.id.chkNotificationVibration:
			chNotifVibrate.setChecked(!chNotifVibrate.isChecked());
			AppPreferences.setNotifVibrateEnabled(chNotifVibrate.isChecked());
			break;
		case R.id.btnSelectImage:
			showUpgradeDialog();
			break;
		case R.id.btnPremium:
			startActivity(new Intent(this, Premium.class));
			break;
		default:
			break;
		}
	}

	private void showUpgradeDialog() {
		Utils.showDialog(Settings.this, "24+",
				"Please upgrade to Pro version to use this feature.").show();
	}
}
