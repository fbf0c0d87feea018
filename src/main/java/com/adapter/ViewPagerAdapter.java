/*
 * Pages a list of adverts in a ViewPager, with a new ImageView for each page showing the advert's
 * image. A tap on a page opens WebActivity with that advert's title and skip URL. Each page is
 * added to the container when it is created and removed when it is destroyed, and the ImageView
 * itself is the page's key.
 */
package com.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.model.Advertis;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renveza.yochechecoach.WebActivity;

import java.util.ArrayList;

/**
 * 首页轮播广告：每页一张图片，点击打开广告页面
 */
public class ViewPagerAdapter extends PagerAdapter {
	private final Activity mContext;
	private ArrayList<Advertis> mList = new ArrayList<Advertis>();

	public ViewPagerAdapter(Activity context) {
		this.mContext = context;
	}

	public void setList(ArrayList<Advertis> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the key, so identity comparison is enough to
		// match a page to its view.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// ad is final so the click listener captures this page's advert rather than one from a
		// later position.
		final Advertis ad = mList.get(position);
		ImageView img = new ImageView(mContext);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(ad.getImgurl(), img);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("title", ad.getTitle());
				intent.putExtra("url", ad.getImgSkipUrl());
				mContext.startActivity(intent);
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
