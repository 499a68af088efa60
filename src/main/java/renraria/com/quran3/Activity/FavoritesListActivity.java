/*
 * Shows the pages saved in the Favorites table, each labelled with a soore name and aye found on
 * that page. A tap opens that page in AndroidBigImage; one press of Button01 switches to a
 * checkbox list, and a second press deletes the checked pages. onCreate fills Page with the raw
 * page numbers and menu with the same values, then ReturnString rewrites menu into labels, so Page
 * keeps the numbers that taps, downloads and deletes index by list position. The flag field holds
 * the mode: true for browsing, false for selecting.
 */
package renraria.com.quran3.Activity;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Vector;

import net.pritevo.logApi.logError;

import renraria.com.quran3.Adapter.AdapterList;
import renraria.com.quran3.Adapter.AdapterListCheck;
import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;
import renraria.com.quran3.Util.DataBase;
import renraria.com.quran3.Util.DownloadPage;
import renraria.com.quran3.Util.NetworkAvailable;

@SuppressLint("NewApi")
public class FavoritesListActivity extends Activity implements View.OnClickListener, OnItemClickListener{
	/**
	 * Number of favorites loaded; ReturnString walks this many entries of menu, and it stays 0
	 * when the table is empty.
	 */
	int count;
	Button button ;
	long[] selected_delete;
	/**
	 * True while browsing, where taps open pages; false once the checkbox list is shown.
	 */
	Boolean flag=true;
	int isFarsi=-1;
	SharedPreferences  FarsiPrefs;
	/**
	 * Raw page numbers as strings, in list order; parsed with Integer.parseInt whenever a page is
	 * opened, downloaded or deleted.
	 */
	String[] Page ;
	/**
	 * Position of the last tapped row, read later by the read task in both its background and post
	 * steps.
	 */
	int selected_item;
	/**
	 * Holds the page numbers at first, then the labels built by ReturnString; both adapters
	 * display it.
	 */
	String[] menu;
	ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			
			super.onCreate(savedInstanceState);
					
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			setContentView(R.layout.favoritelist);
			
			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(FavoritesListActivity.this);
			isFarsi=FarsiPrefs.getInt("isfarsi", -1);
			
			DataBase dbhelper = new DataBase(this);	
			SQLiteDatabase db = dbhelper.getReadableDatabase();
			Cursor cur = db.query("Favorites", null, null, null, null, null, null);
			
			// With no favorites, neither array is set and the list gets no adapter; the button and
			// title below are still set up.
			if (cur.moveToFirst()) {
				
			
				Vector<String> page=new Vector<String>();
				// Column 1 of each row holds the page number.
				page.add(String.valueOf(cur.getInt(1)));
				while (cur.moveToNext()){
					page.add(String.valueOf(cur.getInt(1)));
				}
				
				menu = new String[page.size()];
				for (int i = 0; i < page.size(); i++)
				{
					menu[i] = page.elementAt(i);
				}
				cur.close();
				db.close();
				 
				 count=page.size();	
				 // This copy must happen before ReturnString, which overwrites menu in place.
				 Page=new String[page.size()];		 
				 for (int i = 0; i < menu.length; i++) {  		 		 		
					 Page[i]=menu[i];  		 
				 }  		 
		  	
				 ReturnString(); 
		  	
				 listView = (ListView) findViewById(R.id.listView1);           
				 listView.setOnItemClickListener(this);
				 AdapterList adapter = new AdapterList(FavoritesListActivity.this,R.layout.simple_list_item, menu);
				 adapter.setActivity(FavoritesListActivity.this);
				 listView.setAdapter(adapter);
				 listView.setFooterDividersEnabled(false);	
				 listView.setHeaderDividersEnabled(false);
			} else {
				cur.close();
				db.close();
			}
			 button = (Button)findViewById(R.id.Button01);            
	         button.setOnClickListener(this);
	         if (isFarsi==0) button.setText(ArabicUtilities.reshape("حذف"));
	        	
