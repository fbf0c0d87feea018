/*
 * Binds view_score_rank rows with a name, total points and rank taken as given from each Rank,
 * with no parsing or colouring. A header block shows only on the first row.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renveza.yochechecoach.R;
import com.model.Rank;

public class ScoreRankAdapter extends ArrayListAdapter<Rank>{

	public ScoreRankAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.view_score_rank,parent, false);
			holder = new ViewHolder();
			holder.score = (TextView)row.findViewById(R.id.score);
			holder.rank = (TextView)row.findViewById(R.id.rank);
			holder.title_lay = (LinearLayout)row.findViewById(R.id.title_lay);
			holder.name = (TextView)row.findViewById(R.id.name);

			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		final Rank detail = mList.get(position);

		holder.name.setText(detail.getName());
		holder.score.setText(detail.getTotalIntegral());
		holder.rank.setText(detail.getRanking());
		
		// Header visibility is reset on each bind because a recycled row from position 0 can
		// reappear lower in the list.
		if(position==0){
			holder.title_lay.setVisibility(View.VISIBLE);
		}else{
			holder.title_lay.setVisibility(View.GONE);
		}

		return row;
	}
	
	private static class ViewHolder{
		TextView score,rank,name;
		LinearLayout title_lay;
	}

}
