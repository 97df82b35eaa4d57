/*
 * Receives push SDK broadcasts and, for action 10001, reads the payload bytes if PushAcceptMsg
 * allows it. NotificationTask parses the JSON into a PushModel on a background thread. Back on the
 * main thread it posts a status bar notification, appends the model to the app-wide push cache and
 * starts PushContentActivity. The notification manager and id counter are static, so every
 * receiver instance shares them.
 */
package net.dravator.temp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import net.dravator.d0234.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.PushModel;
import net.dravator.temp.request.GsonTools;

public class GexinSdkMsgReceiver extends BroadcastReceiver {

	public static Notification myNotification; // 声明一个通知对象
	public static NotificationManager myNotificationManager = null;
	/**
	 * Used both as the notification id and as the PendingIntent request code, and raised after
	 * each post: the first push gets 1000, the next 1001, so earlier notifications are not
	 * replaced.
	 */
	static int messagenotificationid = 1000;

	PushAcceptMsg pushAcceptMsg;

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		// Only action 10001 is handled; any other action is ignored.
		switch (bundle.getInt("action")) {
		case 10001: // 收到透传消息数据
			if (pushAcceptMsg == null) {
				pushAcceptMsg = new PushAcceptMsg();
			}
			if (myNotificationManager == null)
				myNotificationManager = NotificationManagerUnits
						.getInstance(context);

			if (pushAcceptMsg.isAcceptMsg(context)) {
				byte[] payload = bundle.getByteArray("payload");

				if (payload != null) {
					// Decoded with the platform default charset.
					String data = new String(payload);

					if (!TextUtils.isEmpty(data)) {

						Log.v("PUSH", data);

						NotificationTask pushTask = new NotificationTask(data,
								context);

						// Runs with no parameters; the message travels through the constructor, so
						// doInBackground ignores params.
						pushTask.execute();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	public class NotificationTask extends AsyncTask<String, String, Object> {

		String message;

		Context context;

		public NotificationTask(String message, Context context) {
			super();
			this.message = message;
			this.context = context;
		}

		@Override
		protected Object doInBackground(String... params) {

			return GsonTools.getObject(message, PushModel.class);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Runs on the main thread; a null parse result means nothing is shown or cached.
			if (null != result) {
				PushModel info = (PushModel) result;

				if (null != info) {
					notification(info, context);
					// 缓存推送并唤醒推送内容页
					UIApplication.application.getPushCache().getAlPushEntity().add(info);
					// NEW_TASK is required to start an activity from a receiver's non-Activity
					// context.
					context.startActivity(new Intent(context, PushContentActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		}

		/**
		 * 推送消息状态栏提示并显示
		 */
		private void notification(PushModel info, Context context) {
			Intent intent = new Intent();
			// A tap opens LoadActivity by class name; the "push" and "id" extras match what
			// PushSkipToActivityUtil.skipToActivity reads.
			intent.setComponent(new ComponentName(
					context.getPackageName(),
					"net.dravator.temp.activity.LoadActivity"));
			intent.setAction(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("push", true);
			intent.putExtra("id", info.getId());
			intent.putExtra("content", info.getContent());
			Log.v("DEG", "requestCode:" + messagenotificationid);
			// A distinct request code for each post keeps each notification's PendingIntent with
			// its own extras, even with FLAG_UPDATE_CURRENT.
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					messagenotificationid, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			myNotification = new Notification();
			myNotification.icon = R.drawable.ic_launcher;
			// Auto-cancel removes the notification when tapped; the default sound plays on post.
			myNotification.flags = Notification.FLAG_AUTO_CANCEL;
			myNotification.defaults = Notification.DEFAULT_SOUND;
			myNotification.contentIntent = contentIntent;
			CharSequence contentTitle = context.getResources().getString(
					R.string.app_name); // 通知栏标题
			CharSequence contentText = info.getContent(); // 通知栏内容

			myNotification.setLatestEventInfo(context, contentTitle,
					contentText, contentIntent); // 设置该通知的内容：点击后打开LoadActivity
			myNotificationManager.notify(messagenotificationid, myNotification); // 把该通知发给系统的通知栏
			messagenotificationid++;
		}
	}
}
