/*
 * Fetches the system NotificationManager from any Context.
 */
package net.dravator.temp.push;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationManagerUnits {

	public static NotificationManager getInstance(Context context) {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