	         TextView textView1=(TextView) findViewById(R.id.textView1);
			 Typeface font1 = Typeface.createFromAsset(getAssets(),"fonts/BTABASSO.TTF");
			 textView1.setTypeface(font1);
			 textView1.setTextColor(Color.rgb(0, 90, 40));
			 if (isFarsi==0) textView1.setText(ArabicUtilities.reshape("فهرست من"));
			 else textView1.setText("فهرست من");
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
		
	}
	
	public void onClick(View v) {
		try {
			
			if(v.getId() == R.id.Button01) {	           				       		
	      	    // First press: swap in the checkbox adapter over the same labels and leave
	      	    // browsing mode, so row taps stop opening pages.
	      	    if(flag){
	      		 listView = (ListView) findViewById(R.id.listView1);
	      		 
	      		 AdapterListCheck adapterCheck = new AdapterListCheck(FavoritesListActivity.this,R.layout.simple_list_item_multiple_choice, menu);
	      		 listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	      		 adapterCheck.setActivity(FavoritesListActivity.this);
	      		 listView.setAdapter(adapterCheck);
	      		 flag=false;
				} else{
					listView = (ListView) findViewById(R.id.listView1);
		      		 
					// Delete uses these ids as indexes into Page, so they are taken to equal list
					// positions; an id of 2 deletes the page held in Page[2].
					selected_delete=listView.getCheckItemIds();	
					Delete();
					// Finishing and restarting the activity reloads the list from the table, which
					// also puts flag back to true.
					finish();
					Intent intent=new Intent(getApplicationContext(), FavoritesListActivity.class);
					startActivity(intent);
				}
			}   
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
	
	public void onItemClick(AdapterView<?> arg0, View arg1, int item_selected,
			long arg3) {
		try {		
			if (arg0.getId()==R.id.listView1){
				selected_item=item_selected;	
				// In selection mode taps only toggle checkboxes and nothing opens.
				if (flag){
					if (!DownloadPage.ExistFile(Integer.parseInt(Page[item_selected]))) {
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						    @Override
						    public void onClick(DialogInterface dialog, int which) {
						        switch (which){
						        case DialogInterface.BUTTON_POSITIVE:
						            //Yes button clicked
						        	NetworkAvailable  netAvailable=new NetworkAvailable(FavoritesListActivity.this);
	
						        		if (netAvailable.isNetworkAvailable()){
						        			// a second yes finds the download already started
						        			if (read.getStatus() == AsyncTask.Status.PENDING)
						        				read.execute();
						        		}
						            else
						            	Toast.makeText(FavoritesListActivity.this, "اتصال به شبکه اینترنت برقرار نیست", Toast.LENGTH_LONG).show();				           				            
						            break;
	
						        case DialogInterface.BUTTON_NEGATIVE:
						            //No button clicked
						            break;
						        }
						    }
						};
			
						AlertDialog.Builder builder = new AlertDialog.Builder(FavoritesListActivity.this);
						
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
						// Finishing first keeps this list out of the back stack, so leaving the
						// viewer does not return here.
						finish();							
						Intent intent=new Intent(getApplicationContext(), AndroidBigImage.class);
						intent.putExtra("page", Integer.parseInt(Page[item_selected]));
						startActivity(intent);	
					}
				}
			} 
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
	
    /**
     * For each of the first count entries, finds the first Aye row the query returns for that page
     * and the Soore row whose _id is its SooreNumber. It then builds the label from the Item10,
     * Item11 and Item12 preferences. Example: page 5, aye 3, soore name N and prefs A, B, C give
     * "A 3 B N C 5". An exception stops the loop and is logged, so the rows after it keep their
     * bare page numbers.
     */
    public void ReturnString(){
    	try {
    		SQLiteDatabase db = new DataBase(this).getReadableDatabase();  		 
 		   	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
 		   
 		   	// An unset preference reads as an empty string and adds only its surrounding spaces to
 		   	// the label.
 		   	String Item10=prefs.getString("Item10", "");
 		   	String Item11=prefs.getString("Item11", "");
 		   	String Item12=prefs.getString("Item12", "");
 		   
 		   	String PageNumber;
 		   	String SooreNumber;
 		   	String AyeNumber;
	   
 		   	for (int i=0; i<count; i++){
 		   		PageNumber=menu[i];  		  			   
  		   		Cursor cur = db.query("Aye", new String[] {"SooreNumber", "AyeNumber"}, "PageNumber="+PageNumber, null, null, null, null);
  		   		cur.moveToNext();
   			    SooreNumber=String.valueOf(cur.getInt(0));
   			    AyeNumber=String.valueOf(cur.getInt(1));  		 		
   			    cur.close();

 			    Cursor cur2 = db.query("Soore", null, "_id="+SooreNumber, null, null, null, null);
 			    cur2.moveToNext();
  		       	// SooreNumber is reused here to hold the name from column 1 of Soore.
  		       	SooreNumber=cur2.getString(1);  		   
  		       	cur2.close();
  		   
  		       	menu[i]=Item10+" "+AyeNumber+" "+Item11+" "+SooreNumber+" "+Item12+" "+PageNumber;
  		   
  		       	if (isFarsi==0) menu[i]=ArabicUtilities.reshape(menu[i]);
 		   	}  		   
 		   	db.close();  		 
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}  		   
   	}  	
    
    /**
     * Removes every Favorites row whose Page equals each checked entry's page, so duplicate rows
     * of one page are removed together. selected_delete must be filled first, as onClick does.
     */
    public void Delete(){
   		
    	try{
			DataBase dbhelper = new DataBase(this);		
			SQLiteDatabase db = dbhelper.getWritableDatabase();
		
			for (int i = 0; i < selected_delete.length; i++) {
				db.delete("Favorites", "Page="+Page[(int) selected_delete[i]], null);
			}	
			db.close();	
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
    
    /**
     * One task instance serves the whole life of the activity, so at most one download runs per
     * activity instance. It reads selected_item when its background step starts and again when it
     * opens the viewer.
     */
    AsyncTask<Void, Void, Void> read = new AsyncTask<Void, Void, Void>() {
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
        	progress = ProgressDialog.show(FavoritesListActivity.this,TitleDialog,Dialog);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            
        	DownloadPage.DownloadFile(Integer.parseInt(Page[selected_item]));
        	
        	return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The dialog is dismissed before finish so it is not left attached to a closing
                // activity.
                progress.dismiss();
                finish();
                Intent intent=new Intent(getApplicationContext(), AndroidBigImage.class);
				intent.putExtra("page", Integer.parseInt(Page[selected_item]));
				startActivity(intent);
        }
	}; 
    
}
