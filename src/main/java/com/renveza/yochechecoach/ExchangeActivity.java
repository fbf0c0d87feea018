/*
 * Lets the user turn points into raffle tickets. onCreate loads the point rules from the server.
 * showInfo then either enables the action button and checks the typed count against the tickets
 * the user can afford, or shows the server's reason in red with a grey button and no click
 * handler. A valid count is posted to the exchange endpoint under a progress dialog. On success,
 * the ticket count and remaining points go to ExchangeResultActivity and this screen finishes.
 * Each request sends the DES-encrypted phone number plus a signature computed over the other
 * parameters.
 */
package com.renveza.yochechecoach;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.BaseActivity;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.model.ResultInfo;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;

public class ExchangeActivity extends BaseActivity {
	private String tag = "ExchangeActivity";
	private TextView action;
	private TextView note;
	private EditText count;
	/**
	 * Holds the last parsed input and is overwritten on each tap; 0 stands for blank or
	 * non-numeric input.
	 */
	private int exCount = 0;
	String mPageName = "兑换奖券";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
		initTitle();
		initView();
		getIntegralInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 查询积分详情
	 */
	private void getIntegralInfo() {
		String sign = "";
		String meth = "http://client.example:8787/activity/getIntegralInfo.yo";
		DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "DES_KEY_PLACEHOLDER"));
		try {
			// If signing throws, sign stays empty and the request is still sent with it.
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY_PLACEHOLDER", true, false, "sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getIntegralInfo----->t=" + t);
				}
				return JsonGetData.getIntegralInfo(ExchangeActivity.this, t);
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				String status = ri.getStatus();
				if (status.equals("1000")) {
					// Slots by position: data is the points per ticket, data1 the tickets the
					// current points afford, data2 the exchange status (1 allows exchanging), and
					// data3 the message shown otherwise. A slot holding another type makes these
					// casts throw ClassCastException.
					int unitNum = (Integer) ri.getData();
					int raffleNum = (Integer) ri.getData1();
					int exchange_status = (Integer) ri.getData2();
					String exchange_msg = (String) ri.getData3();
					showInfo(unitNum, raffleNum, exchange_status, exchange_msg);
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public void fail(int statusCode, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "getIntegralInfo----->fail");
				}
			}

		});
	}

	private void initView() {
		note = (TextView) this.findViewById(R.id.note);
		action = (TextView) this.findViewById(R.id.action);
		count = (EditText) this.findViewById(R.id.count);
	}

	private void initTitle() {
		this.setTitle(getResources().getString(R.string.exchange));
	}

	/**
	 * raffleNum is final because the click listener reads it later as the upper limit.
	 */
	private void showInfo(final int unitNum, final int raffleNum, int exchange_status, String exchange_msg) {
		if (exchange_status == 1) {
			note.setText("每" + unitNum + "积分可兑换一张，已兑换的抽奖券当月有效。"
					+ "您目前的可使用积分可兑换" + raffleNum + "张抽奖券");
			note.setTextColor(getResources().getColor(R.color.text_second));
			action.setBackgroundResource(R.drawable.btn_darkblue_drawable);
			action.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String c = count.getText().toString().trim();
					try {
						// With raffleNum 5: input "3" posts 3; "0", "" or "abc" give 0 and the
						// at-least-one toast; "7" gives the at-most-5 toast.
						exCount = Integer.valueOf(c);
					} catch (NumberFormatException e) {
						// 输入为空或不是数字时按0处理
						exCount = 0;
					}
					if (exCount <= 0) {
						showToast("兑换数量必须大于等于1张");
					} else if (exCount > raffleNum) {
						showToast("当前最多克兑换" + raffleNum + "张抽奖券");
					} else {
						useMyIntegral(exCount);
					}
				}
			});
		} else {
			// No listener is set on this branch, so the grey button does nothing when tapped.
			note.setText(exchange_msg);
			note.setTextColor(getResources().getColor(R.color.red));
			action.setBackgroundResource(R.drawable.btn_grey_un_drawable);
		}
	}

	/**
	 * 兑换抽奖券
	 */
	private void useMyIntegral(int exCount) {
		// Dismissed in both onSuccess and fail.
		showProgress();
		String sign = "";
		String meth = "http://client.example:8787/activity/useMyIntegral.yo";
		DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "DES_KEY_PLACEHOLDER"));
		ds.put("sheetNum", exCount);
		try {
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY_PLACEHOLDER", true, false, "sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "useMyIntegral----->t=" + t);
				}
				return JsonGetData.useMyIntegral(ExchangeActivity.this, t);
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				dismissProgress();
				String status = ri.getStatus();
				if (status.equals("1000")) {
					// Here data and data1 arrive as strings, unlike the integers from
					// getIntegralInfo, and are passed on unchanged.
					String sheetNum = (String) ri.getData();
					String surplusIntegral = (String) ri.getData1();
					Bundle bundle = new Bundle();
					bundle.putString("sheetNum", sheetNum);
					bundle.putString("surplusIntegral", surplusIntegral);
					
					moveToActivity(ExchangeResultActivity.class, bundle);
					// Finishing after the launch puts the result screen in place of this one, so
					// back does not return to the input form.
					ExchangeActivity.this.finish();
					
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public void fail(int statusCode, Exception e) {
				dismissProgress();
				if (Config.canLog()) {
					Log.i(tag, "useMyIntegral----->fail");
				}
			}

		});
	}

}
