/*
 * Lets the user choose between two renderings of the same sentence and stores the choice as the
 * integer preference "isfarsi", which the other screens read. Tapping the raw text stores 1 and
 * tapping the reshaped text stores 0. Either tap, like the back key, closes this screen and opens
 * MainQuranActivity with the extra "first" set to 1.
 */
package renraria.com.quran3.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import net.pritevo.logApi.logError;

import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;

public class SettingActivity extends Activity {

	ListView listView;
	String[] list;
	SharedPreferences FarsiPrefs;
	int isFarsi = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			FarsiPrefs = PreferenceManager
					.getDefaultSharedPreferences(SettingActivity.this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);
			setContentView(R.layout.farsi_setting);

			TextView text1 = (TextView) findViewById(R.id.textq1);
			TextView text2 = (TextView) findViewById(R.id.textq2);

			// Both views show the same sentence, but only the second goes through
			// ArabicUtilities.reshape, so the two differ only in that step.
			text1.setText("این متن صحیح است.");
			text2.setText(ArabicUtilities.reshape("این متن صحیح است."));

			text1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// commit writes synchronously, so the value is stored before this screen
					// finishes and the next activity is started.
					SharedPreferences.Editor editor = FarsiPrefs.edit();
					editor.putInt("isfarsi", 1);
					editor.commit();
					finish();
					Intent intent = new Intent(SettingActivity.this
							.getApplicationContext(), MainQuranActivity.class);
					intent.putExtra("first", 1);
					startActivity(intent);

				}
			});
			text2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					SharedPreferences.Editor editor = FarsiPrefs.edit();
					// The value 0 selects reshaping: SooreListActivity and TransActivity call
					// ArabicUtilities.reshape on their text only when isfarsi is 0.
					editor.putInt("isfarsi", 0);
					editor.commit();
					finish();
					Intent intent = new Intent(SettingActivity.this
							.getApplicationContext(), MainQuranActivity.class);
					intent.putExtra("first", 1);
					startActivity(intent);

				}
			});
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);

		}
	}

	@Override
	public void onBackPressed() {
		// Back does not return to an earlier screen; it reopens MainQuranActivity the same way a
		// choice does.
		finish();
		Intent intent = new Intent(SettingActivity.this.getApplicationContext(), MainQuranActivity.class);
		intent.putExtra("first", 1);
		startActivity(intent);
	}

}
