/*
 * Shows one view_statistics_hours row per student period record: the name, appointment time,
 * period time, period number and a subject label from Config.getSubName. The header block appears
 * only in the first row.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Config;
import com.renveza.yochechecoach.R;
import com.model.StudentPeriod;

public class HoursStatisticsAdapter extends ArrayListAdapter<StudentPeriod> {

	public HoursStatisticsAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(
					R.layout.view_statistics_hours, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) row.findViewById(R.id.name);
			holder.time = (TextView) row.findViewById(R.id.time);
			holder.periodtime = (TextView) row.findViewById(R.id.periodtime);
			holder.status = (TextView) row.findViewById(R.id.status);
			holder.sub = (TextView) row.findViewById(R.id.sub);
			holder.title_lay = (LinearLayout) row.findViewById(R.id.title_lay);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		StudentPeriod period = mList.get(position);
		holder.name.setText(period.getStudentname());
		holder.time.setText(period.getAppointtime());
		holder.periodtime.setText(period.getPeriodtime());
		// The view named status holds the period number here, not a status value.
		holder.status.setText(period.getPeriodnum());
		holder.sub.setText(Config.getSubName(mContext,period.getTeachingitem()));

		// Reset on every bind, since recycled views move between positions and the header must
		// stay on row 0 only.
		if (position == 0) {
			holder.title_lay.setVisibility(View.VISIBLE);
		} else {
			holder.title_lay.setVisibility(View.GONE);
		}
		return row;
	}

	private static class ViewHolder {
		TextView name, time, status, periodtime, sub;
		LinearLayout title_lay;
	}

}
