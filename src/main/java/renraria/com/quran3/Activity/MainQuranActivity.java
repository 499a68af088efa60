/*
 * Builds the main menu as a three-column grid of nine icon-and-label cells and sends each tap, by
 * its grid position, to another screen. The labels come from a fixed list, and how they are
 * displayed depends on the stored isfarsi preference. That preference is read once in onCreate
 * into a field that the click handler and the download task also read. The last-page and
 * random-page cells open AndroidBigImage directly when DownloadPage reports the page file exists.
 * Otherwise they ask the user, check connectivity and run DownloadPageAsync, which downloads the
 * page off the UI thread and then opens the viewer. Analytics tracking starts and stops with the
 * activity's visible lifecycle.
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
import android.widget.GridView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Random;

import net.pritevo.aboutapi.AboutActivity;
import net.pritevo.commentapi.CommentActivity;
import net.pritevo.commentapi.NetworkUtils;
import net.pritevo.logApi.logError;

import renraria.com.quran3.Adapter.AdapterGrid;
import renraria.com.quran3.R;
import renraria.com.quran3.Util.ArabicUtilities;
import renraria.com.quran3.Util.DataBase;
import renraria.com.quran3.Util.DownloadPage;
import renraria.com.quran3.Util.NetworkAvailable;

public class MainQuranActivity extends Activity implements AdapterView.OnItemClickListener {

	GridView gridView;
	/**
	 * Menu labels; entry i pairs with image entry i and with case i in onItemClick, so all three
	 * must stay in the same order.
	 */
	ArrayList<String> list = new ArrayList<String>();
	ArrayList<Integer> image = new ArrayList<Integer>();
	/**
	 * Copy of the isfarsi preference; only the value 0 turns on reshaping, and the default -1
	 * (nothing stored) takes the plain-text path.
	 */
	int isFarsi = -1;
	SharedPreferences FarsiPrefs;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with activityStop in onStop so the tracker sees each period in which this screen
		// is visible.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Any failure during setup is logged and swallowed, so the screen may be left partly built
		// instead of crashing.
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);

			setContentView(R.layout.main);
			FarsiPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			isFarsi = FarsiPrefs.getInt("isfarsi", -1);
			image.add(R.drawable.enter);
			image.add(R.drawable.search);
			image.add(R.drawable.last);
			image.add(R.drawable.star);
			image.add(R.drawable.random);
			image.add(R.drawable.setting);
			image.add(R.drawable.help);
			image.add(R.drawable.info);
			image.add(R.drawable.exit);

			// When isfarsi is 0, each label goes through ArabicUtilities.reshape before display;
			// any other value shows the strings as written.
			if (isFarsi == 0) {
				list.add(ArabicUtilities.reshape("ورود"));
				list.add(ArabicUtilities.reshape("جستجو"));
				list.add(ArabicUtilities
						.reshape("آخرین صفحه خوانده شده"));
				list.add(ArabicUtilities.reshape("فهرست من"));
				list.add(ArabicUtilities.reshape("دسترسی تصادفی"));
				list.add(ArabicUtilities.reshape("تنظیمات"));
				list.add(ArabicUtilities.reshape("راهنمای نرم افزار"));
				list.add(ArabicUtilities.reshape("درباره نرم افزار"));
				list.add(ArabicUtilities.reshape("خروج"));

			} else {
				list.add("ورود");
				list.add("جستجو");
				list.add("آخرین صفحه خوانده شده");
				list.add("فهرست من");
				list.add("دسترسی تصادفی");
				list.add("تنظیمات");
				list.add("راهنمای نرم افزار");
				list.add("درباره نرم افزار");
				list.add("خروج");
			}

			gridView = (GridView) findViewById(R.id.gridView1);
			gridView.setOnItemClickListener(this);
			AdapterGrid adapter = new AdapterGrid(this, list, image);
			adapter.setActivity(this);
			gridView.setAdapter(adapter);
			// Three columns over nine entries gives a 3 by 3 grid.
			gridView.setNumColumns(3);

		} catch (Exception ex) {
			logError.getInstance().LogError(ex);

		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is the cell index, so case n handles label n and image n.
		switch (position) {
		case 0:
			try {
				Intent intent = new Intent(getApplicationContext(),
						EnterSooreListActivity.class);
				startActivity(intent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);

			}
			break;
		case 1:
			try {
				Intent intent = new Intent(getApplicationContext(),
						SearchMenuActivity.class);
				startActivity(intent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);

			}
			break;
		case 2:
			try {
				Intent intent1 = new Intent(getApplicationContext(),
						AndroidBigImage.class);
				DataBase myDbHelper = new DataBase(this);
				myDbHelper.openDataBase();
				SQLiteDatabase db = myDbHelper.getReadableDatabase();
				// Reads the first row of the LastPage table and takes its column 1 as the page
				// number to reopen.
				Cursor cur = db.query("LastPage", null, null, null, null, null,
						null);
				cur.moveToNext();
				final int LastPage = cur.getInt(1);
				cur.close();
				db.close();
				myDbHelper.close();
				// When the page file is not stored locally, the user is asked before any download.
				// Yes with a network connection starts DownloadPageAsync, which opens the viewer
				// when it finishes; yes without a connection shows a toast; no does nothing.
				if (!DownloadPage.ExistFile(LastPage)) {

					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								NetworkAvailable netAvailable = new NetworkAvailable(
										MainQuranActivity.this);
								if (netAvailable.isNetworkAvailable()) {
									DownloadPageAsync async = new DownloadPageAsync(
											LastPage);
									async.execute();
								} else {
									Toast.makeText(
											MainQuranActivity.this,
											"اتصال به شبکه اینترنت برقرار نیست",
											Toast.LENGTH_LONG).show();
								}
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							}
						}
					};
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					if (isFarsi == 0) {
						builder.setMessage(
								ArabicUtilities
										.reshape("آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟"))
								.setPositiveButton(
										ArabicUtilities.reshape("بله"),
										dialogClickListener)
								.setNegativeButton(
										ArabicUtilities.reshape("خیر"),
										dialogClickListener).show();
					} else {
						builder.setMessage(
								"آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟")
								.setPositiveButton("بله", dialogClickListener)
								.setNegativeButton("خیر", dialogClickListener)
								.show();
					}

				} else {
					Intent intent = new Intent(getApplicationContext(),
							AndroidBigImage.class);
					intent.putExtra("page", LastPage);
					startActivity(intent);

				}
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);

			}
			break;
		case 3:
			try {
				Intent intent = new Intent(getApplicationContext(),
						FavoritesListActivity.class);
				startActivity(intent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);

			}
			break;
		case 4:
			try {
				Random random = new Random();
				// nextInt(604) yields 0 to 603, so the page is 1 to 604; for example, 0 becomes
				// page 1 and 603 becomes page 604.
				final int randompage = random.nextInt(604) + 1;
				if (!DownloadPage.ExistFile(randompage)) {

					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								NetworkAvailable netAvailable = new NetworkAvailable(
										MainQuranActivity.this);
								if (netAvailable.isNetworkAvailable()) {
									DownloadPageAsync async = new DownloadPageAsync(
											randompage);
									async.execute();
								} else {
									Toast.makeText(
											MainQuranActivity.this,
											"اتصال به شبکه اینترنت برقرار نیست",
											Toast.LENGTH_LONG).show();
								}
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
							}
						}
					};
					// Before asking to download, the dialog text is prefixed with a description of
					// the random page, built from its first Aye row and then the matching Soore
					// row.
					SQLiteDatabase db;
					DataBase myDbHelper = new DataBase(this);
					db = myDbHelper.getReadableDatabase();
					String select = "PageNumber=" + randompage;
					String[] tableColumns = { "SooreNumber", "AyeNumber" };
					Cursor cursor = db.query("Aye", tableColumns, select, null,
							null, null, null);
					// Takes the first Aye row returned for the page, so the verse shown is the
					// first one listed for it.
					cursor.moveToNext();
					String SooreNumber = String.valueOf(cursor.getInt(0));
					String AyeNumber = String.valueOf(cursor.getInt(1));
					cursor.close();

					select = "_id=" + SooreNumber;
					cursor = db.query("Soore", null, select, null, null, null,
							null);
					cursor.moveToNext();
					// Column 1 of the Soore row replaces the number, and that value is what the
					// message shows.
					SooreNumber = cursor.getString(1);
					cursor.close();
					myDbHelper.close();
					SharedPreferences prefs = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					String Item10 = prefs.getString("Item10", "");
					String Item11 = prefs.getString("Item11", "");
					String Item12 = prefs.getString("Item12", "");

					// Joins three preference strings with the verse, the sura value and the page;
					// for verse 5 on page 12 it reads Item10's value, 5, Item11's value, the sura
					// value, Item12's value and 12, separated by spaces.
					String ThisPage = Item10 + " " + AyeNumber + " " + Item11
							+ " " + SooreNumber + " " + Item12 + " "
							+ randompage;
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					if (isFarsi == 0) {
						builder.setMessage(
								ArabicUtilities.reshape(ThisPage
										+ "\n"
										+ "آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟"))
								.setPositiveButton(
										ArabicUtilities.reshape("بله"),
										dialogClickListener)
								.setNegativeButton(
										ArabicUtilities.reshape("خیر"),
										dialogClickListener).show();
					} else {
						builder.setMessage(
								ThisPage
										+ "\n"
										+ "آیا می خواهید تصاویر این جزء را از اینترنت دانلود کنید؟")
								.setPositiveButton("بله", dialogClickListener)
								.setNegativeButton("خیر", dialogClickListener)
								.show();
					}
				} else {
					Intent intent = new Intent(getApplicationContext(),
							AndroidBigImage.class);
					intent.putExtra("page", randompage);
					startActivity(intent);

				}
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);

			}
			break;
		case 5:
			try {
				// finish only schedules this screen's removal, so the following startActivity
				// still runs, and the settings screen takes the menu's place instead of stacking
				// above it.
				finish();
				Intent Setting = new Intent(getApplicationContext(),
						SettingActivity.class);
				startActivity(Setting);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);

			}
			break;
		case 6:
			try {
				// Help needs a connection, so without one only a toast is shown.
				if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					Intent Help = new Intent(getApplicationContext(),
							HelpActivity.class);
					startActivity(Help);
				} else {
					Toast.makeText(getApplicationContext(),
							"اتصال به شبکه اینترنت برقرار نیست",
							Toast.LENGTH_LONG).show();
				}

			} catch (Exception ex) {
				logError.getInstance().LogError(ex);

			}
			break;
		case 7:
			try {
				String version = "24";
				Intent aboutInt = new Intent(getApplicationContext(),
						AboutActivity.class);
				// Passes the product id and the installed versionCode as strings, each under a key
				// taken from a string resource.
				aboutInt.putExtra(getString(R.string.product_id), version);
				int versionCode = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode;
				aboutInt.putExtra(getString(R.string.version_code),
						String.valueOf(versionCode));
				startActivity(aboutInt);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);

			}
			break;
		case 8:
			try {
				// Exit closes the menu and opens the comment screen with product id 24, the same
				// as the back button does.
				finish();
				Intent exitIntent = new Intent(getApplicationContext(),
						CommentActivity.class);
				exitIntent.putExtra(getString(R.string.product_id), 24);
				startActivity(exitIntent);
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);

			}
			break;
		default:
			break;
		}
		return;
	}

	@Override
	public void onBackPressed() {
		// Back acts like the exit cell: the menu finishes and the comment screen opens instead of
		// just leaving.
		finish();
		Intent exitIntent = new Intent(getApplicationContext(),
				CommentActivity.class);
		exitIntent.putExtra(getString(R.string.product_id), 24);
		startActivity(exitIntent);
	}

	/**
	 * As an inner class it reads the activity's isFarsi and starts activities through it; the page
	 * is fixed when the task is constructed.
	 */
	class DownloadPageAsync extends AsyncTask<Void, Void, Void> {
		int page;
		Dialog progress;
		String Dialog, TitleDialog;

		public DownloadPageAsync(int page) {
			this.page = page;
		}

		@Override
		protected void onPreExecute() {
			if (isFarsi == 0) {
				Dialog = ArabicUtilities.reshape("لطفا منتظر بمانید...");
				TitleDialog = ArabicUtilities.reshape("در حال دریافت اطلاعات");

			} else {
				Dialog = "لطفا منتظر بمانید...";
				TitleDialog = "در حال دریافت اطلاعات";
			}
			// Shown on the UI thread before the download starts and dismissed in onPostExecute.
			progress = ProgressDialog.show(MainQuranActivity.this, TitleDialog,
					Dialog);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread so the download does not block the UI.
			DownloadPage.DownloadFile(page);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Dismisses the progress dialog, then hands the page to AndroidBigImage under the page
			// extra.
			progress.dismiss();
			Intent intent = new Intent(getApplicationContext(),
					AndroidBigImage.class);
			intent.putExtra("page", page);
			startActivity(intent);
		}

	}
}
