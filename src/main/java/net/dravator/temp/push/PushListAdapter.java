/*
 * Adapter over the push cache list taken from UIApplication when it is built; each row shows a
 * message's content and send time. getCount and getItem read that list on each call, so a
 * notifyDataSetChanged shows entries added since, and rows are reused through a ViewHolder tag.
 */
package net.dravator.temp.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d0234.R;
import net.dravator.temp.application.UIApplication;

/**
 * 推送信息列表适配器
 * 
 */

public class PushListAdapter extends BaseAdapter {

	private Context context;

	private ArrayList<PushEntity> alPushEntity;

	public PushListAdapter(Context context) {
		this.context = context;
		// Taken once at construction; later reads all go through this field.
		alPushEntity = UIApplication.application.getPushCache()
				.getAlPushEntity();
	}

	public ArrayList<PushEntity> getAlObjects() {
		return alPushEntity;
	}

	@Override
	public int getCount() {
		return alPushEntity.size();
	}

	@Override
	public PushEntity getItem(int position) {
		return alPushEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PushEntity pushEntity = alPushEntity.get(position);

		ViewHolder viewHolder;
		// A new row is inflated and its text views cached in the tag; a recycled row reuses them.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.push_list_item, null);
			viewHolder.tvPushContent = (TextView) convertView
					.findViewById(R.id.tvcontent);
			viewHolder.tvPushTime = (TextView) convertView
					.findViewById(R.id.tvPushTime);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Both texts are set on every call because a recycled row still holds old values.
		viewHolder.tvPushContent.setText(pushEntity.getContent());
		viewHolder.tvPushTime.setText(pushEntity.getSendTime());

		return convertView;
	}

	static class ViewHolder {

		TextView tvPushContent, tvPushTime;

	}

}
