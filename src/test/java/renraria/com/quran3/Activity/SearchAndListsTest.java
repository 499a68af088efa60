/*
 * Covers word search in the text and in the translation, sura-name search, the favourites list
 * with deletion of several rows, and the translation screen's text, highlight, zoom, bars and
 * paging. Prompts are driven by setting EditText1 and clicking Button0000; the started screen is
 * then built from the intent it produced. The expected rows depend on the app's own database
 * content, and on the splash having stored the labels before each test.
 */
package renraria.com.quran3.Activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import renraria.com.quran3.R;
import renraria.com.quran3.Adapter.AdapterListCheck;
import renraria.com.quran3.Util.DataBase;

@RunWith(RobolectricTestRunner.class)
public class SearchAndListsTest {

	@Before
	public void storeItems() {
		Robolectric.buildActivity(SplashQuranActivity.class).setup();
	}

	private static void store(int page) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "RenrariaQuran");
		dir.mkdirs();
		new File(dir, "i" + page + ".bin").createNewFile();
	}

	/**
	 * Creates and fully sets up the screen; some tests pass null to open a screen with no extras.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static Intent next(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void enter(Activity prompt, String word) {
		((TextView) prompt.findViewById(R.id.EditText1)).setText(word);
		prompt.findViewById(R.id.Button0000).performClick();
	}

	/** The list that GetWordActivity opens for word. */
	private static <T extends Activity> T searched(int matnTrans, String word, Class<T> list) {
		GetWordActivity prompt = open(GetWordActivity.class, new Intent().putExtra("Matn_Trans", matnTrans));
		enter(prompt, word);
		return open(list, next(prompt, list));
	}

	/**
	 * Reads each item through getItemAtPosition, so the comparisons below work on the adapter's
	 * items rather than on views.
	 */
	private static List<Object> rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listView1);
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.getCount(); i++)
			rows.add(list.getItemAtPosition(i));
		return rows;
	}

	private static void tapRow(Activity screen, int position) {
		((ListView) screen.findViewById(R.id.listView1)).performItemClick(null, position, position);
	}

	@Test
	public void textAndTranslationSearchesListMatchesAndOpenThem() throws Exception {
		store(1);
		store(2);
		// the word as typed, in plain letters
		Activity matn = searched(1, "الرحیم", SearchedListMatnActivity.class);
		// Text rows have no space before the page number while translation rows do; the assertions
		// hold each list to its exact format.
		assertEquals(asList("آیه 1 سوره فاتحه صفحه1", "آیه 3 سوره فاتحه صفحه1"), rows(matn));
		tapRow(matn, 1);
		Intent image = next(matn, AndroidBigImage.class);
		assertEquals(1, image.getIntExtra("page", 0));
		// Tapping the second match gives the viewer page 1 with mood 1.
		assertEquals(1, image.getIntExtra("mood", 0));

		Activity trans = searched(2, "هدایت", SearchedListTransActivity.class);
		assertEquals(asList("آیه 6 سوره فاتحه صفحه 1", "آیه 5 سوره بقره صفحه 2"), rows(trans));
		tapRow(trans, 1);
		Intent toTrans = next(trans, TransActivity.class);
		assertEquals(2, toTrans.getIntExtra("page", 0));
		// A translation match passes the searched word on as "word", together with mood2 1, the
		// same extras transOf builds for the highlight test.
		assertEquals(1, toTrans.getIntExtra("mood2", 0));
		assertEquals("هدایت", toTrans.getStringExtra("word"));

		for (Class<? extends Activity> list : asList(SearchedListMatnActivity.class, SearchedListTransActivity.class)) {
			ShadowToast.reset();
			// Opened directly with SearchWord "zzz", which matches nothing, so each list shows a
			// toast and finishes itself during setup.
			Activity none = open(list, new Intent().putExtra("SearchWord", "zzz"));
			assertEquals("موردی یافت نشد.", ShadowToast.getTextOfLatestToast());
			assertTrue(none.isFinishing());
		}
	}

	@Test
	public void suraNameSearchOpensTheSurasVerses() {
		SooreListActivity suras = open(SooreListActivity.class, null);
		// Button01 finishes the sura list and opens the word prompt in mode 3.
		suras.findViewById(R.id.Button01).performClick();
		assertTrue(suras.isFinishing());
		Intent intent = next(suras, GetWordActivity.class);
		assertEquals(3, intent.getIntExtra("Matn_Trans", 0));
		GetWordActivity prompt = open(GetWordActivity.class, intent);
		enter(prompt, "zzz");
		// This no-match toast has no final period, unlike the one from the search lists.
		assertEquals("موردی یافت نشد", ShadowToast.getTextOfLatestToast());
		enter(prompt, "بقره");
		assertEquals(2, next(prompt, GetAyeNumberActivity.class).getIntExtra("SooreNumber", 0));
	}

	@Test
	public void favouritesListsSavedPagesAndDeletesTheCheckedOnes() {
		SQLiteDatabase db = new DataBase(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Pages are inserted as 3, 1, 2, and the list shows them in that order, not sorted by
		// page. The database is closed before the screens open it.
		db.execSQL("INSERT INTO Favorites(Page) VALUES (3),(1),(2)");
		db.close();
		Activity main = open(MainQuranActivity.class, null);
		((GridView) main.findViewById(R.id.gridView1)).performItemClick(null, 3, 3);
		Activity list = open(FavoritesListActivity.class, next(main, FavoritesListActivity.class));
		assertEquals(asList("آیه 6 سوره بقره صفحه 3", "آیه 1 سوره فاتحه صفحه 1", "آیه 1 سوره بقره صفحه 2"), rows(list));

		// The first click switches the list to AdapterListCheck in multiple-choice mode. The
		// second click, after rows 0 and 2 (pages 3 and 2) are checked, deletes those rows,
		// finishes and restarts the list, which leaves only page 1.
		list.findViewById(R.id.Button01).performClick();
		ListView listView = (ListView) list.findViewById(R.id.listView1);
		assertTrue(listView.getAdapter() instanceof AdapterListCheck);
		assertEquals(ListView.CHOICE_MODE_MULTIPLE, listView.getChoiceMode());
		listView.setItemChecked(0, true);
		listView.setItemChecked(2, true);
		list.findViewById(R.id.Button01).performClick();
		assertTrue(list.isFinishing());
		assertEquals(asList("آیه 1 سوره فاتحه صفحه 1"), rows(open(FavoritesListActivity.class, next(list, FavoritesListActivity.class))));
	}

	/**
	 * The extras TransActivity reads; a null word means nothing to highlight.
	 */
	private static Intent transOf(int page, String word) {
		return new Intent().putExtra("page", page).putExtra("mood2", 1).putExtra("word", word);
	}

	@Test
	public void translationShowsHeadingsHighlightsZoomsAndPages() {
		ActivityController<TransActivity> controller = Robolectric.buildActivity(TransActivity.class, transOf(2, "هدایت")).setup();
		TransActivity trans = controller.get();
		TextView text = (TextView) trans.findViewById(R.id.TextView02);
		Spanned shown = (Spanned) text.getText();
		assertTrue(shown.toString().startsWith("سوره مبارکه بقره\nبه نام خداوند بخشنده مهربان\n(1) الف، لام، میم.\n(2) "));
		// The highlight must be exactly one colour span and one style span, each covering the five
		// characters of the word from its first occurrence.
		int at = shown.toString().indexOf("هدایت");
		for (Class<?> style : asList(ForegroundColorSpan.class, StyleSpan.class)) {
			Object[] spans = shown.getSpans(0, shown.length(), style);
			assertEquals(1, spans.length);
			assertEquals(at, shown.getSpanStart(spans[0]));
			assertEquals(at + 5, shown.getSpanEnd(spans[0]));
		}
		// Page 1 has no heading lines and numbers the bismillah as verse 1, unlike page 2.
		TransActivity first = open(TransActivity.class, transOf(1, null));
		assertTrue(((TextView) first.findViewById(R.id.TextView02)).getText().toString()
				.startsWith("(1) به نام خداوند بخشنده مهربان\n(2) "));
		// verses that ship no translation show their numbers alone
		String shown3 = ((TextView) open(TransActivity.class, transOf(3, null)).findViewById(R.id.TextView02)).getText().toString();
		assertTrue(shown3, shown3.startsWith("(6) \n(7) \n") && !shown3.contains("null"));

		// Sizes are compared in sp by dividing pixels by scaledDensity. Twelve taps each way are
		// enough to reach 46 sp and to return to 16 sp.
		float sp = trans.getResources().getDisplayMetrics().scaledDensity;
		for (int i = 0; i < 12; i++)
			trans.findViewById(R.id.zoomIn).performClick();
		assertEquals(46, text.getTextSize() / sp, 0.01);
		for (int i = 0; i < 12; i++)
			trans.findViewById(R.id.zoomOut).performClick();
		assertEquals(16, text.getTextSize() / sp, 0.01);

		ViewGroup bar = (ViewGroup) trans.findViewById(R.id.actionbar);
		View zoom = trans.findViewById(R.id.zoomview);
		// The bar starts hidden, and each tap on the text toggles the bar and the zoom controls
		// together.
		assertEquals(View.INVISIBLE, bar.getVisibility());
		for (int visible : new int[] { View.VISIBLE, View.INVISIBLE, View.VISIBLE }) {
			text.performClick();
			assertEquals(visible, bar.getVisibility());
			assertEquals(visible, zoom.getVisibility());
		}
		// next, from the action bar: the list gets 2, and page 3 opens
		bar.getChildAt(1).performClick();
		// Delivers the started intent back to the same activity. The result is code 2, the
		// activity finishes, and a new TransActivity is started for page 3 with mood 1.
		controller.newIntent(shadowOf(trans).getNextStartedActivity());
		assertEquals(2, shadowOf(trans).getResultCode());
		assertTrue(trans.isFinishing());
		Intent page3 = next(trans, TransActivity.class);
		assertEquals(3, page3.getIntExtra("page", 0));
		assertEquals(1, page3.getIntExtra("mood", 0));

		TransActivity again = open(TransActivity.class, transOf(2, "هدایت"));
		// Menu.FIRST + 1 also sets result code 2, but starts page 1 from page 2.
		shadowOf(again).clickMenuItem(Menu.FIRST + 1);
		assertEquals(2, shadowOf(again).getResultCode());
		assertEquals(1, next(again, TransActivity.class).getIntExtra("page", 0));
	}
}
