/*
 * JUnit rule built on TemporaryFolder. Before each test it creates the folder, starts MakerServer
 * on it at a free port, points the http.proxyHost and http.proxyPort properties at that server,
 * and marks the network connected. After the test it stops the server, clears both properties and
 * lets the folder be deleted. setConnected and idleUntil are static, so tests that do not use the
 * rule call them as well.
 */
package renraria.com.quran3;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.MakerServer;

/**
 * The phone's side of a download: a connected network, and the maker's host pointed at the
 * stand-in server (stubs/standin), which serves the files of folder().
 */
public class MakerServerRule extends TemporaryFolder {
	/**
	 * Null before start and after stop.
	 */
	private MakerServer server;

	@Override
	protected void before() throws Throwable {
		super.before();
		start();
		setConnected(true);
	}

	@Override
	protected void after() {
		stop();
		// Cleared so that later tests without the rule do not send HTTP to a stopped port.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		super.after();
	}

	public File folder() {
		return getRoot();
	}

	public void start() throws IOException {
		// Port 0 lets the system pick a free port, which is then read back for the proxy property.
		server = MakerServer.start(getRoot(), 0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public static void setConnected(boolean connected) {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the app sees that there is no connection.
		NetworkInfo info = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	/** Runs the main looper until done holds, while background work (AsyncTask, threads) goes on. */
	public static void idleUntil(BooleanSupplier done) {
		// Allows ten seconds. Each pass runs the main looper dry, checks the condition, then
		// sleeps 20 ms so that background threads can post their results.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
