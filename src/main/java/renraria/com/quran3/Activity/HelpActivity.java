/*
 * Shows a help page in a WebView after probing its URL, taken from the url_help_link string
 * resource, with a GET request on a background thread. A 200 response makes the task switch to the
 * UI thread, attach a WebViewClient that toasts load errors, and load the same URL. Any other
 * status toasts that the page is unavailable. Malformed-URL and I/O errors are only logged.
 */
package renraria.com.quran3.Activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import net.pritevo.logApi.logError;

import renraria.com.quran3.R;

public class HelpActivity extends Activity {

	WebView web_content;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_help);


			web_content = (WebView) findViewById(R.id.web_content);

			loadHttpUrl loadHttpUrl = new loadHttpUrl();
			loadHttpUrl.execute();
		} catch (Exception e){
			logError.getInstance().LogError(e);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items, so the options menu has no entries.
		return true;
	}

	/**
	 * The probe reads only the status code, never the body, so the WebView fetches the URL a
	 * second time when it loads the page.
	 */
	class loadHttpUrl extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {

			try {
				URL obj_url = new URL(getString(R.string.url_help_link));

				HttpURLConnection obj_conn = (HttpURLConnection) obj_url.openConnection();
				obj_conn.setRequestMethod("GET");
				obj_conn.connect();

				if (obj_conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

					// WebView must be used on the UI thread
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							//On Error Method
							web_content.setWebViewClient(new WebViewClient(){
								@Override
		                        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
									Toast.makeText(getApplicationContext(), description, Toast.LENGTH_SHORT).show();
		                        }
							});

							//load Web Page
							web_content.loadUrl(getString(R.string.url_help_link));
						}
					});
				}
				else
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "صفحه در دسترس نیست.", Toast.LENGTH_SHORT).show();
						}
					});
				obj_conn.disconnect();
			} catch (MalformedURLException e) {
				logError.getInstance().LogError(e);
			} catch (IOException e) {
				logError.getInstance().LogError(e);
			}

			return null;
		}
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
