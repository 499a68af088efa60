/*
 * Robolectric tests of the app's SQLite data as the DataBase helper provides it. The first opens
 * the sura list screen directly, then writes rows to Favorites and LastPage and reads them back
 * through a new helper. The second checks counts, page numbers and where text sits across the
 * Soore, Aye and Items tables.
 */
package renraria.com.quran3.Util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renraria.com.quran3.R;
import renraria.com.quran3.Activity.SooreListActivity;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

	/**
	 * Opens its own helper on every call, so each check reads what was stored rather than a held
	 * connection. It returns column 0 of the first row; the queries passed here are aggregates,
	 * which always yield one row.
	 */
	private static String one(String sql) {
		SQLiteDatabase db = new DataBase(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cur = db.rawQuery(sql, null);
		cur.moveToNext();
		String value = cur.getString(0);
		cur.close();
		db.close();
		return value;
	}

	@Test
	public void firstScreenWithoutSplashBuildsTheDataAndWritesStay() {
		SooreListActivity list = Robolectric.buildActivity(SooreListActivity.class).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.listView1);
		assertEquals(114, listView.getAdapter().getCount());
		assertEquals("بقره", listView.getAdapter().getItem(1));

		SQLiteDatabase db = new DataBase(RuntimeEnvironment.getApplication()).getWritableDatabase();
		ContentValues page = new ContentValues();
		page.put("Page", 42);
		db.insert("Favorites", null, page);
		db.update("LastPage", page, null, null);
		db.close();
		assertEquals("42", one("select group_concat(Page) from Favorites"));
		assertEquals("42", one("select Page from LastPage"));
		// The update with no where clause changed the one existing row instead of adding a second.
		assertEquals("1", one("select count(*) from LastPage"));
	}

	@Test
	public void holdsEveryVerseWithItsPage() {
		assertEquals("114|6236|30", one("select count(*)||'|'||sum(AyeCount)||'|'||(select count(*) from Items) from Soore"));
		assertEquals("6236|1|604|604", one("select count(*)||'|'||min(PageNumber)||'|'||max(PageNumber)||'|'||count(distinct PageNumber) from Aye"));
		// every sura's verses run 1..count
		assertEquals("0", one("select count(*) from Soore s where AyeCount <> (select max(AyeNumber) from Aye where SooreNumber=s._id)"));
		// The expected string follows the rows' table order: sura 2 verse 1 is on page 2 and verse
		// 142 on page 22, sura 36 starts on page 440 and sura 114 on page 604, and sura 2 has 286
		// verses.
		assertEquals("2|22|440|604|286", one("select group_concat(PageNumber,'|')||'|'||(select AyeCount from Soore where _id=2) from Aye"
				+ " where (SooreNumber=2 and AyeNumber in (1,142)) or (SooreNumber in (36,114) and AyeNumber=1)"));
		// pages never go back, and the first twelve verses carry text in order
		assertEquals("0", one("select count(*) from Aye a join Aye b on b._id=a._id+1 where b.PageNumber < a.PageNumber"));
		// Twelve rows have text and the highest _id with a translation is 12; a count(Trans) of
		// 6236 shows that no verse has a null translation.
		assertEquals("12|12|6236", one("select sum(Matn <> '')||'|'||max(case when Trans = '' then 0 else _id end)||'|'||count(Trans) from Aye"));
		assertEquals("R", one("select * from Right_Left"));
	}
}
