package net.pritevo.aboutapi;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import net.pritevo.logApi.logError;

import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;

/**
 * About screen: the title, then author, creation date and description, each label with the app's
 * value, and the version it was passed.
 */
public class AboutActivity extends Activity {

	int isFarsi = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.about_activity);
			isFarsi = PreferenceManager.getDefaultSharedPreferences(this).getInt("isfarsi", -1);
			String version = getIntent().getStringExtra(getString(R.string.version_code));
			String details = getString(R.string.txt_about_Author) + " " + getString(R.string.about_Author) + "\n"
					+ getString(R.string.txt_about_CreateDate) + " " + getString(R.string.about_CreateDate) + "\n"
					+ getString(R.string.txt_about_description) + " " + getString(R.string.about_description) + "\n"
					+ getString(R.string.txt_about_version_name) + " " + version;
			String title = getString(R.string.txt_about_title);
			if (isFarsi == 0) {
				title = ArabicUtilities.reshape(title);
				details = ArabicUtilities.reshape(details);
			}
			((TextView) findViewById(R.id.txt_title)).setText(title);
			((TextView) findViewById(R.id.txt_table_content)).setText(details);
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
}
