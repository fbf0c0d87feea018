/*
 * Lists a coach's unhandled student appointments page by page and acts on them.
 * getUnhandledStudentAppointList posts a signed request with the encrypted phone and page number.
 * Its callbacks replace or extend the shared list, feed the adapter and toggle the empty view.
 * Pulling down reloads page 1, and scrolling to the end asks for the next page while neither
 * loadOver nor lock is set. Local broadcasts link rows to actions: ActionAppointYes posts an
 * approval, ActionAppointNo opens BangRefuseActivity, and AppointRefresh, sent after a successful
 * approval, reloads from page 1.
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
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adapter.AppointUnAdapter;
import com.base.BaseFragment;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.renveza.yochechecoach.BangRefuseActivity;
import com.renveza.yochechecoach.R;
import com.model.AppointUn;
import com.model.ResultInfo;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;

import java.util.ArrayList;

/**
 * 未处理的学员预约：同意、拒绝预约，同意、拒绝取消
 */
public class FragmentAppointOne extends BaseFragment {
	private View mView;
	private AppointUnAdapter adapter;
	private RelativeLayout nodata;
	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private String tag = "FragmentAppointOne";
	/**
	 * The adapter is given this same object by setList, and the list is then changed in place, so
	 * both always hold the same rows.
	 */
	private ArrayList<AppointUn> list = new ArrayList<AppointUn>();
	/**
	 * The 1-based page of the latest list request; the callbacks step it back when a request
	 * fails.
	 */
	private int pageindex = 1;
	private int pagesize = 20;
	/**
	 * Set when a page comes back shorter than pagesize, which stops further paging on scroll.
	 */
	private boolean loadOver = false;
	/**
	 * True while a list request is outstanding, so an end-of-list scroll cannot start a second
	 * one.
	 */
	private boolean lock = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each receiver is registered on the activity's LocalBroadcastManager here and
		// unregistered in onDestroy.
		LocalBroadcastManager.getInstance(activity).registerReceiver(ActionAppointYes, new IntentFilter("ActionAppointYes"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(ActionAppointNo, new IntentFilter("ActionAppointNo"));
		LocalBroadcastManager.getInstance(activity).registerReceiver(AppointRefresh, new IntentFilter("AppointRefresh"));
	}

	@Override
	protected View onAddCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		// Inflated without a parent because BaseSupportFragment adds this view to its own frame.
		mView = inflater.inflate(R.layout.fragment_carappoint, null);
		nodata = (RelativeLayout) mView.findViewById(R.id.nodata);
		listView = (ListView) mView.findViewById(R.id.listView);
		swipeRefreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue, R.color.sky_blue);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1, so onSuccess clears the list before adding
				// rows.
				pageindex = 1;
				getUnhandledStudentAppointList();
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fires on a scroll state change while the last row is visible; e.g. with 20 rows,
				// a last visible position of 19 equals count - 1, so page 2 is requested.
				if (view.getLastVisiblePosition() == view.getCount() - 1) {
					if (!loadOver && !lock) {
						pageindex++;
						swipeRefreshLayout.setRefreshing(true);
						getUnhandledStudentAppointList();
					} else {
						Log.i(tag, "没有更多的数据了 ");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is set once the views exist, before onActivityCreated starts the first load.
		adapter = new AppointUnAdapter(activity);
		listView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onShowToUserFirst();
	}

	@Override
	protected void onEmptyClicked(View v) {
		setContentShown(true);
		getUnhandledStudentAppointList();
	}

	@Override
	public void onShowToUserFirst() {
		setContentShown(true);
		getUnhandledStudentAppointList();
	}

	private void getUnhandledStudentAppointList() {
		// Set before posting; every callback path clears it again.
		lock = true;
		String sign = "";
		String meth = "http://api.coachapp.example:8787/appoint/getUnhandledStudentAppointList.yo";
		DataSet ds = new DataSet(meth, activity);
		// The phone is DES-encrypted before sending, and Des gives "" if that fails.
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "YOUR_KEY"));
		ds.put("pageindex", pageindex);
		ds.put("pagesize", pagesize);
		try {
			// Signs all params except sign, skips empty values and uses lower-case MD5. sign is
			// put afterwards, so it never signs itself, and it stays "" if signing throws.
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
				// After a failure, paging is allowed again and the page steps back, so the next
				// end-of-list scroll retries; e.g. a failed page 3 leaves pageindex 2, and the
				// next scroll asks for 3 again.
				loadOver = false;
				if (pageindex > 0) {
					pageindex--;
				}
				detectData();
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				swipeRefreshLayout.setRefreshing(false);
				if (ri.getStatus().equals("1000")) {
					lock = false;
					// Page 1 replaces the rows, and later pages are appended.
					if (pageindex == 1) {
						list.clear();
					}
					ArrayList<AppointUn> reList = (ArrayList<AppointUn>) ri.getData();
					// A short page marks the end; e.g. with pagesize 20, getting 7 rows sets
					// loadOver. A full page of 20 leaves paging on even if nothing follows.
					loadOver = reList.size() != pagesize;
					list.addAll(reList);
					// Passing the same list again still calls notifyDataSetChanged, which redraws
					// the rows.
					adapter.setList(list);
				} else {
					lock = false;
					if (pageindex > 0) {
						pageindex--;
					}
					showToast(ri.getMsg());
				}
				// Runs after both success and error replies to show or hide the empty view.
				detectData();
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getUnhandledStudentAppointList----->t=" + t);
				}
				// The parser fills the data slot that onSuccess casts to ArrayList<AppointUn>.
				return JsonGetData.getUnhandledStudentAppointList(activity, t);
			}
		});
	}

	private void detectData() {
		// The empty view shows only when no rows are held, and a tap on it reloads page 1.
		if (list.size() <= 0) {
			nodata.setVisibility(View.VISIBLE);
			nodata.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pageindex = 1;
					swipeRefreshLayout.setRefreshing(true);
					getUnhandledStudentAppointList();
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

	/**
	 * status 1 agrees to an appointment request, 4 to a cancellation request.
	 */
	private void AppointYes(String appointid, String status) {
		String sign = "";
		DataSet ds = new DataSet("http://api.coachapp.example:8787/appoint/putAuditStudentAppoint.yo", activity);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "YOUR_KEY"));
		ds.put("appointid", appointid);
		ds.put("status", status);
		try {
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {
			@Override
			public void fail(int statusCode, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "AppointYes----->fail");
				}
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				if (ri.getStatus().equals("1000")) {
					showToast("处理成功");
					// On success this sends AppointRefresh, which this fragment's own receiver
					// handles by reloading from page 1, so the list is fetched again.
					LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("AppointRefresh"));
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				return JsonGetData.getSimpleStatus(activity, t);
			}
		});
	}

	BroadcastReceiver ActionAppointYes = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			// Type "2" sends status 4 and any other type sends 1, matching the status codes
			// documented on AppointYes.
			AppointYes(intent.getStringExtra("appointid"), "2".equals(type) ? "4" : "1");
		}
	};

	BroadcastReceiver ActionAppointNo = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			Bundle bundle = new Bundle();
			// Type "2" passes functioncode 4 and any other type passes 3, together with the
			// appointment id, to BangRefuseActivity.
			bundle.putString("functioncode", "2".equals(type) ? "4" : "3");
			bundle.putString("appointid", intent.getStringExtra("appointid"));
			activity.moveToActivity(BangRefuseActivity.class, bundle);
		}
	};

	BroadcastReceiver AppointRefresh = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			pageindex = 1;
			swipeRefreshLayout.setRefreshing(true);
			getUnhandledStudentAppointList();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes each receiver registered in onCreate, so broadcasts stop reaching the fragment
		// once it is destroyed.
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(ActionAppointYes);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(ActionAppointNo);
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(AppointRefresh);
	}
}
