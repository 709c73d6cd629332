package com.ixrilin.utils;

import android.content.Context;

/**
 * Holds the application context for code that runs without an activity of its own, such as
 * LocationImpl.
 */
public class StaticData {

	public static Context appContext;
}
