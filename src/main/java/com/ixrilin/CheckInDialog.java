/*
 * Shows a one-button popup with the image and message saved in AppPreferences, and closes the
 * activity when the button is pressed.
 */
package com.ixrilin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrilin.db.AppPreferences;
import com.ixrilin.utils.Utils;

public class CheckInDialog extends BaseClass {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			final Dialog d = new Dialog(this, 1);
			d.setContentView(R.layout.checkin_dialog);
			new AppPreferences(this);
			ImageView icon = (ImageView) d.findViewById(R.id.icon);
			TextView txtMsg = (TextView) d.findViewById(R.id.txtMessage);
			Button btnOk = (Button) d.findViewById(R.id.btnOk);
			// A stored image path is shown at 300 by 300; an absent or empty path falls back to
			// the app logo.
			if (AppPreferences.getPopupImage() != null && AppPreferences.getPopupImage().length() > 0) {
				icon.setImageBitmap(Utils.getOrientationFixedImage(AppPreferences.getPopupImage(), 300, 300));
			} else
				icon.setImageResource(R.drawable.logo);
			// Concatenation with an empty string means a null message shows as the text "null".
			txtMsg.setText(AppPreferences.getPopupMessage() + "");
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			d.show();
		} catch (Exception e) {

		}
	}
}
