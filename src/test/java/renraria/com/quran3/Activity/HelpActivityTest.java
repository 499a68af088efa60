/*
 * Checks the help entry of the main menu. With a page placed in the rule's served folder, tapping
 * grid item 6 starts HelpActivity, and its WebView ends up loading the help URL. Without the page,
 * or with the network marked down, a toast appears instead. Both tests depend on MakerServerRule
 * serving its folder over HTTP for each test, and on idleUntil to let the background loading
 * finish.
 */
package renraria.com.quran3.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renraria.com.quran3.MakerServerRule;
import renraria.com.quran3.R;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
	@Rule
	public MakerServerRule server = new MakerServerRule();

	private static final String HELP = "http://mc.quranpages.example/help/index.html";

	/**
	 * Builds a fresh MainQuranActivity and clicks position 6 of its grid. It returns the intent
	 * that the click started, or null if nothing was started, which the no-network case relies on.
	 */
	private static Intent helpFromMainMenu() {
		MainQuranActivity menu = Robolectric.buildActivity(MainQuranActivity.class).setup().get();
		((GridView) menu.findViewById(R.id.gridView1)).performItemClick(null, 6, 6);
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void helpEntryLoadsTheHelpPage() throws Exception {
		// The file's path under the rule's folder mirrors the URL path help/index.html, since the
		// server serves that folder's files.
		File page = new File(server.folder(), "help/index.html");
		page.getParentFile().mkdirs();
		Files.copy(Paths.get("stubs/site/help/index.html"), page.toPath());

		Intent intent = helpFromMainMenu();
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
		final WebView web = (WebView) help.findViewById(R.id.web_content);
		// Loading goes through background work, so the main looper is run until some URL has been
		// loaded instead of asserting at once.
		MakerServerRule.idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
		assertEquals(HELP, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void missingPageOrNoNetworkGivesAToast() throws Exception {
		// No page exists in the served folder in this test, so the fetch finds nothing and the
		// WebView never loads a URL.
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		MakerServerRule.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("صفحه در دسترس نیست.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) help.findViewById(R.id.web_content)).getLastLoadedUrl());

		// setConnected changes the shadow connectivity manager for the whole application, so the
		// menu click now finds no active network and starts nothing.
		MakerServerRule.setConnected(false);
		assertNull(helpFromMainMenu());
		assertEquals("اتصال به شبکه اینترنت برقرار نیست", ShadowToast.getTextOfLatestToast());
	}
}
