/*
 * Shows individual score entries in view_score_list_detail rows, with a name, the signed score and
 * its action text. A header appears only on the first row.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renveza.yochechecoach.R;
import com.model.ScoreDetail;

public class ScoreListDetailAdapter extends ArrayListAdapter<ScoreDetail>{

	public ScoreListDetailAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.view_score_list_detail,parent, false);
			holder = new ViewHolder();
			holder.score = (TextView)row.findViewById(R.id.score);
			holder.action = (TextView)row.findViewById(R.id.action);
			holder.title_lay = (LinearLayout)row.findViewById(R.id.title_lay);
			holder.name = (TextView)row.findViewById(R.id.name);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final ScoreDetail detail = mList.get(position);

		holder.name.setText(detail.getName());
		// The score string must parse as a decimal integer. A parsed 5 is drawn black as "5",
		// while 0 or -3 are drawn red.
		int score = Integer.valueOf(detail.getScore());
		if(score>0){
			holder.score.setTextColor(mContext.getResources().getColor(R.color.black));
		}else{
			holder.score.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		holder.score.setText(score+"");
		holder.action.setText(detail.getAction());
		
		// Set both ways on each bind, so a recycled first row does not repeat its header further
		// down.
		if(position==0){
			holder.title_lay.setVisibility(View.VISIBLE);
		}else{
			holder.title_lay.setVisibility(View.GONE);
		}

		return row;
	}
	
	private static class ViewHolder{
		TextView score,action,name;
		LinearLayout title_lay;
	}

}
