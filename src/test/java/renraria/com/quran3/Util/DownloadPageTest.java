/*
 * Robolectric tests of page downloading. DownloadPage fetches the whole joz that holds a page from
 * the maker's server into external storage and skips pages already stored; NetworkAvailable
 * decides whether that server can be reached. MakerServerRule serves a file "p<i>" for every page,
 * so a stored file shows which page it came from. Tests that need a broken or slow server start
 * fakeServer on the proxy port, and stopFakeServer closes it and clears the cookie handler after
 * each test.
 */
package renraria.com.quran3.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import renraria.com.quran3.MakerServerRule;
import renraria.com.quran3.R;
import renraria.com.quran3.Activity.AndroidBigImage;
import renraria.com.quran3.Activity.GetPageNumberActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadPageTest {
	@Rule
	public MakerServerRule server = new MakerServerRule();

	/** The maker's server holds every page image, each a few bytes. */
	@Before
	public void serveAllPages() throws Exception {
		File dir = new File(server.folder(), "images/RenrariaQuran");
		dir.mkdirs();
		for (int i = 1; i <= 604; i++)
			Files.write(new File(dir, "i" + i + ".jpg").toPath(), ("p" + i).getBytes(StandardCharsets.UTF_8));
	}

	private ServerSocket fake;

	/**
	 * Points the maker's host at a server that reads each request, sends head, waits pause ms,
	 * then sends tail, or drops the connection when tail is null.
	 */
	private void fakeServer(String head, long pause, String tail) throws IOException {
		fake = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		// Only the proxy port changes, so this socket gets the app's requests only while
		// http.proxyHost already names loopback.
		System.setProperty("http.proxyPort", String.valueOf(fake.getLocalPort()));
		new Thread(() -> {
			while (!fake.isClosed())
				try {
					Socket client = fake.accept();
					new Thread(() -> {
						try (Socket s = client) {
							s.setSoTimeout(10000);
							BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream()));
							// Headers are read up to the blank line. If the client closes first,
							// readLine returns null, and the resulting exception just ends this
							// thread.
							while (!request.readLine().isEmpty())
								;
							OutputStream out = s.getOutputStream();
							out.write(head.getBytes(StandardCharsets.ISO_8859_1));
							out.flush();
							Thread.sleep(pause);
							// A linger timeout of zero makes the close at the end of the try send
							// a reset, so the client sees the connection broken instead of the
							// body ending normally.
							if (tail == null)
								s.setSoLinger(true, 0);
							else
								out.write(tail.getBytes(StandardCharsets.ISO_8859_1));
						} catch (Exception ignored) {
						}
					}).start();
				} catch (IOException closed) {
				}
		}).start();
	}

	@After
	public void stopFakeServer() throws IOException {
		// The network test's handler throws on the main thread, so leaving it installed would make
		// any later request sent from the main thread throw.
		CookieHandler.setDefault(null);
		if (fake != null)
			fake.close();
	}

	private static File stored(int page) {
		// The app keeps pages as .bin files, though the server serves them as .jpg.
		return new File(Environment.getExternalStorageDirectory(), "RenrariaQuran/i" + page + ".bin");
	}

	private static Set<Integer> storedPages() {
		Set<Integer> pages = new TreeSet<Integer>();
		for (int i = 1; i <= 604; i++)
			if (DownloadPage.ExistFile(i))
				pages.add(i);
		return pages;
	}

	private static Set<Integer> range(int from, int to) {
		Set<Integer> pages = new TreeSet<Integer>();
		for (int i = from; i <= to; i++)
			pages.add(i);
		return pages;
	}

	/** Types the page, taps the search button and answers the download offer. */
	private static void offer(GetPageNumberActivity activity, int page, int button) {
		((TextView) activity.findViewById(R.id.EditText1)).setText(String.valueOf(page));
		activity.findViewById(R.id.Button0000).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		// Idling the main looper runs the work that the dialog click posted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void yesDownloadsTheJozAndOpensTheViewer() throws Exception {
		final GetPageNumberActivity activity = Robolectric.buildActivity(GetPageNumberActivity.class).setup().get();
		offer(activity, 50, DialogInterface.BUTTON_POSITIVE);
		// Waits until the activity finishes, which it does after downloading and starting the
		// viewer, as the checks below require.
		MakerServerRule.idleUntil(() -> activity.isFinishing());

		// Page 50 lies in the joz that runs from page 42 to page 61, and exactly those twenty
		// pages are stored.
		assertEquals(range(42, 61), storedPages());
		assertEquals("p50", new String(Files.readAllBytes(stored(50).toPath()), StandardCharsets.UTF_8));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AndroidBigImage.class.getName(), started.getComponent().getClassName());
		assertEquals(50, started.getIntExtra("page", -1));
	}

	@Test
	public void noOrNoNetworkOrNoServerDownloadsNothing() throws Exception {
		GetPageNumberActivity activity = Robolectric.buildActivity(GetPageNumberActivity.class).setup().get();

		offer(activity, 300, DialogInterface.BUTTON_NEGATIVE);
		assertNull(ShadowToast.getTextOfLatestToast());

		MakerServerRule.setConnected(false);
		offer(activity, 300, DialogInterface.BUTTON_POSITIVE);
		assertEquals("اتصال به شبکه اینترنت برقرار نیست", ShadowToast.getTextOfLatestToast());

		// Cleared so the next check can't pass on the toast left by the no-network case.
		ShadowToast.reset();
		MakerServerRule.setConnected(true);
		// The network is connected but the server is down, and the same toast shows, so the check
		// reaches the server rather than only reading the connection state.
		server.stop();
		offer(activity, 300, DialogInterface.BUTTON_POSITIVE);
		assertEquals("اتصال به شبکه اینترنت برقرار نیست", ShadowToast.getTextOfLatestToast());

		assertTrue(storedPages().isEmpty());
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void downloadsTheMissingPagesOfThePagesJoz() throws Exception {
		// A stored page is kept as it is, not fetched again.
		stored(590).getParentFile().mkdirs();
		Files.write(stored(590).toPath(), "old".getBytes(StandardCharsets.UTF_8));

		// Each call stores the whole joz holding its page: 21 gives pages 1 to 21 and 582 gives
		// 582 to 604. Pages 42 and 561 give 42 to 61 and 542 to 561, so both the first and the
		// last page of a joz select it.
		DownloadPage.DownloadFile(21);
		DownloadPage.DownloadFile(582);
		DownloadPage.DownloadFile(42);
		DownloadPage.DownloadFile(561);

		Set<Integer> expected = range(1, 21);
		expected.addAll(range(42, 61));
		expected.addAll(range(542, 561));
		expected.addAll(range(582, 604));
		assertEquals(expected, storedPages());
		assertEquals("old", new String(Files.readAllBytes(stored(590).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void aPageCutOffPartwayIsNotKeptAndComesWholeNextTime() throws Exception {
		// The header promises 4096 bytes, but only four arrive before the reset, so download(50)
		// must leave no file for page 50.
		fakeServer("HTTP/1.1 200 OK\r\nContent-Length: 4096\r\n\r\npart", 300, null);
		DownloadPage.download(50);
		assertFalse(DownloadPage.ExistFile(50));

		server.stop();
		server.start();
		// Since nothing was kept from the cut-off try, this call fetches the page again, now
		// whole.
		DownloadPage.DownloadFile(50);
		assertEquals("p50", new String(Files.readAllBytes(stored(50).toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void onAPhoneTheNetworkCheckAsksFromATaskOfItsOwnAndWaitsABoundedTime() throws Exception {
		// as a phone's StrictMode does, a request sent from the main thread throws
		CookieHandler.setDefault(new CookieHandler() {
			public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) {
				if (Looper.getMainLooper().isCurrentThread())
					throw new NetworkOnMainThreadException();
				return Collections.emptyMap();
			}

			public void put(URI uri, Map<String, List<String>> headers) {
			}
		});
		NetworkAvailable network = new NetworkAvailable(RuntimeEnvironment.getApplication());
		assertTrue(network.isNetworkAvailable());
		// A second call must succeed as well, so the check can be made more than once.
		assertTrue(network.isNetworkAvailable());
		// a server that answers after six seconds is taken as none
		fakeServer("", 6000, "HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n");
		// The empty head sends nothing before the pause, so false shows that the check stops
		// waiting before the six-second reply comes.
		assertFalse(network.isNetworkAvailable());
	}
}
