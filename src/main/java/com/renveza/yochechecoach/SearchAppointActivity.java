/*
 * Shows a paged, filtered list of appointment records loaded from the server and opens a record's
 * detail screen on tap. Filter values come from the launching intent's extras, and the views are
 * built before those are read so the first load finds the adapter ready. Every load runs through
 * getHandledStudentAppointList, whether it comes from the intent, pull-to-refresh, scrolling to
 * the last row or tapping the empty view. Its callbacks merge the page into list and then call
 * detectData.
 */
package com.renveza.yochechecoach;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.AppointAdapter;
import com.base.BaseActivity;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.model.Appoint;
import com.model.ResultInfo;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;

import java.util.ArrayList;

public class SearchAppointActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private String tag = "SearchAppointActivity";
	private RelativeLayout nodata;
	private ListView listView;
	private AppointAdapter adapter;
	private SwipeRefreshLayout swipeRefreshLayout;

	/**
	 * Holds every page received since page 1 was last loaded; onItemClick indexes it directly, so
	 * it must match the adapter's rows.
	 */
	private ArrayList<Appoint> list = new ArrayList<Appoint>();
	private int pageindex = 1;
	private int pagesize = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_carappoint);
		setTitle(getResources().getString(R.string.search_one_result));
		Log.e(tag, "onCreate");
		initView();
		getIntentData();
	}

	/**
	 * loadOver stops scroll loads once a page comes back shorter than pagesize; lock is set while
	 * a request is pending and cleared in every callback branch, and only the scroll path checks
	 * either.
	 */
	private boolean loadOver = false;
	private boolean lock = false;
	private String studentname = "";
	private String status = "";
	private String starttime = "";
	private String endtime = "";

	private void getIntentData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getString returns null for a missing key, so an absent extra replaces the
			// empty default.
			studentname = bundle.getString("studentname");
			status = bundle.getString("status");
			starttime = bundle.getString("starttime");
			endtime = bundle.getString("endtime");
			getHandledStudentAppointList();
		}

	}

	private void initView() {

		nodata = (RelativeLayout) findViewById(R.id.nodata);
		listView = (ListView) findViewById(R.id.listView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue, R.color.sky_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				pageindex = 1;

				getHandledStudentAppointList();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.v(tag, "onScrollStateChanged: " + scrollState);

				// Triggers only when the last row is visible as the scroll state changes, e.g. 20
				// rows with last visible position 19.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

					if (!loadOver && !lock) {
						pageindex++;
						Log.i(tag, "滑动到底部");
						swipeRefreshLayout.setRefreshing(true);

						getHandledStudentAppointList();
					} else {
						Log.i(tag, "没有更多的数据了 ");
					}
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		adapter = new AppointAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void getHandledStudentAppointList() {
		lock = true;
		String sign = "";

		String meth = "http://client.coachapp.example:8787/appoint/getHandledStudentAppointList.yo";
		DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "CHANGEME"));
		ds.put("studentname", studentname);
		ds.put("status", status);
		ds.put("starttime", starttime);
		ds.put("endtime", endtime);
		ds.put("pageindex", pageindex);
		ds.put("pagesize", pagesize);
		try {
			// The signature covers the parameters put so far, so sign must be added after them; if
			// signing throws, an empty sign is sent.
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);

		post(ds, new BeanListener<ResultInfo>() {
			@Override
			public void fail(int statusCode, Exception e) {
				swipeRefreshLayout.setRefreshing(false);

				lock = false;

				loadOver = false;
				// Undoes the scroll's page increment so the next scroll asks for the same page
				// again, e.g. 2 falls back to 1.
				if (pageindex > 0) {
					pageindex--;
				}
				if (Config.canLog()) {
					Log.i(tag, "getHandledStudentAppointList----->fail");
				}
				detectData();
			}

			@Override
			public void onSuccess(ResultInfo r) {
				swipeRefreshLayout.setRefreshing(false);

				// Any status other than "1000" leaves list unchanged, steps the page back and
				// shows the server message.
				if (r.getStatus().equals("1000")) {
					lock = false;

					if (pageindex == 1) {
						list.clear();
					}
					ArrayList<Appoint> reList = (ArrayList<Appoint>) r.getData();
					if (Config.canLog()) {
						Log.i(tag, "reList.size=" + reList.size());
					}
					// A full page means more may follow; e.g. 20 rows then 7 rows gives 27 rows
					// and loadOver true.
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

				} else {
					lock = false;
					if (pageindex > 0) {
						pageindex--;
					}
					showToast(r.getMsg());
				}
				detectData();
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getHandledStudentAppointList----->t=" + t);
				}
				return JsonGetData.getHandledStudentAppointList(SearchAppointActivity.this, t);
			}
		});

	}

	private void detectData() {

		// 没数据的情况首先显示重新加载
		if (list.size() <= 0) {
			nodata.setVisibility(View.VISIBLE);
			// The empty view doubles as a retry control that reloads from page 1 with the spinner
			// shown.
			nodata.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pageindex = 1;
					swipeRefreshLayout.setRefreshing(true);
					getHandledStudentAppointList();

				}
			});
		} else {
			nodata.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Bundle bundle = new Bundle();
		// Passes the tapped record's appointid as the only extra for the detail screen.
		bundle.putString("appointid", list.get(position).getAppointid());
		moveToActivity(AppointDetailActivity.class, bundle);
	}

}
