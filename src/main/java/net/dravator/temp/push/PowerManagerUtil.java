/*
 * Wraps one wake lock per instance; lockScreen and release are idempotent, so calling either of
 * them twice is harmless.
 */
package net.dravator.temp.push;

import android.content.Context;
import android.os.PowerManager;

/**
 * 点亮屏幕并保持，直到释放
 */
public class PowerManagerUtil {

	private PowerManager.WakeLock wakeLock;

	public PowerManagerUtil(Context context) {
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time instead of only keeping it on.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP, "d0234:push");
	}

	public void lockScreen() {
		// Wake locks count references by default, so skipping a second acquire lets one release
		// free the lock.
		if (!wakeLock.isHeld())
			wakeLock.acquire();
	}

	public void release() {
		if (wakeLock.isHeld())
			wakeLock.release();
	}
}
