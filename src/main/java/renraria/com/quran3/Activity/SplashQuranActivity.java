/*
 * Prepares the bundled database, then shows a splash for about one second before handing over to
 * MainQuranActivity with the extra "first" set to 10. On the way it copies column 1 of every Items
 * row into the preferences Item1, Item2 and so on, which TransActivity reads as menu labels. When
 * the first value in Right_Left is not "L" and no "isfarsi" choice is stored yet, it swaps in the
 * same choice layout SettingActivity uses. It then waits for a tap before starting the timer
 * thread. The single Thread field is shared by every path that starts the timer.
 */
package renraria.com.quran3.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import java.io.IOException;
import java.util.Vector;

import net.pritevo.logApi.logError;

import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;
import renraria.com.quran3.Util.DataBase;

public class SplashQuranActivity extends Activity implements Runnable {

	/**
	 * Created once with this activity as its Runnable; a Thread can be started at most once, which
	 * the click handlers check through getState.
	 */
	Thread thread = new Thread(this);
	SharedPreferences FarsiPrefs;
	int isFarsi = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			 DataBase database = new DataBase(SplashQuranActivity.this);
	         
			 try {
				 // createDataBase must run before any query below; an IOException here is only
				 // printed.
				 database.createDataBase();
			 } catch (IOException e) {
				 e.printStackTrace();
			 } 
			setContentView(R.layout.splash);
			try {
				database.openDataBase();
			} catch (Exception e) {

			}

			SQLiteDatabase db = database.getReadableDatabase();
			Cursor cur = db.query("Items", null, null, null, null, null, null);
			cur.moveToNext();
			Vector<String> vector = new Vector<String>();
			vector.add(cur.getString(1));

			while (cur.moveToNext())
				vector.add(cur.getString(1));
			cur.close();
			db.close();
			database.close();

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			for (int i = 0; i < vector.size(); i++) {
				// Keys are one-based: vector element i is stored as "Item" + (i + 1), so the first
				// row becomes Item1.
				editor.putString("Item" + String.valueOf(i + 1), vector.elementAt(i));
				editor.commit();
			}
			
			DataBase database1= new DataBase(this);
			cur = database1.getReadableDatabase().query("Right_Left", null, null, null, null, null, null);
			cur.moveToNext();
			String Right_Left=cur.getString(0);
			cur.close();
			database1.close();
			// For "L" no script choice is asked and the timer starts at once.
			if(Right_Left.equals("L"))
			{
				thread.start();
			}
			else
			{
				
				FarsiPrefs = PreferenceManager
						.getDefaultSharedPreferences(SplashQuranActivity.this);
				isFarsi = FarsiPrefs.getInt("isfarsi", -1);
				FarsiPrefs.getBoolean("update", false);
				// -1 is the default returned when no choice was ever stored, so the question
				// appears only while no value exists.
				if (isFarsi ==-1) {
					setContentView(R.layout.farsi_setting);
					
					TextView text1=(TextView)findViewById(R.id.textq1);
					TextView text2=(TextView)findViewById(R.id.textq2);
					text1.setText("این متن صحیح است.");
					text2.setText(ArabicUtilities.reshape("این متن صحیح است."));
					text1.setOnClickListener(new OnClickListener() {	
						@Override
						public void onClick(View v) {
							SharedPreferences.Editor editor = FarsiPrefs.edit();
							editor.putInt("isfarsi", 1);
							editor.commit();
							// a thread can be started only once
							if (thread.getState() == Thread.State.NEW)
								thread.start();

						}
					});
					text2.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							SharedPreferences.Editor editor = FarsiPrefs.edit();
							editor.putInt("isfarsi", 0);
							editor.commit();
							// This is the same NEW-state check as the other handler. Tapping both
							// texts, or one text twice, starts the timer once, while each tap
							// still overwrites the stored choice.
							if (thread.getState() == Thread.State.NEW)
								thread.start();

						}
					});
				}
				
				else
					thread.start();
			}
			
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void run() {

		try {
			synchronized (this) {
				// wait needs the monitor of this, hence the synchronized block. Nothing in this
				// class calls notify, so the pause lasts the full 1000 ms unless the thread is
				// interrupted.
				wait(1000);
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}

		// Runs on the timer thread, not the UI thread; finish removes the splash from the back
		// stack before MainQuranActivity opens.
		finish();
		Intent intent = new Intent(SplashQuranActivity.this
				.getApplicationContext(), MainQuranActivity.class);
		intent.putExtra("first",10);
		startActivity(intent);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The layout is reset to the splash whenever a handled configuration change arrives,
		// before the superclass is told.
		setContentView(R.layout.splash);
		super.onConfigurationChanged(newConfig);
	}
}
