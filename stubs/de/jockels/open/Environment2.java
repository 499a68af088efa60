/*
 * Stand-in for de.jockels.open.Environment2, a helper that finds a second SD card, which no
 * registry serves. The second card is the directory that the SECONDARY_STORAGE variable names
 * (its first entry), as older devices set it, when it is mounted there: present and writable.
 */
package de.jockels.open;

import java.io.File;

public class Environment2 {

	public static boolean isSecondaryExternalStorageAvailable() {
		return secondary() != null;
	}

	public static File getSecondaryExternalStorageDirectory() throws NoSecondaryStorageException {
		File dir = secondary();
		if (dir == null)
			throw new NoSecondaryStorageException();
		return dir;
	}

	private static File secondary() {
		String path = System.getenv("SECONDARY_STORAGE");
		if (path == null || path.isEmpty())
			return null;
		File dir = new File(path.split(":")[0]);
		return dir.isDirectory() && dir.canWrite() ? dir : null;
	}
}
