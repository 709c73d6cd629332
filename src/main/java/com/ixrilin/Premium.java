package com.ixrilin;

import android.os.Bundle;
import android.view.View;

import com.ixrilin.utils.Utils;

/**
 * Tells what the pro version adds; its button opens the pro version's store page.
 */
public class Premium extends BaseClass {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.go_premium);
		Utils.addAdMob(this);
		setHeader("Go Premium");
		setTouchNClick(R.id.btnGoPremium);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btnGoPremium)
			Utils.openProVersion(this);
	}
}
