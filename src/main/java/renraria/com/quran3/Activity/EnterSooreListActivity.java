/*
 * Lists the names from the Soore table and, on a tap, opens AndroidBigImage at the page where the
 * tapped entry's first aye sits. The tap stores a 1-based number in SooreNumber, and ReturnPage
 * reads that field on every call, so the field must be set before the check, the download and the
 * launch that follow. When DownloadPage reports no file for that page, a yes/no dialog and a
 * network check come first, and DownloadPageAsync fetches the page off the main thread before
 * opening it.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Vector;

import net.pritevo.logApi.logError;

import renraria.com.quran3.Adapter.AdapterList;
import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;
import renraria.com.quran3.Util.DataBase;
import renraria.com.quran3.Util.DownloadPage;
import renraria.com.quran3.Util.NetworkAvailable;

public class EnterSooreListActivity extends Activity implements OnItemClickListener {	
	SharedPreferences  FarsiPrefs;
	/**
	 * Read from the default preferences under "isfarsi". Only 0 routes text through
	 * ArabicUtilities.reshape; the unset default -1, or any other value, leaves the text as
	 * stored.
	 */
	int isFarsi=-1;
	/**
	 * 1-based number of the last tapped row, set by onItemClick and read by ReturnPage.
	 */
	int SooreNumber;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			setContentView(R.layout.entersoorelist);
			
			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(EnterSooreListActivity.this);
			isFarsi=FarsiPrefs.getInt("isfarsi", -1);
			
			DataBase dbhelper = new DataBase(this);	
			SQLiteDatabase db = dbhelper.getReadableDatabase();
			// Returns all rows in whatever order the query gives them. Column 1 supplies the
			// display text, and each row's list position later becomes the number used for lookup.
			Cursor cur = db.query("Soore", null, null, null, null, null, null);
			// The first row is read without checking the move result, so an empty table throws
			// here; the catch logs it and the list is never filled.
			cur.moveToNext();
			Vector<String> menu=new Vector<String>();
			menu.add(cur.getString(1));
			while (cur.moveToNext()){
				menu.add(cur.getString(1));
			}
			
			String[] menu2 = new String[menu.size()];
			for (int i = 0; i < menu.size(); i++)
			{
				menu2[i] = menu.elementAt(i);
				if (isFarsi == 0) menu2[i]=ArabicUtilities.reshape(menu2[i]);
			}
			cur.close();
			db.close();
			
			
			ListView listView = (ListView) findViewById(R.id.listView1);
			listView.setOnItemClickListener(this);
			AdapterList adapter = new AdapterList(EnterSooreListActivity.this,R.layout.simple_list_item, menu2);
			adapter.setActivity(EnterSooreListActivity.this);
			
			listView.setAdapter(adapter);
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}		
		
	}
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int item_selected,
			long arg3) {
		// Positions start at 0, so tapping the first row gives SooreNumber 1 and the third gives
		// 3. This takes the table's row order to match that numbering.
		item_selected++;
		try {
			SooreNumber=item_selected;
			// ReturnPage runs a fresh query on each call; its page decides between offering a
			// download and opening the page straight away.
			if (!DownloadPage.ExistFile(ReturnPage())) {
				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				    @Override
				    public void onClick(DialogInterface dialog, int which) {
				        switch (which){
				        case DialogInterface.BUTTON_POSITIVE:
				            //Yes button clicked
				        	NetworkAvailable  netAvailable=new NetworkAvailable(EnterSooreListActivity.this);

				        		if (netAvailable.isNetworkAvailable()){
				        			// A new task is made for each yes, since an AsyncTask instance
				        			// can be executed only once.
				        			new DownloadPageAsync().execute();
				        		}
				            else
				            	Toast.makeText(EnterSooreListActivity.this, "اتصال به شبکه اینترنت برقرار نیست", Toast.LENGTH_LONG).show();				           				            
				            break;

				        case DialogInterface.BUTTON_NEGATIVE:
				            //No button clicked
				            break;
				        }
				    }
				};
	
				AlertDialog.Builder builder = new AlertDialog.Builder(EnterSooreListActivity.this);
				
				if (isFarsi==0)
					builder.setMessage(ArabicUtilities.reshape("آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟"))
				    .setPositiveButton(ArabicUtilities.reshape("بله"), dialogClickListener)
				    .setNegativeButton(ArabicUtilities.reshape("خیر"), dialogClickListener).show();
				else
					builder.setMessage("آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟")
				    .setPositiveButton("بله", dialogClickListener)
				    .setNegativeButton("خیر", dialogClickListener).show();
			}
			else {
					Intent intent=new Intent(getApplicationContext(), AndroidBigImage.class);
					intent.putExtra("page", ReturnPage());
					startActivity(intent);		
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}				
	}
	
	/**
	 * Shows a progress dialog on the main thread and downloads the page in the background. It then
	 * dismisses the dialog and opens the viewer; no result is passed on, so the viewer opens once
	 * the download call returns.
	 */
	class DownloadPageAsync extends AsyncTask<Void, Void, Void> {
        Dialog progress;
       
        protected void onPreExecute() {
        	String TitleDialog;
        	String Dialog;
        	if (isFarsi==0){
        		Dialog="لطفا منتظر بمانید...";
        		TitleDialog="در حال دریافت اطلاعات";
        		Dialog=ArabicUtilities.reshape(Dialog);
        		TitleDialog=ArabicUtilities.reshape(TitleDialog);
        	}
        	else{
        		Dialog="لطفا منتظر بمانید...";
        		TitleDialog="در حال دریافت اطلاعات";
        	}
        	progress = ProgressDialog.show(EnterSooreListActivity.this,TitleDialog,Dialog);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            
        	DownloadPage.DownloadFile(ReturnPage());
        		
        	
        	return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                progress.dismiss();
                
                Intent intent=new Intent(getApplicationContext(), AndroidBigImage.class);
				intent.putExtra("page", ReturnPage());
				startActivity(intent);
        }
	} 
   

	/**
	 * Looks up the Aye row with the current SooreNumber and AyeNumber 1 and returns its column 5
	 * as the page. Example: SooreNumber 2 queries "SooreNumber=2 and AyeNumber=1". No matching
	 * row, or any other exception, is logged and gives 0.
	 */
	public int ReturnPage(){
		int PageNumber=0;
		try {
			DataBase dbhelper = new DataBase(this);	
			SQLiteDatabase db = dbhelper.getReadableDatabase();
			Cursor cur = db.query("Aye", null, "SooreNumber="+SooreNumber+" and AyeNumber=1", null, null, null, null);
			cur.moveToNext();
			PageNumber=cur.getInt(5);
			
			cur.close();
			db.close();
			
			return PageNumber;
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
			PageNumber=0;
		}
		return PageNumber;
	}
}
