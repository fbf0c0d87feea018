/*
 * Downloads an APK through the system DownloadManager and keeps the download id in preferences, so
 * a recreated screen follows the same job. It installs the file when the completion broadcast for
 * that id arrives. Progress reaches MyHandler from a content observer, registered while the screen
 * is resumed, and from direct updateView calls. MyHandler logs the percent and size while the job
 * is pending, running or paused. Install goes ahead only if the downloaded package has this app's
 * package name and signatures.
 */
package com.base;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.common.AppConfig;
import com.renveza.yochechecoach.R;
import com.newversion.DownloadManagerPro;
import com.newversion.PreferencesUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

/**
 * 下载基类文件
 * 
 */

public class BaseDownloadActivity extends BaseActivity {

	private static String tag = "BaseDownloadActivity";

	/** 最多保留两位小数*/
	static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

	/** 安装包下载地址*/
	public static final String APK_URL = "";
	/** 存储的目录*/
	public static final String DOWNLOAD_FOLDER_NAME = "yocheche";

	/** 存储文件的名字*/
	public static final String DOWNLOAD_FILE_NAME = "yocheche.apk";

	/** 标记下载的唯一标识id*/
	public static final String KEY_NAME_DOWNLOAD_ID = "downloadId";

	public static final int KB_2_BYTE = 1024;
	public static final int MB_2_BYTE = 1048576;
	/**
	 * Id of the tracked download. onCreate reloads it from preferences, startUp replaces it, and
	 * CompleteReceiver compares each broadcast against it.
	 */
	private long downloadId = 0L;
	private DownloadManagerPro downloadManagerPro;
	private DownloadManager downloadManager;
	private MyHandler handler;
	private CompleteReceiver completeReceiver;
	private DownloadChangeObserver downloadObserver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handler and downloadManagerPro must exist before initData runs, because initData calls
		// updateView, which uses both.
		handler = new MyHandler();
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		downloadManagerPro = new DownloadManagerPro(downloadManager);
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				Toast.makeText(getApplicationContext(), uri.toString(),
						Toast.LENGTH_LONG).show();
			}
		}
		initView();
		initData();

		// 注册内容观察者
		downloadObserver = new DownloadChangeObserver();
		// 注册广播监听系统的下载完成事件。
		completeReceiver = new CompleteReceiver();
		// The receiver lives from onCreate to onDestroy, while the observer is registered only
		// between onResume and onPause.
		registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	@Override
	protected void onResume() {
		super.onResume();
		getContentResolver().registerContentObserver(
				DownloadManagerPro.CONTENT_URI, true, downloadObserver);
		// Refreshes at once, since changes made during the pause were not observed.
		updateView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 注销内容观察者
		getContentResolver().unregisterContentObserver(downloadObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(completeReceiver);
	}

	private void initView() {
		
	}

	/**
	 *开始下载
	 */
	public void startUp(String APK_URL) {
		File folder = new File(DOWNLOAD_FOLDER_NAME);
		if (!folder.exists() || !folder.isDirectory()) {
			folder.mkdirs();
		}
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(APK_URL));
		// CompleteReceiver rebuilds this same path from the public Downloads directory, so both must
		// change together.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
				DOWNLOAD_FOLDER_NAME + File.separator + DOWNLOAD_FILE_NAME);// 设置存储的位置
		request.setTitle(getResources().getString(R.string.app_name));
		request.setDescription("正在下载");//通知栏显示
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);// 通知栏显示
		// 设置不在系统下载中显示
		request.setVisibleInDownloadsUi(false);
		// 设置 MIME 的类型。
		request.setMimeType("application/cn.trinea.download.file");
		// enqueue returns the new job's id. It is saved so that initData and the completion check
		// pick up this job.
		downloadId = downloadManager.enqueue(request);// 将下载请求加入下载队列
		PreferencesUtils.putLong(getApplicationContext(), KEY_NAME_DOWNLOAD_ID,
				downloadId);
		updateView();
	}

	private void initData() {
		downloadId = PreferencesUtils.getLong(getApplicationContext(),
				KEY_NAME_DOWNLOAD_ID);
		updateView();
	}


	/**
	 * Records the path under ApkFilePath. It then starts the package installer only for a
	 * non-empty existing file that passes isSignedAsSelf, and returns false otherwise.
	 */
	public static boolean install(Context context, String filePath) {
		Log.i(tag, "filePath=" + filePath);
		AppConfig.getAppConfig(context).saveValue("ApkFilePath", filePath);
		Intent i = new Intent(Intent.ACTION_VIEW);
		File file = new File(filePath);
		if ((file != null) && (file.length() > 0) && file.exists()
				&& file.isFile()) {
			if (!isSignedAsSelf(context, filePath)) {
				Log.i(tag, "apk signature does not match: " + filePath);
				return false;
			}
			i.setDataAndType(Uri.parse("file://" + filePath),
					"application/vnd.android.package-archive");
			// NEW_TASK allows the start from a Context that is not an Activity.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			return true;
		}
		return false;
	}

	/**
	 * Reads the package name and signatures from the archive. The archive must name this app's
	 * package and carry a signature array equal, element by element and in order, to the installed
	 * app's non-empty one. A missing archive or a failed package lookup gives false.
	 */
	private static boolean isSignedAsSelf(Context context, String filePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return own.signatures != null && own.signatures.length > 0
					&& Arrays.equals(own.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 改变视图状态
	 */
	public void updateView() {
		// The three entries from getBytesAndStatus travel as arg1, arg2 and obj of message 0.
		// MyHandler reads them as bytes so far, total bytes and status.
		int[] bytesAndStatus = downloadManagerPro.getBytesAndStatus(downloadId);
		handler.sendMessage(handler.obtainMessage(0, bytesAndStatus[0],
				bytesAndStatus[1], bytesAndStatus[2]));
	}

	/**
	 * 获取App大小的描述
	 * @param size
	 * @return
	 */
	public static CharSequence getAppSize(long size) {
		// Picks the largest unit reached, with up to two decimals. For example, 2621440 / 1048576
		// = 2.5 gives "2.5M", 1536 gives "1.5K", 500 gives "500B", and zero or a negative size
		// gives "0M".
		return size <= 0 ? "0M" :
				size >= MB_2_BYTE ? new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / MB_2_BYTE)).
						append("M") :
						size >= KB_2_BYTE ? new StringBuilder(16).append(DOUBLE_DECIMAL_FORMAT.format((double) size / KB_2_BYTE)).
								append("K") :
								new StringBuilder(16).append(size).append("B").toString();
	}

	/**
	 * 百分比下载占比 为0-100
	 * @param soFarBytes
	 * @param totalBytes
	 * @return
	 */
	public static String getNotiPercent(final long soFarBytes, final long totalBytes) {
		// Stays 0 unless both counts are positive, and more bytes than the total caps it at 100.
		// Otherwise the ratio is truncated, so 512 of 2048 gives "25%" and 2047 of 2048 gives
		// "99%".
		int percent = 0;
		if (soFarBytes > 0 && totalBytes > 0) {
			if (soFarBytes > totalBytes) {
				percent = 100;
			} else {
				percent = (int) (((double) soFarBytes / totalBytes) * 100);
			}
		}

		return new StringBuilder(16).append(percent).append("%").toString();
	}

	/**
	 * 判断任务是否在下载进行中
	 *
	 * @param downloadManagerStatus 下载管理者status
	 * @return
	 */
	public static boolean isDownloading(int downloadManagerStatus) {
		return DownloadManager.STATUS_RUNNING == downloadManagerStatus
				|| DownloadManager.STATUS_PAUSED == downloadManagerStatus
				|| DownloadManager.STATUS_PENDING == downloadManagerStatus;
	}


	class CompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long completeDownloadId = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			if (completeDownloadId == downloadId) {// 判断是否是自己的下载任务完成广播
				// initData rereads the saved id and refreshes the view. Only a successful status
				// leads to install, at the same Downloads path that startUp gave the request.
				initData();
				updateView();
				int status = downloadManagerPro.getStatusById(downloadId);
				if (status == DownloadManager.STATUS_SUCCESSFUL) {// 下载完成
					String apkFilePath = new StringBuilder(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()).append(File.separator)
							.append(DOWNLOAD_FOLDER_NAME).append(File.separator).append(DOWNLOAD_FILE_NAME).toString();
					install(context, apkFilePath);
				}
			}
		}
	}

	class DownloadChangeObserver extends ContentObserver {

		public DownloadChangeObserver() {
			// Passing handler makes onChange run on that handler's thread, the one that created it
			// in onCreate.
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			updateView();
		}

	}

	@SuppressLint("HandlerLeak")
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					// A negative total means the size is not known yet, so zeros are logged; any
					// status other than pending, running or paused logs nothing.
					int status = (Integer) msg.obj;
					if (isDownloading(status)) {
						if (msg.arg2 < 0) {// 文件总大小为负数
							Log.i(tag, "downloadPrecent=0%");
							Log.i(tag, "downloadSize=0M/0M");
						} else {
							Log.i(tag, "downloadPrecent="
									+ getNotiPercent(msg.arg1, msg.arg2));
							Log.i(tag, "downloadSize="
									+ getAppSize(msg.arg1) + "/"
									+ getAppSize(msg.arg2));
						}
					}
					break;
			}
		}
	}

}
