/*
 * Lists pending student binding requests in view_bang_un rows, each with accept and reject buttons
 * and a call icon. Accept and reject do not act directly. They send a local broadcast named
 * ActionBangYes or ActionBangNo with the request's bind id, and the handling is left to whatever
 * receiver registered for those actions. The call icon opens the dialer with the student's number.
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
import com.model.StudentUn;

public class BangUnAdapter extends ArrayListAdapter<StudentUn>{

	public BangUnAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.view_bang_un,parent, false);
			holder = new ViewHolder();
			holder.name = (TextView)row.findViewById(R.id.name);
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

		final StudentUn studentUn = mList.get(position);
		holder.name.setText(studentUn.getStudentname());
		holder.sub.setText(Config.getSubName(mContext, studentUn.getTeachingitem()));
		holder.app_time.setText(studentUn.getApplytime());
		holder.mobile.setText(studentUn.getMobile());
		
		// New listeners on each bind keep a recycled row tied to the studentUn now at this
		// position, not the one it first showed.
		holder.action_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LocalBroadcastManager delivers only within this app's process, so only receivers
				// registered through it for this same action string get the bind id.
				Intent intent = new Intent("ActionBangYes");
				intent.putExtra("bindid", studentUn.getBindid());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		});
		
		holder.action_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("ActionBangNo");
				intent.putExtra("bindid", studentUn.getBindid());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		});
		
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = studentUn.getMobile();
				// ACTION_DIAL fills in the number in the dialer; the user still has to start the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:"+phone);
				intent.setData(data);
				mContext.startActivity(intent);
			}
		});

		return row;
	}
	
	private static class ViewHolder{
		TextView name,sub,app_time,mobile,action_yes,action_no;
		ImageView call;
	}

}
