/*
 * Binds per-subject totals into view_statistics rows: total periods, total people and a subject
 * label, with child views cached in a ViewHolder tag.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.Config;
import com.renveza.yochechecoach.R;
import com.model.Statistics;

public class StatisticsAdapter extends ArrayListAdapter<Statistics>{

	public StatisticsAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.view_statistics,parent, false);
			holder = new ViewHolder();
			holder.all_hours = (TextView)row.findViewById(R.id.all_hours);
			holder.all_person = (TextView)row.findViewById(R.id.all_person);
			holder.sub = (TextView)row.findViewById(R.id.sub);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final Statistics statistics = mList.get(position);
		holder.all_hours.setText(statistics.getTotalPeriod());
		holder.all_person.setText(statistics.getTotalPerson());
		// The teaching-item code is not shown directly; Config.getSubName turns it into a display
		// label using the activity as context.
		holder.sub.setText(Config.getSubName(mContext, statistics.getTeachingitem()));

		return row;
	}
	
	private static class ViewHolder{
		TextView all_hours,all_person,sub;
	}

}
