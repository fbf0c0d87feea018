/*
 * Lets the user write a teaching log for one appointment by ticking server-supplied templates and
 * typing free text. onCreate reads appointid, binds the input and template list, then fetches the
 * templates into tList and the adapter. Submit builds the text with getLogDesc, which also stores
 * it in log_desc. Only then does it call putStudentTeachingLog, which sends that field with status
 * "6". On success it broadcasts "TeachLogRefresh" locally and closes the screen.
 */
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

/**
 * 教学日志编辑
 */
public class TeachingLogEditActivity extends BaseActivity {
	private String tag = TeachingLogEditActivity.class.getSimpleName();
	private EditText input;
	/**
	 * getLogDesc writes both fields; putStudentTeachingLog sends log_desc, so getLogDesc must run
	 * just before each submit.
	 */
	private String inputStr = "", log_desc = "";
	private MyListView listView;
	private TemplateAdapter tAdapter;
	/**
	 * Starts empty, so getLogDesc still works if the templates never arrive; a successful template
	 * request replaces it.
	 */
	private ArrayList<Template> tList = new ArrayList<Template>();
	private String appointid = ""; // 预约id
	String mPageName = "写日志";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teachlog_edit);
		setTitle(getResources().getString(R.string.edit_log));
		getIntentData();
		initViews(); // 初始
		getTemplateInfoList(); // 获取网络日志模版
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);// 统计页面
		MobclickAgent.onResume(this);// 统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			appointid = bundle.getString("appointid");
		}
	}

	private void initViews() {
		input = (EditText) findViewById(R.id.input);

		listView = (MyListView) findViewById(R.id.listview);
		tAdapter = new TemplateAdapter(this);
		listView.setAdapter(tAdapter);
	}
 
	// 提交
	public void Submit(View view) {
		// An empty result means no template was ticked and the typed text is blank; a toast is
		// shown and nothing is sent.
		if (getLogDesc().equals("")) {
			showToast(getResources().getString(R.string.hint_tech_log));
		} else {
			putStudentTeachingLog();
		}
	}

	// 文本拼接逻辑
	private String getLogDesc() {
		// Ticked template texts are joined with commas in list order, and the trimmed input is
		// appended after one more comma. Example: templates A ticked, B not, C ticked, input "
		// late " gives "A,C,late". With no template ticked the result is just "late".
		String templateText = "";
		for (int i = 0; i < tList.size(); i++) {
			if (tList.get(i).isChecked()) {
				if (templateText.equals("")) {
					templateText = tList.get(i).getContent();
				} else {
					templateText += "," + tList.get(i).getContent();
				}
			}
		}
		inputStr = input.getText().toString().trim();
		if (!templateText.equals("")) {
			log_desc = inputStr.equals("") ? templateText : templateText + "," + inputStr;
		} else {
			log_desc = inputStr;
		}
		return log_desc;
	}

	// 查询日志模版
	private void getTemplateInfoList() {
		String sign = "";
		DataSet ds = new DataSet("http://api.coach-app.example:8787/template/getTemplateInfoList.yo", this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "KEY_HERE"));
		// The functioncode value is sent as given and is part of the signed parameters.
		ds.put("functioncode", "1");
		try {
			// Signing comes after every other put, so the signature covers the encrypted mobile
			// and functioncode; if it throws, an empty sign is sent.
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_SALT", true, false, "sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "getTemplateInfoList----->fail");
				}
			}

			@Override
			public void onSuccess(ResultInfo ri) {

				// The progress indicator is dismissed only here on success; the fail branch only
				// logs.
				dismissProgress();
				if (ri.getStatus().equals("1000")) {
					// 成功
					tList = (ArrayList<Template>) ri.getData();
					tAdapter.setList(tList);
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getTemplateInfoList----->t=" + t);
				}
				return JsonGetData.getTemplateInfoList(TeachingLogEditActivity.this, t);
			}
		});
	}

	// 确定操作
	private void putStudentTeachingLog() {
		String sign = "";
		DataSet ds = new DataSet("http://api.coach-app.example:8787/teachinglog/putStudentTeachingLog.yo", this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "KEY_HERE"));
		ds.put("appointid", appointid);
		// Status "6" is the value TeachLogDetailActivity treats as logged, which makes it show the
		// log text.
		ds.put("status", "6");
		ds.put("log_desc", log_desc);
		try {
			// The signature is computed after log_desc is added, so the log text is covered by it.
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_SALT", true, false, "sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "putStudentTeachingLog----->fail");
				}
			}

			@Override
			public void onSuccess(ResultInfo ri) {

				dismissProgress();
				if (ri.getStatus().equals("1000")) {
					showToast(getResources().getString(R.string.logedit_success));
					// Sends the "TeachLogRefresh" broadcast through the local broadcast manager
					// before finish, so receivers registered for it can reload before this screen
					// closes.
					LocalBroadcastManager.getInstance(TeachingLogEditActivity.this).sendBroadcast(new Intent("TeachLogRefresh")); // 刷新请求广播
					finish();
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "putStudentTeachingLog----->t=" + t);
				}
				return JsonGetData.getSimpleStatus(TeachingLogEditActivity.this, t);
			}
		});
	}

}
