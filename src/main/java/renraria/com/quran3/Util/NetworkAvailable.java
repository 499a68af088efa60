/*
 * Decides whether the app's fixed server is reachable. isNetworkAvailable needs an active network
 * that is connected or connecting and then calls ping on RENRARIA_URL, which returns true only for
 * an HTTP 200 answer. When ping hits an exception other than a malformed URL or an IOException, it
 * falls back to PingAsync. PingAsync repeats the same request in the AsyncTask background, and
 * ping waits up to three seconds for its answer.
 */
package renraria.com.quran3.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import net.pritevo.logApi.logError;

public class NetworkAvailable {
 	static final String RENRARIA_URL = "http://mc.quranpages.example";
 	Context myContext;
 	class PingAsync extends AsyncTask<String,Void, Boolean> {
 		/**
 		 * doInBackground writes this field and returns it, so get() in ping receives the same
 		 * value.
 		 */
 		boolean result=false;
 		   
 	     protected void onPreExecute() {
 	         super.onPreExecute();
 	     }
 	     protected Boolean doInBackground(String... params) {
 	     	try {
 	    		 URL url = new URL(params[0]);
 	    		 HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
 	    		 // The 500 ms connect timeout matches ping, and any status other than 200 gives
 	    		 // false.
 	    		 urlc.setConnectTimeout(500); 
 	    		 urlc.connect();
 	    		 if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) { //getResponseCode() returns the 3 digit HTTP status code
 	    			 Log.i("", "* ping  with ResponseCode: " + urlc.getResponseCode());
 	    		 	 result=true;
 	    		 }
 	    		 else {
 	    			Log.i("", "* Connection is too slow with ResponseCode: " +
 	    			        urlc.getResponseCode());
 	    			    result=false;
 	    			}
 	    		 urlc.disconnect();
 	    	 } catch (MalformedURLException e1) {
 	    		Log.e("", "Erroe in URL to ping" +  e1);
 	    		result= false;
 	    	 } catch (IOException e) {
	    		 Log.e("", "Error in ping" +  e);
	    		 result= false;
			} catch (Exception ex) {
				logError.getInstance().LogError(ex);
			}
 	     	return result;	
 	     }
 	     protected Boolean onPostExecute(Void res) {
 	    	 return result;
 			
 		}
		 
 	 }
 	
 	
	public NetworkAvailable(Context context) {
		myContext = context;
	}

	public  boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if ((netInfo != null) && (netInfo.isConnectedOrConnecting()))
				return ping(RENRARIA_URL);
		return false;

	}
	
	public boolean ping(final String u) {
		boolean result=false;
		try {
			URL url = new URL(u);
			
			final HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
			urlc.setConnectTimeout(500); 
			// This thread only calls connect(); getResponseCode below runs on the calling thread,
			// where HttpURLConnection connects by itself if not yet connected.
			Thread thread =new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						urlc.connect();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			thread.start();
			if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) { //getResponseCode() returns the 3 digit HTTP status code
				Log.i("", "* ping  with ResponseCode: " + urlc.getResponseCode());
				result= true;
			}
			else {
				Log.i("", "* Connection is too slow with ResponseCode: " +
			        urlc.getResponseCode());
			    result= false;
			}
			urlc.disconnect();
		} catch (MalformedURLException e1) {
			Log.e("", "Erroe in URL to ping" +  e1);
			result= false;
		} catch (IOException e) {
			Log.e("", "Error in ping" +  e);
			result= false;
		}catch (Exception ex) {
			// Only exceptions other than MalformedURLException and IOException reach here. The
			// background retry is awaited for up to 3 s, and a timeout, interruption or failure
			// leaves result false.
			PingAsync read = new PingAsync();
			read.execute(u);
			logError.getInstance().LogError(ex);
			result= false;
			try {
				result= read.get(3, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				
			} catch (ExecutionException e) {
				
			} catch (TimeoutException e) {
				
			}
		}
		return result;
	}
}
