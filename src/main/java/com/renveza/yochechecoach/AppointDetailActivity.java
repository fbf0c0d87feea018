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
import com.model.AppointDetail;
import com.model.ResultInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;

public class AppointDetailActivity extends BaseActivity {
 
	private TextView status,nickname,appoint_sub,phone,appoint_time,appoint_refuse_reason_line,
	                         appoint_refuse_reason,appoint_time_period,appoint_time_date;
	private ImageView head;
	private DisplayImageOptions options;
	private RelativeLayout appoint_refuse_reason_lay;
	private String tag = "AppointDetailActivity";
	private String appointid = "";
	private AppointDetail appointDetail;
	
	String mPageName = "预约详情";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appoint_detail);
		setTitle(getResources().getString(R.string.home_it_one_detaile));
		initView();
		getIntentData();
		getStudentAppointInfo();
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
			appointid = bundle.getString("appointid");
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
		appoint_time_period = (TextView)findViewById(R.id.appoint_time_period);
		appoint_time_date = (TextView)findViewById(R.id.appoint_time_date);
		head = (ImageView)findViewById(R.id.head);
	}

	/**
	 * 
	 * 学员预约信息接口 								接口：/appoint/getStudentAppointInfo.yo
	 *
	 */
	private void getStudentAppointInfo() {
		String sign = "";
		String meth = "http://server.example:8787/appoint/getStudentAppointInfo.yo";
		final DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "XXXXXXXX"));
		ds.put("appointid", appointid);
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
					Log.i(tag, "getStudentAppointInfo----->fail");
				}
			}

			@Override
			public void onSuccess(ResultInfo ret) {
				if (ret.getStatus().equals("1000")) {
					appointDetail = (AppointDetail) ret.getData();	
					showInfo();
				} else {
					showToast(ret.getMsg());
				}

			}

			@Override
			public ResultInfo parsedBean(String json) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getStudentAppointInfo----->t=" + json);
				}
				return JsonGetData.getStudentAppointInfo(
						AppointDetailActivity.this, json);
			}

		});
	}
	
	private void showInfo() {
		ImageLoader.getInstance().displayImage(
				appointDetail.getHeadimgurl(), head, options);
		nickname.setText(appointDetail.getStudentname());
		phone.setText(appointDetail.getMobile());
		appoint_sub.setText(Config.getSubName(this, appointDetail.getTeachingitem()));
		appoint_time.setText(appointDetail.getApplytime());
		appoint_time_period.setText(appointDetail.getPeriodtime());
		appoint_time_date.setText(appointDetail.getAppointtime());
		if(appointDetail.getStatus().equals("2")
				||appointDetail.getStatus().equals("5")
				||appointDetail.getStatus().equals("8")){
			appoint_refuse_reason_line.setVisibility(View.VISIBLE);
			appoint_refuse_reason_lay.setVisibility(View.VISIBLE);
			appoint_refuse_reason.setText(appointDetail.getReason_desc());
			status.setText(Config.getAppointStatus(this, appointDetail.getStatus()));
			status.setTextColor(getResources().getColor(R.color.red));
		}else{
			status.setText(Config.getAppointStatus(this, appointDetail.getStatus()));
			status.setTextColor(getResources().getColor(R.color.text_blue));
			appoint_refuse_reason_line.setVisibility(View.GONE);
			appoint_refuse_reason_lay.setVisibility(View.GONE);
		}
	}
	
	public void Call(View v){
		if (appointDetail == null) {
			return;
		}
        String phone=appointDetail.getMobile();
		Intent intent=new Intent(Intent.ACTION_DIAL); 
        Uri data=Uri.parse("tel:" + phone);  
        intent.setData(data);  
        startActivity(intent); 
	}
}
