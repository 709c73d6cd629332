/*
 * Checks the two pop-up screens that show a Dialog of their own: each shows its text and finishes
 * when OK is pressed.
 */
package com.ixrilin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.ixrilin.db.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class DialogsTest extends RobolectricBase {

	/**
	 * Takes the newest dialog Robolectric recorded, requires it to be showing, and returns its
	 * decor view so ids inside its content can be found.
	 */
	static View shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d.getWindow().getDecorView();
	}

	@Test
	public void checkInPopupShowsTheMessageAndLogo() {
		// Set before start because the popup takes its message from this preference.
		AppPreferences.setPopupMessage("Busy, call later");
		Activity popup = start(CheckInDialog.class);
		View dialog = shown();
		assertEquals("Busy, call later", text(dialog, R.id.txtMessage));
		ImageView icon = (ImageView) dialog.findViewById(R.id.icon);
		assertEquals(R.drawable.logo, shadowOf(icon.getDrawable()).getCreatedFromResId());
		click(dialog.findViewById(R.id.btnOk));
		assertTrue(popup.isFinishing());
	}

	@Test
	public void manualReminderShowsAndCloses() {
		Activity reminder = start(ManualCheckInDialog.class);
		View dialog = shown();
		assertTrue(text(dialog, R.id.txtMessage).startsWith("You are still manually checked in"));
		click(dialog.findViewById(R.id.btnOk));
		assertTrue(reminder.isFinishing());
	}
}
