/*
 * Loads one appointment's teaching-log record from the server and shows the student, subject, time
 * and status. onCreate first binds the views, then reads the appointid extra, then posts a signed
 * request. The parsed TeachLogDetail goes into teachLogDetail, and showInfo writes it into the
 * views found earlier. A status of "6" shows the log text section with the status in blue; any
 * other status hides that section and shows the status in red.
 */
package com.renveza.yochechecoach;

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
import com.model.ResultInfo;
import com.model.TeachLogDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;

/**
 * 学员处理情况
 *
 */
public class TeachLogDetailActivity extends BaseActivity {
	private String tag = TeachLogDetailActivity.class.getSimpleName();
	private TextView status, nickname, phone, appoint_sub, teach_log, appoint_time_period, appoint_time_date; // 行为状态、学员信息、预约内容、时间地点等情况
	private TeachLogDetail teachLogDetail;
	private ImageView head;
	private RelativeLayout teach_log_lay;
	private TextView teach_log_line;
	private DisplayImageOptions options;
	/**
	 * Stays empty if the activity starts without extras. If extras exist without the key,
	 * Bundle.getString returns null, and that value is sent as is.
	 */
	private String appointid = "";
	String mPageName = "日志详情";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teachlog_detail);
		setTitle(getResources().getString(R.string.home_it_three_detail));
		initView();
		// Must run before getStudentTeachingLogInfo, which sends appointid in the request.
		getIntentData(); // 获取intent数据
		getStudentTeachingLogInfo();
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

	private void initView() {
		// The placeholder head image is shown while loading, for an empty URL and after a failed
		// load. The image gets corners of radius 5 and is cached in memory and on disk.
		options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).showImageOnLoading(R.drawable.nopic_head).showImageForEmptyUri(R.drawable.nopic_head).showImageOnFail(R.drawable.nopic_head).cacheInMemory(true).cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(5)).build();
		teach_log_lay = (RelativeLayout) findViewById(R.id.teach_log_lay);
		status = (TextView) findViewById(R.id.status);
		nickname = (TextView) findViewById(R.id.nickname);
		phone = (TextView) findViewById(R.id.phone);
		appoint_sub = (TextView) findViewById(R.id.appoint_sub);
		teach_log = (TextView) findViewById(R.id.teach_log);
		teach_log_line = (TextView) findViewById(R.id.teach_log_line);
		appoint_time_period = (TextView) findViewById(R.id.appoint_time_period);
		appoint_time_date = (TextView) findViewById(R.id.appoint_time_date);
		head = (ImageView) findViewById(R.id.head);
	}

	// 学员详情
	private void getStudentTeachingLogInfo() {
		String sign = "";
		String meth = "http://api.coach-app.example:8787/teachinglog/getStudentTeachingLogInfo.yo";
		DataSet ds = new DataSet(meth, this);
		// The phone number is DES-encrypted before it is added as the mobile parameter.
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "KEY_HERE"));
		ds.put("appointid", appointid);
		try {
			// The signature covers the parameters added so far. So it must come after every other
			// put and before "sign" itself is added. If signing throws, sign stays empty and the
			// request is still sent.
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_SALT", true, false, "sign");
		} catch (Exception e) {
			e.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				// A failed request is only logged, and only when logging is enabled; the views
				// keep their layout defaults.
				if (Config.canLog()) {
					Log.i(tag, "getStudentTeachingLogInfo----->fail");
				}
			}

			@Override
			public void onSuccess(ResultInfo ri) {

				// Only status "1000" fills the screen; any other status shows the server's message
				// as a toast.
				if (ri.getStatus().equals("1000")) {
					teachLogDetail = (TeachLogDetail) ri.getData();
					showInfo();
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getStudentTeachingLogInfo----->t=" + t);
				}
				return JsonGetData.getStudentTeachingLogInfo(TeachLogDetailActivity.this, t);
			}
		});
	}
	
	private void showInfo(){
		ImageLoader.getInstance().displayImage(teachLogDetail.getHeadimgurl(), head, options);
		nickname.setText(teachLogDetail.getStudentname());
		phone.setText(teachLogDetail.getMobile());
		appoint_sub.setText(Config.getSubName(this, teachLogDetail.getTeachingitem()));// 科目
		appoint_time_period.setText(teachLogDetail.getPeriodtime()); // 时间段
		appoint_time_date.setText(teachLogDetail.getAppointtime()); // 时间
		// "6" is the status that TeachingLogEditActivity submits together with the written log
		// text, so only this case has log text to show.
		if(teachLogDetail.getStatus().equals("6")){
			teach_log_line.setVisibility(View.VISIBLE);
			teach_log_lay.setVisibility(View.VISIBLE);
			teach_log.setText(teachLogDetail.getLog_desc()); // 日志
			status.setText(Config.getTeachLogStatus(this, teachLogDetail.getStatus())); // 状态
			status.setTextColor(getResources().getColor(R.color.text_blue)); // 状态颜色
		}else{
			status.setText(Config.getTeachLogStatus(this, teachLogDetail.getStatus())); // 状态
			status.setTextColor(getResources().getColor(R.color.red)); // 状态颜色
			teach_log_line.setVisibility(View.GONE);
			teach_log_lay.setVisibility(View.GONE);
		}
	}

}
