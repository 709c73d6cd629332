package com.ixrilin.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Registers listeners with StaticData.appContext's LocationManager, on the GPS and network
 * providers that are enabled. Updates arrive on the calling thread's looper.
 */
public class LocationImpl {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER,
			LocationManager.NETWORK_PROVIDER };

	/**
	 * Returns false when no provider is enabled, so no fix can arrive.
	 */
	public static boolean addListener(LocationAdapter listener) {
		LocationManager man = getManager();
		boolean added = false;
		for (String provider : PROVIDERS) {
			if (man.isProviderEnabled(provider)) {
				man.requestLocationUpdates(provider, 0, 0, listener);
				added = true;
			}
		}
		return added;
	}

	public static void removeListener(LocationAdapter listener) {
		getManager().removeUpdates(listener);
	}

	private static LocationManager getManager() {
		return (LocationManager) StaticData.appContext
				.getSystemService(Context.LOCATION_SERVICE);
	}
}
