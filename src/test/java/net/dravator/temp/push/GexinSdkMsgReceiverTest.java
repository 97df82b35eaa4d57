/*
 * Robolectric tests of receiving a push broadcast. A helper sends the push SDK broadcast with a
 * JSON payload, runs the main looper, and returns the posted notifications. The tests check the
 * notification's tap intent, the entry added to the push cache, and the push list screen being
 * started, and that nothing happens when pushes are turned off or the payload isn't JSON.
 */
package net.dravator.temp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import net.dravator.temp.activity.LoadActivity;
import net.dravator.temp.application.UIApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GexinSdkMsgReceiverTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Clears the receiver's static manager so each test starts without one carried over from
		// an earlier test.
		GexinSdkMsgReceiver.myNotificationManager = null;
		// Makes AsyncTask work run inline, so idling the looper finishes all of the receiver's
		// work.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private List<Notification> receive(String payload) {
		Intent intent = new Intent("com.igexin.sdk.action.GEXIN_APP_ID");
		// Action code 10001 marks a payload message; the payload travels as bytes.
		intent.putExtra("action", 10001);
		intent.putExtra("payload", payload.getBytes());
		app.sendBroadcast(intent);
		// Delivers the broadcast and any work it posted.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(
				(NotificationManager) app
						.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	@Test
	public void pushPostsNotificationCachesItAndWakesPushPage() {
		List<Notification> notifications = receive("{\"id\":7,\"content\":\"news\",\"sendTime\":\"10:00\"}");

		assertEquals(1, notifications.size());
		// The PendingIntent's saved intent is what a tap on the notification would start.
		Intent open = shadowOf(notifications.get(0).contentIntent)
				.getSavedIntent();
		assertEquals(LoadActivity.class.getName(), open.getComponent()
				.getClassName());
		assertTrue(open.getBooleanExtra("push", false));
		assertEquals(7, open.getIntExtra("id", 0));
		// The notification's intent also carries the push content as a string extra.
		assertEquals("news", open.getStringExtra("content"));

		List<PushEntity> cache = UIApplication.application.getPushCache()
				.getAlPushEntity();
		assertEquals(1, cache.size());
		assertEquals("10:00", cache.get(0).getSendTime());
		// A received push also opens PushContentActivity from the application context.
		assertEquals(PushContentActivity.class.getName(), shadowOf(app)
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void nothingPostedWhenTurnedOffOrNotJson() {
		// With the opt-in turned off, a valid payload posts nothing.
		app.getSharedPreferences(PushAcceptMsg.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().putBoolean(PushAcceptMsg.KEY_ACCEPT_MSG, false).commit();
		assertEquals(0, receive("{\"id\":7,\"content\":\"news\"}").size());

		// Clearing the preferences restores the default of accepting pushes, so the next check
		// covers only the bad payload.
		app.getSharedPreferences(PushAcceptMsg.PREFS_NAME, Context.MODE_PRIVATE)
				.edit().clear().commit();
		assertEquals(0, receive("not json").size());
		assertTrue(UIApplication.application.getPushCache().getAlPushEntity()
				.isEmpty());
	}
}
