package com.google.android.gms.maps;

/**
 * Stand-in for the Maps API's gesture and control switches; the stand-in map only keeps them.
 */
public class UiSettings {

	boolean rotateGestures = true;
	boolean scrollGestures = true;
	boolean zoomGestures = true;
	boolean zoomControls = true;

	public void setRotateGesturesEnabled(boolean enabled) {
		rotateGestures = enabled;
	}

	public void setScrollGesturesEnabled(boolean enabled) {
		scrollGestures = enabled;
	}

	public void setZoomGesturesEnabled(boolean enabled) {
		zoomGestures = enabled;
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControls = enabled;
	}
}
