/*
 * Binds view_grid_home grid cells with an item's name and a count badge. The icon is chosen by the
 * cell's position, not by the item.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renveza.yochechecoach.R;
import com.model.Homer;

public class HomeAdapter extends ArrayListAdapter<Homer>{

	public HomeAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = mContext.getLayoutInflater().inflate(R.layout.view_grid_home,parent,false);
			holder = new ViewHolder();
			holder.img = (ImageView) row.findViewById(R.id.img);
			holder.name = (TextView)row.findViewById(R.id.name);
			holder.count = (TextView)row.findViewById(R.id.count);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		holder.name.setText(mList.get(position).getName());
		int count = mList.get(position).getCount();
		// The badge shows only for a positive count, so 3 shows "3", while zero or a negative
		// count hides it.
		if(count>0){
			holder.count.setVisibility(View.VISIBLE);
			holder.count.setText(count+"");
		}else{
			holder.count.setVisibility(View.GONE);
		}
		// Icons are fixed per slot, so reordering the items changes the names and counts but not
		// the icons. Only positions 0 through 5 are given an icon here.
		if(position==0){
			holder.img.setImageResource(R.drawable.icon_home_it_six);
		}else if(position==1){
			holder.img.setImageResource(R.drawable.icon_home_it_five);
		}else if(position==2){
			holder.img.setImageResource(R.drawable.icon_home_it_one);
		}else if(position==3){
			holder.img.setImageResource(R.drawable.icon_home_it_two);
		}else if(position==4){
			holder.img.setImageResource(R.drawable.icon_home_it_three);
		}else if(position==5){
			holder.img.setImageResource(R.drawable.icon_home_it_four);
		}

		return row;
	}
	
	private static class ViewHolder{
		ImageView img;
		TextView name,count;
	}

}
