/*
 * Builds a home screen with a profile header, an advertising pager and a six-cell shortcut grid.
 * Its data comes from four signed requests: profile info, ad list and coach QR-code data are
 * loaded once when the activity is created, and unhandled-item counts are reloaded on every
 * resume. The counts are kept in fields and written into grid cells 2 to 4, so a rebuilt grid
 * shows the last known numbers. Grid cell 0 sends a "ToggleMenu" local broadcast carrying the
 * QR-code data, but only after that data has loaded. The other cells open activities, and page
 * analytics start and end on resume and pause.
 */
package com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.adapter.HomeAdapter;
import com.adapter.ViewPagerAdapter;
import com.base.BaseFragment;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.renveza.yochechecoach.BigPhotoActivity;
import com.renveza.yochechecoach.CarAppointActivity;
import com.renveza.yochechecoach.HoursStatisticsActivity;
import com.renveza.yochechecoach.MyScoreActivity;
import com.renveza.yochechecoach.R;
import com.renveza.yochechecoach.StudentBangActivity;
import com.renveza.yochechecoach.TeachingLogActivity;
import com.model.Advertis;
import com.model.Homer;
import com.model.Menu;
import com.model.ResultInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class FragmentOne extends BaseFragment implements AdapterView.OnItemClickListener {

	private String tag="FragmentOne";
	private View mView;
	/**
	 * Image options for the round-cornered head picture; the same placeholder is shown while
	 * loading, for an empty URI and on failure.
	 */
	private DisplayImageOptions options;
	private ImageView head;
	private TextView nickname,schoolname;
	private GridView gridView;
	private HomeAdapter adapter;
	/**
	 * Always rebuilt with exactly six cells in onViewCreated; initMenu writes to indexes 2 to 4 of
	 * it.
	 */
	private ArrayList<Homer> list=new ArrayList<Homer>();
	/**
	 * Raw hint entries from the server, keyed by code; initMenu reads them.
	 */
	private ArrayList<Menu> mList=new ArrayList<Menu>();
	private ViewPager vPager;
	private CirclePageIndicator mIndicator;
	private ViewPagerAdapter vAdapter;
	/**
	 * Last counts received for cells 2, 3 and 4. They start at 0 and survive a view rebuild.
	 */
	private int oneCount=0,twoCount=0,threeCount=0;
	/**
	 * Profile image URL from getMyInfo; tapping the head opens it in BigPhotoActivity.
	 */
	private String headimgurl="";
	private String qrcode="";
	private String name="";
	private String coach_headimgurl="";
	/**
	 * Set only when getCoachQrcode succeeds; it gates the cell-0 broadcast so it never sends empty
	 * QR data.
	 */
	private boolean hasLoad=false;
	private int type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(tag, "onCreate");
	}

	@Override
	protected View onAddCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		Log.e(tag, "onAddCreateView");
		mView = inflater.inflate(R.layout.fragment_home, null);
		options = new DisplayImageOptions.Builder()   
		.resetViewBeforeLoading(false)//默认
		.showImageOnLoading(R.drawable.nopic_head) //设置图片下载期间显示的图片  
		.showImageForEmptyUri(R.drawable.nopic_head)  //设置图片Uri为空或是错误的时候显示的图片 
		.showImageOnFail(R.drawable.nopic_head) //设置图片加载/解码过程中错误时候显示的图片  
		.cacheInMemory(true)//设置下载的图片是否缓存在内存中  
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中  
		.displayer(new RoundedBitmapDisplayer(5))  
		.build(); 

		head=(ImageView) mView.findViewById(R.id.head);
		nickname=(TextView) mView.findViewById(R.id.nickname);
		schoolname=(TextView) mView.findViewById(R.id.schoolname);
		gridView=(GridView) mView.findViewById(R.id.gridView);
		vPager=(ViewPager) mView.findViewById(R.id.vPager);
		mIndicator = (CirclePageIndicator)mView.findViewById(R.id.indicator);
		vAdapter=new ViewPagerAdapter(activity);
		vPager.setAdapter(vAdapter);
		// Passes the current headimgurl when tapped, which is still empty if getMyInfo has not
		// succeeded yet.
		head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle=new Bundle();
				bundle.putString("url", headimgurl);
				activity.moveToActivity(BigPhotoActivity.class,bundle);
				
			}
		});
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Log.e(tag, "onViewCreated");
		adapter=new HomeAdapter(activity);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		list.clear();
		// Fixed layout: cells 0, 1 and 5 always show 0, while cells 2, 3 and 4 show the stored
		// counts.
		for (int i = 0; i < 6; i++) {
			Homer homer=new Homer();
			if(i==0){
				homer.setCount(0);
				homer.setName(getResources().getString(R.string.home_it_five));
			}else if(i==1){
				homer.setCount(0);
				homer.setName(getResources().getString(R.string.home_it_six));
			}else if(i==2){
				homer.setCount(oneCount);
				homer.setName(getResources().getString(R.string.home_it_one));
			}else if(i==3){
				homer.setCount(twoCount);
				homer.setName(getResources().getString(R.string.home_it_two));
			}else if(i==4){
				homer.setCount(threeCount);
				homer.setName(getResources().getString(R.string.home_it_three));
			}else if(i==5){
				homer.setCount(0);
				homer.setName(getResources().getString(R.string.home_it_four));
			}
			list.add(homer);
		}

		adapter.setList(list);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.e(tag, "onActivityCreated");
		onShowToUserFirst();
	}

	@Override
	protected void onEmptyClicked(View v) {
		// An empty-view tap only reloads the unhandled counts, not the profile, ads or QR data.
		setContentShown(true);
		getMenuUnHandledHint();
	}

	@Override
	public void onShowToUserFirst() {
		// Each of the three requests posts on its own; their callbacks touch separate views and
		// fields, so the order they complete in does not matter.
		setContentShown(true);
		getIndexAdvertisingList();
		getMyInfo();
		getCoachQrcode();
	}
	
	String mPageName = "首页";
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(activity);
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.e(tag, "onResume");
		// Counts are reloaded on every resume, so returning from a shortcut screen shows fresh
		// numbers. This runs after onViewCreated, so the six-cell list already exists when
		// initMenu uses it.
		getMenuUnHandledHint();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(activity);
    }

	private void getMyInfo() {
		String sign="";
		String meth="http://api.coachapp.example:8787/my/getMyInfo.yo";
		DataSet ds=new DataSet(meth, activity);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(),"YOUR_KEY"));
		Log.i(tag, "mobile="+myApplication.getPhone());
		try {
			// The signature covers only the encrypted mobile, because "sign" is added after it is
			// computed.
			sign=EncryptUtil.signature2(ds.getParams(), "SIGN_KEY", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "getMyInfo----->fail");
				} 	
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				if(ri.getStatus().equals("1000")){
					// This local name shadows the field, so the profile name never changes the
					// name sent in the ToggleMenu broadcast.
					String name=(String) ri.getData();
					// Stored in the field as well as shown, so the head-tap handler can open the
					// full image.
					headimgurl=(String) ri.getData1();
					String dsname=(String) ri.getData2();
					showInfo(name,headimgurl,dsname);
				}else{
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getMyInfo----->t="+t);
				}
				return JsonGetData.getMyInfo(activity, t);
			}
		});
	}

	private void showInfo(String name,String headimgurl,String dsname) {
		ImageLoader.getInstance().displayImage(headimgurl, head, options);
		nickname.setText(name);
		schoolname.setText(dsname);
	}

	private void getMenuUnHandledHint() {
		String sign="";
		String meth="http://api.coachapp.example:8787/main/getMenuUnHandledHint.yo";
		DataSet ds=new DataSet(meth, activity);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(),"YOUR_KEY"));
		Log.i(tag, "mobile="+myApplication.getPhone());
		try {
			sign=EncryptUtil.signature2(ds.getParams(), "SIGN_KEY", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "getMenuUnHandledHint----->fail");
				} 	
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				if(ri.getStatus().equals("1000")){
					// Replaces the whole hint list; initMenu then copies its counts into the grid.
					mList=(ArrayList<Menu>) ri.getData();
					initMenu();
				}else{
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getMenuUnHandledHint----->t="+t);
				}
				return JsonGetData.getMenuUnHandledHint(activity, t);
			}
		});
	}

	private void getIndexAdvertisingList() {
		String sign="";
		String meth="http://api.coachapp.example:8787/advertising/getIndexAdvertisingList.yo";
		DataSet ds=new DataSet(meth, activity);
		// Asks for images sized to 162dp, converted to pixels for this device's density.
		ds.put("imgHeight", Config.dip2px(activity, 162));
		try {
			sign=EncryptUtil.signature2(ds.getParams(), "SIGN_KEY", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				if (Config.canLog()) {
					Log.i(tag, "getIndexAdvertisingList----->fail");
				} 	
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				if(ri.getStatus().equals("1000")){
					ArrayList<Advertis> advertisList=(ArrayList<Advertis>) ri.getData();
					vAdapter.setList(advertisList);
					// The indicator is bound only after the adapter has the ads, so it reflects
					// the real page count.
					mIndicator.setViewPager(vPager);
				}else{
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getIndexAdvertisingList----->t="+t);
				}
				return JsonGetData.getIndexAdvertisingList(activity, t);
			}
		});
	}

	/**
	 * Maps hint codes to grid cells in reverse order: code "3" goes to cell 2, "2" to cell 3 and
	 * "1" to cell 4. For example, an entry with code "2" and count 4 sets twoCount to 4 and cell 3
	 * shows 4. Unknown codes are ignored, and missing codes leave the previous count in place.
	 */
	private void initMenu() {
		for (int i = 0; i < mList.size(); i++) {
			if(mList.get(i).getCode().equals("1")){
				threeCount=mList.get(i).getCount();

			}else if(mList.get(i).getCode().equals("2")){
				twoCount=mList.get(i).getCount();

			}else if(mList.get(i).getCode().equals("3")){
				oneCount=mList.get(i).getCount();
			}
		}
		list.get(2).setCount(oneCount);
		list.get(3).setCount(twoCount);
		list.get(4).setCount(threeCount);
		// The cell objects are changed in place, so notifying the adapter is enough to redraw
		// them.
		adapter.notifyDataSetChanged();
	}

	@Override 
	public Object getNetTag() { 
		return tag; 
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions follow the fixed cell order built in onViewCreated; a tap on cell 0 does
		// nothing until the QR data has loaded.
		if(position==0){
			if(hasLoad){
				Intent intent=new Intent("ToggleMenu");
				intent.putExtra("qrcode", qrcode);
				intent.putExtra("name", name);
				intent.putExtra("coach_headimgurl", coach_headimgurl);
				intent.putExtra("type", type);
				LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			}
		}else if(position==1){
			activity.moveToActivity(MyScoreActivity.class,null);
		}else if(position==2){
			activity.moveToActivity(CarAppointActivity.class,null);
		}else if(position==3){
			activity.moveToActivity(StudentBangActivity.class,null);
		}else if(position==4){
			activity.moveToActivity(TeachingLogActivity.class,null);
		}else if(position==5){
			activity.moveToActivity(HoursStatisticsActivity.class,null);
		}
	}

	private void getCoachQrcode() {
		String sign="";
		String meth="http://api.coachapp.example:8787/my/getCoachQrcode.yo";
		DataSet ds=new DataSet(meth, activity);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(),"YOUR_KEY"));
		try {
			sign=EncryptUtil.signature2(ds.getParams(), "SIGN_KEY", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {

			@Override
			public void fail(int statusCode, Exception e) {
				// A failure clears hasLoad, so cell 0 stays inactive even if an earlier load
				// succeeded.
				hasLoad=false;
				if (Config.canLog()) {
					Log.i(tag, "getCoachQrcode----->fail");
				} 	
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				if(ri.getStatus().equals("1000")){
					hasLoad=true;
					qrcode=(String) ri.getData();
					name=(String) ri.getData1();
					coach_headimgurl=(String) ri.getData2();
					// The cast expects the parser to return an Integer in data3; a null there
					// would throw during unboxing.
					type=(Integer) ri.getData3();
				}else{
					hasLoad=false;
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getCoachQrcode----->t="+t);
				}
				return JsonGetData.getCoachQrcode(activity, t);
			}
		});
	}
}
