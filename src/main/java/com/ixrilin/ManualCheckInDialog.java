package com.ixrilin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Activity whose only content is the reminder that the user is still checked in by hand. Pressing
 * OK finishes the activity.
 */
public class ManualCheckInDialog extends BaseClass {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Dialog d = new Dialog(this, 1);
		d.setContentView(R.layout.manual_checkin_dialog);
		((TextView) d.findViewById(R.id.txtMessage))
				.setText("You are still manually checked in to the 24+ zone. Check out in Locations when you leave it.");
		d.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		d.show();
	}
}
