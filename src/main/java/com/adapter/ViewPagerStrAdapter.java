/*
 * Pages through image URLs in a ViewPager, one new ImageView per page, and the view also serves as
 * the page key. A tap on any page sends the local broadcast "Finish", leaving it to the listener
 * to close the viewer.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 大图浏览：每页一张图片，点击发出 Finish 广播关闭浏览
 */
public class ViewPagerStrAdapter extends PagerAdapter {
	private final Activity mContext;
	private ArrayList<String> mList = new ArrayList<String>();

	public ViewPagerStrAdapter(Activity context) {
		this.mContext = context;
	}

	/**
	 * Keeps the given list; after the caller removes an entry, notifyDataSetChanged redraws.
	 */
	public void setList(ArrayList<String> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged, so
		// that after an entry is removed each page shows the new list. Without it, existing pages
		// would keep showing their old URLs.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(mContext);
		ImageLoader.getInstance().displayImage(mList.get(position), img);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A LocalBroadcastManager broadcast is delivered only within this app's process.
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("Finish"));
			}
		});
		container.addView(img);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
