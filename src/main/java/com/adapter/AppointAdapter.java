/*
 * Fills one list row per handled student appointment with the student name, date, period and the
 * status label from Config.getAppointStatus, and colours the label by status code. Rows are
 * recycled through a ViewHolder stored as the view's tag, so the child views are looked up only
 * once for each inflated row. Only the row at position 0 shows the title strip.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Config;
import com.renveza.yochechecoach.R;
import com.model.Appoint;

/**
 * 已处理的学员预约适配器
 */
public class AppointAdapter extends ArrayListAdapter<Appoint> {

	public AppointAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating against parent with attachToRoot false keeps the row's layout params but
			// leaves attaching the row to the list.
			view = mContext.getLayoutInflater().inflate(R.layout.view_appoint, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.time = (TextView) view.findViewById(R.id.time);
			viewHolder.periodtime = (TextView) view.findViewById(R.id.periodtime);
			viewHolder.status = (TextView) view.findViewById(R.id.status);
			viewHolder.title_lay = (LinearLayout) view.findViewById(R.id.title_lay);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			// A recycled row already carries the holder set when it was inflated, and every field
			// is overwritten below, so nothing from the old item stays visible.
			viewHolder = (ViewHolder) view.getTag();
		}
		Appoint a = mList.get(position);
		viewHolder.name.setText(a.getStudentname());
		viewHolder.time.setText(a.getAppointdate());
		viewHolder.periodtime.setText(a.getPeriodtime());
		viewHolder.status.setText(Config.getAppointStatus(mContext, a.getStatus()));
		// Refusals and expired requests are red, as on the detail screen.
		if (a.getStatus().equals("2") || a.getStatus().equals("5") || a.getStatus().equals("8")) {
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.red));
		} else {
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
		}
		// Visibility is set in both cases because a recycled row may come from position 0 with the
		// title shown; if that row is reused at position 3, it gets GONE here.
		viewHolder.title_lay.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		return view;
	}

	private static class ViewHolder {
		TextView name;
		TextView time;
		TextView periodtime;
		TextView status;
		LinearLayout title_lay;
	}
}
