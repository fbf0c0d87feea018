/*
 * Runs the main screen: a two-page ViewPager with a row of tabs, plus a drawer at the top that
 * shows a QR image, a head image, a name and a school name. onCreate wires up the tabs and the
 * pager, sends the stored JPush id to the server, deletes a previously downloaded APK, asks the
 * server for the latest version, and then builds the drawer and listens for the local "ToggleMenu"
 * broadcast. Tab clicks and page swipes both end in showCurrentItem, which recolors the tabs and
 * sets the title. The version reply stores APK_URL and opens an update dialog, whose button comes
 * back through workCancelBtn.
 */
package com.renveza.yochechecoach;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.BaseDownloadActivity;
import com.base.BaseFragment;
import com.common.AppConfig;
import com.common.AppManager;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.quarevex.FragmentOne;
import com.quarevex.FragmentThree;
import com.quarevex.FragmentTwo;
import com.http.json.JsonGetData;
import com.model.NewVersion;
import com.model.ResultInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;

import java.io.File;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

public class MainActivity extends BaseDownloadActivity{
	private TextView one;
	private TextView two;
	private TextView three;
	
	private RelativeLayout oneLay;
	private RelativeLayout twoLay;
	private RelativeLayout threeLay;
	
	private ViewPager viewPager;
	private FragmentOne oneFrag;

	private FragmentTwo twoFrag;
	
	private FragmentThree threeFrag;
	private String tag="MainActivity";
	
	 /**
	  * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
	  * press always shows the toast.
	  */
	 private long lastTime = 0;
	 
	 /**
	  * Download path from the version reply. It stays empty until getAppVersion gets status
	  * "1000".
	  */
	 private String APK_URL="";
	 /**
	  * Id passed to showUpdateAlertDlg and checked in workCancelBtn, so the update dialog's button
	  * callback can be recognised.
	  */
	 private int UPDATE = 1209;
	 
