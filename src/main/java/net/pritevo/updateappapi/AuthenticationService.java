package net.pritevo.updateappapi;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import net.pritevo.logApi.logError;

import renraria.com.quran3.R;

/**
 * The daily update check: asks the maker's update service for the newest versionCode of the
 * product, and when it is newer than the installed one posts a notification that opens the
 * download of the new version.
 */
public class AuthenticationService extends BroadcastReceiver {

	static final String CHANNEL_ID = "update";
	static final int NOTIFICATION_ID = 1;

	@Override
	public void onReceive(final Context context, Intent intent) {
		final String productId = intent.getStringExtra(context.getString(R.string.bndl_product_id));
		final String title = intent.getStringExtra(context.getString(R.string.bndl_noti_title));
		final PendingResult result = goAsync();
		new Thread(new Runnable() {
			public void run() {
				try {
					URL url = new URL(context.getString(R.string.url_update_service, productId));
					BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
					int newest = Integer.parseInt(in.readLine().trim());
					in.close();
					int installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
					if (newest > installed)
						showNotification(context, title);
				} catch (Exception ex) {
					logError.getInstance().LogError(ex);
				} finally {
					result.finish();
				}
			}
		}).start();
	}

	@SuppressWarnings("deprecation")
	static void showNotification(Context context, String title) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else
			builder = new Notification.Builder(context);
		Intent download = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.url_downlaod_apk)));
		PendingIntent pi = PendingIntent.getActivity(context, 0, download,
				Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
				.setContentText(context.getString(R.string.txt_notification_update_text)).setContentIntent(pi)
				.setAutoCancel(true);
		nm.notify(NOTIFICATION_ID, builder.build());
	}
}
