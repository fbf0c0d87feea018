/*
 * Shows the image named by the intent's "url" extra full screen with no title bar. The image is
 * loaded through Universal Image Loader's shared instance. A tap anywhere on the image closes the
 * screen.
 */
package com.renveza.yochechecoach;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 单张大图：全屏显示 extra "url" 的图片，点击关闭
 */
public class BigPhotoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNotitleBarView(R.layout.activity_big_photo);
		ImageView img = (ImageView) findViewById(R.id.img);
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), img);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing simply returns to the screen that opened the photo, and no result is
				// set.
				finish();
			}
		});
	}
}
