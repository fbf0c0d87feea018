/*
 * Holds process-wide state for the app. onCreate stores the instance, loads the saved phone and
 * password into a UserInfo, starts JPush, and sets up the ImageLoader singleton that the
 * activities use for images. saveLoginInfo and logOut write the "user.phone" and "user.pwd" keys
 * in AppConfig and update the login flag. The remaining members are plain getters and setters for
 * file names and the DCIM path.
 */
package com.renveza.yochechecoach;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import cn.jpush.android.api.JPushInterface;

import com.common.AppConfig;
import com.model.UserInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MyApplication extends Application {
	private static MyApplication sInstance = null;
	private String FILE_ZIP_IN_NAME="";
	private String FILE_ZIP_OUT_NAME="";
	private String FILE_UPLOAD_NAME="";
	private boolean isLogin=false;
	private UserInfo ui;
	public static MyApplication getInstance() {
		if (sInstance == null) {
			sInstance = new MyApplication();
		}
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored before initData, so getInstance returns this object from here on.
		sInstance = this;
		initData();
		JPushInterface.setDebugMode(true); 
        JPushInterface.init(this); 
        initImageLoader(getApplicationContext());
	}

	
    /**
     * Must run before any ImageLoader.displayImage call. Loader threads run at priority 3
     * (NORM_PRIORITY 5 minus 2), and LIFO order loads the most recently requested image first.
     * Each image is held in memory at only one size, and disk cache files are named by MD5 hash.
     * The 50 MB disk cache is 52,428,800 bytes.
     */
    public static void initImageLoader(Context context) {

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
          
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * Restores only the phone and password; isLogin keeps its false default until setLogin or
	 * saveLoginInfo is called.
	 */
	private void initData(){
		AppConfig ac=AppConfig.getAppConfig(this.getApplicationContext());
		ui=new UserInfo();
		ui.setPhone(ac.getStringValue("user.phone"));
		ui.setPassword(ac.getStringValue("user.pwd"));
	}
	public void logOut() {
		AppConfig ac=AppConfig.getAppConfig(this.getApplicationContext());
		ac.saveValue("user.phone", "");
		ac.saveValue("user.pwd", "");
		ui.setPhone("");
		ui.setPassword("");
		this.setLogin(false);
	}
	public void saveLoginInfo(UserInfo user){
		AppConfig ac=AppConfig.getAppConfig(this.getApplicationContext());
		String phone=user.getPhone();
		String pwd=user.getPassword();
		ac.saveValue("user.phone", user.getPhone());
		ac.saveValue("user.pwd", user.getPassword());
		// Login counts only when both phone and password are non-null and non-empty. Either way,
		// the values are saved and become the current user.
		if(phone!=null&&pwd!=null&&!phone.equals("")&&!pwd.equals("")){
			this.setLogin(true);
		}else{
			this.setLogin(false);
		}
		ui=user;
	}
	
	public String getPhone(){
		// Returns null when no UserInfo has been set yet.
		return ui!=null?ui.getPhone():null;
	}
	
	public String getPassword(){
		return ui!=null?ui.getPassword():null;
	}
	public String getFILE_ZIP_IN_NAME() {
		return FILE_ZIP_IN_NAME;
	}
	public void setFILE_ZIP_IN_NAME(String fILE_ZIP_IN_NAME) {
		FILE_ZIP_IN_NAME = fILE_ZIP_IN_NAME;
	}
	public String getFILE_ZIP_OUT_NAME() {
		return FILE_ZIP_OUT_NAME;
	}
	public void setFILE_ZIP_OUT_NAME(String fILE_ZIP_OUT_NAME) {
		FILE_ZIP_OUT_NAME = fILE_ZIP_OUT_NAME;
	}
	public String getFILE_UPLOAD_NAME() {
		return FILE_UPLOAD_NAME;
	}
	public void setFILE_UPLOAD_NAME(String fILE_UPLOAD_NAME) {
		FILE_UPLOAD_NAME = fILE_UPLOAD_NAME;
	}
	
	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public boolean isLogin() {
		return isLogin;
	}
	
	public String getSDPath(){
		// The external storage root with "/DCIM" appended.
		return Environment.getExternalStorageDirectory().toString()+"/DCIM";
	}
}
