/*
 * Lists teaching logs awaiting a decision using the same view_app_un row layout as pending
 * appointments, filling its shared fields with teaching-log data. The time field joins the
 * appointment time and the period time, the type field is blanked, and the two action buttons get
 * teaching-log labels. Taps on those buttons send ActionTeachLogYes or ActionTeachLogNo as local
 * broadcasts with the appointment id. The call icon opens the dialer.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.Config;
import com.renveza.yochechecoach.R;
import com.model.TeachingLog;

public class TeachLogUnAdapter extends ArrayListAdapter<TeachingLog> {

	public TeachLogUnAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.view_app_un,parent, false);
			holder = new ViewHolder();
			holder.time = (TextView)row.findViewById(R.id.time);
			holder.name = (TextView)row.findViewById(R.id.name);
			holder.type = (TextView)row.findViewById(R.id.type);
			holder.sub = (TextView)row.findViewById(R.id.sub);
			holder.app_time = (TextView)row.findViewById(R.id.app_time);
			holder.mobile = (TextView)row.findViewById(R.id.mobile);
			holder.action_yes = (TextView)row.findViewById(R.id.action_yes);
			holder.action_no = (TextView)row.findViewById(R.id.action_no);
			holder.call = (ImageView)row.findViewById(R.id.call);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final TeachingLog teachingLog = mList.get(position);
		// A single space separates the appointment time from the period time in one text view.
		holder.time.setText(teachingLog.getAppointtime()+" "+teachingLog.getPeriodtime());
		holder.name.setText(teachingLog.getStudentname());
		
		// Cleared explicitly because the shared layout has a status field that this list leaves
		// empty.
		holder.type.setText("");
		// The labels are set on every bind, replacing the layout's text with the teaching-log
		// wording.
		holder.action_yes.setText(mContext.getResources().getString(R.string.action_techlog_yes));
		holder.action_no.setText(mContext.getResources().getString(R.string.action_techlog_no));
		
		holder.sub.setText(Config.getSubName(mContext, teachingLog.getTeachingitem()));
		holder.app_time.setText(teachingLog.getApplytime());
		holder.mobile.setText(teachingLog.getMobile());
		
		holder.action_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("ActionTeachLogYes");
				// Only the appointment id is sent, unlike the appointment list, which also sends a
				// type; receivers of these actions get no type extra.
				intent.putExtra("appointid", teachingLog.getAppointid());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		});
		
		holder.action_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("ActionTeachLogNo");
				intent.putExtra("appointid", teachingLog.getAppointid());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		});
		
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = teachingLog.getMobile();
				// ACTION_DIAL fills in the number in the dialer without placing the call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:"+phone);
				intent.setData(data);
				mContext.startActivity(intent);
			}
		});

		return row;
	}
	
	private static class ViewHolder{
		TextView time,name,type,sub,app_time,mobile,action_yes,action_no;
		ImageView call;
	}

}
