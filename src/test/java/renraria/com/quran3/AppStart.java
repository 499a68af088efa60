/*
 * Builds the launch intent from the package manager, sets up that activity and taps textq1 if the
 * screen has one. It then waits for the next started activity, builds that screen too, and prints
 * the visible text of both screens.
 */
package renraria.com.quran3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app with Robolectric as its host, the way a phone does (MyApplication,
 * then the launcher activity and the screen that it opens), and prints what each screen shows.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("application: " + app.getClass().getName());
		// The launcher activity declared in the manifest decides where the walk starts.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = show(intent);
		View choice = screen.findViewById(R.id.textq1);
		if (choice != null) {
			System.out.println("tap: " + ((TextView) choice).getText());
			choice.performClick();
		}
		MakerServerRule.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		show(shadowOf(app).getNextStartedActivity());
	}

	private static Activity show(Intent intent) throws ClassNotFoundException {
		// The class is loaded by name from the intent's component; asSubclass fails at once if it
		// is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		System.out.println("== " + type.getSimpleName());
		print(activity.getWindow().getDecorView());
		return activity;
	}

	private static void print(View view) {
		// An invisible or gone view is skipped together with everything under it.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof AdapterView) {
			// Rows come from the adapter instead of the child views, so every item is printed,
			// each from a fresh row view.
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				print(list.getAdapter().getView(i, null, list));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
	}
}
