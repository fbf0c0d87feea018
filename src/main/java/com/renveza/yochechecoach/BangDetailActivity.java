package com.renveza.yochechecoach;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.BaseActivity;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.model.BangDetail;
import com.model.ResultInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;

public class BangDetailActivity extends BaseActivity {
 
	private TextView status,nickname,appoint_sub,phone,appoint_time,appoint_refuse_reason_line,
	                         appoint_refuse_reason;
	private ImageView head;
	private DisplayImageOptions options;
	private RelativeLayout appoint_refuse_reason_lay;
	private String tag = "BangDetailActivity";
	private String bindid = "";
	private BangDetail bangDetail;
	
	String mPageName = "绑定详情";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bang_detail);
		setTitle(getResources().getString(R.string.home_it_two_detail));
		initView();
		getIntentData();
		getStudentBindInfo();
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
			bindid = bundle.getString("bindid");
		}
	}

	private void initView() {
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.nopic_head)
				.showImageForEmptyUri(R.drawable.nopic_head)
				.showImageOnFail(R.drawable.nopic_head).cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		appoint_refuse_reason_lay = (RelativeLayout)findViewById(R.id.appoint_refuse_reason_lay);
		status = (TextView)findViewById(R.id.status);
		nickname = (TextView)findViewById(R.id.nickname);
		phone = (TextView)findViewById(R.id.phone);
		appoint_sub = (TextView)findViewById(R.id.appoint_sub);
		appoint_time = (TextView)findViewById(R.id.appoint_time);
		appoint_refuse_reason = (TextView)findViewById(R.id.appoint_refuse_reason);
		appoint_refuse_reason_line = (TextView)findViewById(R.id.appoint_refuse_reason_line);
		head = (ImageView)findViewById(R.id.head);
	}

	/**
	 * 
	 * 绑定预约信息接口 						接口：/bindCoach/getStudentBindInfo.yo
	 *
	 */
	private void getStudentBindInfo() {
		String sign = "";
		String meth = "http://server.example:8787/bindCoach/getStudentBindInfo.yo";
		final DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "XXXXXXXX"));
		ds.put("bindid", bindid);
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
					Log.i(tag, "getStudentBindInfo----->fail");
				}
			}

			@Override
			public void onSuccess(ResultInfo ret) {
				if (ret.getStatus().equals("1000")) {
					bangDetail = (BangDetail) ret.getData();	
					showInfo();
				} else {
					showToast(ret.getMsg());
				}

			}

			@Override
			public ResultInfo parsedBean(String json) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getStudentBindInfo----->t=" + json);
				}
				return JsonGetData.getStudentBindInfo(
						BangDetailActivity.this, json);
			}

		});
	}

	private void showInfo() {
		ImageLoader.getInstance().displayImage(
				bangDetail.getHeadimgurl(), head, options);
		nickname.setText(bangDetail.getStudentname());
		phone.setText(bangDetail.getMobile());
		appoint_sub.setText(Config.getSubName(this, bangDetail.getTeachingitem()));
		appoint_time.setText(bangDetail.getApplytime());
		if(bangDetail.getStatus().equals("2")){
			appoint_refuse_reason_line.setVisibility(View.VISIBLE);
			appoint_refuse_reason_lay.setVisibility(View.VISIBLE);
			appoint_refuse_reason.setText(bangDetail.getReason_desc());
			status.setText(Config.getBangStatus(this, bangDetail.getStatus()));
			status.setTextColor(getResources().getColor(R.color.red));
		}else{
			status.setText(Config.getBangStatus(this, bangDetail.getStatus()));
			status.setTextColor(getResources().getColor(R.color.text_blue));
			appoint_refuse_reason_line.setVisibility(View.GONE);
			appoint_refuse_reason_lay.setVisibility(View.GONE);
		}
	}
	
	public void Call(View v){
		if (bangDetail == null) {
			return;
		}
        String phone=bangDetail.getMobile();
		Intent intent=new Intent(Intent.ACTION_DIAL); 
        Uri data=Uri.parse("tel:" + phone);  
        intent.setData(data);  
        startActivity(intent); 
	}
}
