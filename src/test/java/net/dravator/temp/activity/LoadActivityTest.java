/*
 * Robolectric tests of the launch path: LoadActivity must finish and start either the start page
 * or a news detail screen, depending on its push and id extras, and that detail screen must load
 * the matching server URL. A last test fakes the running task list to check how
 * PushSkipToActivityUtil.currentActivity reports the top activity.
 */
package net.dravator.temp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Collections;

import net.dravator.temp.push.PushSkipToActivityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest {

	/**
	 * Drives LoadActivity through create, start and resume, checks it finished itself, and returns
	 * the one intent it started.
	 */
	private Intent launch(Intent intent) {
		Activity activity = Robolectric.buildActivity(LoadActivity.class, intent)
				.setup().get();
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void opensStartPageOrPushedNews() {
		// With no push extras the app opens the start page.
		Intent plain = launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(StartPageActivity.class.getName(), plain.getComponent()
				.getClassName());

		// A push flag without an id also falls back to the start page.
		Intent noId = launch(new Intent().putExtra("push", true));
		assertEquals(StartPageActivity.class.getName(), noId.getComponent()
				.getClassName());

		// With an int id the detail intent carries it as the string 7, plus the title and server
		// action that NewsDetailActivity reads.
		Intent news = launch(new Intent().putExtra("push", true).putExtra("id", 7));
		assertEquals(NewsDetailActivity.class.getName(), news.getComponent()
				.getClassName());
		assertEquals("7", news.getStringExtra("id"));
		assertEquals("详情", news.getStringExtra("title"));
		assertEquals("News/GetNewsDetail", news.getStringExtra("action"));
	}

	@Test
	public void newsDetailLoadsPushedNewsFromServer() {
		Intent news = launch(new Intent().putExtra("push", true).putExtra("id", 7));
		// Feeds the exact intent LoadActivity produced into NewsDetailActivity, testing both
		// screens end to end.
		Activity detail = Robolectric.buildActivity(NewsDetailActivity.class,
				news).setup().get();

		assertEquals("详情", detail.getTitle().toString());
		ViewGroup content = (ViewGroup) detail.findViewById(android.R.id.content);
		// setContentView made the WebView the only child of the content frame.
		WebView webView = (WebView) content.getChildAt(0);
		assertEquals("http://localhost:8080/News/GetNewsDetail?id=7",
				shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void currentActivityNamesTopOfRunningTask() {
		Activity activity = Robolectric.buildActivity(StartPageActivity.class)
				.setup().get();
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(activity, NewsDetailActivity.class);
		// The shadow ActivityManager reports a single task whose top is the news screen, so
		// currentActivity should name that class.
		shadowOf((ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections
				.singletonList(task));

		assertTrue(PushSkipToActivityUtil.currentActivity(activity).contains(
				NewsDetailActivity.class.getName()));
	}
}
