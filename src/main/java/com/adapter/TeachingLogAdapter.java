/*
 * Binds each TeachingLog to a recycled view_appoint row that shows the student name, appointment
 * time, period time and a status label. Rows keep their child views in a ViewHolder stored in the
 * view's tag, so findViewById runs only when a row is first inflated.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Config;
import com.renveza.yochechecoach.R;
import com.model.TeachingLog;

/**
 * 教练课程记录适配器
 * 
 */
public class TeachingLogAdapter extends ArrayListAdapter<TeachingLog> {

	public TeachingLogAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		if (convertView == null) {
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
			viewHolder = (ViewHolder) view.getTag();
		}
		TeachingLog t = mList.get(position);
		viewHolder.name.setText(t.getStudentname());
		viewHolder.time.setText(t.getAppointtime());
		viewHolder.periodtime.setText(t.getPeriodtime());
		viewHolder.status.setText(Config.getTeachLogStatus(mContext, t.getStatus()));
		// The status text comes from Config.getTeachLogStatus for the status code. Status "6" is
		// drawn blue and any other code red. Both branches set a colour because a recycled row
		// would otherwise keep its last one.
		if(t.getStatus().equals("6")){
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
		}else{
			viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		// The title_lay header shows only above the first row. Every other position hides it
		// explicitly, since a row recycled from position 0 would otherwise still carry it.
		if(position == 0){
			viewHolder.title_lay.setVisibility(View.VISIBLE);
		}else{
			viewHolder.title_lay.setVisibility(View.GONE);
		}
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
