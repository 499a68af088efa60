/*
 * Keeps page images in a RenrariaQuran folder on external storage, preferring secondary storage
 * when Environment2 reports one. Every method rebuilds that folder path itself in the same way,
 * and each page is stored as i<page>.bin. DownloadFile fills in the missing pages of the block
 * around a page, and ReDownloadFile replaces a single page. ExistFile is the test used to decide
 * which pages are already present. Errors are logged through logError and never reach the caller.
 */
package renraria.com.quran3.Util;

import android.os.Environment;

import de.jockels.open.Environment2;
import de.jockels.open.NoSecondaryStorageException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import net.pritevo.logApi.logError;

public class DownloadPage {
	/* download the missing pages of the part that contains the page */
	public static void DownloadFile(int page) {
		try {
			// Pages are grouped as 1-21, then blocks of 20 starting at page 22, then 582-604. For
			// page 45, joz = 43 / 20 = 2, so pages 42 to 61 are checked; page 581 gives joz 28 and
			// pages 562 to 581.
			if (page <= 21) {
				for (int i = 1; i <= 21; i++) {
					if (!ExistFile(i))
						download(i);
				}
			} else if (page >= 582) {
				for (int i = 582; i <= 604; i++) {
					if (!ExistFile(i))
						download(i);
				}
			} else {
				int joz = (page - 2) / 20;
				for (int i = (joz * 20) + 2; i <= (joz * 20) + 21; i++) {
					if (!ExistFile(i))
						download(i);
				}
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	/* re download file */

	public static void ReDownloadFile(int page) {

		// Deleting first makes ExistFile report false until download finishes its rename, so a
		// failed download leaves no page behind.
		deleteFile(page);
		download(page);

	}

	/* download file */
	public static void download(int page) {
		try {
			String externalPath = null;

			if (Environment2.isSecondaryExternalStorageAvailable()) {
				try {
					// If this throws, externalPath stays null and the paths built below begin with
					// "null/".
					externalPath = Environment2.getSecondaryExternalStorageDirectory().getAbsolutePath();
				} catch (NoSecondaryStorageException e) {
					e.printStackTrace();
				}
			} else
				externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			URL u = new URL("http://mc.quranpages.example/images/RenrariaQuran/i" + page + ".jpg");
			InputStream in = u.openStream();
			File dir = new File(externalPath + "/RenrariaQuran");
			if (!dir.exists())
				dir.mkdir();
			// written under another name, so that only a whole page is found by ExistFile
			File part = new File(externalPath + "/RenrariaQuran/i" + page + ".part");
			FileOutputStream f = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[1024];
				int len1 = 0;
				// Copies in 1 KB chunks until read returns -1. The finally block closes both
				// streams even when a write fails, and the exception then skips the rename.
				while ((len1 = in.read(buffer)) > 0) {
					f.write(buffer, 0, len1);
				}
			} finally {
				f.close();
				in.close();
			}
			// The server's .jpg is saved under the .bin name that ExistFile and deleteFile look
			// for.
			part.renameTo(new File(externalPath + "/RenrariaQuran/i" + page + ".bin"));
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	/* check exist specific file */
	public static boolean ExistFile(int page) {
		try {
			String externalPath = null;

			if (Environment2.isSecondaryExternalStorageAvailable()) {
				try {
					externalPath = Environment2.getSecondaryExternalStorageDirectory().getAbsolutePath();
				} catch (NoSecondaryStorageException e) {
					e.printStackTrace();
				}
			} else
				externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			File file = new File(externalPath + "/RenrariaQuran/i" + page
					+ ".bin");
			return file.exists();
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
		return false;
	}

	/* delete extra file */
	public static void deleteFile(int page) {
		try {
			String externalPath = null;

			if (Environment2.isSecondaryExternalStorageAvailable()) {
				try {
					externalPath = Environment2.getSecondaryExternalStorageDirectory().getAbsolutePath();
				} catch (NoSecondaryStorageException e) {
					e.printStackTrace();
				}
			} else
				externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			if (ExistFile(page)) {
				File file = new File(externalPath + "/RenrariaQuran/i" + page
						+ ".bin");
				file.delete();
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}

	}
}
