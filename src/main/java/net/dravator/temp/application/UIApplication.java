/*
 * Application subclass that stores itself in a static field once created and owns the process-wide
 * PushCache of unviewed pushes.
 */
package net.dravator.temp.application;

import android.app.Application;

import net.dravator.temp.push.PushCache;

public class UIApplication extends Application {

	public static UIApplication application;

	private PushCache pushCache = new PushCache();

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
	}

	public PushCache getPushCache() {
		return pushCache;
	}
}
