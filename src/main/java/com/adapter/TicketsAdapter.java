/*
 * Shows coupon tickets with their code, exchange date and valid-until date, plus a status badge.
 * The adapter-wide type chosen through setType colours every code the same way: "1" gives orange
 * and anything else black.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renveza.yochechecoach.R;
import com.model.Ticket;

/**
 * 优惠券列表适配器
 * 
 */
public class TicketsAdapter extends ArrayListAdapter<Ticket> {

	public TicketsAdapter(Activity context) {
		super(context);
	}
	
	/**
	 * Must be set to a non-null value before the list first draws, since getView calls equals on
	 * it.
	 */
	private String type;
	
	public void setType(String type) {
		this.type = type;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		// Only a freshly inflated row looks up its child views; a recycled row takes them from the
		// ViewHolder kept in its tag.
		if (convertView == null) {
			view = mContext.getLayoutInflater().inflate(R.layout.view_ticket, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.code = (TextView) view.findViewById(R.id.code);
			viewHolder.useDate = (TextView) view.findViewById(R.id.useDate);
			viewHolder.validEndDate = (TextView) view.findViewById(R.id.validEndDate);
			viewHolder.status = (ImageView) view.findViewById(R.id.status);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		Ticket ticket = mList.get(position);
		viewHolder.code.setText(ticket.getCode());
		viewHolder.useDate.setText("本券兑换日期:" + ticket.getUseDate());
		viewHolder.validEndDate.setText("有效截止日期:" + ticket.getValidEndDate());
		if(type.equals("1")){
			viewHolder.code.setTextColor(mContext.getResources().getColor(R.color.orange));
		}else{
			viewHolder.code.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		// Status "1" and status "2" each show their own badge image, while "0" and any other code
		// hide the badge. Every branch sets the visibility, so a recycled row never keeps a stale
		// badge.
		String status = ticket.getStatus();
		if(status.equals("0")){
			viewHolder.status.setVisibility(View.GONE);
		}else if(status.equals("1")){
			viewHolder.status.setImageResource(R.drawable.ti_unzhong);
			viewHolder.status.setVisibility(View.VISIBLE);
		}else if(status.equals("2")){
			viewHolder.status.setImageResource(R.drawable.ti_zhong);
			viewHolder.status.setVisibility(View.VISIBLE);
		}else{
			viewHolder.status.setVisibility(View.GONE);
		}
		return view;
	}

	private static class ViewHolder {
		TextView code;
		TextView useDate;
		TextView validEndDate;
		ImageView status;
	}
}
