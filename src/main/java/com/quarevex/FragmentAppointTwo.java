/*
 * Shows a paged, pull-to-refresh list of handled student appointments and opens the detail screen
 * for a tapped row. Every load goes through getHandledStudentAppointList, which posts a signed
 * request for the current pageindex; its callbacks then merge the page into the shared list, push
 * it to the adapter and toggle the empty-state view. Pull-to-refresh, the empty-view tap and an
 * "AppointRefresh" local broadcast all restart at page 1, while scrolling to the bottom asks for
 * the next page. The lock and loadOver flags stop a bottom scroll from firing while a request is
 * in flight or after a short page.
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

import com.adapter.AppointAdapter;
import com.base.BaseFragment;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.renveza.yochechecoach.AppointDetailActivity;
import com.renveza.yochechecoach.R;
import com.model.Appoint;
import com.model.ResultInfo;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;

import java.util.ArrayList;

public class FragmentAppointTwo extends BaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Used both as the log tag and as the value returned by getNetTag.
	 */
	private String tag="FragmentAppointTwo";

	private View mView;
	private ListView listView;
	private AppointAdapter adapter;
	/**
	 * Holds every page loaded so far; it is cleared only when a page-1 response succeeds.
	 */
	private ArrayList<Appoint> list=new ArrayList<Appoint>();
	/**
	 * One-based page number; it is rolled back by one when a request fails, so the next bottom
	 * scroll asks for the same page again.
	 */
	private int pageindex=1;
	private int pagesize=20;
	/**
	 * Set when a page comes back with fewer than pagesize rows, meaning there is nothing more to
	 * fetch.
	 */
	private boolean loadOver=false;
	/**
	 * True from the moment a request is sent until either callback runs, so a bottom scroll cannot
	 * start a second overlapping request.
	 */
	private boolean lock=false;

	private SwipeRefreshLayout swipeRefreshLayout;  
	private RelativeLayout nodata;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so refresh broadcasts reach this fragment
		// for its whole lifetime, even while its view is gone.
		LocalBroadcastManager.getInstance(activity).registerReceiver(AppointRefresh, new IntentFilter("AppointRefresh"));
	}

	@Override
	protected View onAddCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		Log.e(tag, "onAddCreateView");
		mView = inflater.inflate(R.layout.fragment_carappoint, null);

		nodata=(RelativeLayout) mView.findViewById(R.id.nodata);
		listView=(ListView) mView.findViewById(R.id.listView);
		swipeRefreshLayout=(SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);
		swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.green, R.color.blue, R.color.sky_blue);     
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);

		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {          
			@Override  
			public void onRefresh() {  
				// A refresh always starts again from the first page; the success handler then
				// clears the old rows.
				pageindex=1;
				getHandledStudentAppointList();
			}  
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.v(tag, "onScrollStateChanged: " + scrollState);
				// The last visible position equals count-1 only when the final row is on screen.
				// Checking this on every scroll-state change is what triggers the next-page load.
				if(view.getLastVisiblePosition()==view.getCount()-1){//滑动到底部
					if((!loadOver&&!lock)){
						// For example, after page 1 returned 20 rows this requests page 2.
						pageindex=pageindex+1;
						Log.i(tag, "滑动到底部");
						swipeRefreshLayout.setRefreshing(true);
						getHandledStudentAppointList();
					}else{
						Log.i(tag, "没有更多的数据了 ");
					}
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) { }
		});
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter=new AppointAdapter(activity);
		listView.setAdapter(adapter);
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
		getHandledStudentAppointList();
	}

	@Override
	public void onShowToUserFirst() {
		setContentShown(true);
		getHandledStudentAppointList();
	}

	private void getHandledStudentAppointList() {
		lock=true;
		// If signing throws, the request is still sent with this empty sign.
		String sign="";
		String meth="http://api.coachapp.example:8787/appoint/getHandledStudentAppointList.yo";
		DataSet ds=new DataSet(meth, activity);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(),"YOUR_KEY"));
		ds.put("pageindex", pageindex);
		ds.put("pagesize", pagesize);
		try {
			// The signature is computed over mobile, pageindex and pagesize before "sign" itself
			// is added, so the sign field is not part of its own input.
			sign=EncryptUtil.signature2(ds.getParams(), "SIGN_KEY", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				swipeRefreshLayout.setRefreshing(false); 
				lock=false;
				// A failure clears loadOver, so scrolling to the bottom can retry.
				loadOver=false;
				// The guard keeps the page from going below zero. For example, a failed first load
				// moves page 1 to 0, and the next bottom scroll moves it back to 1.
				if(pageindex>0){
					pageindex=pageindex-1;
				}
				if (Config.canLog()) {
					Log.i(tag, "getHandledStudentAppointList----->fail");
				} 	
				detectData();
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				swipeRefreshLayout.setRefreshing(false); 
				// Only status "1000" is treated as data. Any other status rolls the page back and
				// shows the server message.
				if(ri.getStatus().equals("1000")){
					lock=false;
					// On the first page, new rows replace the old list instead of being appended
					// to it.
					if(pageindex==1){
						list.clear();
					}

					ArrayList<Appoint> reList=(ArrayList<Appoint>) ri.getData();
					if (Config.canLog()) {
						Log.i(tag, "reList.size="+reList.size());
					}
					// A full page of 20 rows means more may follow. For example, 7 rows sets
					// loadOver so no further page is requested.
					if(reList.size()==pagesize){
						loadOver=false;
					}else{
						loadOver=true;
						Log.i(tag, "全部数据加载完毕");
					}
					list.addAll(reList);


					if (Config.canLog()) {
						Log.i(tag, "coachList.size="+list.size());
					}
					adapter.setList(list);
				}else{
					lock=false;
					if(pageindex>0){
						pageindex=pageindex-1;
					}
					showToast(ri.getMsg());
				}
				// Runs after both success and error replies, so the empty-state view always
				// matches the list's size.
				detectData();
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getHandledStudentAppointList----->t="+t);
				}
				return JsonGetData.getHandledStudentAppointList(activity, t);
			}
		});
	}

	/**
	 * When the list is empty, shows the no-data view and makes it tappable to reload from page 1;
	 * otherwise hides it.
	 */
	private void detectData() {
		if(list.size()<=0){
			nodata.setVisibility(View.VISIBLE);
			nodata.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					pageindex=1;
					swipeRefreshLayout.setRefreshing(true);
					getHandledStudentAppointList();
				}
			});
		}else{
			nodata.setVisibility(View.GONE);
		}
	}

	@Override 
	public Object getNetTag() { 
		return tag; 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Bundle bundle=new Bundle();
		// Positions line up with the list because the adapter is always handed this same list.
		bundle.putString("appointid", list.get(position).getAppointid());
		activity.moveToActivity(AppointDetailActivity.class,bundle);
	}

	/**
	 * Any "AppointRefresh" local broadcast reloads from page 1 with the refresh spinner shown.
	 */
	BroadcastReceiver AppointRefresh = new BroadcastReceiver() {  
		public void onReceive(Context context, Intent intent) {  
			pageindex=1;
			swipeRefreshLayout.setRefreshing(true);
			getHandledStudentAppointList();
		}  
	};  

	public void onDestroy()  
	{  
		super.onDestroy();  
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(AppointRefresh);  
	}  

}
