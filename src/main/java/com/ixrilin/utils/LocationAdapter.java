package com.ixrilin.utils;

import android.location.Location;
import android.location.LocationListener;

/**
 * LocationListener whose subclasses only handle the fix, in onLocationChange.
 */
public abstract class LocationAdapter implements LocationListener {

	public abstract void onLocationChange(Location location);

	@Override
	public void onLocationChanged(Location location) {
		onLocationChange(location);
	}
}
