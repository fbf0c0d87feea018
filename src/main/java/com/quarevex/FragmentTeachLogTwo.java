/*
 * Loads the signed-in coach's handled teaching logs in pages and shows them in a list with
 * pull-to-refresh and load-more on scroll, using the same paging state and request flow as
 * FragmentTeachLogOne. Each request sets lock, and its callbacks release it, roll back the page
 * number when it fails or is rejected, and then call detectData. Tapping a row opens the detail
 * screen for that row's appointid. Only the TeachLogRefresh broadcast is handled here; in this
 * code it is sent after StuUnPractice succeeds, so a status change made from the unhandled list
 * also reloads this one from page 1.
 */
package com.quarevex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.TeachingLogAdapter;
import com.base.BaseFragment;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.renveza.yochechecoach.R;
import com.renveza.yochechecoach.TeachLogDetailActivity;
import com.model.ResultInfo;
import com.model.TeachingLog;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;

import java.util.ArrayList;

public class FragmentTeachLogTwo extends BaseFragment implements
		AdapterView.OnItemClickListener {
	private String tag = "FragmentTeachLogTwo";
	private View mView;
	private ListView listView;
	private RelativeLayout nodata;
	private SwipeRefreshLayout swipeRefreshLayout;
	private TeachingLogAdapter adapter;
	/**
	 * Every row loaded so far. onItemClick indexes into it, so it must stay in step with what the
	 * adapter was last given.
	 */
	private ArrayList<TeachingLog> list = new ArrayList<TeachingLog>();

	/**
	 * One-based page number, raised before a load-more request and lowered when that request fails
	 * or is rejected.
	 */
	private int pageindex = 1;
	private int pagesize = 20;
	/**
	 * loadOver stops scroll-triggered paging after a short page, and lock blocks a second request
	 * while one is in flight.
	 */
	private boolean loadOver = false;
	private boolean lock = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LocalBroadcastManager.getInstance(activity).registerReceiver(TeachLogRefresh, new IntentFilter(
				"TeachLogRefresh"));
	}

	@Override
	protected View onAddCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		Log.e(tag, "onAddCreateView");
		mView = inflater.inflate(R.layout.fragment_carappoint, null);
		listView = (ListView) mView.findViewById(R.id.listView);
		nodata = (RelativeLayout) mView.findViewById(R.id.nodata);
		swipeRefreshLayout = (SwipeRefreshLayout) mView
				.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green,
				R.color.blue, R.color.sky_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Restarting at page 1 makes the success callback clear the old rows
						// instead of appending to them.
						pageindex = 1;
						getHandledTeachingLogList();
					}
				});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.v(tag, "onScrollStateChanged: " + scrollState);

				// Only a scroll-state change with the last row visible triggers paging; for 40
				// loaded rows, that means position 39.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					if (!loadOver && !lock) {
						pageindex++;
						Log.i(tag, "滑动到底部");
						swipeRefreshLayout.setRefreshing(true);
						getHandledTeachingLogList();
					} else {
						Log.i(tag, "没有更多的数据了 ");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter = new TeachingLogAdapter(activity);
		listView.setAdapter(adapter);
		// The fragment itself handles row taps, using the position to index into list.
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onShowToUserFirst();
	}

	@Override
	protected void onEmptyClicked(View v) {
		setContentShown(true);
		getHandledTeachingLogList();
	}

	@Override
	public void onShowToUserFirst() {
		setContentShown(true);
		getHandledTeachingLogList();
	}

	private void getHandledTeachingLogList() {
		// Released in both callbacks, whether the call succeeds, is rejected or fails.
		lock = true;
		String sign = "";
		String meth = "http://api.coachapp.example:8787/teachinglog/getHandledTeachingLogList.yo";
		DataSet ds = new DataSet(meth, activity);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "<DES_KEY>"));
		ds.put("pageindex", pageindex);
		ds.put("pagesize", pagesize);
		try {
			// The signature is computed over the parameters already added, so "sign" has to be put
			// after it. A signing exception is printed and the request goes out anyway.
			sign = EncryptUtil.signature2(ds.getParams(), "<SIGN_KEY>", true,
					false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);

		post(ds, new BeanListener<ResultInfo>() {
			@Override
			public void fail(int statusCode, Exception e) {
				swipeRefreshLayout.setRefreshing(false);
				lock = false;
				// Clearing loadOver after a failure lets the next scroll retry the page that was
				// just rolled back.
				loadOver = false;
				if (pageindex > 0) {
					pageindex--;
				}
				if (Config.canLog()) {
					Log.i(tag, "getHandledTeachingLogList----->fail");
				}
				detectData();
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				swipeRefreshLayout.setRefreshing(false);
				// Status "1000" is the only success case; any other status shows the server's
				// message.
				if (ri.getStatus().equals("1000")) {
					lock = false;
					// Page 1 replaces the rows; later pages are appended.
					if (pageindex == 1) {
						list.clear();
					}
					ArrayList<TeachingLog> reList = (ArrayList<TeachingLog>) ri
							.getData();
					if (Config.canLog()) {
						Log.i(tag, "reList.size=" + reList.size());
					}
					// A page of exactly pagesize rows (20) leaves paging on, while anything
					// shorter marks the end.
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
					showToast(ri.getMsg());
				}
				// Updates the empty view after every response, whatever its outcome.
				detectData();
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getHandledTeachingLogList----->t=" + t);
				}
				return JsonGetData.getHandledTeachingLogList(activity, t);
			}
		});
	}

	/**
	 * With no rows, shows the empty view and sets a tap on it to reload page 1; otherwise hides
	 * it.
	 */
	private void detectData() {
		if (list.size() <= 0) {
			nodata.setVisibility(View.VISIBLE);
			nodata.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pageindex = 1;
					swipeRefreshLayout.setRefreshing(true);
					getHandledTeachingLogList();
				}
			});
		} else {
			nodata.setVisibility(View.GONE);
		}
	}

	@Override
	public Object getNetTag() {
		return tag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The position maps straight into list, which is the same instance the adapter was last
		// given.
		bundle.putString("appointid", list.get(position).getAppointid());
		activity.moveToActivity(TeachLogDetailActivity.class,
				bundle);
	}

	BroadcastReceiver TeachLogRefresh = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets to page 1 and shows the spinner before reloading.
			pageindex = 1;
			swipeRefreshLayout.setRefreshing(true);
			getHandledTeachingLogList();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the single registration made in onCreate.
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(TeachLogRefresh);
	}
}
