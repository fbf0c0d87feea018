/*
 * Binds each pending appointment from the inherited list into a view_app_un row, reusing the row's
 * child views through a ViewHolder stored as the row's tag. The appointment's type string picks
 * the status label and its colour, and decides whether the accept and reject buttons are shown.
 * Button taps do no work here. They publish a local broadcast with the appointment id and type for
 * a registered receiver to act on. The phone icon opens the dialer with the student's number.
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
import com.model.AppointUn;

public class AppointUnAdapter extends ArrayListAdapter<AppointUn>{

	public AppointUnAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		// Only a freshly inflated row needs the findViewById lookups; a recycled row already
		// carries them in its tag, so scrolling skips them.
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

		final AppointUn appointUn = mList.get(position);
		holder.time.setText(appointUn.getAppointtime());
		holder.name.setText(appointUn.getStudentname());
		
		// type must be non-null, since equals is called on it. "1" and "2" both show the buttons,
		// with different labels and colours; any other value, e.g. "3", hides them.
		String type = appointUn.getType();
		if(type.equals("1")){
			holder.action_yes.setVisibility(View.VISIBLE);
			holder.action_no.setVisibility(View.VISIBLE);
			holder.type.setText(mContext.getResources().getString(R.string.app_action_one));
			holder.type.setTextColor(mContext.getResources().getColor(R.color.text_blue));
			holder.action_yes.setBackgroundResource(R.drawable.btn_darkblue_drawable);
			holder.action_yes.setText(mContext.getResources().getString(R.string.action_app_yes));
			holder.action_no.setText(mContext.getResources().getString(R.string.action_app_no));
		}else if(type.equals("2")){
			holder.action_yes.setVisibility(View.VISIBLE);
			holder.action_no.setVisibility(View.VISIBLE);
			holder.type.setText(mContext.getResources().getString(R.string.app_action_two));
			holder.type.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.action_yes.setBackgroundResource(R.drawable.btn_red_drawable);
			holder.action_yes.setText(mContext.getResources().getString(R.string.action_cancel_yes));
			holder.action_no.setText(mContext.getResources().getString(R.string.action_cancel_no));
		}else{
			// Visibility is set in every branch because a recycled row may still show the buttons
			// from an earlier "1" or "2" item.
			holder.action_yes.setVisibility(View.GONE);
			holder.action_no.setVisibility(View.GONE);
			holder.type.setText(mContext.getResources().getString(R.string.app_action_three));
			holder.type.setTextColor(mContext.getResources().getColor(R.color.text_second));
		}
		
		holder.sub.setText(Config.getSubName(mContext, appointUn.getTeachingitem()));
		holder.app_time.setText(appointUn.getApplytime());
		holder.mobile.setText(appointUn.getMobile());
		
		// Listeners are replaced on every bind, so a recycled row fires for the item now at this
		// position, captured through the final appointUn.
		holder.action_yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("ActionAppointYes");
				intent.putExtra("appointid", appointUn.getAppointid());
				// The type goes along because rows of type "1" and type "2" both show this button,
				// and the receiver needs it to tell the two cases apart.
				intent.putExtra("type", appointUn.getType());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		});
		
		holder.action_no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("ActionAppointNo");
				intent.putExtra("appointid", appointUn.getAppointid());
				intent.putExtra("type", appointUn.getType());
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		});
		
		holder.call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = appointUn.getMobile();
				// ACTION_DIAL only opens the dialer with the number filled in; the user still has
				// to place the call.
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
