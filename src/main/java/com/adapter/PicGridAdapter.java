/*
 * Shows each image URL in the list as one grid cell, loaded by Universal Image Loader with rounded
 * corners and both memory and disk caching. Cells are plain ImageViews, and a cell the grid hands
 * back is reused as it is.
 */
package com.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.common.Config;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.renveza.yochechecoach.R;

/**
 * 风采照片网格适配器：每格一张图片，高度与头像相同，最后一格为添加按钮
 */
public class PicGridAdapter extends ArrayListAdapter<String> {
	private final DisplayImageOptions options;

	public PicGridAdapter(Activity context) {
		super(context);
		// Shows white while loading, for an empty URL and on failure, with a corner radius of 10.
		// resetViewBeforeLoading(false) keeps a recycled cell's old picture until the new one
		// arrives.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.showImageOnLoading(R.color.white).showImageForEmptyUri(R.color.white)
				.showImageOnFail(R.color.white).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView img = (ImageView) convertView;
		if (img == null) {
			img = new ImageView(mContext);
			// The cell height is half of the screen width less 60dp; e.g. 1080px at density 3
			// gives (1080 - 180) / 2 = 450px.
			int height = (Config.getScreenWidth(mContext) - Config.dip2px(mContext, 60)) / 2;
			img.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		ImageLoader.getInstance().displayImage(mList.get(position), img, options);
		return img;
	}
}
