package net.dravator.temp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on Robolectric as a tap on its launcher icon would:
 * {@code mvn -q test -Dtest=StartApp}. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launcher activity is taken from the manifest, so this run follows any change to it.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(
				app.getPackageName());
		// asSubclass throws if the launcher entry is not an Activity.
		Class<? extends Activity> launcher = Class.forName(
				launch.getComponent().getClassName()).asSubclass(Activity.class);

		Activity activity = Robolectric.buildActivity(launcher, launch).setup()
				.get();
		// Prints rather than asserts; it only reports which screen the launcher opened.
		System.out.println(launcher.getName() + " opened "
				+ shadowOf(activity).getNextStartedActivity().getComponent()
						.getClassName());
	}
}
