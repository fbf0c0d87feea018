/*
 * Fills view_bang rows with a student's name, apply time and bind status, reusing views through a
 * ViewHolder tag, and shows a header block only on the first row.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.Config;
import com.renveza.yochechecoach.R;
import com.model.Student;

public class BangAdapter extends ArrayListAdapter<Student>{

	public BangAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.view_bang,parent, false);
			holder = new ViewHolder();
			holder.name = (TextView)row.findViewById(R.id.name);
			holder.time = (TextView)row.findViewById(R.id.time);
			holder.status = (TextView)row.findViewById(R.id.status);
			holder.title_lay = (LinearLayout)row.findViewById(R.id.title_lay);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		Student student = mList.get(position);
		holder.name.setText(student.getStudentname());
		holder.time.setText(student.getApplytime());
		// The status text comes from Config.getBangStatus. The raw status "1" turns it blue and
		// any other value turns it red, so getStatus must not return null.
		holder.status.setText(Config.getBangStatus(mContext, student.getStatus()));
		if(student.getStatus().equals("1")){
			holder.status.setTextColor(mContext.getResources().getColor(R.color.text_blue));
		}else{
			holder.status.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		
		// Header visibility is reset on each bind, because a recycled view from position 0 would
		// otherwise carry its header down the list.
		if(position==0){
			holder.title_lay.setVisibility(View.VISIBLE);
		}else{
			holder.title_lay.setVisibility(View.GONE);
		}

		return row;
	}
	
	private static class ViewHolder{
		TextView name,time,status;
		LinearLayout title_lay;
	}

}
