/*
 * Tests the splash screen started by the launcher intent. The notification text shows the current
 * mode. In automatic mode a tap first shows the manual-mode alert and opens Home only after it is
 * confirmed, while in manual mode a tap opens Home at once.
 */
package com.ixrilin;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;

import android.content.Intent;

import com.ixrilin.db.AppPreferences;

import org.junit.Test;

public class SplashTest extends RobolectricBase {

	Splash launch() {
		// Using the package's launcher intent gives Splash the same intent it receives when
		// started from the home screen.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage("com.ixrilin");
		return start(Splash.class, launcher);
	}

	@Test
	public void tapShowsTheManualAlertThenOpensHome() {
		Splash splash = launch();
		assertEquals("Automatic Mode Enabled", notification());

		click(splash, R.id.imgSplash);
		assertNull(started());
		assertTrue(message().contains("Manual Mode in Settings"));
		answer(BUTTON_POSITIVE);
		assertEquals(HomeActivity.class.getName(), started());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void inManualModeTapOpensHomeAtOnce() {
		AppPreferences.setManual(true);
		Splash splash = launch();
		assertEquals("Manual Mode Enabled", notification());

		click(splash, R.id.imgSplash);
		assertNull(message());
		assertEquals(HomeActivity.class.getName(), started());
	}
}
