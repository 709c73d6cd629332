/*
 * Static helpers with no state of their own, shared by screens and receivers. The showDialog
 * builders return an AlertDialog that the caller still has to show. The check-in, check-out,
 * manual and pro helpers are built on them and show their dialog at once. startAlarm keeps
 * UpdateLocationReceiver firing every ALARM_INTERVAL, and createNotification keeps one ongoing
 * notification whose tap opens Splash.
 */
package com.ixrilin.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.google.ads.AdView;
import com.ixrilin.BaseClass;
import com.ixrilin.R;
import com.ixrilin.Splash;
import com.ixrilin.backend.UpdateLocationReceiver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Utils {

	/**
	 * Opened by openProVersion through ACTION_VIEW; HomeTest expects this exact string as what the
	 * Upgrade button starts.
	 */
	public static final String PRO_VERSION_URL = "market://details?id=com.ixrilin.pro";

	/**
	 * How often the alarm asks UpdateLocationReceiver for a new fix.
	 */
	public static final long ALARM_INTERVAL = 60 * 1000;

	/**
	 * One fixed id for every status notification, so each notify call replaces the last one
	 * instead of adding another.
	 */
	public static final int NOTIFICATION_ID = 24;

	public static AlertDialog showDialog(Context context, String title, String message) {
		return showDialog(context, title, message, null, true);
	}

	/**
	 * Returns the dialog without showing it; with a null listener, OK only dismisses it.
	 */
	public static AlertDialog showDialog(Context context, String title, String message,
			DialogInterface.OnClickListener listener, boolean cancelable) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", listener).setCancelable(cancelable).create();
	}

	/**
	 * The negative button has no listener, so it only dismisses; the positive one runs listener.
	 */
	public static AlertDialog showDialog(Context context, String title, String message,
			String positive, String negative, DialogInterface.OnClickListener listener,
			boolean cancelable) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(positive, listener).setNegativeButton(negative, null)
				.setCancelable(cancelable).create();
	}

	/**
	 * Yes runs listener; No and a back press only close the alert.
	 */
	public static void showCheckInAlert(Activity activity, DialogInterface.OnClickListener listener) {
		showDialog(activity, "Check In",
				"Are you sure, you want to check in? Calls and SMS will be blocked.", "Yes", "No",
				listener, true).show();
	}

	public static void showCheckOutAlert(Activity activity, DialogInterface.OnClickListener listener) {
		showDialog(activity, "Check Out",
				"Are you sure, you want to check out? Calls and SMS will not be blocked.", "Yes",
				"No", listener, true).show();
	}

	/**
	 * Shown while manual mode is off. It cannot be cancelled, so only its button goes on.
	 */
	public static void showManualAlert(Activity activity, DialogInterface.OnClickListener listener) {
		String msg = "24+ checks you in and out of your saved locations by your current location."
				+ " To check in and out by hand, turn on Manual Mode in Settings.";
		showDialog(activity, "24+", msg, listener, false).show();
	}

	/**
	 * Upgrade goes to the store page; Cancel only closes the dialog.
	 */
	public static void showProDialog(final Activity activity) {
		showDialog(activity, "24+", "This feature is available in the Pro version.", "Upgrade",
				"Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openProVersion(activity);
					}
				}, true).show();
	}

	/**
	 * Opens the pro version's page in the store.
	 */
	public static void openProVersion(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRO_VERSION_URL)));
	}

	/**
	 * The same PendingIntent each time, so the new alarm replaces the earlier one.
	 */
	public static void startAlarm(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context,
				UpdateLocationReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
		// RTC_WAKEUP with the current time as the first trigger fires at once, even with the
		// screen off, then every ALARM_INTERVAL.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), ALARM_INTERVAL, pi);
	}

	/**
	 * Posts the ongoing status notification; a new message replaces the one shown.
	 */
	public static void createNotification(Context context, String message, boolean vibrate) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent pi = PendingIntent.getActivity(context, 0,
				new Intent(context, Splash.class), 0);
		// setOngoing keeps the notification from being swiped away, so it stays until it is
		// replaced or cancelled.
		Notification.Builder builder = new Notification.Builder(context)
				.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(message)
				.setContentIntent(pi).setOngoing(true);
		// Only the default vibration is added; no sound is set here.
		if (vibrate)
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
		nm.notify(NOTIFICATION_ID, builder.build());
	}

	/**
	 * Needs a layout already set whose R.id.adView is a ViewGroup; the banner is added as its
	 * child, as HomeTest checks.
	 */
	public static void addAdMob(Activity activity) {
		AdView adView = new AdView(activity, BaseClass.PUBLISHER_ID);
		((ViewGroup) activity.findViewById(R.id.adView)).addView(adView);
	}

	/**
	 * Saves the contact on the device in one batch of three inserts; the caller gets no sign of a
	 * failure, which is only logged.
	 */
	public static void addToContacts(Context context, String name, String phone) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// Null account type and name insert the raw contact under no account.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null).build());
		// Back reference 0 fills RAW_CONTACT_ID with the id produced by the first insert, so that
		// insert must stay first in the list.
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
				.withValue(Phone.NUMBER, phone).withValue(Phone.TYPE, Phone.TYPE_MOBILE)
				.build());
		try {
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		} catch (Exception e) {
			Log.e("Contacts", "Unable to add " + name, e);
		}
	}

	/**
	 * True when both are the same number, written with or without spaces, dashes, brackets or a
	 * country prefix.
	 */
	public static boolean isNumberMatched(String incoming, String stored) {
		return PhoneNumberUtils.compare(incoming, stored);
	}

	/**
	 * Seconds are dropped, not rounded: 5,400,000 ms is 90 minutes, giving "1 Hrs 30 Mins", and
	 * 59,999 ms gives "0 Hrs 0 Mins".
	 */
	public static String convertMillisToHours(long millis) {
		long minutes = millis / (60 * 1000);
		return (minutes / 60) + " Hrs " + (minutes % 60) + " Mins";
	}

	/**
	 * Day, short month name, year, then a 12-hour time with its AM/PM marker, in the default
	 * locale and time zone; a new formatter on each call means none is shared between threads.
	 */
	public static String getDate(long millis) {
		return new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new Date(millis));
	}

	public static String getDateOnly(long millis) {
		return new SimpleDateFormat("dd MMM yyyy").format(new Date(millis));
	}

	/**
	 * Decodes the image no larger than width x height, turned upright by its EXIF orientation.
	 * Returns null when the file cannot be decoded.
	 */
	public static Bitmap getOrientationFixedImage(String path, int width, int height) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the size into outWidth and outHeight. For an unreadable file
		// they stay -1, the loop below never runs and the second decode returns null.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample size while halving again still meets both bounds. A 4000 x 3000 photo
		// asked for at 1000 x 800 stops at 2, because 4000/4 = 1000 but 3000/4 = 750 < 800, so it
		// decodes at about 2000 x 1500.
		while (opts.outWidth / (opts.inSampleSize * 2) >= width
				&& opts.outHeight / (opts.inSampleSize * 2) >= height)
			opts.inSampleSize *= 2;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null)
			return null;

		Matrix matrix = new Matrix();
		// Capped at 1 so small images are never enlarged; the example above gets min(1000/2000,
		// 800/1500) = 0.5, giving 1000 x 750.
		float scale = Math.min(1f,
				Math.min((float) width / bm.getWidth(), (float) height / bm.getHeight()));
		matrix.postScale(scale, scale);
		try {
			// Rotation is added after scaling, so it turns the already shrunk image; a missing or
			// unreadable EXIF block leaves it unrotated.
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				matrix.postRotate(90);
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				matrix.postRotate(180);
			else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				matrix.postRotate(270);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}
}
