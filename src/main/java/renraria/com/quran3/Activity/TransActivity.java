/*
 * Shows the translation text of one page, built from every Aye row whose PageNumber matches the
 * "page" extra, with optional highlighting of a search word. The extras "mood" and "mood2" decide
 * how paging and leaving work. With mood 0 the screen finishes and returns a result code to its
 * caller; otherwise it finishes and starts a fresh TransActivity for the neighbouring page, or
 * AndroidBigImage for the same page. Navigation arrives from the options menu, from the custom
 * ActionBar through onNewIntent, and from the back key, and each ends in PreviousPage, NextPage or
 * back. Tapping the text toggles the action bar and the zoom buttons together.
 */
package renraria.com.quran3.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.markupartist.android.widget.ActionBar;

import java.util.Vector;

import net.pritevo.logApi.logError;

import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;
import renraria.com.quran3.Util.DataBase;

public class TransActivity extends Activity implements OnClickListener {

	/**
	 * These action strings tag the SINGLE_TOP intents built by getIntentAction, and onNewIntent
	 * maps each one back to a navigation method.
	 */
	private static final String ACTION_MATN = "MATN";
	private static final String ACTION_NEXT = "NEXT";
	private static final String ACTION_PREVIOUS = "PREVIOUS";

	LinearLayout zoom;
	TextView textView1;
	Button button;
	int page;
	int mood;
	int mood2;
	/**
	 * Text size in sp; the zoom buttons move it in steps of 3 between 16 and 46.
	 */
	float FontSize = 16;
	/**
	 * The search term to highlight; it stays null when the starting intent has no "word" extra,
	 * and the text is then shown plain.
	 */
	String Word = null;
	int isFarsi = -1;
	SharedPreferences FarsiPrefs;
	/**
	 * Menu labels read from the Item preferences that SplashQuranActivity fills from the Items
	 * table.
	 */
	String Item2;
	String Item3;
	String Item30;
	protected ActionBar actionBar;

	@SuppressLint("InlinedApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.trans);

			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(TransActivity.this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);

			zoom = (LinearLayout) findViewById(R.id.zoomview);
			LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.5f);
			// Where the isTablet integer resource is 1, the zoom panel gets a layout weight of 1.5
			// while filling its parent.
			if (TransActivity.this.getResources().getInteger(R.integer.isTablet) == 1) {
				zoom.setLayoutParams(params);
			}

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			Item2 = prefs.getString("Item2", "");
			Item3 = prefs.getString("Item3", "");
			Item30 = prefs.getString("Item30", "");

			if (isFarsi == 0) {

				Item2 = ArabicUtilities.reshape(Item2);
				Item3 = ArabicUtilities.reshape(Item3);
				Item30 = ArabicUtilities.reshape(Item30);

			}

			Bundle extras = this.getIntent().getExtras();
			// getInt returns 0 for a missing key, so a caller that passes only "page" gets mood 0
			// and mood2 0.
			page = extras.getInt("page");
			Word = extras.getString("word");
			mood = extras.getInt("mood");
			mood2 = extras.getInt("mood2");

			DataBase database = new DataBase(this);
			SQLiteDatabase db = database.getReadableDatabase();
			Cursor cur = db.query("Right_Left", null, null, null, null, null,null);
			cur.moveToNext();
			String Right_Left = cur.getString(0);
			cur.close();

			// font
			textView1 = (TextView) findViewById(R.id.TextView02);

			Typeface font1;
			// "L" selects left gravity and times.ttf; any other value selects right gravity and
			// tradbdo.ttf.
			if (Right_Left.equals("L")) {
				textView1.setGravity(TransActivity.this.getResources().getInteger(R.integer.left));
				font1 = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
			} else {
				textView1.setGravity(TransActivity.this.getResources().getInteger(R.integer.right));
				font1 = Typeface.createFromAsset(getAssets(), "fonts/tradbdo.ttf");
			}
			textView1.setTypeface(font1);
			textView1.setTextSize(FontSize);
			textView1.setTextColor(Color.rgb(0, 90, 40));
			textView1.setOnClickListener(this);

