/*
 * Shared base for the app's Robolectric tests. Before each test it takes the application,
 * constructs AppPreferences with it and opens a DBHelper. It also provides static helpers that
 * start screens, tap views, read text and list rows, and answer or read the latest dialog. Every
 * helper that performs a tap drains the main looper afterwards, so the tests can assert straight
 * after a call. The nested Contacts provider is a fixed device contact list that tests register
 * with the content resolver themselves.
 */
package com.ixrilin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrilin.db.AppPreferences;
import com.ixrilin.db.DBHelper;
import com.ixrilin.utils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the app's tests share: the app, its preferences and database, and a user's taps. */
@RunWith(RobolectricTestRunner.class)
public abstract class RobolectricBase {

	protected Application app;
	protected DBHelper db;

	/**
	 * The AppPreferences instance is dropped, but its construction with the application comes
	 * before every static AppPreferences call the tests make.
	 */
	@Before
	public void setUpApp() {
		app = RuntimeEnvironment.getApplication();
		new AppPreferences(app);
		db = new DBHelper(app);
	}

	/**
	 * Runs every task already due on the main looper without moving its clock; the tests that need
	 * time to pass use idleFor instead.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, so its views are laid
	 * out and clickable when it returns.
	 */
	static <T extends Activity> T start(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * performClick runs the listener at once; idle() then runs anything that listener posted, such
	 * as a dialog or a database write.
	 */
	static void click(View view) {
		view.performClick();
		idle();
	}

	static void click(Activity screen, int id) {
		click(screen.findViewById(id));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/**
	 * The row is built fresh from the adapter with no view to reuse, so it reflects the adapter's
	 * data even when the list has not laid out its children.
	 */
	static View row(Activity screen, int list, int position) {
		ListView lv = (ListView) screen.findViewById(list);
		return lv.getAdapter().getView(position, null, lv);
	}

	static int rows(Activity screen, int list) {
		return ((ListView) screen.findViewById(list)).getAdapter().getCount();
	}

	/**
	 * Returns null both when no dialog has been shown and when the latest one was dismissed, so
	 * tests can assert that no dialog is open.
	 */
	static String message() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : shadowOf(d).getMessage().toString();
	}

	/**
	 * Needs a dialog to have been shown; with none, getLatestAlertDialog gives null and this call
	 * fails.
	 */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** The class name of the next screen started, or null. */
	String started() {
		// getNextStartedActivity takes the intent off Robolectric's queue, so a second call
		// returns the next start, or null. An explicit intent gives its class name, and one
		// without a component gives its data string, such as a web address.
		Intent i = shadowOf(app).getNextStartedActivity();
		return i == null ? null : i.getComponent() == null ? i.getDataString() : i.getComponent()
				.getClassName();
	}

	/**
	 * Reads the notification posted under the app's NOTIFICATION_ID; if none is posted, n is null
	 * and the call fails.
	 */
	String notification() {
		Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(
				Utils.NOTIFICATION_ID);
		return n.extras.getString(Notification.EXTRA_TEXT);
	}

	/** The device's contacts: Cy at 555-0107, whose id is 7. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			// The first path segment picks the table. "contacts" gives one row with id 7 and a
			// phone flag of 1, and "data" gives the phone number. Anything else is treated as a
			// phone lookup keyed on the last segment, which returns the name only for 555-0107 and
			// otherwise an empty cursor.
			String kind = uri.getPathSegments().get(0);
			if (kind.equals("contacts"))
				return cursor(new String[] { "_id", "has_phone_number", "display_name" }, "7", "1",
						"Cy");
			if (kind.equals("data"))
				return cursor(new String[] { "data1" }, "555-0107");
			return uri.getLastPathSegment().equals("555-0107") ? cursor(
					new String[] { "display_name" }, "Cy") : new MatrixCursor(
					new String[] { "display_name" });
		}

		/**
		 * Values in row are matched to columns by position, and each cursor holds exactly one row.
		 */
		static MatrixCursor cursor(String[] columns, Object... row) {
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(row);
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
