/*
 * Fetches comma-separated text from a server URL, splits it into lists of strings, and checks
 * whether the device is online. getTitle and getDetail each open the URL directly and read it line
 * by line. On any exception they log through logError and return whatever list they had built so
 * far. getDetail checks isNetworkAvailable first and shows a toast instead of reading when
 * offline, while getTitle makes no such check. ping is a separate reachability test based on the
 * HTTP status.
 */
package renraria.com.quran3.Util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.pritevo.logApi.logError;

public class Connection {
	Context myContext;

	public Connection(Context context) {
		myContext = context;
	}

	/* return title of constant pages */
	public ArrayList<String> getTitle(String strUrl) {
		ArrayList<String> titles = new ArrayList<String>();
		try {
			TelephonyManager telMgr = (TelephonyManager) myContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			String simId = telMgr.getSimSerialNumber();
			String mobileNo = "";
			// The query carries the SIM serial number, Build.BRAND, Build.DEVICE under the name
			// Model, and a MobileNo that is always empty.
			URL url = new URL(strUrl+"?SIMId="+simId+"&Brand="+Build.BRAND+"&Model="+Build.DEVICE+"&MobileNo="+mobileNo);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					url.openStream()));

			String str;
			int line = 1;
			while ((str = in.readLine()) != null) {
				// line becomes 2 after the first pass, so every later line takes the else branch
				// and is split on commas as it stands.
				if (line == 1) {
					Pattern p = Pattern.compile("\\d+");
					Matcher m = p.matcher(str);
					m.find();
					// The first run of digits replaces the first comma field: for "Title 12,a,b"
					// the list starts "12", "a", "b". If the first line has no digits, group()
					// throws, reading stops and the list comes back empty.
					String one = m.group();
					String[] words = str.split(",");
					titles.add(one);
					for (int i = 1; i < words.length; i++)
						titles.add(words[i]);
					line++;
				} else {
					String[] words = str.split(",");
					for (int i = 0; i < words.length; i++) {
						titles.add(words[i]);
					}
				}
			}
			in.close();
		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
		return titles;
	}

	/* return detail of specific title */
	public ArrayList<String> getDetail(String strUrl) {
		ArrayList<String> titles = new ArrayList<String>();
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(myContext);
		// With a default of -1, an unset preference makes the offline message show reshaped.
		int isFarsi = pref.getInt("isfarsi", -1);
		try {
			boolean isnetworkAvailable = isNetworkAvailable();
			if (isnetworkAvailable) {

				URL url = new URL(strUrl);
				BufferedReader in = new BufferedReader(new InputStreamReader(
						url.openStream()));
				String str;
				int line = 0;
				while ((str = in.readLine()) != null) {
					if (line == 0) {
						String[] words = str.split(",");
						for (int i = 0; i < words.length; i++)
							titles.add(words[i]);
						line++;
					} else {
						// Each line after the first is joined to the last entry with a newline.
						// For example, "a,b" followed by "c" and "d" gives "a" and "b\nc\nd".
						// Commas on those later lines are kept, not split.
						int endIndex = titles.size() - 1;
						String temp = titles.get(endIndex) + "\n" + str;
						titles.remove(endIndex);
						titles.add(temp);
					}
				}
				in.close();
			} else {
				if (isFarsi == 1)
					Toast.makeText(myContext, "امکان دسترسی به اینترنت وجود ندارد", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(myContext, ArabicUtilities.reshape("امکان دسترسی به اینترنت وجود ندارد"), Toast.LENGTH_SHORT).show();
				
			}

		} catch (Exception ex) {
			logError.getInstance().LogError(ex);
		}
		return titles;
	}

	public  boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as unavailable here.
		if (netInfo != null && netInfo.isConnected())
			return true;
		return false;

	}
	public boolean ping(String u) {
		try {
			URL url = new URL(u);
			HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			// The connection attempt gives up after 500 ms, and any status other than 200,
			// redirects included, returns false.
			urlc.setConnectTimeout(500);
			urlc.connect();
			if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) { // getResponseCode() returns the 3 digit HTTP status code

				Log.i("",
						"* ping  with ResponseCode: " + urlc.getResponseCode());
				urlc.disconnect();
				return true;
			} else {
				Log.i("", "* Connection is too slow with ResponseCode: "
						+ urlc.getResponseCode());
				urlc.disconnect();
				return false;
			}
		} catch (Exception ex) {
			// Timeouts and other failures are logged and fall through to false.
			logError.getInstance().LogError(ex);
		}
		return false;
	}
}
