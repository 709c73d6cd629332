package com.ixrilin;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with its stack trace, then hands it on to the handler that was the
 * default before the first screen installed one.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private final String screen;
	private final Thread.UncaughtExceptionHandler previous;

	public ExceptionHandler(Activity activity) {
		screen = activity.getClass().getSimpleName();
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Every screen installs one, so a handler of this class is not chained again.
		previous = current instanceof ExceptionHandler ? ((ExceptionHandler) current).previous
				: current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("24+", "Uncaught exception in " + screen, ex);
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
