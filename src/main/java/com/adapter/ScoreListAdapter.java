/*
 * Lists score entries in view_score_list rows with their time and score, colouring each score by
 * its sign. Tapping a row opens MyScoreListDetailActivity for that entry's time, and the header
 * block appears only at position 0.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renveza.yochechecoach.MyScoreListDetailActivity;
import com.renveza.yochechecoach.R;
import com.model.ScoreDetail;

public class ScoreListAdapter extends ArrayListAdapter<ScoreDetail>{

	public ScoreListAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.view_score_list,parent, false);
			holder = new ViewHolder();
			holder.score = (TextView)row.findViewById(R.id.score);
			holder.time = (TextView)row.findViewById(R.id.time);
			holder.title_lay = (LinearLayout)row.findViewById(R.id.title_lay);
			holder.acLay = (LinearLayout)row.findViewById(R.id.acLay);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final ScoreDetail detail = mList.get(position);

		holder.time.setText(detail.getTime());
		// getScore must hold a decimal integer, or Integer.valueOf throws NumberFormatException
		// while the row binds. Parsing also normalises the text, so "007" is shown as "7".
		int score = Integer.valueOf(detail.getScore());
		// Positive scores are drawn black; zero and negative ones, e.g. -2, are drawn red.
		if(score>0){
			holder.score.setTextColor(mContext.getResources().getColor(R.color.black));
		}else{
			holder.score.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		holder.score.setText(score+"");
		
		if(position==0){
			holder.title_lay.setVisibility(View.VISIBLE);
		}else{
			holder.title_lay.setVisibility(View.GONE);
		}
		
		// The entry's time reaches the detail screen under the bundle key "useDate". A new
		// listener on each bind keeps a recycled row tied to its current entry.
		holder.acLay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, MyScoreListDetailActivity.class);
		        Bundle bundle = new Bundle();
		        bundle.putString("useDate", detail.getTime());
		        intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});

		return row;
	}
	
	private static class ViewHolder{
		TextView score,time;
		LinearLayout title_lay,acLay;
	}

}
