/*
 * Exercises the ways of reaching a page: the sura list with its download offer, the verse prompt,
 * the page prompt and the joz prompt. Each path ends in AndroidBigImage with the extra "page".
 * Pages already on the device are faked by empty i<page>.bin files in the RenrariaQuran folder of
 * external storage; a page not there triggers a download offer served from the rule's folder. The
 * @Before builds the splash first so the stored labels exist.
 */
package renraria.com.quran3.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renraria.com.quran3.MakerServerRule;
import renraria.com.quran3.R;
import renraria.com.quran3.Util.DownloadPage;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
	@Rule
	public MakerServerRule server = new MakerServerRule();

	@Before
	public void storeItems() {
		// the splash stores the Items labels as prefs
		Robolectric.buildActivity(SplashQuranActivity.class).setup();
	}

	/** Puts page images on the device, as a finished download leaves them. */
	private static void store(int... pages) throws Exception {
		// The files are empty; the tests only need them to exist.
		File dir = new File(Environment.getExternalStorageDirectory(), "RenrariaQuran");
		dir.mkdirs();
		for (int page : pages)
			new File(dir, "i" + page + ".bin").createNewFile();
	}

	/**
	 * getNextStartedActivity removes the intent, so two calls in a row return two different
	 * starts. A missing start fails with a NullPointerException rather than an assertion message.
	 */
	private static Intent next(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void opensPage(Activity activity, int page) {
		assertEquals(page, next(activity, AndroidBigImage.class).getIntExtra("page", -1));
	}

	/**
	 * EditText1 and Button0000 are the ids shared by the prompt layouts, so one helper drives all
	 * the prompts.
	 */
	private static void enter(Activity prompt, String text) {
		((TextView) prompt.findViewById(R.id.EditText1)).setText(text);
		prompt.findViewById(R.id.Button0000).performClick();
	}

	/**
	 * Only the position selects the row; the id passed is 0.
	 */
	private static void clickRow(Activity activity, int id, int position) {
		ListView list = (ListView) activity.findViewById(id);
		list.performItemClick(null, position, 0);
	}

	/** Taps the sura's row, answers yes to the download offer and waits for the viewer. */
	private static void downloadFromList(final EnterSooreListActivity suras, int position) {
		// The positive button is taken from the latest alert, so the offer must already be showing
		// when the click returns. idleUntil then waits for the download to finish and the viewer
		// to start.
		clickRow(suras, R.id.listView1, position);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MakerServerRule.idleUntil(() -> shadowOf(suras).peekNextStartedActivity() != null);
	}

	@Test
	public void suraListOpensTheSurasFirstPage() throws Exception {
		// Served as images/RenrariaQuran/i<page>.jpg for all 604 pages; empty files are enough as
		// the download's source.
		File images = new File(server.folder(), "images/RenrariaQuran");
		images.mkdirs();
		for (int page = 1; page <= 604; page++)
			new File(images, "i" + page + ".jpg").createNewFile();
		MainQuranActivity main = Robolectric.buildActivity(MainQuranActivity.class).setup().get();
		((GridView) main.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
		Intent intent = next(main, EnterSooreListActivity.class);
		EnterSooreListActivity suras = Robolectric.buildActivity(EnterSooreListActivity.class, intent).setup().get();
		assertEquals(114, ((ListView) suras.findViewById(R.id.listView1)).getAdapter().getCount());
		// Row 35 is the 36th sura, which is expected to open at page 440.
		downloadFromList(suras, 35);
		opensPage(suras, 440);
		// a second download from the same list runs a task of its own
		downloadFromList(suras, 0);
		opensPage(suras, 1);
		// After the download from row 0, both page 1 and page 21 exist, so one download fetched
		// more than the page it opened.
		assertTrue(DownloadPage.ExistFile(1) && DownloadPage.ExistFile(21));
		// بقره's page 2 came with that joz
		clickRow(suras, R.id.listView1, 1);
		opensPage(suras, 2);
	}

	@Test
	public void suraThenVerse() throws Exception {
		SooreListActivity suras = Robolectric.buildActivity(SooreListActivity.class).setup().get();
		clickRow(suras, R.id.listView1, 1);
		Intent intent = next(suras, GetAyeNumberActivity.class);
		// Row 1 passes sura number 2: list positions start at zero and sura numbers at one.
		assertEquals(2, intent.getIntExtra("SooreNumber", 0));
		GetAyeNumberActivity prompt = Robolectric.buildActivity(GetAyeNumberActivity.class, intent).setup().get();
		assertEquals("سوره بقره دارای 286 آیه است. شماره آیه را وارد نمایید:",
				((TextView) prompt.findViewById(R.id.textview1)).getText().toString());

		// Empty input and 287 are both rejected with toasts, 287 because it is past the 286 verses
		// shown in the prompt, and neither starts a screen.
		enter(prompt, "");
		assertEquals("لطفا شماره آیه را وارد نمایید", ShadowToast.getTextOfLatestToast());
		enter(prompt, "287");
		assertEquals("این سوره آیه ای با این شماره ندارد", ShadowToast.getTextOfLatestToast());
		// Pages 2 and 22 are stored so that verses 142 and 0 open without any offer; verse 142 of
		// sura 2 is expected on page 22.
		store(2, 22);
		enter(prompt, "142");
		opensPage(prompt, 22);
		// verse 0 is taken as the first
		enter(prompt, "0");
		opensPage(prompt, 2);
		// the button tapped twice before the offer is answered: yes to both downloads once
		enter(prompt, "255");
		prompt.findViewById(R.id.Button0000).performClick();
		for (Dialog offer : new ArrayList<Dialog>(ShadowDialog.getShownDialogs()))
			((AlertDialog) offer).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MakerServerRule.idleUntil(() -> shadowOf(prompt).peekNextStartedActivity() != null);
		opensPage(prompt, 42);
	}

	@Test
	public void pagePromptTakesOneTo604() throws Exception {
		// Only the two bounds are stored, and they are the only pages this prompt opens.
		store(1, 604);
		GetPageNumberActivity prompt = Robolectric.buildActivity(GetPageNumberActivity.class).setup().get();
		enter(prompt, "");
		assertEquals("لطفا شماره صفحه را وارد نمایید", ShadowToast.getTextOfLatestToast());
		for (String page : new String[] { "0", "605" }) {
			// Reset so that an earlier toast cannot satisfy the assertion.
			ShadowToast.reset();
			enter(prompt, page);
			assertEquals("شماره صفحه را از 1 تا 604 وارد نمایید", ShadowToast.getTextOfLatestToast());
		}
		// The empty entry and the out-of-range entries started nothing.
		assertEquals(null, shadowOf(prompt).getNextStartedActivity());
		enter(prompt, "1");
		opensPage(prompt, 1);
		enter(prompt, "604");
		opensPage(prompt, 604);
	}

	@Test
	public void jozPromptMapsPartsToPages() throws Exception {
		// Pairs of joz number and first page, for example joz 7 opens page 121. Each page is
		// stored just before its entry, so no download offer appears.
		int[][] jozPage = { { 1, 1 }, { 7, 121 }, { 11, 201 }, { 2, 22 }, { 30, 582 } };
		GetJozNumberActivity prompt = Robolectric.buildActivity(GetJozNumberActivity.class).setup().get();
		for (int[] pair : jozPage) {
			store(pair[1]);
			enter(prompt, String.valueOf(pair[0]));
			opensPage(prompt, pair[1]);
		}
		// 0 and 31 fall just outside 1 to 30.
		for (String joz : new String[] { "0", "31" }) {
			ShadowToast.reset();
			enter(prompt, joz);
			assertEquals("شماره جزء را از 1 تا 30 وارد نمایید", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(null, shadowOf(prompt).getNextStartedActivity());
	}
}
