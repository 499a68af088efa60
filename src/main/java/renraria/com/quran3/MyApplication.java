/*
 * Each time the app process starts, this schedules a daily wake-up broadcast to
 * AuthenticationService that carries a product id and a notification title, and it logs any
 * failure instead of letting startup crash.
 */
package renraria.com.quran3;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.pritevo.logApi.logError;
import net.pritevo.updateappapi.AuthenticationService;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        try {

            super.onCreate();

            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            Intent setalarmIntent = new Intent();
            setalarmIntent.putExtra(getString(R.string.bndl_product_id), "24");
            setalarmIntent.putExtra(getString(R.string.bndl_noti_title), getString(R.string.txt_notification_update_title));
            setalarmIntent.setClass(getApplicationContext(), AuthenticationService.class);
            // The fixed request code and the matching intent let FLAG_UPDATE_CURRENT reuse the
            // same PendingIntent, so each start replaces the earlier alarm and refreshes its
            // extras rather than adding another one.
            PendingIntent pi = PendingIntent.getBroadcast(getApplicationContext(), 95123, setalarmIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Start time 0 is already past, so the first broadcast fires at once, then repeats
            // every 24 h.
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    0, AlarmManager.INTERVAL_DAY, pi);

        } catch (Exception ex) {
            // Any exception, even one from super.onCreate, is only logged.
            logError.getInstance().LogError(ex);
        }


    }

}
