/*
 * Shows the names from the Soore table in a list and routes taps. A list row opens
 * GetAyeNumberActivity for that soore, and the button opens GetWordActivity in mode 3. The stored
 * "isfarsi" preference decides whether names and the button label go through
 * ArabicUtilities.reshape, which happens only when it is 0. The database is opened, fully read and
 * closed inside onCreate, so the later handlers rely only on list position.
 */
package renraria.com.quran3.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import java.util.Vector;

import net.pritevo.logApi.logError;

import renraria.com.quran3.Adapter.AdapterList;
import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;
import renraria.com.quran3.Util.DataBase;

public class SooreListActivity extends Activity implements OnClickListener,
		OnItemClickListener {

	Button button;
	SharedPreferences FarsiPrefs;
	int isFarsi = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.soorelist);

			FarsiPrefs = PreferenceManager
					.getDefaultSharedPreferences(SooreListActivity.this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getReadableDatabase();
			Cursor cur = db.query("Soore", null, null, null, null, null, null);
			// The first moveToNext and the add before the loop read row one. The loop then adds
			// each further row, so column 1 of every row lands in the vector in query order.
			cur.moveToNext();
			Vector<String> vector = new Vector<String>();
			vector.add(cur.getString(1));
			while (cur.moveToNext())
				vector.add(cur.getString(1));
			// Copying into an array, and reshaping each name when isFarsi is 0, gives AdapterList
			// the String[] it takes.
			String[] menu = new String[vector.size()];
			for (int i = 0; i < vector.size(); i++) {
				menu[i] = vector.elementAt(i);
				if (isFarsi == 0) {

					menu[i] = ArabicUtilities.reshape(menu[i]);
				}
			}
			cur.close();
			db.close();

			ListView listView= (ListView) findViewById(R.id.listView1);
			listView.setOnItemClickListener(this);

			AdapterList adapter = new AdapterList(this,
					R.layout.simple_list_item, menu);
			adapter.setActivity(this);
			listView.setAdapter(adapter);
			
			button = (Button) findViewById(R.id.Button01);
			button.setOnClickListener(this);
			
			if (isFarsi == 0) {
				String b=ArabicUtilities.reshape("جستجو در نام سوره");
					button.setText(b);
			} else
				button.setText("جستجو در نام سوره");
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void onClick(View v) {
		try {
			if (v.getId() == R.id.Button01) {
				// finish runs first so this list is removed and does not sit beneath the search
				// screen.
				finish();
				Intent intent = new Intent(this.getApplicationContext(),
						GetWordActivity.class);
				intent.putExtra("Matn_Trans", 3); // search in soore name
				startActivity(intent);
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this.getApplicationContext(),
				GetAyeNumberActivity.class);
		// Position is zero-based while soore numbers start at 1, so row 0 sends SooreNumber 1.
		// This relies on the list keeping the Soore table's row order.
		intent.putExtra("SooreNumber", position + 1);
		startActivity(intent);
	}

}
