/*
 * Shows a paged, pull-to-refresh list of student bindings from the handled-list endpoint and opens
 * BangDetailActivity for a tapped row. getHandledStudentBindList posts a signed request for page
 * pageindex of pagesize rows. Its callbacks merge rows into list, set loadOver and clear lock, and
 * detectData shows or hides the empty view. Swipe-to-refresh, the empty view and the BangRefresh
 * local broadcast reload from page 1, while settling the scroll on the last row fetches the next
 * page. The receiver lives from onCreate to onDestroy, so an approval sent from FragmentStuBangOne
 * also reloads this list.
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

import com.adapter.BangAdapter;
import com.base.BaseFragment;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.renveza.yochechecoach.BangDetailActivity;
import com.renveza.yochechecoach.R;
import com.model.ResultInfo;
import com.model.Student;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;

import java.util.ArrayList;

public class FragmentStuBangTwo extends BaseFragment implements AdapterView.OnItemClickListener{
	private View mView;
	private BangAdapter adapter;
	private RelativeLayout nodata;
	private ListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private String tag="FragmentStuBangTwo";
	/**
	 * Rows from every loaded page, in order. onItemClick indexes into it by list position, so it
	 * must match what the adapter was last given.
	 */
	private ArrayList<Student> list=new ArrayList<Student>();
	/**
	 * 1-based page to request next. It is raised before a scroll load and lowered again on failure
	 * or a non-"1000" status, without going below 0.
	 */
	private int pageindex=1;
	private int pagesize=20;
	/**
	 * True after a page shorter than pagesize. Example: 20 then 5 rows means loadOver is true with
	 * 25 rows held.
	 */
	private boolean loadOver=false;
	/**
	 * Blocks scroll-triggered loads while a request is in flight; it is cleared on every callback
	 * path.
	 */
	private boolean lock=false;
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so broadcasts are received for the
		// fragment's whole lifetime.
		LocalBroadcastManager.getInstance(activity).registerReceiver(BangRefresh, new IntentFilter("BangRefresh"));
	}
	@Override
	protected View onAddCreateView(final LayoutInflater inflater,
			Bundle savedInstanceState) {
		Log.e(tag, "onAddCreateView");
		mView=inflater.inflate(R.layout.fragment_carappoint, null);
		nodata=(RelativeLayout) mView.findViewById(R.id.nodata);
		listView=(ListView) mView.findViewById(R.id.listView);
		swipeRefreshLayout=(SwipeRefreshLayout) mView.findViewById(R.id.swipeLayout);  
		swipeRefreshLayout.setColorSchemeResources(
				R.color.red,
				R.color.green,
				R.color.blue,
				R.color.sky_blue
				);
		swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
		swipeRefreshLayout.setOnRefreshListener(
				new SwipeRefreshLayout.OnRefreshListener(){
					@Override
					public void onRefresh() {
						pageindex=1;
						getHandledStudentBindList();
					}
				}
				);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.v(tag, "onScrollStateChanged: " + scrollState);
                // Fires only on a scroll-state change while the final row is visible, so reaching
                // the bottom by other means does not load a page.
                if (view.getLastVisiblePosition() == view.getCount() - 1) {
                	//listView滑动到最底部
                    if (!loadOver&&lock==false) {
                    	// Incremented before the request so it fetches the following page; the
                    	// failure paths roll it back so a retry asks for the same page.
                    	pageindex++;
                        Log.i(tag, "滑动到底部");
                        swipeRefreshLayout.setRefreshing(true);
                        getHandledStudentBindList();
                    }else{    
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
	public void onViewCreated(View view,
			Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		adapter=new BangAdapter(activity);
		listView.setAdapter(adapter);
		// Taps are routed to onItemClick, which reads bindid from list by position.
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
		getHandledStudentBindList();
	}
	@Override
	public void onShowToUserFirst() {
		setContentShown(true);
		getHandledStudentBindList();
	}
	
	
	private void getHandledStudentBindList(){
		// Set before posting; the fail callback and both onSuccess branches release it.
		lock=true;
		String sign="";
        String meth="http://api.example:8787/bindCoach/getHandledStudentBindList.yo";
        DataSet ds = new DataSet(meth,activity);
        // The encrypted phone number and paging values are signed together. sign is put last so it
        // is not part of its own input.
        ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "YOUR_DES_KEY"));
        ds.put("pageindex", pageindex);
        ds.put("pagesize", pagesize);
        try {
			sign=EncryptUtil.signature2(ds.getParams(), "yo", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        ds.put("sign", sign);
        post(ds, new BeanListener<ResultInfo>() {
						@Override
						public void fail(int statusCode, Exception e) {
							swipeRefreshLayout.setRefreshing(false);
							lock=false;
							// Clearing loadOver after a failure lets a later scroll retry the same
							// page.
							loadOver=false;
							if(pageindex>0){
								pageindex--;
							}
							if(Config.canLog()){
								Log.i(tag, "getHandledStudentBindList----->fail");
							}
							detectData();
						}

						@Override
						public void onSuccess(final ResultInfo ri) {
							swipeRefreshLayout.setRefreshing(false);
							 if(ri.getStatus().equals("1000")){
								 lock=false;
								 // A page-1 reply replaces the old rows; any other page appends to
								 // them.
								 if(pageindex==1){
									 list.clear();
								 }
								 ArrayList<Student> reList=(ArrayList<Student>) ri.getData();
								 if(Config.canLog()){
									 Log.i(tag, "reList.size=" + reList.size());
								 }
								 if(reList.size()==pagesize){
									 loadOver=false;
								 }else{
									 loadOver=true;
									 Log.i(tag, "全部数据加载完毕");
								 }								
								 // Rows are appended after loadOver is decided, so a short last
								 // page still shows its rows.
								 list.addAll(reList);
								 if(Config.canLog()){
									 Log.i(tag, "coachList.size=" + list.size());
								 }
								 adapter.setList(list);
							 }else{
								 // Non-"1000" replies step the page back and show the server
								 // message, keeping paging in the same state as a network failure.
								 lock=false;
								 if(pageindex>0){
								 	pageindex--;
								 }
								 showToast(ri.getMsg());
							 }
							 // Called after both branches so the empty view tracks list after
							 // every reply.
							 detectData();
						}
						@Override
						public ResultInfo parsedBean(String t) throws Exception {
							if(Config.canLog()){
								Log.i(tag, "getHandledStudentBindList----->t=" + t);
							}
							return JsonGetData.getHandledStudentBindList(activity, t);
						}
					});
	}
	

	private void detectData() {
		 // While list is empty, clicking the empty view reloads page 1 and shows the spinner.
		 if(list.size()<=0){
			 nodata.setVisibility(View.VISIBLE);
			 nodata.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					pageindex=1;
					swipeRefreshLayout.setRefreshing(true);
					getHandledStudentBindList();
				}
			});
		 }else {
			 nodata.setVisibility(View.GONE);
		 }
	}
	
	@Override
	public Object getNetTag() {
		return tag;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle=new Bundle();
		// position comes straight from the ListView and is used as an index into list.
		bundle.putString("bindid", list.get(position).getBindid());
		activity.moveToActivity(BangDetailActivity.class, bundle);
	}
	
	BroadcastReceiver BangRefresh=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Starts over from page 1 and shows the spinner, since nothing on screen triggered
			// this reload.
			pageindex=1;
			swipeRefreshLayout.setRefreshing(true);
			getHandledStudentBindList();
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(BangRefresh);
	}
	
}
