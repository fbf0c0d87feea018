/*
 * Shows a swipeable gallery of the photo URLs passed in by the launching screen, and lets the user
 * delete the photo on screen through a server request after a confirm dialog. onCreate reads the
 * extras before building the pager, so the list and the start index exist when the adapter and
 * indicator are set up. The page listener keeps the position field in step with the visible page.
 * Both the delete button and the success handler use that field as the index into imgList. The del
 * flag is set only after the server confirms a delete, and it decides whether leaving by back or
 * by the local "Finish" broadcast returns RESULT_OK so the caller can refresh.
 */
package com.renveza.yochechecoach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.adapter.ViewPagerStrAdapter;
import com.base.BaseActivity;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.model.ResultInfo;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class BigPhotosActivity extends BaseActivity {
	private String tag = "BigPhotosActivity";
	private ViewPager viewPager;
	private CirclePageIndicator mIndicator;
	private ViewPagerStrAdapter adapter;
	private ArrayList<String> imgList = new ArrayList<String>();
	private int position = 0;
	private TextView action_del;
	private String url = "";
	private boolean del = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigphoto);
		HideTitle();
		getIntentData();
		initView();
		// Registered here and unregistered in onDestroy, so any local broadcast with action
		// "Finish" closes this screen the same way the back button does.
		LocalBroadcastManager.getInstance(this).registerReceiver(Finish, new IntentFilter("Finish"));//用于下面的Finish广播
	}

	// 界面上的图片
	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		adapter = new ViewPagerStrAdapter(this);
		viewPager.setAdapter(adapter);
		// A non-empty incoming list always loses its final entry before display: a list of four
		// URLs shows three pages. The size check keeps an empty list from throwing.
		if (imgList.size() > 0) {
			imgList.remove(imgList.size() - 1);
		}
		adapter.setList(imgList);
		mIndicator.setViewPager(viewPager);
		// Runs after setAdapter and setList, so the start index from the extras points at a loaded
		// page.
		viewPager.setCurrentItem(position);
		viewPager.setOnPageChangeListener(pageChangedListener);

		action_del = (TextView) findViewById(R.id.action_del);
		action_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Once every photo is deleted there is nothing left for position to index.
				if (imgList.isEmpty()) {
					return;
				}
				url = imgList.get(position);
				Log.i(tag, "url=" + url);
				// An empty URL opens no dialog.
				if (!url.equals("")) {
					// The 1991 code comes back through workOkBtn when the user confirms, which is
					// the only path to delMyImg.
					showAlertDlg("确定删除此风采照", "确定", "取消", 1991);
				}
			}
		});
	}

	@Override
	protected void workOkBtn(int callbackType) {
		super.workOkBtn(callbackType);
		if (callbackType == 1991) {// 删除此照片
			delMyImg();
		}
	}

	/**
	 * 删除风采照
	 */
	private void delMyImg() {
		String sign = "";
		String meth = "http://client.example:8787/my/delMyImg.yo";
		DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "DES_KEY_PLACEHOLDER"));
		ds.put("imgurl", url);
		try {
			// The signature covers the parameters already put, so sign must be added after mobile
			// and imgurl. If signing throws, the request still goes out with an empty sign.
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY_PLACEHOLDER", true, false, "sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "delMyImg----->t=" + t);
				}
				return JsonGetData.getSimpleStatus(BigPhotosActivity.this, t);
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				String status = ri.getStatus();
				// Only status "1000" counts as success. The photo is removed locally at the
				// current index, the pager is redrawn, and del makes leaving report RESULT_OK.
				if (status.equals("1000")) {
					del = true;
					showToast("删除成功");
					imgList.remove(position);
					adapter.notifyDataSetChanged();
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public void fail(int statusCode, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "delMyImg----->fail");
				}
			}

		});
	}

	private void getIntentData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			position = bundle.getInt("position");
			imgList = bundle.getStringArrayList("pics");
		}
	}

	private void goRefresh() {
		// The empty Intent carries no data; RESULT_OK alone tells the caller the photos changed.
		this.setResult(RESULT_OK, new Intent());
		this.finish();
	}

	private ViewPager.OnPageChangeListener pageChangedListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Qualified with the outer class because the parameter shadows the field.
			BigPhotosActivity.this.position = position;
			mIndicator.setCurrentItem(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	@Override
	public void onBackPressed() {
		if (del) {
			goRefresh();
		} else {
			this.finish();
		}
	}

	/*
	 * 广播接受消息 Finish
	 */
	BroadcastReceiver Finish = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (del) {
				goRefresh();
			} else {
				BigPhotosActivity.this.finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(Finish);
	}
}
