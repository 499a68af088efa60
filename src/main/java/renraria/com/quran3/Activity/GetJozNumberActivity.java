/*
 * Asks for a Joz number from 1 to 30, converts it to a page number and opens AndroidBigImage at
 * that page. onCreate builds the prompt from the Item18 preference. onClick checks the input,
 * computes page, and either opens the viewer at once when DownloadPage reports the file present,
 * or asks the user before running the read task to download it. The page field is the state shared
 * between onClick and the task, which reads it both when downloading and when opening the viewer.
 */
package renraria.com.quran3.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import renraria.com.quran3.Util.DownloadPage;
import renraria.com.quran3.Util.NetworkAvailable;

public class GetJozNumberActivity extends Activity implements View.OnClickListener {
	SharedPreferences FarsiPrefs;
	/**
	 * A value of 0 sends displayed text through ArabicUtilities.reshape, and any other value,
	 * including the default -1, shows it unchanged.
	 */
	int isFarsi=-1;

	/**
	 * Set by onClick before the dialog is shown, and read later by the read task.
	 */
	int page;
	TextView textView1,editTextView1;
	Button button;
	/**
	 * Used both as the prompt text and as the out-of-range message.
	 */
	String Item18;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);  
	        requestWindowFeature(Window.FEATURE_NO_TITLE); 
	        
	        setContentView(R.layout.getpagenumber);

	        FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isFarsi =FarsiPrefs.getInt("isfarsi", -1);
			// Reads the same default preferences as FarsiPrefs, through the application context.
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			
			textView1=(TextView)findViewById(R.id.textview1);
			Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
			textView1.setTypeface(font1);
			textView1.setTextSize(20);
			textView1.setTextColor(Color.rgb(0, 90, 40));
			Item18=prefs.getString("Item18", "");
			if(isFarsi==0)
				textView1.setText(ArabicUtilities.reshape(Item18));
			else
				textView1.setText(Item18);

			editTextView1=(TextView)findViewById(R.id.EditText1);

			button = (Button)findViewById(R.id.Button0000);
			button.setTypeface(font1);
			button.setOnClickListener(this);
			// The button text is replaced only when isFarsi is 0; otherwise the text from the
			// layout stays.
			if(isFarsi==0)
				button.setText(ArabicUtilities.reshape("\u062c\u0633\u062a\u062c\u0648"));
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
	@Override
	public void onClick(View v) {
		try {
			if (v.getId()==R.id.Button0000) {
				// Empty input shows a toast, while non-integer text makes parseInt throw, which is
				// logged with no message shown.
				if(!editTextView1.getText().toString().equals("")){
					int joz=Integer.parseInt(editTextView1.getText().toString());
					// A number outside 1 to 30 shows Item18 as the toast.
					if(joz>=1 && joz<=30){
						
						// Most values follow (joz-1)*20+2, so 2 gives 22 and 30 gives 582. The
						// values 1, 7 and 11 are fixed instead; the formula would give 2, 122 and
						// 202 for them, so each lands one page earlier.
						if(joz==1)
							page=1;
						else if(joz==7)
							page=121;
						else if(joz==11)
							page=201;
						else
							page=(joz-1)*20+2;
						
						// When the page file already exists, both the dialog and the download are
						// skipped.
						if(!DownloadPage.ExistFile(page)){
								
								DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								    @Override
								    public void onClick(DialogInterface dialog, int which) {
								        switch (which){
								        case DialogInterface.BUTTON_POSITIVE:
								            //Yes button clicked
									        NetworkAvailable netAvailable=new NetworkAvailable(GetJozNumberActivity.this);
											// The task instance can run only once, so it is
											// started only while still PENDING.
											if(netAvailable.isNetworkAvailable()){
												// a second yes finds the download already started
												if(read.getStatus()==AsyncTask.Status.PENDING)
													read.execute();
											}
											else
												Toast.makeText(GetJozNumberActivity.this, "\u0627\u062a\u0635\u0627\u0644 \u0628\u0647 \u0634\u0628\u06a9\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u06cc\u0633\u062a", Toast.LENGTH_LONG).show();
								            break;
						
								        case DialogInterface.BUTTON_NEGATIVE:
								            //No button clicked
								            break;
								        }
								    }
								};
		
								// Choosing no or dismissing the dialog leaves this activity open
								// for another entry.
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
								// finish is called before startActivity so this prompt does not
								// stay beneath the viewer on the back stack.
								finish();
								Intent intent = new Intent(getApplicationContext(),AndroidBigImage.class);
							    intent.putExtra("page",page);
							    startActivity(intent);
							}
					}
					else
						Toast.makeText(this, Item18,Toast.LENGTH_LONG).show();
				}
				else
					Toast.makeText(this, "\u0644\u0637\u0641\u0627 \u0634\u0645\u0627\u0631\u0647 \u062c\u0632\u0621 \u0631\u0627 \u0648\u0627\u0631\u062f \u0646\u0645\u0627\u06cc\u06cc\u062f",Toast.LENGTH_LONG).show();
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
	
	/**
	 * Downloads the page held in the page field off the UI thread, with a progress dialog shown
	 * from onPreExecute until onPostExecute. onPostExecute then closes this activity and opens
	 * AndroidBigImage at that page.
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
			progress = ProgressDialog.show(GetJozNumberActivity.this,TitleDialog, Dialog) ;
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			// Reads page as set by the click that started the task.
			DownloadPage.DownloadFile(page);
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			progress.dismiss();

			finish();

			Intent intent = new Intent(getApplicationContext(),AndroidBigImage.class);
		    intent.putExtra("page",page);
		    startActivity(intent);
		}
	};
}
