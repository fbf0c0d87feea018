/*
 * Lists Template items as single text rows whose left icon reflects each item's checked flag.
 * Tapping a row flips that flag on the model object itself and refreshes the list, so the
 * selection is held in the data rather than in the views.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renveza.yochechecoach.R;
import com.model.Template;

/**
 * 模版适配器
 * 
 */
public class TemplateAdapter extends ArrayListAdapter<Template> {

	public TemplateAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			view = mContext.getLayoutInflater().inflate(R.layout.view_template, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.content = (TextView) view.findViewById(R.id.content);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		Template t = mList.get(position);
		viewHolder.content.setText(t.getContent());
		if(mList.get(position).isChecked()){
			viewHolder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_checked, 0, 0, 0);
		}else{
			viewHolder.content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_checkun, 0, 0, 0);
		}
		// The listener is replaced on every bind so that a recycled row toggles the template now
		// at its position, not the one it showed before. notifyDataSetChanged then redraws the
		// icon from the new flag.
		viewHolder.content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(t.isChecked()){
					t.setChecked(false);
				}else{
					t.setChecked(true);
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}

	private static class ViewHolder {
		TextView content;
	}
}
