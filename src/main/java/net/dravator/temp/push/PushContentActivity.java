/*
 * Shows the cached push messages in a narrow, slightly transparent window when a push arrives. The
 * window is 87% of the screen width, and the list height depends on the item count and screen
 * height. PowerManagerUtil keeps the screen awake from onStart; a one-shot 60 second timer
 * releases it unless the user has already left through exitPush. Tapping an item opens its news
 * detail, and both that and the back key clear the shared push cache and close the page.
 */
package net.dravator.temp.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.dravator.d0234.R;
import net.dravator.temp.activity.NewsDetailActivity;
import net.dravator.temp.application.UIApplication;

/**
 * 
 * 推送内容提示页面
 * 
 */

public class PushContentActivity extends Activity implements
		AdapterView.OnItemClickListener {

	private RelativeLayout rlPushLayout;

	private ListView pushListView;

	private PushListAdapter pushListAdapter;

	/**
	 * Set true by exitPush and checked by the delayed handler; onNewIntent resets it to false.
	 */
	private boolean hasLookPush = false;

	private PowerManagerUtil powerManagerUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature cannot be requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.push_list_activity);

		// 适配屏幕大小
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值

		p.width = (int) (d.getWidth() * 0.87); // 宽度为屏幕宽度的0.87
		p.alpha = 0.9f;
		getWindow().setAttributes(p); // 设置生效
		initWidget();
	}

	public void initWidget() {

		powerManagerUtil = new PowerManagerUtil(this);

		pushListAdapter = new PushListAdapter(this);
		rlPushLayout = (RelativeLayout) findViewById(R.id.rlPushLayout);
		// Returning true consumes every touch that reaches the layout itself.
		rlPushLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
		pushListView = (ListView) findViewById(R.id.pushListView);
		pushListView.setAdapter(pushListAdapter);
		// The adapter reads the shared cache list, so this refreshes rows from it.
		pushListAdapter.notifyDataSetChanged();
		pushListView.setOnItemClickListener(this);

		// Must follow setAdapter, since it reads the adapter's count.
		setPushPageParam();

		// Queued once per onCreate; onNewIntent does not queue another.
		handler.sendEmptyMessageDelayed(0, 60 * 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the list in case pushes were added to the cache while the page was hidden.
		if (pushListAdapter != null) {
			pushListAdapter.notifyDataSetChanged();
		}

		if (rlPushLayout != null) {
			rlPushLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 处理主动唤醒页面
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Called when the existing instance is reused for a new push; resizes the list for the new
		// count.
		this.hasLookPush = false;
		setPushPageParam();
	}

	public void setPushPageParam() {

		// 界面显示适配
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int height = display.getHeight();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pushListView
				.getLayoutParams();
		int count = pushListAdapter.getCount();
		// Example: height 1000 with 3 items gives 300; height 1920 with 1 item gives 350; heights
		// of 800 or less use the same values as the middle band. With 0 items the height is left
		// unchanged.
		if (height <= 1280 && height > 800) {
			if (count == 1) {
				layoutParams.height = 200;
			} else if (count > 1) {
				layoutParams.height = 300;
			}

		} else if (height > 1280) {
			if (count == 1) {
				layoutParams.height = 350;
			} else if (count > 1) {
				layoutParams.height = 450;
			}
		} else {
			if (count == 1) {
				layoutParams.height = 200;
			} else if (count > 1) {
				layoutParams.height = 300;
			}
		}
		pushListView.setLayoutParams(layoutParams);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitPush();
			// Consumes back so it always goes through exitPush.
			result = true;// 拦截后退按钮
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}

		return result;
	}

	public void exitPush() {
		hasLookPush = true;
		// finish clears the cache again; clearing twice is harmless to the flow.
		UIApplication.application.getPushCache().clear();// 清空推送信息
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs each time the page becomes visible; onDestroy and the timer release it.
		powerManagerUtil.lockScreen();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		powerManagerUtil.release();
		
	}

	@Override
	public void finish() {
		// Every finish call, including the one from exitPush, empties the shared cache.
		super.finish();
		// 清除消息缓存
		UIApplication.application.getPushCache().clear();
	}

	/**
	 * 60秒后仍未查看推送内容时释放屏幕唤醒
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Releases only if the user has not left through exitPush.
			if (hasLookPush == false) {
				powerManagerUtil.release();
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Opens the detail for this item's id, then exitPush clears the cache and closes the page.
		PushEntity pushEntity = pushListAdapter.getItem(position);

		NewsDetailActivity.pushInLauncher(this, pushEntity.getId());

		exitPush();
	}

}
