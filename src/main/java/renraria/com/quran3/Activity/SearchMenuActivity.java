/*
 * Shows the search submenu as a list of five labels read from preference keys Item23 to Item27,
 * and sends each tap, by its position, to a search screen. The labels are reshaped when the stored
 * isfarsi preference is 0. Positions 3 and 4 open the same word-search screen and differ only in
 * the Matn_Trans extra.
 */
package renraria.com.quran3.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import net.pritevo.logApi.logError;

import renraria.com.quran3.Adapter.AdapterList;
import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;

public class SearchMenuActivity extends Activity implements AdapterView.OnItemClickListener {

	int isFarsi = -1;
	SharedPreferences FarsiPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup errors are logged, not thrown, so the screen may stay partly built.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.menu);
			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);

			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			String Item23 = prefs.getString("Item23", "");
			String Item24 = prefs.getString("Item24", "");
			String Item25 = prefs.getString("Item25", "");
			String Item26 = prefs.getString("Item26", "");
			String Item27 = prefs.getString("Item27", "");
			// The order here sets the positions handled in onItemClick; a key with no stored value
			// gives an empty label.
			String[] menu = {

			Item23, Item24, Item25, Item26, Item27

			};
			if (isFarsi == 0) {
				for (int i = 0; i < menu.length; i++) {
					menu[i] = ArabicUtilities.reshape(menu[i]);
				}
			}
			ListView listView = (ListView) findViewById(R.id.listView1);
			listView.setOnItemClickListener(this);
			AdapterList adapter = new AdapterList(this,
					R.layout.simple_list_item, menu);
			adapter.setActivity(this);
			listView.setAdapter(adapter);
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);

		}
	}

	public void onItemClick(AdapterView<?> parent, View view,
			int item_selected, long arg3) {
		try {
			// Only clicks from listView1 are handled, and the position picks the target screen;
			// positions outside 0 to 4 do nothing.
			if (parent.getId() == R.id.listView1) {
				if (item_selected == 0) {
					Intent intent = new Intent(getApplicationContext(),
							SooreListActivity.class);
					startActivity(intent);
				} else if (item_selected == 1) {
					Intent intent = new Intent(getApplicationContext(),
							GetPageNumberActivity.class);
					startActivity(intent);
				} else if (item_selected == 2) {
					Intent intent = new Intent(getApplicationContext(),
							GetJozNumberActivity.class);
					startActivity(intent);
				} else if (item_selected == 3) {
					Intent intent = new Intent(getApplicationContext(),
							GetWordActivity.class);
					// Matn_Trans is 1 here and 2 at position 4, which is the only thing that
					// separates the two word-search entries.
					intent.putExtra("Matn_Trans", 1);
					startActivity(intent);
				} else if (item_selected == 4) {
					Intent intent = new Intent(getApplicationContext(),
							GetWordActivity.class);
					intent.putExtra("Matn_Trans", 2);
					startActivity(intent);
				}
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);

		}
	}

}
