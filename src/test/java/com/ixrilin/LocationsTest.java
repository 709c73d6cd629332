/*
 * Exercises the Locations list and the AddLocation screen under Robolectric. Locations are seeded
 * into db, fixes are fed through the shadow LocationManager and the alarm is checked on the shadow
 * AlarmManager. Covered are checking in and out with or without a confirmation, the five-location
 * limit of the free version, and adding a location at the current fix. The tests also cover
 * validation of name and radius, viewing, editing and deleting a location, and the forward
 * geocoding lookup over HTTP.
 */
package com.ixrilin;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.ixrilin.bean.BlockRegionBean;
import com.ixrilin.db.AppPreferences;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Every test here runs with the shadow below, so any reverse lookup answers one address whatever
 * the coordinates.
 */
@Config(shadows = LocationsTest.OneLineGeocoder.class)
public class LocationsTest extends RobolectricBase {

	/** The geocoder's answer: an address of one line. */
	@Implements(Geocoder.class)
	public static class OneLineGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			Address a = new Address(Locale.US);
			// The marker title asserted later joins this line and the country with a newline.
			a.setAddressLine(0, "1 Main St");
			a.setCountryName("USA");
			return new ArrayList<Address>(Collections.singletonList(a));
		}
	}

	/**
	 * True while any alarm is scheduled, which is what Utils.startAlarm leaves behind.
	 */
	boolean alarmSet() {
		return shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm() != null;
	}

	/** Lets the screen ask for updates, then delivers a fix at 10.5, 20.25. */
	void fix() {
		// Advancing the main looper clock one second runs whatever the screen had delayed before
		// the fix is sent.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(10.5);
		fix.setLongitude(20.25);
		fix.setTime(System.currentTimeMillis());
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		idle();
	}

	static void type(AddLocation screen, String name, String radius) {
		((EditText) screen.findViewById(R.id.etLocName)).setText(name);
		((EditText) screen.findViewById(R.id.etRadius)).setText(radius);
	}

	@Test
	public void listShowsLocationsAndOpensThem() {
		// Checked-in rows show CheckOut and the others show CheckIn, naming the action a tap would
		// take.
		db.addBlockedLocation("10.0", "20.0", "200", "Office", "1");
		db.addBlockedLocation("11.0", "21.0", "300", "Gym", "0");
		// Kept as a controller so the test can later pause, stop and destroy the screen.
		ActivityController<BlockedLocations> screen = Robolectric.buildActivity(
				BlockedLocations.class).setup();
		BlockedLocations list = screen.get();
		assertEquals("Locations", text(list, R.id.txtTitle));
		assertEquals("Office", text(row(list, R.id.list_locations, 0), R.id.txtLoc));
		assertEquals("CheckOut", text(row(list, R.id.list_locations, 0), R.id.txtCheckIn));
		assertEquals("CheckIn", text(row(list, R.id.list_locations, 1), R.id.txtCheckIn));

		// View passes the stored strings on as extras, with radius and check state unchanged.
		click(row(list, R.id.list_locations, 1).findViewById(R.id.txtView));
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(AddLocation.class.getName(), view.getComponent().getClassName());
		assertEquals("Gym", view.getStringExtra("name"));
		assertEquals("0", view.getStringExtra("check"));
		assertEquals("300", view.getStringExtra("radius"));

		// Once the screen is destroyed, the list is no longer reloaded.
		ListAdapter shown = ((ListView) list.findViewById(R.id.list_locations)).getAdapter();
		// assertSame after two more seconds of looper time proves the adapter object was not
		// replaced.
		screen.pause().stop().destroy();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertSame(shown, ((ListView) list.findViewById(R.id.list_locations)).getAdapter());
	}

	@Test
	public void toggleStoresCheckInAndRestartsTheAlarm() {
		db.addBlockedLocation("10.0", "20.0", "200", "Office", "0");
		BlockedLocations list = start(BlockedLocations.class);
		// Outside manual mode the toggle asks first. db keeps "0" until Yes, which stores "1",
		// turns blocking on, schedules the alarm and relabels the row.
		click(row(list, R.id.list_locations, 0).findViewById(R.id.txtCheckIn));
		assertTrue(message().contains("check in"));
		assertEquals("0", db.fetchBlockedLocations().get(0).getCheckin());
		answer(BUTTON_POSITIVE);
		assertEquals("1", db.fetchBlockedLocations().get(0).getCheckin());
		assertTrue(AppPreferences.isBlock());
		assertTrue(alarmSet());
		assertEquals("CheckOut", text(row(list, R.id.list_locations, 0), R.id.txtCheckIn));

		// In manual mode the toggle needs no alert.
		AppPreferences.setManual(true);
		// In manual mode, toggling a checked-in row stores "0" at once and turns blocking off.
		click(row(list, R.id.list_locations, 0).findViewById(R.id.txtCheckIn));
		assertEquals("0", db.fetchBlockedLocations().get(0).getCheckin());
		assertFalse(AppPreferences.isBlock());
	}

	@Test
	public void freeVersionStopsAtFiveLocations() {
		// Four locations with longitudes "20" to "23"; adding is still allowed at four.
		for (int i = 0; i < 4; i++)
			db.addBlockedLocation("10.0", "2" + i, "200", "Place " + i, "0");
		BlockedLocations list = start(BlockedLocations.class);
		click(list, R.id.btnAddLocation);
		assertEquals(AddLocation.class.getName(), started());

		db.addBlockedLocation("10.0", "30.0", "200", "Place 5", "0");
		// One second of looper time lets the open list pick up the fifth row without a restart,
		// after which adding is refused.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		click(list, R.id.btnAddLocation);
		assertNull(started());
		assertTrue(message().startsWith("Only 5 locations"));
	}

	@Test
	public void addsALocationAtTheFixWithItsAddressOnTheMap() {
		ActivityController<AddLocation> screen = Robolectric.buildActivity(AddLocation.class).setup();
		AddLocation add = screen.get();
		// Leaving the screen stops the search for a fix; coming back starts it again.
		screen.pause();
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertNull(add.pd);
		screen.resume();
		fix();
		// After the fix, one marker sits at 10.5, 20.25 with the shadow geocoder's address as its
		// title.
		List<MarkerOptions> markers = add.gMap.getMarkers();
		assertEquals(1, markers.size());
		assertEquals(10.5, markers.get(0).getPosition().latitude, 0);
		assertEquals(20.25, markers.get(0).getPosition().longitude, 0);
		assertEquals("1 Main St\nUSA", markers.get(0).getTitle());

		// Saving stores the fix coordinates as strings, marks the new location checked in and
		// schedules the alarm before the screen finishes.
		type(add, "Home", "150");
		click(add, R.id.btnAddLocation);
		BlockRegionBean saved = db.fetchBlockedLocations().get(0);
		assertEquals("Home", saved.getLocationName());
		assertEquals("150", saved.getRadius());
		assertEquals("10.5", saved.getLattitude());
		assertEquals("1", saved.getCheckin());
		assertTrue(alarmSet());
		assertTrue(add.isFinishing());
	}

	@Test
	public void addChecksNameRadiusFixAndDuplicates() {
		db.addBlockedLocation("1.0", "2.0", "200", "Home", "0");
		AddLocation add = start(AddLocation.class);
		// Each case is name, radius and expected message; 100 is the smallest radius accepted.
		String[][] cases = { { "", "150", "Please Enter Location Name" },
				{ "Park", "", "Please Enter Radius" },
				{ "Park", "99", "Please Enter Radius more than 100 meters." } };
		for (String[] c : cases) {
			type(add, c[0], c[1]);
			click(add, R.id.btnAddLocation);
			assertEquals(c[2], message());
		}
		// Valid input without any fix yet is refused for lack of a location.
		type(add, "Park", "100");
		click(add, R.id.btnAddLocation);
		assertTrue(message().startsWith("Unable to find current location."));

		fix();
		// "home" clashes with the stored "Home", so names are compared without regard to case, and
		// nothing is added.
		type(add, "home", "100");
		click(add, R.id.btnAddLocation);
		assertTrue(message().startsWith("Entered Location Name already exists."));
		assertEquals(1, db.fetchBlockedLocations().size());
	}

	/**
	 * Builds the intent a stored location is opened with, at 10.5, 20.25 with radius 150, and
	 * check as "1" or "0".
	 */
	Intent view(String name, String check) {
		return new Intent(app, AddLocation.class).putExtra("edit", true).putExtra("latt", "10.5")
				.putExtra("longit", "20.25").putExtra("name", name).putExtra("radius", "150")
				.putExtra("check", check);
	}

	@Test
	public void viewEditsTogglesAndDeletesALocation() {
		db.addBlockedLocation("10.5", "20.25", "150", "Home", "1");
		AddLocation add = start(AddLocation.class, view("Home", "1"));
		// In view mode the title is the location's name, the name field is locked and btnRight is
		// shown.
		assertEquals("Home", text(add, R.id.txtTitle));
		assertFalse(add.findViewById(R.id.etLocName).isEnabled());
		assertEquals(View.VISIBLE, add.findViewById(R.id.btnRight).getVisibility());
		// A first fix that comes after the second search still shows the stored place.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		fix();
		assertEquals(1, add.gMap.getMarkers().size());
		assertEquals(10.5, add.gMap.getMarkers().get(0).getPosition().latitude, 0);

		// The location is stored as checked in, so the button offers check out; Yes stores "0",
		// turns blocking off and relabels the button CheckIn.
		click(add, R.id.btnCheckin);
		assertTrue(message().contains("check out"));
		answer(BUTTON_POSITIVE);
		assertEquals("0", db.fetchBlockedLocations().get(0).getCheckin());
		assertFalse(AppPreferences.isBlock());
		assertEquals("CheckIn", text(add, R.id.btnCheckin));

		// The first press in view mode only unlocks the fields and relabels the button Save; the
		// press after a new fix saves the edit over the same row.
		click(add, R.id.btnAddLocation);
		assertTrue(add.findViewById(R.id.etLocName).isEnabled());
		assertEquals("Save", text(add, R.id.btnAddLocation));
		fix();
		type(add, "House", "250");
		click(add, R.id.btnAddLocation);
		BlockRegionBean saved = db.fetchBlockedLocations().get(0);
		assertEquals("House", saved.getLocationName());
		assertEquals("250", saved.getRadius());
		assertEquals("10.5", saved.getLattitude());

		AddLocation again = start(AddLocation.class, view("House", "0"));
		// btnRight asks before deleting; Yes removes the only row and closes the screen.
		click(again, R.id.btnRight);
		assertEquals("Are you sure, You want to delete this location", message());
		answer(BUTTON_POSITIVE);
		assertTrue(db.fetchBlockedLocations().isEmpty());
		assertTrue(again.isFinishing());
	}

	@Test
	public void forwardGeocodingReadsTheServiceOrGivesZero() throws Exception {
		// A local server on port 80 answers the geocoding path that getLocationInfo requests.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/maps/api/geocode/json", ex -> {
			// Only a query starting with the space-encoded address 1 Main St gets a result; any
			// other query gets an empty results list.
			String json = ex.getRequestURI().getRawQuery().startsWith("address=1%20Main%20St&")
					? "{\"results\":[{\"geometry\":{\"location\":{\"lat\":10.5,\"lng\":20.25}}}]}"
					: "{\"results\":[]}";
			ex.sendResponseHeaders(200, json.length());
			ex.getResponseBody().write(json.getBytes());
			ex.close();
		});
		server.start();
		try {
			// A result gives its lat and lng; an empty list gives 0, 0.
			assertArrayEquals(new double[] { 10.5, 20.25 }, AddLocation.getLocationInfo("1 Main St"), 0);
			assertArrayEquals(new double[] { 0, 0 }, AddLocation.getLocationInfo("Nowhere"), 0);
		} finally {
			server.stop(0);
		}
		// With the server stopped the request fails, and the result is again 0, 0.
		assertArrayEquals(new double[] { 0, 0 }, AddLocation.getLocationInfo("1 Main St"), 0);
	}
}
