package renraria.com.quran3.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import renraria.com.quran3.R;
import renraria.com.quran3.Util.DataBase;

@RunWith(RobolectricTestRunner.class)
public class AndroidBigImageTest {

	/** Stores page as a PNG of width = page, as DownloadPage would have stored it. */
	private static void store(int page) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "RenrariaQuran");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "i" + page + ".bin"));
		Bitmap.createBitmap(page, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static int shownWidth(Activity viewer) {
		ImageView image = (ImageView) viewer.findViewById(R.id.image);
		return ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
	}

	private static int readInt(String sql) {
		SQLiteDatabase db = new DataBase(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor cur = db.rawQuery(sql, null);
		int value = cur.moveToFirst() ? cur.getInt(0) : -1;
		cur.close();
		db.close();
		return value;
	}

	private static ActivityController<AndroidBigImage> open(int page, int mood) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AndroidBigImage.class);
		intent.putExtra("page", page);
		intent.putExtra("mood", mood);
		return Robolectric.buildActivity(AndroidBigImage.class, intent).setup();
	}

	@Test
	public void pageNumberOpensStoredPageThatPagesAndBecomesLastPage() throws Exception {
		store(5);
		store(6);
		GetPageNumberActivity prompt = Robolectric.buildActivity(GetPageNumberActivity.class).setup().get();
		((TextView) prompt.findViewById(R.id.EditText1)).setText("5");
		prompt.findViewById(R.id.Button0000).performClick();
		ActivityController<AndroidBigImage> controller = Robolectric.buildActivity(AndroidBigImage.class,
				shadowOf(prompt).getNextStartedActivity()).setup();
		AndroidBigImage viewer = controller.get();
		assertEquals(5, shownWidth(viewer));
		assertEquals(5, readInt("SELECT Page FROM LastPage"));

		// Tapping the page shows the action bar; its first button is "next", delivered through
		// SINGLE_TOP to this same screen.
		ViewGroup bar = (ViewGroup) viewer.findViewById(R.id.actionbar);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		viewer.findViewById(R.id.image).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		bar.getChildAt(1).performClick();
		Intent next = shadowOf(viewer).getNextStartedActivity();
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		controller.newIntent(next);
		assertEquals(6, shownWidth(viewer));
		assertEquals(6, readInt("SELECT Page FROM LastPage"));

		shadowOf(viewer).clickMenuItem(Menu.FIRST + 1);
		assertEquals(5, shownWidth(viewer));
		assertEquals(5, readInt("SELECT Page FROM LastPage"));
	}

	@Test
	public void missingPageIsOfferedAndEndsOfTheBookStay() throws Exception {
		store(6);
		AndroidBigImage viewer = open(6, 0).get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(viewer).clickMenuItem(Menu.FIRST);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(offer);
		assertEquals("آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟", shadowOf(offer).getMessage().toString());
		// Declining keeps page 6 shown and recorded.
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(6, shownWidth(viewer));
		assertEquals(6, readInt("SELECT Page FROM LastPage"));

		ShadowAlertDialog.reset();
		store(1);
		store(604);
		AndroidBigImage first = open(1, 0).get();
		shadowOf(first).clickMenuItem(Menu.FIRST + 1);
		AndroidBigImage last = open(604, 0).get();
		shadowOf(last).clickMenuItem(Menu.FIRST);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(604, readInt("SELECT Page FROM LastPage"));
	}

	@Test
	public void translationResultsStayOrPage() throws Exception {
		store(5);
		store(6);
		AndroidBigImage viewer = open(6, 0).get();
		// TransActivity's back, previous and next answer 1, 2 and 3.
		int[] transMenu = { Menu.FIRST + 2, Menu.FIRST + 1, Menu.FIRST };
		int[] shown = { 6, 5, 6 };
		for (int i = 0; i < 3; i++) {
			shadowOf(viewer).clickMenuItem(Menu.FIRST + 2);
			Intent toTrans = shadowOf(viewer).getNextStartedActivityForResult().intent;
			assertEquals(TransActivity.class.getName(), toTrans.getComponent().getClassName());
			TransActivity trans = Robolectric.buildActivity(TransActivity.class, toTrans).setup().get();
			shadowOf(trans).clickMenuItem(transMenu[i]);
			assertEquals(i + 1, shadowOf(trans).getResultCode());
			shadowOf(viewer).receiveResult(toTrans, shadowOf(trans).getResultCode(), shadowOf(trans).getResultIntent());
			assertEquals(shown[i], shownWidth(viewer));
		}
	}

	@Test
	public void addsFavourite() throws Exception {
		store(5);
		AndroidBigImage viewer = open(5, 0).get();
		shadowOf(viewer).clickMenuItem(Menu.FIRST + 3);
		assertEquals(5, readInt("SELECT Page FROM Favorites"));
	}

	@Test
	public void searchModePagingReturnsResult2() throws Exception {
		store(5);
		store(6);
		AndroidBigImage viewer = open(5, 1).get();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(viewer).getResultCode());
		shadowOf(viewer).clickMenuItem(Menu.FIRST);
		assertEquals(2, shadowOf(viewer).getResultCode());
		assertEquals(6, shownWidth(viewer));
	}
}
