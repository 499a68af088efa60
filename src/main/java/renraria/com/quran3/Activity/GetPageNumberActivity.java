/*
 * Asks for a page number, checks that it lies between 1 and 604, and opens AndroidBigImage at that
 * page. When DownloadPage reports no local file for the page, it first downloads the page.
 * onCreate reads the isfarsi preference and the Item19 prompt. onClick validates the input and
 * then either starts the viewer directly or shows a yes/no dialog; the yes button runs the read
 * task once a network check passes. That task shows a progress dialog, downloads on a background
 * thread, then starts the viewer with the same page field that onClick set. Both paths to the
 * viewer finish this activity first, so pressing back does not return here.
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

public class GetPageNumberActivity extends Activity implements View.OnClickListener {

	TextView textView1;
	TextView editTextView1;
	Button button;
	/**
	 * Set by onClick before either path is taken, and read later by the read task's background
	 * download and by its onPostExecute, so it must hold the validated number before read.execute
	 * runs.
	 */
	int page;
	/**
	 * Prompt text from preferences, empty if the key is unset; it is shown in the label and reused
	 * as the toast for out-of-range numbers.
	 */
	String Item19;
	SharedPreferences FarsiPrefs;
	/**
	 * Loaded from the isfarsi preference. Only the value 0 sends labels through
	 * ArabicUtilities.reshape; -1 (unset) and any other value keep the raw strings.
	 */
	int isFarsi = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.getpagenumber);

		FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		isFarsi = FarsiPrefs.getInt("isfarsi", -1);
		

		textView1 = (TextView)findViewById(R.id.textview1);

		Typeface font1= Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
		textView1.setTypeface(font1);
		textView1.setTextSize(20);
		textView1.setTextColor(Color.rgb(0,90,40));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Item19 = prefs.getString("Item19", "");
		if(isFarsi == 0)
			textView1.setText(ArabicUtilities.reshape(Item19));
		else
			textView1.setText(Item19);
		
		editTextView1 = (TextView)findViewById(R.id.EditText1);  

		button = (Button)findViewById(R.id.Button0000);
		button.setTypeface(font1);
		button.setOnClickListener(this);
		if(isFarsi == 0)
		   button.setText	(ArabicUtilities.reshape("جستجو"));

		
		}catch (Exception e){
			logError.getInstance().LogError(e);
		}
	}

	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		try {

			if(v.getId() == R.id.Button0000)
			{  

				// Empty input gets the toast in the else branch. Text that is not an integer, such
				// as "12a", makes parseInt throw, and the catch at the end only logs it, leaving
				// the screen unchanged.
				if(!editTextView1.getText().toString().equals(""))
				{
					page = Integer.parseInt(editTextView1.getText().toString());

					// Accepts 1 through 604 inclusive; for example, 0 or 605 shows the Item19
					// toast and nothing else happens.
					if((page<1)||(page>604))
					{

						Toast.makeText(GetPageNumberActivity.this, Item19, Toast.LENGTH_LONG).show();

					}

					else
					{
						if(!DownloadPage.ExistFile(page))
						{

							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Only the yes button is handled; the no button falls through
									// the switch and the dialog simply closes.
									switch (which){
									case DialogInterface.BUTTON_POSITIVE:

										NetworkAvailable netAvailable = new NetworkAvailable(GetPageNumberActivity.this);
										if (netAvailable.isNetworkAvailable()){

											// Download the page in the background; a second yes finds it started
											if (read.getStatus() == AsyncTask.Status.PENDING)
												read.execute();
										}
										else{
											Toast.makeText(GetPageNumberActivity.this, "اتصال به شبکه اینترنت برقرار نیست" , Toast.LENGTH_LONG).show();
										}
										break;
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							if(isFarsi == 0)
							{
							   builder.setMessage(ArabicUtilities.reshape("آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟"))
							   .setPositiveButton(ArabicUtilities.reshape("بله"), dialogClickListener)
							   .setNegativeButton(ArabicUtilities.reshape("خیر"), dialogClickListener).show();
							}
							else
							{
								builder.setMessage("آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟")
								.setPositiveButton("بله", dialogClickListener)
								.setNegativeButton("خیر", dialogClickListener).show();
							}
							

						}
						else 
						{
							// finish comes before starting the viewer so this screen leaves the
							// back stack, and the new activity still launches from the finishing
							// one.
							finish();
							Intent intent = new Intent(getApplicationContext(), AndroidBigImage.class);
							intent.putExtra("page", page);
							startActivity(intent);


						} 
					}
				}

				else
				{
					Toast.makeText(GetPageNumberActivity.this, "لطفا شماره صفحه را وارد نمایید", Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			logError.getInstance().LogError(e);
		}
	}

	/**
	 * Created once per activity instance. An AsyncTask can be executed only once, which is why the
	 * yes handler checks for PENDING before calling execute.
	 */
	AsyncTask<Void, Void, Void> read = new AsyncTask<Void, Void, Void>() {
		Dialog progress;

		@Override
		protected void onPreExecute() {
			String Dialog,TitleDialog;
			if(isFarsi == 0)
			{
				Dialog = ArabicUtilities.reshape("لطفا منتظر بمانید...");
				TitleDialog = ArabicUtilities.reshape("در حال دریافت اطلاعات");
			}
			else
			{
				Dialog = "لطفا منتظر بمانید...";
				TitleDialog = "در حال دریافت اطلاعات";
			}
				
			progress = ProgressDialog.show(GetPageNumberActivity.this, TitleDialog, Dialog);
		
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the UI thread and uses whatever value the page field holds when the work
			// starts.
			DownloadPage.DownloadFile(page);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closes the dialog opened in onPreExecute, then follows the same finish-and-open
			// sequence as the path where the file already exists.
			progress.dismiss();
			finish();
			Intent intent = new Intent(getApplicationContext(), AndroidBigImage.class);
			intent.putExtra("page", page);
			startActivity(intent);
		}
	};

}