	 private MenuDrawer mMenuDrawerQr;
	 private View viewQr;
	 private ImageView qr,head;
	 private TextView nickname,schoolname;
	 private DisplayImageOptions options;
	 /**
	  * Fills the drawer views from the broadcast extras and then opens or closes the drawer. A
	  * missing "type" extra defaults to 0, which is passed to Config.getSubName as "0". It uses
	  * qr, head, nickname, schoolname and options, so it depends on initMenu having run.
	  */
	 BroadcastReceiver ToggleMenu = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String qrcode=intent.getStringExtra("qrcode");
				String name=intent.getStringExtra("name");
				String coach_headimgurl=intent.getStringExtra("coach_headimgurl");
				int type=intent.getIntExtra("type", 0);
				ImageLoader.getInstance().displayImage(qrcode, qr,options);
				ImageLoader.getInstance().displayImage(coach_headimgurl, head,options);
				nickname.setText(name);
				schoolname.setText(Config.getSubName(MainActivity.this, type+""));
				mMenuDrawerQr.toggleMenu();
			}
		};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmain);
		findViewById(R.id.action_back).setVisibility(View.GONE);
		
		initView();

		// 上传绑定jpushreistration
		putJpushRegistrationid();

		// 删除之前的下载的APK安装文件
		DeleteApkFile();
				
		getAppVersion();
		
		initMenu();
		// Registered after initMenu so the receiver cannot run before the drawer views and image
		// options exist. onDestroy unregisters it.
		LocalBroadcastManager.getInstance(this).registerReceiver(ToggleMenu, new IntentFilter("ToggleMenu"));
	}
	private void initMenu() {
		// Every image load shows nopic_head while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, and drawn with 5 px rounded corners.
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.showImageOnLoading(R.drawable.nopic_head)
				.showImageForEmptyUri(R.drawable.nopic_head)
				.showImageOnFail(R.drawable.nopic_head)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(5))
				.build();
		// Overlay drawer that slides from the top and can be dragged anywhere in the window. The
		// activity's baseLayout becomes its content, so the screen sits under the drawer.
		mMenuDrawerQr = MenuDrawer.attach(this, MenuDrawer.Type.OVERLAY, Position.TOP, MenuDrawer.MENU_DRAG_WINDOW);
		mMenuDrawerQr.setContentView(baseLayout);
		viewQr = getLayoutInflater().inflate(R.layout.view_qr, null);
		
		head=(ImageView)viewQr.findViewById(R.id.head);
		qr=(ImageView)viewQr.findViewById(R.id.qr);
		
		nickname=(TextView)viewQr.findViewById(R.id.nickname);
		schoolname=(TextView)viewQr.findViewById(R.id.schoolname);
		mMenuDrawerQr.setMenuView(viewQr);
		// Drawer height is 430 dp, converted to pixels by Config.dip2px. The drop shadow is turned
		// off.
		mMenuDrawerQr.setMenuSize(Config.dip2px(this, 430));
		mMenuDrawerQr.setDropShadowSize(0);
	}
	private void initView(){
		
		one = (TextView) findViewById(R.id.one);
		two = (TextView) findViewById(R.id.two);
		three = (TextView) findViewById(R.id.three);
	
		oneLay=(RelativeLayout)findViewById(R.id.oneLay);
		twoLay=(RelativeLayout)findViewById(R.id.twoLay);
		threeLay=(RelativeLayout)findViewById(R.id.threeLay);
		
		oneLay.setOnClickListener(OnClickListener);
		twoLay.setOnClickListener(OnClickListener);
		threeLay.setOnClickListener(OnClickListener);

		viewPager = (ViewPager) findViewById(R.id.choice_pager);
		// The adapter has 2 pages: page 0 holds FragmentOne and page 1 holds FragmentThree.
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(pageChangedListener);
		viewPager.setCurrentItem(0);

		
	}
	
	View.OnClickListener OnClickListener=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// oneLay selects page 0 and threeLay selects page 1. Each also calls showCurrentItem
			// directly, so the tabs update as soon as the tab is clicked.
			switch(v.getId()){
			case R.id.oneLay:
				viewPager.setCurrentItem(0);
				showCurrentItem(0);
				break;
			case R.id.threeLay:
				viewPager.setCurrentItem(1);
				showCurrentItem(1);
				break;
			}
			
		}
		
	};
	/**
	 * 切换viewpager的监听器，在下面的监听器中，切换tab的效果
	 */
	private ViewPager.OnPageChangeListener pageChangedListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Keeps the tab row in step with swipes, using the same index-to-tab mapping as the
			// click listener.
			switch (position) {
			case 0:
				showCurrentItem(0);
				break;

			case 1:
				showCurrentItem(1);
				break;

			case 2:
				showCurrentItem(2);
				break;

			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	/**
	 * 设置图标状态，把对应的页面图片高亮显示，再设置标题
	 * 
	 * @param index
	 */
	@SuppressLint("NewApi")
	private void showCurrentItem(int index) {	
		// Each branch sets the title, colors the chosen tab black and the others text_second, and
		// gives each tab its top drawable in the _s or _n variant. Index 1 highlights the third
		// tab, matching pager page 1, which holds FragmentThree.
		if (index == 0) {
			this.setTitle(getResources().getString(R.string.menu_one));
			one.setTextColor(getResources().getColor(R.color.black));
			two.setTextColor(getResources().getColor(R.color.text_second));
			three.setTextColor(getResources().getColor(R.color.text_second));
			
			one.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_one_s, 0, 0);
			two.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_two_n, 0, 0);
			three.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_three_n, 0, 0);
		}else if(index==2){
			this.setTitle(getResources().getString(R.string.menu_two));
			one.setTextColor(getResources().getColor(R.color.text_second));
			two.setTextColor(getResources().getColor(R.color.black));
			three.setTextColor(getResources().getColor(R.color.text_second));
			
			one.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_one_n, 0, 0);
			two.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_two_s, 0, 0);
			three.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_three_n, 0, 0);
		}else if(index==1){
			this.setTitle(getResources().getString(R.string.menu_three));
			one.setTextColor(getResources().getColor(R.color.text_second));
			two.setTextColor(getResources().getColor(R.color.text_second));
			three.setTextColor(getResources().getColor(R.color.black));
			
			one.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_one_n, 0, 0);
			two.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_two_n, 0, 0);
			three.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_three_s, 0, 0);
		}
		
		}
	/**
	 * Stores each fragment in an activity field, so a repeated getItem call for the same position
	 * returns the same instance instead of building a new one.
	 */
	private class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		public int getCount() {
			return 2;
		}
		public Fragment getItem(int position) {
			BaseFragment baseFrag = null;
			if (position == 0) {
				if (oneFrag == null) {
					oneFrag = new FragmentOne();
				}

				baseFrag = oneFrag;

			}else if(position==2){

			if (twoFrag == null) {
				twoFrag = new FragmentTwo();
			}
			baseFrag = twoFrag;
			}else if(position==1){
				if (threeFrag == null) {
					threeFrag = new FragmentThree();
				}
				baseFrag = threeFrag;
			}
			return baseFrag;
		}
	}


	@Override
	public void onBackPressed() {
		// While the drawer is open, Back only closes it.
		if(mMenuDrawerQr.isMenuVisible()){
			mMenuDrawerQr.toggleMenu();
		}else{
			long currentTime = System.currentTimeMillis();
			// Two presses within 1000 ms exit the app. For example, a press at 5000 ms shows the
			// toast and sets lastTime to 5000; a press at 5600 ms gives a gap of 600, which is
			// 1000 or less, so the app exits.
			if ((currentTime-lastTime)>1000) {
				lastTime = currentTime;
				showToast(this.getResources().getString(R.string.twice_out));
			} else {
				// AppManager.AppExit runs first, then finish, then System.exit(0) ends the
				// process.
				AppManager.getAppManager().AppExit(this);
				finish();
				System.exit(0);
			}
		}
	}
	
	/**
	 * 删除之前的旧版本APK文件
	 */
	private void DeleteApkFile() {
		// Reads the path saved under "ApkFilePath" and deletes that file only if it exists.
		String filePath = AppConfig.getAppConfig(this).getStringValue(
				"ApkFilePath");
		File file = new File(filePath);
		if(file.exists()){
			file.delete();
			Log.i(tag, "已删除老版本的apk包");
		}
	}
	
	/**
	 * 获取版本信息
	 */
	private void getAppVersion() {
		// Final so the callback can compare the server's version name with this one.
		final String cVer = Config.getVersionName(this);
		String sign = "";
		DataSet ds = new DataSet("http://api.example:8787/version/getAppVersion.yo", this);
		ds.put("mobile",
				Des.encryptDES(myApplication.getPhone(), "DES_KEY_PLACEHOLDER"));
		ds.put("versionname", cVer);
		ds.put("platform","android");
		
		 try {
		 // The signature covers only the parameters put before this call; "sign" is added
		 // afterwards. If signing throws, sign stays "" and the request is still sent.
		 sign = EncryptUtil.signature2(ds.getParams(),
		 "SIGN_KEY_PLACEHOLDER",
		 true, false, "sign");
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {
			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "getAppVersion----->t=" + t);
				}
				return JsonGetData.getAppVersion(MainActivity.this, t);
			}

			@Override
			public void fail(int statusCode, Exception e) {
				Log.i(tag, "getAppVersion----->fail");
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				// Only status "1000" is treated as success; any other status just logs the server
				// message.
				if (ri.getStatus().equals("1000")) {
					NewVersion nv = (NewVersion) ri.getData();
					final String vName = nv.getVersionname();
					final String isForce = nv.getIsforce();
					// APK_URL is set before the dialog opens, so workCancelBtn can use it when the
					// dialog's button fires.
					APK_URL = nv.getDownloadpath();
					// The dialog opens only when Config.versionCompare(server version, current
					// version) returns true.
					if (Config.versionCompare(vName, cVer)) {
						// A forced update ("1") passes null instead of the "暂不更新" label. Any other
						// value offers both labels.
						if (isForce.equals("1")) {
							showUpdateAlertDlg("新版本提醒 (v" + vName + ")",
									nv.getContent(), null, "立即更新", UPDATE);
						} else {
							showUpdateAlertDlg("新版本提醒 (v" + vName + ")",
									nv.getContent(), "暂不更新", "立即更新", UPDATE);
						}
					}
				} else {
					Log.i(tag, "检测用户信息完善----->" + ri.getMsg());
				}
			}
		});
	}
	
	@Override
	protected void workCancelBtn(int index) {
		super.workCancelBtn(index);
		// Only the update dialog, identified by UPDATE, passes APK_URL to startUp. The base
		// handling still runs first for every index.
		if (index == UPDATE) {
			startUp(APK_URL);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(ToggleMenu);
	}

	/**
	 * Sends the encrypted phone and the jpushid stored in AppConfig, signed the same way as
	 * getAppVersion. The result is only logged.
	 */
	private void putJpushRegistrationid() {
		String sign = "";
		DataSet ds = new DataSet("http://api.example:8787/certification/putCoachJpush.yo", this);
		ds.put("mobile", Des.encryptDES(myApplication.getPhone(), "DES_KEY_PLACEHOLDER"));
		ds.put("jpushid", AppConfig.getAppConfig(this).getStringValue("jpushid"));
		Log.i(tag, "jpushid="+AppConfig.getAppConfig(this).getStringValue("jpushid"));
		 try {
		 sign = EncryptUtil.signature2(ds.getParams(),
		 "SIGN_KEY_PLACEHOLDER",
		 true, false, "sign");
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {
			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "putJpushRegistrationid----->t=" + t);
				}
				return JsonGetData.getSimpleStatus(MainActivity.this, t);
			}

			@Override
			public void fail(int statusCode, Exception e) {
				Log.i(tag, "registrationid.jpush.put fail");
			}

			@Override
			public void onSuccess(ResultInfo ri) {
				if (ri.getStatus().equals("1000")) {
					Log.i(tag, "registrationid.jpush.put success");
				} else {
					Log.i(tag, "registrationid.jpush.put fail"+ri.getMsg());
				}
			}
		});
	}
}
