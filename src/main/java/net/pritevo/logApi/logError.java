package net.pritevo.logApi;

import android.util.Log;

/**
 * The maker's error log: every screen hands the exceptions it catches to LogError, which writes
 * them to the device log.
 */
public class logError {
	private static logError instance;

	public static synchronized logError getInstance() {
		if (instance == null)
			instance = new logError();
		return instance;
	}

	public void LogError(Exception ex) {
		Log.e("logApi", String.valueOf(ex.getMessage()), ex);
	}
}
