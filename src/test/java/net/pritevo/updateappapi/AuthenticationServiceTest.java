package net.pritevo.updateappapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNotificationManager;

import renraria.com.quran3.MakerServerRule;
import renraria.com.quran3.R;

@RunWith(RobolectricTestRunner.class)
public class AuthenticationServiceTest {

	@Rule
	public MakerServerRule server = new MakerServerRule();

	private final Application app = RuntimeEnvironment.getApplication();

	/* fires the app's alarm and waits until the receiver's background check has finished */
	private static void fire(ScheduledAlarm alarm) throws Exception {
		BroadcastReceiver receiver = null;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
			if (w.broadcastReceiver instanceof AuthenticationService)
				receiver = w.broadcastReceiver;
		final BroadcastReceiver registered = receiver;
		BroadcastReceiver.PendingResult before = shadowOf(registered).getOriginalPendingResult();
		alarm.operation.send();
		MakerServerRule.idleUntil(() -> {
			BroadcastReceiver.PendingResult now = shadowOf(registered).getOriginalPendingResult();
			return now != null && now != before && shadowOf(now).getFuture().isDone();
		});
	}

	@Test
	public void dailyAlarmNotifiesOnlyOfANewerVersion() throws Exception {
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(24 * 60 * 60 * 1000L, alarm.interval);
		ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class));
		File answer = new File(server.folder(), "updateapi/version24.txt");
		answer.getParentFile().mkdirs();

		// The service can't answer (no file): nothing.
		fire(alarm);
		assertEquals(0, notifications.size());

		// The same version as installed (3): nothing.
		Files.writeString(answer.toPath(), "3\n");
		fire(alarm);
		assertEquals(0, notifications.size());

		// A newer one: the notification, titled by the alarm's extra, opening the new version.
		Files.writeString(answer.toPath(), "4\n");
		fire(alarm);
		assertEquals(1, notifications.size());
		Notification n = notifications.getAllNotifications().get(0);
		assertEquals(app.getString(R.string.txt_notification_update_title), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.txt_notification_update_text), n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(app.getString(R.string.url_downlaod_apk), open.getDataString());
		assertNull(open.getComponent());
	}
}
