/*
 * Static helpers that decide where to go after the app is launched. skipToActivity reads the
 * "push" extra of the calling Activity's intent. It opens the news detail for the pushed id, or
 * the start page when there is no push or no id. In both cases it then finishes that Activity.
 * currentActivity reports the top component of the foremost task.
 */
package net.dravator.temp.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.dravator.temp.activity.NewsDetailActivity;
import net.dravator.temp.activity.StartPageActivity;

/**
 * 
 * 执行推送跳转
 * 
 */

public class PushSkipToActivityUtil {

	/**
	 * 返回队列最顶层的activity全名
	 * 
	 * @param context
	 * @return
	 */
	public static String currentActivity(Context context) {
		String cmpNameTemp = "";
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for at most one task, the most recent; "" is returned when none comes back.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);

		if (null != runningTaskInfos && runningTaskInfos.size() > 0) {
			// ComponentName.toString gives the ComponentInfo{package/class} form, not the bare
			// class name.
			cmpNameTemp = runningTaskInfos.get(0).topActivity.toString();
		}
		return cmpNameTemp;
	}

	/**
	 * 跳转到推送内容页或起始页
	 * 
	 * @see StartPageActivity
	 * @param context
	 */
	public static void skipToActivity(Context context) {

		// context must be an Activity; any other Context throws ClassCastException here.
		Activity activity = (Activity) context;

		Intent intent = activity.getIntent();

		boolean push = intent.getBooleanExtra("push", false);

		if (push) {
			// 跳转到推送内容页
			skipToPushContentPage(context, intent);

		} else {
			// 跳转到起始页
			Intent startPageIntent = new Intent();
			startPageIntent.setClass(context, StartPageActivity.class);
			context.startActivity(startPageIntent);
			activity.finish();
		}

	}

	/**
	 * 跳转到推送内容页
	 * 
	 * @param context
	 */
	public static void skipToPushContentPage(Context context, Intent intent) {
		Intent subIntent = new Intent();

		// A missing or 0 id falls back to the start page; otherwise it is sent on as a String, so
		// 25 becomes "25".
		int id = intent.getIntExtra("id", 0);

		if (id == 0)
			subIntent.setClass(context, StartPageActivity.class);
		else {
			subIntent.putExtra("id", id + "");
			subIntent.putExtra("push", true);
			// These extras are passed to NewsDetailActivity along with the id.
			subIntent.putExtra("type", 4);
			subIntent.putExtra("title", "详情");
			subIntent.putExtra("action", "News/GetNewsDetail");
			subIntent.setClass(context, NewsDetailActivity.class);
		}

		// The caller is finished on both paths, so it leaves the back stack.
		context.startActivity(subIntent);
		((Activity) context).finish();

	}

}
