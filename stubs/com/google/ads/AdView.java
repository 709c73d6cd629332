package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the AdMob banner: a plain bar that shows where the ad goes. It fetches no ad.
 */
public class AdView extends TextView {

	public AdView(Activity activity, String publisherId) {
		super(activity);
		setText("Advertisement");
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
	}
}
