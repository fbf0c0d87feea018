/*
 * Shows student hour statistics as a paged list of StudentPeriod rows plus a list of Statistics
 * summary rows, and both come from one signed POST. Pull-to-refresh, a search result from
 * SearchActivity and a tap on the empty view reload from page 1. Scrolling to the bottom requests
 * the next page. The fields pageindex, loadOver and lock are shared by the scroll listener and the
 * request callbacks to decide when another page may be requested. detectData shows the empty view
 * after each response.
 */
package com.renveza.yochechecoach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.HoursStatisticsAdapter;
import com.adapter.StatisticsAdapter;
import com.base.BaseActivity;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.model.ResultInfo;
import com.model.Statistics;
import com.model.StudentPeriod;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HoursStatisticsActivity extends BaseActivity {
	private String tag = "HoursStatisticsActivity";
	private ListView stListView, listView;
	private RelativeLayout nodata;
	private SwipeRefreshLayout swipeRefreshLayout;

	private ArrayList<StudentPeriod> list = new ArrayList<StudentPeriod>();
	private ArrayList<Statistics> sList = new ArrayList<Statistics>();
	private HoursStatisticsAdapter adapter;
	private StatisticsAdapter sAdapter;
	/**
	 * Pages are 1-based with 20 rows each. pageindex is incremented before a next-page request and
	 * decremented again if that request fails.
	 */
	private int pageindex = 1, pagesize = 20;
	/**
	 * loadOver is set when a page comes back short, and lock is held while a request is in flight.
	 * Scrolling loads more only when both are false.
	 */
	private boolean loadOver = false, lock = false;
	private String studentname = "", teachingitem = "", starttime = "", endtime = "";
	private int REQUEST = 1231;

	String mPageName = "学时统计";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hoursstatistics);
		setTitle(getResources().getString(R.string.home_it_four));
		initView();
		getStudentPeriodStatisticalList();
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

	private void initView() {
		TextView right = (TextView) findViewById(R.id.action_right);
		right.setText("查询");
		right.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The value 4 is passed to SearchActivity, and its result comes back under REQUEST
				// in onActivityResult.
				bundle.putInt("type", 4);
				moveToActivityForResult(SearchActivity.class, bundle, REQUEST);
			}
		});
		nodata = (RelativeLayout) findViewById(R.id.nodata);

		stListView = (ListView) findViewById(R.id.stListView);
		sAdapter = new StatisticsAdapter(this);
		stListView.setAdapter(sAdapter);

		listView = (ListView) findViewById(R.id.listView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue, R.color.sky_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 makes onSuccess clear the list instead of appending. This
				// path does not check lock.
				pageindex = 1;
				getStudentPeriodStatisticalList();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.v(tag, "onScrollStateChanged: " + scrollState);
				// This runs on every scroll-state change, idle included, while the last row is
				// visible.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (loadOver || lock) {
						Log.i(tag, "没有更多的数据了 ");
					} else {
						pageindex++;
						Log.i(tag, "滑动到底部");
						swipeRefreshLayout.setRefreshing(true);
						getStudentPeriodStatisticalList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		adapter = new HoursStatisticsAdapter(this);
		listView.setAdapter(adapter);
	}

	private void getStudentPeriodStatisticalList() {
		// Taken before posting so that bottom scrolls during the request do not start another
		// page.
		lock = true;
		String sign = "";
		String meth = "http://api.example:8787/statistical/getStudentPeriodStatisticalList.yo";
		DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "DES_KEY_PLACEHOLDER"));
		// These filters are empty strings until a search result sets them.
		ds.put("studentname", studentname);
		ds.put("teachingitem", teachingitem);
		ds.put("starttime", starttime);
		ds.put("endtime", endtime);
		ds.put("pageindex", pageindex);
		ds.put("pagesize", pagesize);
		try {
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY_PLACEHOLDER", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);

		post(ds, new BeanListener<ResultInfo>() {
			public void fail(int statusCode, Exception e) {
				swipeRefreshLayout.setRefreshing(false);
				lock = false;
				// After a failure loadOver is cleared so the next bottom scroll retries. Example:
				// page 3 fails, pageindex drops to 2, and the next scroll asks for 3 again. A
				// failed refresh leaves pageindex at 0, so the next scroll requests 1 and replaces
				// the list.
				loadOver = false;
				if (pageindex > 0) {
					pageindex--;
				}
				if (Config.canLog()) {
					Log.i(tag, "getStudentPeriodStatisticalList----->fail");
				}
				detectData();
			}

			public void onSuccess(ResultInfo ri) {
				swipeRefreshLayout.setRefreshing(false);
				if (ri.getStatus().equals("1000")) {
					lock = false;
					if (pageindex == 1) {
						list.clear();
					}
					ArrayList<StudentPeriod> reList = (ArrayList<StudentPeriod>) ri.getData();
					if (Config.canLog()) {
						Log.i(tag, "reList.size=" + reList.size());
					}
					// A full page means more rows may follow. Example: 20 rows keeps loadOver
					// false, while 13 rows sets it true.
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
					// The summary list is replaced on every successful response, whichever page
					// was requested.
					sList = (ArrayList<Statistics>) ri.getData1();
					sAdapter.setList(sList);
				} else {
					// For a non-"1000" status the page is rolled back as in fail, but loadOver
					// keeps its earlier value.
					lock = false;
					if (pageindex > 0) {
						pageindex--;
					}
					showToast(ri.getMsg());
				}
				detectData();
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getStudentPeriodStatisticalList----->t=" + t);
				}
				return JsonGetData.getStudentPeriodStatisticalList(HoursStatisticsActivity.this, t);
			}
		});
	}

	private void detectData() {
		// The empty view is shown only when both lists are empty. Its click listener reloads from
		// page 1 and is set again on each empty result.
		if (list.size() > 0 || sList.size() > 0) {
			nodata.setVisibility(View.GONE);
		} else {
			nodata.setVisibility(View.VISIBLE);
			nodata.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pageindex = 1;
					swipeRefreshLayout.setRefreshing(true);
					getStudentPeriodStatisticalList();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The four filters from the search screen replace the current ones, and the list is
		// reloaded from page 1 so filtered rows do not mix with earlier pages.
		if (requestCode == REQUEST && resultCode == Activity.RESULT_OK) {
			studentname = data.getStringExtra("studentname");
			teachingitem = data.getStringExtra("teachingitem");
			starttime = data.getStringExtra("starttime");
			endtime = data.getStringExtra("endtime");
			pageindex = 1;
			swipeRefreshLayout.setRefreshing(true);
			getStudentPeriodStatisticalList();
		}
	}

}
