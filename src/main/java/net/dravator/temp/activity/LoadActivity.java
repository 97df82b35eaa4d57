/*
 * Launch activity with no view of its own: onCreate passes itself to
 * PushSkipToActivityUtil.skipToActivity, which picks and starts the next screen from the launch
 * intent's extras.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.os.Bundle;

import net.dravator.temp.push.PushSkipToActivityUtil;

/**
 * 启动页：转到起始页，或推送的新闻详情
 */
public class LoadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushSkipToActivityUtil.skipToActivity(this);
	}
}
