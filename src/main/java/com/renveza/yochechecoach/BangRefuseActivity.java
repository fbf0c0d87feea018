package com.renveza.yochechecoach;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.adapter.TemplateAdapter;
import com.base.BaseActivity;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.model.ResultInfo;
import com.model.Template;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;
import com.widget.MyListView;

import java.util.ArrayList;

public class BangRefuseActivity extends BaseActivity{

	private EditText input;
	private MyListView listView;
	private TemplateAdapter tAdapter;
	private String tag="BangRefuseActivity";
	private String inputStr="",reason_desc="";
	private ArrayList<Template> tList = new ArrayList<Template>();
	private String functioncode = "2";   //  2:拒绝绑定  3、4:拒绝预约
	private String action = "";
	private String bindid = "";
	private String appointid = "";
	
	String mPageName = "拒绝预约";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refusebang);
		setTitle(getResources().getString(R.string.ac_refuse));
		getIntentData();
		initViews();
        getTemplateInfoList();		
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			functioncode = bundle.getString("functioncode");
			if(functioncode.equals("2")){
				mPageName = "拒绝绑定";
				bindid = bundle.getString("bindid");
				action = "bindCoach/putAuditStudentBind.yo";
			}else if(functioncode.equals("3") || functioncode.equals("4")){
				mPageName = "拒绝预约";
				appointid = bundle.getString("appointid");
				action = "appoint/putAuditStudentAppoint.yo";
			}
		}
	}
	
	private void initViews(){
		input = (EditText)findViewById(R.id.input);
		listView = (MyListView)findViewById(R.id.listview);
		tAdapter = new TemplateAdapter(this);
		listView.setAdapter(tAdapter);
	}
	
	public void Refuse(View v) {
		if(getReasonDesc().equals("")){
			showToast(getResources().getString(R.string.hint_refuse));
		}else{
		RefuseAction();
		}
	}
	
	private String getReasonDesc(){
		String templateText = "";
		for(int i=0;i<tList.size();i++){
			if(tList.get(i).isChecked()){
				if(templateText.equals("")){
					templateText = tList.get(i).getContent();
				}else{
					templateText = templateText+","+tList.get(i).getContent();
				}
			}
		}
		inputStr = input.getText().toString().trim();
		if(!templateText.equals("")){
			reason_desc = inputStr.equals("") ? templateText : templateText+","+inputStr;
		}else{
			reason_desc = inputStr;
		}
		return reason_desc;
	}
	
	/**
	 * 
	 * 模板接口     功能码：template/getTemplateInfoList.yo
	 *
	 */
	private void getTemplateInfoList() {
		String sign = "";
		String meth = "http://server.example:8787/template/getTemplateInfoList.yo";
		final DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "XXXXXXXX"));
		ds.put("functioncode", functioncode);
		try {
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {
			@Override
			public void fail(int i, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "getTemplateInfoList----->fail");
				}
			}

			@Override
			public void onSuccess(ResultInfo ret) {
				dismissProgress();
				if (ret.getStatus().equals("1000")) {
					tList = (ArrayList<Template>) ret.getData();
					tAdapter.setList(tList);
				} else {
					showToast(ret.getMsg());
				}

			}

			@Override
			public ResultInfo parsedBean(String json) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getTemplateInfoList----->t=" + json);
				}
				return JsonGetData.getTemplateInfoList(
						BangRefuseActivity.this, json);
			}

		});
	}
	
	/**
	 * 
	 *  功能码：appoint/putAuditStudentAppoint.yo        绑定/bindCoach/putAuditStudentBind.yo
	 *
	 */
	private void RefuseAction() {
		String sign = "";
		final DataSet ds = new DataSet("http://server.example:8787/"+action, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "XXXXXXXX"));
		if(functioncode.equals("2")){
			ds.put("bindid", bindid);
			ds.put("status", "2");   
			ds.put("reason_desc", reason_desc);   
		}else if(functioncode.equals("3")){
			ds.put("appointid", appointid);
			ds.put("status", "2");   
			ds.put("reason_desc", reason_desc);
		}else if(functioncode.equals("4")){
			ds.put("appointid", appointid);
			ds.put("status", "5");   
			ds.put("reason_desc", reason_desc);
		}
		try {
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {
			@Override
			public void fail(int i, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "RefuseAction----->fail");
				}
			}

			@Override
			public void onSuccess(ResultInfo ret) {
				dismissProgress();
				if (ret.getStatus().equals("1000")) {
					showToast(getResources().getString(R.string.refuse_success));
					if(functioncode.equals("2")){
						LocalBroadcastManager.getInstance(BangRefuseActivity.this).sendBroadcast(new Intent("BangRefresh"));
					}else if(functioncode.equals("3") || functioncode.equals("4")){
						LocalBroadcastManager.getInstance(BangRefuseActivity.this).sendBroadcast(new Intent("AppointRefresh"));
					}
					finish();
				} else {
					showToast(ret.getMsg());
				}

			}

			@Override
			public ResultInfo parsedBean(String json) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "RefuseAction----->t=" + json);
				}
				return JsonGetData.getSimpleStatus(
						BangRefuseActivity.this, json);
			}

		});
	}
	
}