			// Rows come in query order; column 0 is Trans, 1 is AyeNumber and 2 is SooreNumber, as
			// listed in the projection.
			cur = db.query("Aye", new String[] { "Trans", "AyeNumber","SooreNumber" }, "PageNumber=" + page, null, null,null, null);
			cur.moveToNext();
			int sooreNumber1 = cur.getInt(2);
			// The soore name is looked up for each aye. If the lookup finds no row, sooreName
			// keeps its previous value, which is empty for the first aye.
			Cursor cur1 = db.query("Soore", new String[] { "SooreName" }, "_id=" + sooreNumber1, null, null, null, null);
			String sooreName = "";
			if (cur1.moveToNext())
				sooreName = "سوره مبارکه " + cur1.getString(0);
			cur1.close();
			Vector<String> vector = new Vector<String>();
			// A row with AyeNumber 1 gets the soore name and a fixed opening line above it, except
			// on pages 1 and 187. Any other row is just "(7) " and its text for aye 7.
			if (cur.getInt(1) == 1 && page != 187 && page != 1) {
				vector.add(sooreName + "\n" + "به نام خداوند بخشنده مهربان\n("
						+ cur.getString(1) + ") " + cur.getString(0));
			} else
				vector.add("(" + cur.getString(1) + ") " + cur.getString(0));
			while (cur.moveToNext()) {
				int sooreNumber = cur.getInt(2);
				cur1 = db.query("Soore", new String[] { "SooreName" },
						"_id=" + sooreNumber, null, null, null, null);
				if (cur1.moveToNext())
					sooreName = "سوره مبارکه " + cur1.getString(0);
				cur1.close();
				if (cur.getInt(1) == 1 && page != 187 && page != 1)
				{
					vector.add(sooreName
							+ "\n"
							+ "به نام خداوند بخشنده مهربان\n"
							+ "("
							+ cur.getString(1) + ") " + cur.getString(0));
				} else
					vector.add("(" + cur.getString(1) + ") " + cur.getString(0));
			}

			String Trans = "";
			// Each entry ends in a newline, so the whole text also ends with one.
			for (int i = 0; i < vector.size(); i++)
				Trans += vector.elementAt(i) + "\n";

			cur.close();
			db.close();

			// Every U+200F right-to-left mark becomes a space before any reshaping or searching.
			Trans = Trans.replace('\u200F', ' ');
			if (isFarsi == 0) {
				Trans = ArabicUtilities.reshape(Trans);
			}

