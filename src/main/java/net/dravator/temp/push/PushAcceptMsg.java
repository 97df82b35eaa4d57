/*
 * Reads the user's push opt-in from a private preferences file, under key names that are public so
 * tests and settings code can write them.
 */
package net.dravator.temp.push;

import android.content.Context;

/**
 * 用户是否接收推送消息，未设置时接收
 */
public class PushAcceptMsg {

	public static final String PREFS_NAME = "push";

	public static final String KEY_ACCEPT_MSG = "acceptMsg";

	public boolean isAcceptMsg(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_ACCEPT_MSG, true);
	}
}
