/*
 * Shows a paged list of score entries for one date, which comes from the launching intent, and
 * that date's score total in a bottom bar. initView wires swipe-to-refresh to reload page 1, and a
 * scroll listener to request the next page once the last row is visible. getIntegralDetailList
 * sends a signed POST. Its callbacks merge rows into list, adjust pageindex, loadOver and lock,
 * and then call detectData to toggle the empty view. initView must run before getIntentData
 * because the request callbacks use the views it finds.
 */
package com.renveza.yochechecoach;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.ScoreListDetailAdapter;
import com.base.BaseActivity;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.model.ResultInfo;
import com.model.ScoreDetail;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyScoreListDetailActivity extends BaseActivity {

	private String tag = "MyScoreListDetailActivity";
	private ListView listView;
	private TextView bottom;
	private RelativeLayout nodata;
	private ArrayList<ScoreDetail> list = new ArrayList<ScoreDetail>();
	private ScoreListDetailAdapter adapter;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Page number sent to the server, starting at 1; raised before a next-page request and lowered
	 * by one when that request fails.
	 */
	private int pageindex = 1;
	private int pagesize = 20;
	/**
	 * lock is true while a request is outstanding and loadOver after a short page arrives; the
	 * scroll listener requests more only when both are false.
	 */
	private boolean loadOver = false, lock = false;
	private String useDate = "";
	String mPageName = "积分明细";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score_listdetail);
		setTitle(getResources().getString(R.string.my_score_list));
		initView();
		getIntentData();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	// 获取传递过来的参数
	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras no request is sent, so the list stays empty and, since detectData runs
		// only from callbacks, the no-data view is not shown either.
		if (bundle != null) {
			useDate = bundle.getString("useDate");
			Log.i(tag, "useDate=" + useDate);
			getIntegralDetailList();
		}
	}

	private void initView() {
		bottom = (TextView) findViewById(R.id.bottom);
		nodata = (RelativeLayout) findViewById(R.id.nodata);
		listView = (ListView) findViewById(R.id.listView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green,
				R.color.blue, R.color.sky_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Restarting at page 1 makes onSuccess clear the list instead of appending
						// duplicates.
						pageindex = 1;
						getIntegralDetailList();
					}
				});
		// listview滑动监听，监听是否为最后一项
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.v(tag, "onScrollStateChanged: " + scrollState);
				// With an empty adapter both sides are -1, so a scroll-state change also starts a
				// load.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (loadOver || lock) {

						Log.i(tag, "没有更多的数据了 ");
					} else {
						// Raised before the request so it asks for the next page; both callbacks
						// lower it again on failure.
						pageindex++;
						Log.i(tag, "滑动到底部");
						swipeRefreshLayout.setRefreshing(true);
						getIntegralDetailList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

		adapter = new ScoreListDetailAdapter(this);
		listView.setAdapter(adapter);
	}

	private void getIntegralDetailList() {
		lock = true;
		String sign = "";
		String meth = "http://client.app.example:8787/activity/getIntegralDetailList.yo";
		DataSet ds = new DataSet(meth, this);
		ds.put("mobile",
				Des.encryptDES(myApplication.getPhone(), "CHANGEME"));
		ds.put("useDate", useDate);
		ds.put("pageindex", pageindex);
		ds.put("pagesize", pagesize);
		try {
			// The signature covers only the params put so far, so sign must be added last; if
			// signing throws, an empty sign is still sent.
			sign = EncryptUtil.signature2(ds.getParams(), "yo", true, false,
					"sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getIntegralDetailList----->t=" + t);
				}

				return JsonGetData.getIntegralDetailList(
						MyScoreListDetailActivity.this, t);

			}

			@Override
			public void onSuccess(ResultInfo ri) {

				swipeRefreshLayout.setRefreshing(false);
				// Only status "1000" counts as success; any other status rolls back the page and
				// shows the server's message.
				if (ri.getStatus().equals("1000")) {
					int integralNum = (Integer) ri.getData1();
					lock = false;
					// Page 1 replaces the rows; later pages append to them.
					if (pageindex == 1) {
						list.clear();
					}
					ArrayList<ScoreDetail> reList = (ArrayList<ScoreDetail>) ri.getData();
					if (Config.canLog()) {
						Log.i(tag, "reList.size=" + reList.size());
					}

					// A full page means more may exist: with pagesize 20, 20 rows keep loadOver
					// false, while 7 rows set it true and scrolling stops asking.
					if (reList.size() == pagesize) {
						loadOver = false;

					} else {
						loadOver = true;
						Log.i(tag, "全部数据加载完毕");

					}
					list.addAll(reList);
					if (Config.canLog()) {
						Log.i(tag, "coachList.size=" + list.size());
					}
					adapter.setList(list);
					bottom.setText("时间：" + useDate + "  积分：" + integralNum);

				} else {
					lock = false;
					// For example, a failed page 3 drops back to 2, so the next scroll asks for 3
					// again; a failed page-1 load leaves 0, and the next scroll then requests page
					// 1.
					if (pageindex > 0) {
						pageindex--;
					}
					showToast(ri.getMsg());
				}
				detectData();
			}

			@Override
			public void fail(int statusCode, Exception e) {
				swipeRefreshLayout.setRefreshing(false);
				lock = false;
				// Cleared so that scrolling to the bottom can retry after a failure.
				loadOver = false;
				if (pageindex > 0) {
					pageindex--;
				}
				if (Config.canLog()) {
					Log.i(tag, "getIntegralDetailList----->fail");
				}

				detectData();
			}

		});
	}

	private void detectData() {
		// Shows the empty view with a tap that reloads page 1 and shows the spinner; it is hidden
		// once any row exists.
		if (list.size() <= 0) {
			nodata.setVisibility(View.VISIBLE);
			nodata.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pageindex = 1;
					swipeRefreshLayout.setRefreshing(true);
					getIntegralDetailList();
				}
			});
		} else {
			nodata.setVisibility(View.GONE);
		}
	}
}
