/*
 * Searches the verse table's Matn column for the word passed in the "SearchWord" intent extra and
 * lists each match as a label holding verse number, sura name and page number. onCreate runs
 * search(), which fills the parallel arrays list and Page, and hands list to AdapterList. A tap
 * reads the page from Page at the same index. If that page's file exists locally, AndroidBigImage
 * opens at once. Otherwise, after the user confirms and a network check passes, an AsyncTask
 * downloads the page behind a progress dialog and then opens the same viewer.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import net.pritevo.logApi.logError;

import renraria.com.quran3.Adapter.AdapterList;
import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;
import renraria.com.quran3.Util.DataBase;
import renraria.com.quran3.Util.DownloadPage;
import renraria.com.quran3.Util.NetworkAvailable;

public class SearchedListMatnActivity extends Activity implements AdapterView.OnItemClickListener {

	ListView	listView;
	Button		button;
	int 		count;
	/**
	 * Display labels, one per matching verse; stays null when search() finds nothing, and onCreate
	 * uses that to skip building the list view.
	 */
	String[]	list;
	/**
	 * Page numbers as strings, parallel to list, so Page[i] is the page of the verse shown at row
	 * i.
	 */
	String[]	Page;
	String		word;
	/**
	 * Set on each tap and kept as a field because the dialog listener and the AsyncTask read it
	 * after onItemClick has returned.
	 */
	int			page;
	/**
	 * Only the value 0 sends text through ArabicUtilities.reshape; the default -1 and every other
	 * value show strings unchanged.
	 */
	int			isFarsi		= -1;
	SharedPreferences			FarsiPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.menu);		
			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isFarsi = FarsiPrefs.getInt("isfarsi",-1);
			// String.valueOf turns a missing extra into the text "null", which is then searched
			// for literally.
			word=String.valueOf(getIntent().getExtras().get("SearchWord"));

			// search() must run before the adapter is built, because it fills list and Page; on no
			// match it calls finish() but onCreate still goes on to style the title.
			search();
			if (list != null) {
				listView = (ListView) findViewById(R.id.listView1);
				listView.setOnItemClickListener(this);
				AdapterList a1=new AdapterList(this, R.layout.simple_list_item,list);
				a1.setActivity(this);
				listView.setAdapter(a1);
				listView.setFooterDividersEnabled(false);
				listView.setHeaderDividersEnabled(false);
			}
			TextView title=(TextView)findViewById(R.id.textView1);
			Typeface font1=Typeface.createFromAsset(this.getAssets(), "fonts/BTABASSO.TTF");
			title.setTypeface(font1);
			title.setTextColor(Color.rgb(0, 90, 40));
			if(isFarsi==0){
				title.setText(ArabicUtilities.reshape("موارد یافت شده"));
			}else{
				title.setText("موارد یافت شده");
			}
			
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> l, View arg1, int item_selected, long arg3) {
		try {
			if (l.getId() == R.id.listView1) {
				// item_selected indexes Page directly, which matches list's order because both
				// arrays are filled in the same loop.
				page=Integer.parseInt(Page[item_selected]);
				if(DownloadPage.ExistFile( page)){
					Intent i = new Intent(getApplicationContext(),AndroidBigImage.class);
					i.putExtra("page", page);
					// Opens the viewer with request code 0, so onActivityResult sees what it
					// returns.
					i.putExtra("mood", 1);
					startActivityForResult(i, 0);
				}else{
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					        	// The network check runs only after the user picks the positive
					        	// button; with no connection a toast is shown and nothing is
					        	// downloaded.
					        	NetworkAvailable netAvailable = new NetworkAvailable(SearchedListMatnActivity.this);
								if (netAvailable.isNetworkAvailable()) {
									AsyncTask<Void, Void, Void> download;
									download=new AsyncTask<Void, Void, Void>(){
										Dialog	progress;
										@Override
										protected void onPreExecute() {
											String Dialog;
											String TitleDialog;
											if(isFarsi==0){
												Dialog=ArabicUtilities.reshape("لطفا منتظر بمانید...");
												TitleDialog=ArabicUtilities.reshape("در حال دریافت اطلاعات");
											}else{
												Dialog="لطفا منتظر بمانید...";
												TitleDialog="در حال دریافت اطلاعات";
											}
											// onPreExecute runs on the UI thread, so the progress
											// dialog is shown before doInBackground starts the
											// download.
											progress = ProgressDialog.show(SearchedListMatnActivity.this,TitleDialog,Dialog); 
											super.onPreExecute();
										}
										@Override
										protected Void doInBackground(Void... params) {
											
												// Runs off the UI thread and blocks until
												// DownloadPage.DownloadFile returns.
												DownloadPage.DownloadFile(page);
											return null;
										}
										@Override
										protected void onPostExecute(Void result) {
											super.onPostExecute(result);
											// The dialog is dismissed before the viewer starts,
											// and the viewer is opened with the same extras as the
											// branch for a file that already exists.
											progress.dismiss();
												Intent i = new Intent(getApplicationContext(),AndroidBigImage.class);
												i.putExtra("page",page );
												i.putExtra("mood", 1);
												startActivityForResult(i, 0);
										}									
									};
									download.execute();
								} else {
									Toast.makeText(SearchedListMatnActivity.this, "اتصال به شبکه اینترنت برقرار نیست", Toast.LENGTH_LONG).show();
								}
					            break;
					        case DialogInterface.BUTTON_NEGATIVE:
					            //No button clicked
					            break;
					        }
					    }
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					if(isFarsi==0){
						builder.setMessage(ArabicUtilities.reshape("آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟"))
			    		.setPositiveButton(ArabicUtilities.reshape("بله"), dialogClickListener)
			    		.setNegativeButton(ArabicUtilities.reshape("خیر"), dialogClickListener).show();
					}else{
						  builder.setMessage("آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟")
				    		.setPositiveButton("بله", dialogClickListener)
				    		.setNegativeButton("خیر", dialogClickListener).show();
					}
				}			
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	public void search(){
		try {
		SQLiteDatabase db;
			DataBase database = new DataBase(this);
			db = database.getReadableDatabase();
			// The second column string holds a comma, so the SQL selects three columns: 0 page, 1
			// sura number, 2 verse number. The % on both sides makes LIKE match the word anywhere
			// in Matn, and passing word as a bound argument keeps it from being read as SQL.
			Cursor cur=db.query("Aye", new String[] { "PageNumber", "SooreNumber,AyeNumber"}, "Matn like ?", new String[] { "%"+word+"%" }, null, null, null);
			if(cur.moveToFirst()){
				// each entry is "page-soore*aye"
				Vector<String> vector= new Vector<String>();
				// The first row is read here because moveToFirst has already placed the cursor on
				// it; the loop below adds the rest. Example: page 5, sura 2, verse 30 gives
				// "5-2*30".
				vector.add(cur.getString(0)+"-"+cur.getString(1)+"*"+cur.getString(2));
				while(cur.moveToNext()){
					vector.add(cur.getString(0)+"-"+cur.getString(1)+"*"+cur.getString(2));
				}
				list=new String[vector.size()];
				Page=new String[vector.size()];
				Cursor cur2;
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				// Label words come from preferences and fall back to empty strings, so a label can
				// begin with a space.
				String Item10=prefs.getString("Item10", "");
				String Item11=prefs.getString("Item11", "");
				String Item12=prefs.getString("Item12", "");
				for(int i=0;i<vector.size();i++){
					String temp= vector.elementAt(i);
					// Text before '-' is the page, for example "5" from "5-2*30".
					Page[i]=temp.substring(0, temp.indexOf('-'));
					// Text between '-' and '*' is the sura number, for example "2", pasted
					// straight into the _id condition.
					cur2= db.query("Soore", null,"_id="+temp.substring(temp.indexOf('-')+1, temp.indexOf('*')), null, null, null, null);
					cur2.moveToNext();
					// Column 1 of the Soore row is used as the sura name shown in the label.
					String SooreName=cur2.getString(1);
					cur2.close();
					// For "5-2*30" this builds Item10 + " 30 " + Item11 + " " + name + " " +
					// Item12 + "5"; Item12 has no space between it and the page number.
					list[i]=Item10+" "+temp.substring(temp.indexOf('*')+1)+" "+
							Item11+" "+SooreName+" "+
							Item12+temp.substring(0, temp.indexOf('-'));
					if (isFarsi == 0)
					list[i]=ArabicUtilities.reshape(list[i]);
				}
				cur.close();
				db.close();
			}else{
				cur.close();
				db.close();
				// The toast uses the application context because finish() is called right after
				// it.
				Toast.makeText(getApplicationContext(), "موردی یافت نشد.", Toast.LENGTH_LONG).show();
				finish();
			}

		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 2 from the viewer also closes this list.
		if (resultCode == 2) {
			this.finish();
		}
	}
}
