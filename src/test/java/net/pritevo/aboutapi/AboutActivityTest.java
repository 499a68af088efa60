package net.pritevo.aboutapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renraria.com.quran3.R;
import renraria.com.quran3.Activity.MainQuranActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void menuEntrySevenShowsDetailsAndInstalledVersion() {
		MainQuranActivity menu = Robolectric.buildActivity(MainQuranActivity.class).setup().get();
		((GridView) menu.findViewById(R.id.gridView1)).performItemClick(null, 7, 7);
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());

		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		assertEquals(about.getString(R.string.txt_about_title),
				((TextView) about.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(about.getString(R.string.txt_about_Author) + " " + about.getString(R.string.about_Author) + "\n"
				+ about.getString(R.string.txt_about_CreateDate) + " " + about.getString(R.string.about_CreateDate) + "\n"
				+ about.getString(R.string.txt_about_description) + " " + about.getString(R.string.about_description)
				+ "\n" + about.getString(R.string.txt_about_version_name) + " 3",
				((TextView) about.findViewById(R.id.txt_table_content)).getText().toString());
	}
}
