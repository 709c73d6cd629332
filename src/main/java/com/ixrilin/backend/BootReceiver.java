/*
 * Restarts the app's alarm through Utils.startAlarm on every broadcast this receiver gets,
 * whatever its action.
 */
package com.ixrilin.backend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrilin.utils.Utils;

public class BootReceiver extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {		
		Utils.startAlarm(context);
	}
}
