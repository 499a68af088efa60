/*
 * Asks for an Aye number within the Soore chosen by the caller and opens AndroidBigImage at the
 * page holding it. onCreate reads SooreNumber from the launching intent, looks up that Soore's
 * name and Count in the Soore table, and builds the prompt from stored preference strings. onClick
 * checks the typed number against Count, then ReturnPage maps SooreNumber and AyeNumber to a page
 * through the Aye table. If DownloadPage reports the page file present, the viewer opens at once;
 * otherwise the user is asked, and on yes with a network the read task downloads the page and then
 * opens it. SooreNumber and AyeNumber are shared state that ReturnPage reads on every call,
 * including from the background task.
 */
package renraria.com.quran3.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.pritevo.logApi.logError;

import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;
import renraria.com.quran3.Util.DataBase;
import renraria.com.quran3.Util.DownloadPage;
import renraria.com.quran3.Util.NetworkAvailable;

public class GetAyeNumberActivity extends Activity implements View.OnClickListener {
	/**
	 * A value of 0 sends displayed text through ArabicUtilities.reshape. Any other value,
	 * including the default -1 when the key is unset, shows the text as stored.
	 */
	SharedPreferences FarsiPrefs;
	int isFarsi=-1;

	/**
	 * Count is the highest Aye number accepted in onClick, and SooreNumber with AyeNumber is the
	 * key ReturnPage looks up.
	 */
	int SooreNumber,Count,AyeNumber;
	TextView textView1,editTextView1;
	Button button;
	/**
	 * Prompt and error texts come from default preferences, and each falls back to an empty string
	 * when its key is missing.
	 */
	String Item13,Item14,Item15,Item16,Item17;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);  
	        requestWindowFeature(Window.FEATURE_NO_TITLE); 
	        
	        setContentView(R.layout.getpagenumber);

	        FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isFarsi =FarsiPrefs.getInt("isfarsi", -1);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			Item13=prefs.getString("Item13", "");
			Item14=prefs.getString("Item14", "");
			Item15=prefs.getString("Item15", "");
			Item16=prefs.getString("Item16", "");
			Item17=prefs.getString("Item17", "");
			
			// The launching intent must carry an Integer extra named SooreNumber. If the extras
			// are absent or hold another type, the exception is caught below and the rest of the
			// setup is skipped.
			SooreNumber=(Integer)getIntent().getExtras().get("SooreNumber");
			
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getReadableDatabase();
		    // SooreNumber is concatenated into the selection. Column 1 becomes the name shown in
		    // the prompt and column 2 becomes Count. If no row matches, getString throws and setup
		    // stops in the catch.
		    Cursor cur=db.query("Soore", null, "_id="+SooreNumber, null, null, null, null);
		    cur.moveToNext();
		    String SooreName=cur.getString(1);
		    Count=cur.getInt(2);
		    cur.close();
		    db.close();
			
			textView1=(TextView)findViewById(R.id.textview1);
			Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
			textView1.setTypeface(font1);
			textView1.setTextSize(20);
			textView1.setTextColor(Color.rgb(0, 90, 40));
			// The prompt is Item13, name, Item14, then Count joined directly to Item15, then
			// Item16. For example, Count 7 yields "7" immediately followed by Item15 with no
			// space.
			if(isFarsi==0)
				textView1.setText(ArabicUtilities.reshape(Item13+" "+SooreName+" "+Item14+" "+Count+Item15+" "+Item16));
			else
				textView1.setText(Item13+" "+SooreName+" "+Item14+" "+Count+Item15+" "+Item16);

			editTextView1=(TextView)findViewById(R.id.EditText1);

			button = (Button)findViewById(R.id.Button0000);
			button.setTypeface(font1);
			button.setOnClickListener(this);
			if(isFarsi==0)
				button.setText(ArabicUtilities.reshape("\u062a\u0627\u06cc\u06cc\u062f"));
			else
				button.setText("\u062a\u0627\u06cc\u06cc\u062f");
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
	@Override
	public void onClick(View v) {
		try {
			if (v.getId()==R.id.Button0000) {
				// Empty input only shows a toast. Text that is not an integer makes parseInt
				// throw, which is logged with no message shown.
				if(!editTextView1.getText().toString().equals("")){
					AyeNumber=Integer.parseInt(editTextView1.getText().toString());
					// A number above Count shows Item17, and 0 is accepted and treated as 1, so
					// entering 0 opens the page of the first Aye.
					if(AyeNumber<=Count){
						if(AyeNumber==0)
							AyeNumber=1;
		
						// ReturnPage is evaluated here and again when opening or downloading, each
						// time from the current AyeNumber.
						if(!DownloadPage.ExistFile(ReturnPage())){
							
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
							    @Override
							    public void onClick(DialogInterface dialog, int which) {
							        switch (which){
							        case DialogInterface.BUTTON_POSITIVE:
							            //Yes button clicked
								        NetworkAvailable netAvailable=new NetworkAvailable(GetAyeNumberActivity.this);
										// An AsyncTask instance runs only once, so execution is
										// allowed only while it is still PENDING.
										if(netAvailable.isNetworkAvailable()){
											// a second yes finds the download already started
											if(read.getStatus()==AsyncTask.Status.PENDING)
												read.execute();
										}
										else
											Toast.makeText(GetAyeNumberActivity.this, "\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a", Toast.LENGTH_LONG).show();
							            break;
					
							        case DialogInterface.BUTTON_NEGATIVE:
							            //No button clicked
							            break;
							        }
							    }
							};
	
							// Choosing no or dismissing the dialog leaves this activity open so
							// another number can be entered.
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							if(isFarsi==0)
								builder.setMessage(ArabicUtilities.reshape("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u062a\u0635\u0627\u0648\u06cc\u0631 \u0627\u06cc\u0646 \u062c\u0632\u0621 \u0631\u0627 \u0627\u0632 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646\u06cc\u062f\u061f"))
							    .setPositiveButton(ArabicUtilities.reshape("\u0628\u0644\u0647"), dialogClickListener)
							    .setNegativeButton(ArabicUtilities.reshape("\u062e\u06cc\u0631"), dialogClickListener).show();
							else
								builder.setMessage("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f \u062a\u0635\u0627\u0648\u06cc\u0631 \u0627\u06cc\u0646 \u062c\u0632\u0621 \u0631\u0627 \u0627\u0632 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062f\u0627\u0646\u0644\u0648\u062f \u06a9\u0646\u06cc\u062f\u061f")
							    .setPositiveButton("\u0628\u0644\u0647", dialogClickListener)
							    .setNegativeButton("\u062e\u06cc\u0631", dialogClickListener).show();
							
						}
						else{
							// finish is called before startActivity so this prompt does not remain
							// on the back stack beneath the viewer.
							finish();
							Intent intent = new Intent(getApplicationContext(),AndroidBigImage.class);
						    intent.putExtra("page",ReturnPage());
						    startActivity(intent);
						}
					}
					else
						Toast.makeText(this, Item17,Toast.LENGTH_LONG).show();
				}
				else
					Toast.makeText(this, "\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u0622\u06cc\u0647 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f",Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
	
	/**
	 * Downloads the page for the current SooreNumber and AyeNumber off the UI thread, with a
	 * progress dialog shown from onPreExecute until onPostExecute. onPostExecute then closes this
	 * activity and opens AndroidBigImage the same way the file-present branch does.
	 */
	AsyncTask<Void,Void,Void> read = new AsyncTask<Void,Void,Void>(){
		Dialog progress;
	
		@Override
		protected void onPreExecute()
		{
			String Dialog,TitleDialog;
			if(isFarsi==0){
				Dialog=ArabicUtilities.reshape("\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f...");
				TitleDialog=ArabicUtilities.reshape("\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a");
			}else{
				Dialog="\u0644\u0637\u0641\u0627 \u0645\u0646\u062a\u0638\u0631 \u0628\u0645\u0627\u0646\u06cc\u062f...";
				TitleDialog="\u062f\u0631 \u062d\u0627\u0644 \u062f\u0631\u06cc\u0627\u0641\u062a \u0627\u0637\u0644\u0627\u0639\u0627\u062a";
			}
			progress = ProgressDialog.show(GetAyeNumberActivity.this,TitleDialog, Dialog) ;
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			// Nothing is returned, so onPostExecute opens the viewer the same way whatever
			// DownloadFile did.
			DownloadPage.DownloadFile(ReturnPage());
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			progress.dismiss();

			finish();

			Intent intent = new Intent(getApplicationContext(),AndroidBigImage.class);
		    intent.putExtra("page",ReturnPage());
		    startActivity(intent);
		}
	};
	/**
	 * Returns column 5 of the Aye row for SooreNumber and AyeNumber as the page. Any failure,
	 * including no matching row (getInt on an unpositioned cursor throws), is logged and yields 0.
	 */
	public int ReturnPage(){
		int page;
		try {
			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getReadableDatabase();
			Cursor cur=db.query("Aye", null, "SooreNumber="+SooreNumber+" and AyeNumber="+AyeNumber, null, null, null, null);
			cur.moveToNext();
			page=cur.getInt(5);
			cur.close();
			db.close();
		} catch (Exception ex) {
			page=0;
			logError.getInstance().LogError(ex);
		}
		return page;
	}
}