			// Highlighting walks temp from left to right. Each pass appends the text up to the
			// match plus one following character, colours the match dark red and bold, and drops
			// that much from temp. Example: for temp "ab X cd" and Word "X", the pass appends "ab
			// X " with a span from 3 to 4, leaving "cd" for the final plain append.
			if (Word != null) {
				String temp = Trans;

				while (temp.indexOf(Word) != -1) {
					SpannableStringBuilder sb = new SpannableStringBuilder(
							temp.substring(0, temp.indexOf(Word)
									+ Word.length() + 1));

					ForegroundColorSpan fcs = new ForegroundColorSpan(Color
							.rgb(130, 0, 0));
					StyleSpan bss = new StyleSpan(Typeface.BOLD);
					sb.setSpan(fcs, temp.indexOf(Word), temp.indexOf(Word)
							+ Word.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
					sb.setSpan(bss, temp.indexOf(Word), temp.indexOf(Word)
							+ Word.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

					// append is used rather than setText, since the page is assembled piece by
					// piece onto the empty view.
					textView1.append(sb);
					temp = temp.substring(temp.indexOf(Word) + Word.length() + 1);
				}

				textView1.append(temp);
			} else
				textView1.setText(Trans);

			actionBar = (ActionBar) findViewById(R.id.actionbar);
			// The bar starts hidden; addActions fills it now, and a tap on the text shows it.
			actionBar.setVisibility(View.INVISIBLE);
			addActions();
			
			// Button
			Button button = (Button) findViewById(R.id.zoomOut);
			button.setOnClickListener(this);

			Button button1 = (Button) findViewById(R.id.zoomIn);
			button1.setOnClickListener(this);
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	protected void addActions() {

		actionBar.setTitle("");
		actionBar.addAction(getIntentAction(ACTION_NEXT, R.drawable.next));
		actionBar.addAction(getIntentAction(ACTION_PREVIOUS, R.drawable.previous));
		actionBar.addAction(getIntentAction(ACTION_MATN, R.drawable.translation));

	}

	private ActionBar.IntentAction getIntentAction(String intentAction, int drawable) {
		Intent i = new Intent(this, TransActivity.class);
		// If the activity is in the top of the stack
		// ActionBar Intent actions will do nothing.
		// Using these flags, we make it work in a similar
		// way as if it would be an ActionBar.Action
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		i.setAction(intentAction);
		return new ActionBar.IntentAction(this, i,drawable);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		String action = intent.getAction();

		// Any other or missing action is ignored.
		if (ACTION_PREVIOUS.equals(action)) {

			PreviousPage();

		} else if (ACTION_NEXT.equals(action)) {

			NextPage();
		} else if (ACTION_MATN.equals(action)) {

			back();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// IDs Menu.FIRST to FIRST + 2 map to next, previous and back in onOptionsItemSelected.
		// Titles come from the preference labels, reshaped when isFarsi is 0.
		menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, Item2).setIcon(R.drawable.next);
		menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE, Item3).setIcon(R.drawable.previous);
		menu.add(Menu.NONE, Menu.FIRST + 2, Menu.NONE, Item30).setIcon(R.drawable.translation);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {

		case Menu.FIRST:
			result = true;
			NextPage();
			break;
		case Menu.FIRST + 1:
			result = true;
			PreviousPage();
			break;
		case Menu.FIRST + 2:
			result = true;
			back();
			break;
		default:
			result = super.onOptionsItemSelected(item);

		}
		return result;
	}

	/**
	 * With mood2 1 the caller gets result 2, and if page stays at 1 or more a new TransActivity
	 * opens the previous page with mood 1 and no mood2. With mood 0 only result 2 is returned, and
	 * the caller decides what follows. Otherwise this screen is replaced by the previous page;
	 * from page 1 it just closes, since page becomes 0.
	 */
	public void PreviousPage() {

		try {
			if (mood2 == 1) {

				Intent in = new Intent();
				setResult(2, in);
				finish();
				page--;
				if (page >= 1) {
					Intent intent = new Intent(TransActivity.this.getApplicationContext(), TransActivity.class);
					intent.putExtra("page", page);
					intent.putExtra("mood", 1);
					startActivity(intent);
				}
			} else {

				if (mood == 0) {
					Intent in = new Intent();
					setResult(2, in);
					finish();
				} else {
					finish();
					page--;
					if (page >= 1) {
						Intent intent = new Intent(TransActivity.this.getApplicationContext(),	TransActivity.class);
						intent.putExtra("page", page);
						intent.putExtra("mood", 1);
						startActivity(intent);

					}

				}
			}

		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}

	}

	/**
	 * Follows the same pattern as PreviousPage, with 604 as the last page. mood2 1 returns result
	 * 2 and opens page + 1, mood 0 returns result 3 without opening anything, and any other mood
	 * opens page + 1 directly. From page 604 the screen closes with nothing opened.
	 */
	public void NextPage() {
		try {
			if (mood2 == 1) {

				Intent in = new Intent();
				setResult(2, in);
				finish();
				page++;
				if (page <= 604) {
					Intent intent = new Intent(TransActivity.this.getApplicationContext(), TransActivity.class);
					intent.putExtra("page", page);
					intent.putExtra("mood", 1);
					startActivity(intent);
				}
			} else {
				if (mood == 0) {
					Intent in = new Intent();
					setResult(3, in);
					finish();
				} else {
					finish();
					page++;
					if (page <= 604) {
						Intent intent = new Intent(TransActivity.this.getApplicationContext(), TransActivity.class);
						intent.putExtra("page", page);
						intent.putExtra("mood", 1);
						startActivity(intent);
					}
				}
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}

	}

	/**
	 * With mood 0 the screen closes with result 1 for the caller to handle; in other moods
	 * AndroidBigImage is started for the same page.
	 */
	public void back() {
		try {
			if (mood == 0) {
				Intent in = new Intent();
				setResult(1, in);
				finish();
			} else {
				finish();
				Intent intent = new Intent(TransActivity.this.getApplicationContext(),	AndroidBigImage.class);
				intent.putExtra("page", page);
				startActivity(intent);
			}
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}

	@Override
	public void onBackPressed() {
		// A screen opened with mood2 1 closes with no result and no new activity; otherwise back
		// follows the same route as the translation action.
		if (mood2 == 1)
			finish();
		else
			back();
	}


	@Override
	public void onClick(View v) {

		try {
			if (v.getId() == R.id.zoomIn) {
				// From 16 the steps are 19, 22 and so on up to 43 and then 46; at 46 the check
				// fails, so 46 is the largest size.
				if (FontSize < 44) {
					FontSize = FontSize +3;
					textView1.setTextSize(FontSize);
				}
			} else if (v.getId() == R.id.zoomOut) {
				// 19 is the smallest size that may still shrink, so the text never goes below 16.
				if (FontSize >=19) {
					FontSize = FontSize - 3;
					textView1.setTextSize(FontSize);
				}
			} else if (v.getId() == R.id.TextView02) {
					// The zoom panel is shown and hidden together with the action bar, based on
					// the bar's current visibility.
					if(actionBar!=null)
					{
						if (actionBar.getVisibility() == View.INVISIBLE)
							{
								actionBar.setVisibility(View.VISIBLE);
								zoom.setVisibility(View.VISIBLE);
							}
						else
							{
								actionBar.setVisibility(View.INVISIBLE);
								zoom.setVisibility(View.INVISIBLE);
							}
					}
			}
		} 
		catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
	}
}
