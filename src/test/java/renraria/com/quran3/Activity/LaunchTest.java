/*
 * Walks the launch path. The splash screen stores the menu labels in the default
 * SharedPreferences, saves the language choice as the int "isfarsi" and opens MainQuranActivity
 * with its nine-item grid. Settings can flip that choice, after which the labels come back
 * reshaped. The search menu lists five entries, each opening its own screen. Every test reads the
 * started intents from the shadow application, waiting with idleUntil where a start happens later
 * than the click.
 */
package renraria.com.quran3.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import renraria.com.quran3.MakerServerRule;
import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * Expected grid labels in position order; position 1 opens search, 5 opens settings and 6
	 * opens help in these tests.
	 */
	static final String[] MENU = { "ورود", "جستجو", "آخرین صفحه خوانده شده", "فهرست من", "دسترسی تصادفی",
			"تنظیمات", "راهنمای نرم افزار", "درباره نرم افزار", "خروج" };

	/**
	 * The same default preferences that the activities write, so the assertions read exactly what
	 * the screens stored.
	 */
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	/**
	 * Watches the application rather than the activity and waits until some start is queued, so
	 * starts that are posted to the looper are caught too. peek leaves the intent in place, and
	 * getNextStartedActivity then takes it, so each call consumes one start.
	 */
	static Intent started(Activity activity) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		MakerServerRule.idleUntil(() -> app.peekNextStartedActivity() != null);
		return app.getNextStartedActivity();
	}

	/**
	 * Asks the adapter for a fresh row with no convertView. A row that is itself a TextView is
	 * read directly; otherwise it must contain a textfooter TextView, or the lookup fails.
	 */
	static String shown(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		TextView text = row instanceof TextView ? (TextView) row : (TextView) row.findViewById(R.id.textfooter);
		return text.getText().toString();
	}

	@Test
	public void splashStoresLabelsAsksTheChoiceThenOpensTheMenu() {
		Activity splash = Robolectric.buildActivity(SplashQuranActivity.class).setup().get();
		// Labels are stored by the splash's setup alone, before any tap; Item30 shows that the
		// stored range reaches at least 30.
		assertEquals("صفحه بعد", prefs.getString("Item2", null));
		assertTrue(prefs.contains("Item30"));

		// textq1 chooses isfarsi 1, and the splash then starts the menu with extra first 10 and
		// finishes itself.
		splash.findViewById(R.id.textq1).performClick();
		assertEquals(1, prefs.getInt("isfarsi", -1));
		Intent intent = started(splash);
		assertEquals(MainQuranActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(10, intent.getIntExtra("first", 0));
		assertTrue(splash.isFinishing());

		GridView grid = Robolectric.buildActivity(MainQuranActivity.class, intent).setup().get()
				.findViewById(R.id.gridView1);
		assertEquals(9, grid.getAdapter().getCount());
		for (int i = 0; i < 9; i++)
			assertEquals(MENU[i], shown(grid, i));
	}

	@Test
	public void settingsStoreTheChoiceAndTheMenuIsReshaped() {
		// Starts from 1 so that the 0 stored by textq2 below is a visible change.
		prefs.edit().putInt("isfarsi", 1).commit();
		Activity menu = Robolectric.buildActivity(MainQuranActivity.class).setup().get();
		((GridView) menu.findViewById(R.id.gridView1)).performItemClick(null, 5, 5);
		Intent intent = started(menu);
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

		Activity setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		setting.findViewById(R.id.textq2).performClick();
		assertEquals(0, prefs.getInt("isfarsi", -1));
		intent = started(setting);
		assertEquals(MainQuranActivity.class.getName(), intent.getComponent().getClassName());

		GridView grid = Robolectric.buildActivity(MainQuranActivity.class, intent).setup().get()
				.findViewById(R.id.gridView1);
		// With isfarsi 0 the labels pass through ArabicUtilities.reshape. assertNotEquals makes
		// sure reshaping really alters the first label, so ignoring the choice would fail the
		// test.
		assertEquals(ArabicUtilities.reshape(MENU[0]), shown(grid, 0));
		assertNotEquals(MENU[0], shown(grid, 0));
	}

	@Test
	public void searchMenuOpensItsFiveScreens() {
		// Built only so the Item labels exist; the search rows are expected to show Item23 to
		// Item27.
		Robolectric.buildActivity(SplashQuranActivity.class).setup();
		Activity menu = Robolectric.buildActivity(MainQuranActivity.class).setup().get();
		((GridView) menu.findViewById(R.id.gridView1)).performItemClick(null, 1, 1);
		Intent intent = started(menu);
		Activity search = Robolectric.buildActivity(SearchMenuActivity.class, intent).setup().get();
		ListView list = search.findViewById(R.id.listView1);
		assertEquals(5, list.getAdapter().getCount());
		// Rows 3 and 4 both open GetWordActivity and differ only by Matn_Trans: i - 2 gives 1 for
		// row 3 and 2 for row 4.
		Class<?>[] screens = { SooreListActivity.class, GetPageNumberActivity.class, GetJozNumberActivity.class,
				GetWordActivity.class, GetWordActivity.class };
		for (int i = 0; i < 5; i++) {
			assertEquals(prefs.getString("Item" + (23 + i), null), shown(list, i));
			// started() consumes each intent, so the next pass of the loop sees only its own
			// start.
			list.performItemClick(null, i, i);
			intent = started(search);
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			if (i >= 3)
				assertEquals(i - 2, intent.getIntExtra("Matn_Trans", 0));
		}
	}
}
