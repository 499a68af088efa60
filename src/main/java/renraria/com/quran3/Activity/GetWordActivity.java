/*
 * Collects a search word and dispatches it according to the Matn_Trans extra. A value of 1 starts
 * SearchedListMatnActivity for a result, 2 starts SearchedListTransActivity for a result, and any
 * other value runs SearchedNameActivity.search in place. The two list searches show a progress
 * dialog before starting the child activity, and onActivityResult cancels it when the child
 * returns, so the progress field links those two callbacks. The name search either opens
 * GetAyeNumberActivity with the number it returns or reports no match with Item21.
 */
package renraria.com.quran3.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.pritevo.logApi.logError;

import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;

public class GetWordActivity extends Activity implements View.OnClickListener {

	TextView textView1;
	Dialog progress;
	TextView editTextView1;
	Button button;
	String word;
	/**
	 * Item20 serves as both the label text and the empty-input toast, and Item21 is the no-match
	 * toast. Both are reshaped once in onCreate when isFarsi is 0, so later uses need no
	 * reshaping.
	 */
	String Item20,Item21;
	int count;
	String[] Page;
	String[] list;
	SharedPreferences FarsiPrefs;
	int isFarsi = -1;
	/**
	 * Selects the search mode. getInt yields 0 when the key is missing, which sends the search to
	 * the name branch.
	 */
	int Matn_Trans;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Reuses the page-number layout; the input type is switched to plain text below so
			// that words can be typed.
			this.setContentView(R.layout.getpagenumber);
			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);
			
			// If the launching intent carries no extras, getExtras returns null, this line throws,
			// and the catch skips the rest of the setup.
			Matn_Trans = getIntent().getExtras().getInt("Matn_Trans");

			textView1 = (TextView)findViewById(R.id.textview1);

			Typeface font1= Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
			textView1.setTypeface(font1);
			textView1.setTextSize(24);
			textView1.setTextColor(Color.rgb(0,90,40));

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			Item20 = prefs.getString("Item20", "");
			Item21 = prefs.getString("Item21", "");
			
			if(isFarsi == 0)
			{
				Item20 = ArabicUtilities.reshape(Item20);
				Item21 = ArabicUtilities.reshape(Item21);
			}
							
			textView1.setText(Item20);
			editTextView1 = (TextView)findViewById(R.id.EditText1);  				
			editTextView1.setInputType(InputType.TYPE_CLASS_TEXT);

			button = (Button)findViewById(R.id.Button0000);
			button.setTypeface(font1);
			button.setOnClickListener(this);
			if(isFarsi == 0)
				button.setText	(ArabicUtilities.reshape("جستجو"));						
			
			
		} catch (Exception e) {
			logError.getInstance().LogError(e);
		}

	}

	public void onClick(View v) {
		try {
			if(v.getId() == R.id.Button0000)
			{  
				word = editTextView1.getText().toString();
				if(!word.equals(""))
				{    
					if(Matn_Trans == 1)
					{	
						String Dialog,TitleDialog;
						if(isFarsi == 0)
						{
							Dialog = ArabicUtilities.reshape("لطفا منتظر بمانید...");
							TitleDialog = ArabicUtilities.reshape("در حال پردازش اطلاعات");
						}
						else
						{
							Dialog = "لطفا منتظر بمانید...";
							TitleDialog = "در حال پردازش اطلاعات";
						}
						
						// Shown before the child activity starts and left open while it runs;
						// onActivityResult cancels it.
						progress = ProgressDialog.show(this, TitleDialog, Dialog);
						Intent intent = new Intent(getApplicationContext(), SearchedListMatnActivity.class);
						intent.putExtra("SearchWord", word);
						startActivityForResult(intent, 0);
					}
					else if(Matn_Trans == 2)
					{	
						String Dialog,TitleDialog;
						if(isFarsi == 0)
						{
							Dialog = ArabicUtilities.reshape("لطفا منتظر بمانید...");
							TitleDialog = ArabicUtilities.reshape("در حال پردازش اطلاعات");
						}
						else
						{
							Dialog = "لطفا منتظر بمانید...";
							TitleDialog = "در حال پردازش اطلاعات";
						}
						
						progress = ProgressDialog.show(this, TitleDialog, Dialog);
						Intent intent = new Intent(getApplicationContext(), SearchedListTransActivity.class);
						intent.putExtra("SearchWord", word);
						startActivityForResult(intent, 0);
					}
					else
					{
						
						// Instantiated directly rather than started as an activity, with its
						// context field assigned by hand before search is called.
						SearchedNameActivity searched_Name = new SearchedNameActivity(); 
						searched_Name.context = this;
						int SooreNumber = searched_Name.search(word);
						// A return of 0 means no match: the toast shows Item21 and the field is
						// cleared for another try. Any other value is passed on as SooreNumber.
						if(SooreNumber == 0)
						{
							Toast.makeText(GetWordActivity.this, Item21, Toast.LENGTH_LONG).show();
							editTextView1.setText("");
						}
						else
						{
							finish();
							Intent intent = new Intent(GetWordActivity.this, GetAyeNumberActivity.class);
							intent.putExtra("SooreNumber", SooreNumber);
							startActivity(intent);
								
						}
					
					}
				}
				else
				{
					Toast.makeText(GetWordActivity.this, Item20, Toast.LENGTH_LONG).show();
				}
			}
		} catch (Exception e) {
			logError.getInstance().LogError(e);
		}
	}
	protected void onActivityResult (int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// Both startActivityForResult calls in onClick assign progress first, so it is set
		// whenever a result arrives here. cancel closes the dialog regardless of resultCode.
		progress.cancel();
	}
}
