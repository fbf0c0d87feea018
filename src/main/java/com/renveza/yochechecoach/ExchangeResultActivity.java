/*
 * Shows how many raffle tickets were just exchanged and how many points remain, read from the
 * extras ExchangeActivity passes, and offers a button to the ticket list. initView must run before
 * getIntentData, because getIntentData writes the text into note.
 */
package com.renveza.yochechecoach;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.base.BaseActivity;

public class ExchangeResultActivity extends BaseActivity {
	private TextView note;
	private String sheetNum = "";
	private String surplusIntegral = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_result);
		initTitle();
		initView();
		getIntentData();
	}
	
	private void initView() {
		note = (TextView) this.findViewById(R.id.note);
	}
	
	private void initTitle() {
		this.setTitle(getResources().getString(R.string.exchange));
	}
	
	private void getIntentData() {
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			sheetNum = bundle.getString("sheetNum");
			surplusIntegral = bundle.getString("surplusIntegral");
			note.setText("您已成功兑换" + sheetNum + "张抽奖券，目前剩余积分"+surplusIntegral);
		}
	}
	
	/**
	 * Public with a single View parameter, the shape a layout onClick handler needs. It opens the
	 * ticket list and closes this screen.
	 */
	public void Action(View view) {
		moveToActivity(MyRaffleTicketsActivity.class, null);
		ExchangeResultActivity.this.finish();
	}

}
