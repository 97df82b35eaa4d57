/*
 * Shows one news item in a full-screen WebView, with its title, server action and id all read from
 * string extras; pushInLauncher instead routes a news id back through LoadActivity.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import net.dravator.d0234.R;

/**
 * 新闻详情：从新闻服务器加载 server_url + action + ?id=
 */
public class NewsDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("title"));

		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getString(R.string.server_url)
				+ intent.getStringExtra("action") + "?id="
				+ intent.getStringExtra("id"));
	}

	/**
	 * 如点击推送通知一样，经LoadActivity打开该新闻
	 */
	public static void pushInLauncher(Activity activity, int id) {
		Intent intent = new Intent(activity, LoadActivity.class);
		// A push flag set to true and an int id are the same extras a tapped push notification
		// carries.
		intent.putExtra("push", true);
		intent.putExtra("id", id);
		activity.startActivity(intent);
	}
}
