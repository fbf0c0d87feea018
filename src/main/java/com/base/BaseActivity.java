/*
 * Base screen for the app. It wraps each layout under a shared action bar with a back button,
 * reuses one toast and one loading dialog, and builds two-button dialogs whose buttons call
 * overridable hooks. Network calls go through the shared DefaultNetworkClient tagged with this
 * activity, so onDestroy can cancel everything still pending for it.
 */
package com.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.AppManager;
import com.renveza.yochechecoach.MyApplication;
import com.renveza.yochechecoach.R;
import com.renveza.yochechecoach.TipsDialog;
import com.renveza.yochechecoach.UpdateDialog;
import com.simple.easy.http.ControlRequest;
import com.simple.easy.http.DataSet;
import com.simple.easy.http.DefaultNetworkClient;
import com.simple.easy.http.IResult;

/**
 * 基类构建
 * 
 */
public class BaseActivity extends FragmentActivity {
	public View actionbar;
	private TextView action_right;
	public LinearLayout baseLayout;
	public LinearLayout contentView;
	private DefaultNetworkClient client;
	protected MyApplication myApplication;
	public ProgressDialog dialog;
	private Toast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested right after super.onCreate and before any content is
		// set, as Android requires; subclasses set their layout only after this method returns.
		super.onCreate(savedInstanceState);
		// 设置是否显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		client = DefaultNetworkClient.getInstance();
		myApplication = (MyApplication) getApplication();
		// Every instance is added, also one recreated from saved state; onDestroy removes it.
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 布局加载，无标题
	 * 
	 * @param layoutResID
	 */
	public void setNotitleBarView(int layoutResID) {
		// Bypasses the wrapper, so the screen gets no action bar and no back listener, and
		// actionbar is not set here. setTitle, HideTitle and updateRightAction need the wrapped
		// form.
		super.setContentView(layoutResID);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Builds a vertical LinearLayout with the action bar on top and the inflated layout below
		// it at MATCH_PARENT, so the content fills the remaining height. The whole wrapper gets
		// the all_bg background.
		baseLayout = new LinearLayout(this);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		actionbar = inflater.inflate(R.layout.view_actionbar_noslide, null);
		action_right = (TextView) actionbar.findViewById(R.id.action_right);
		baseLayout.addView(actionbar);
		baseLayout.addView(inflater.inflate(layoutResID, null), linearParams);
		baseLayout.setBackgroundResource(R.color.all_bg);
		// This passes a View, so it reaches the framework overload rather than recursing into this
		// method.
		setContentView(baseLayout);
		// Runs after the content is attached, because action_back is found through the activity's
		// view tree.
		backClickListener();
	}

	protected void backClickListener() {
		findViewById(R.id.action_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	/**
	 * 屏幕提示
	 * 
	 * @param text
	 *            String
	 */
	public void showToast(String text) {
		// Null or empty text is ignored. One Toast is kept and its text replaced, so rapid calls
		// replace the message instead of queueing several.
		if (!TextUtils.isEmpty(text)) {
			if (toast == null) {
				toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
			} else {
				toast.setText(text);
			}
			toast.show();
		}
	}

	/**
	 * activity跳转
	 * 
	 * @param cls
	 *            ,bundle
	 */
	@SuppressWarnings("rawtypes")
	public void moveToActivity(Class<? extends Activity> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// With CLEAR_TOP, if an instance of cls is already in this task, every activity above it
		// is closed before it is shown.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * activity带返回值跳转
	 * 
	 * @param cls
	 *            bundle requestCode
	 */
	@SuppressWarnings("rawtypes")
	public void moveToActivityForResult(Class<? extends Activity> cls,
			Bundle bundle, int requestCode) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Unlike moveToActivity, this sets no CLEAR_TOP flag; the result comes back through
		// onActivityResult with requestCode.
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Writes to action_title inside the action bar, so the wrapped setContentView must have run
	 * first.
	 */
	@Override
	public void setTitle(CharSequence title) {
		((TextView) findViewById(R.id.action_title)).setText(title);
	}
	
	/**
	 * 隐藏title
	 */
	public void HideTitle() {
		actionbar.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * 网络请求
	 * 
	 * @param url
	 *            请求地址
	 * @param iResult
	 * @return
	 */
	public <T> ControlRequest get(String url, IResult<T> iResult) {
		// The activity itself is the request tag, and onDestroy cancels by that tag.
		return client.get(this, url, iResult);
	}

	/**
	 * 网络请求
	 * 
	 * @param ds
	 * @param iResult
	 * @return
	 */
	public <T> ControlRequest post(DataSet ds, IResult<T> iResult) {
		return client.post(this, ds, iResult);
	}
	
	/**
	 * 网络请求等待
	 */
	public void showProgress() {
		if (dialog == null) {
			// The dialog is created once and reused; the isShowing check keeps repeated calls from
			// showing it twice.
			dialog = new ProgressDialog(this, 0);
			dialog.setMessage(getResources().getString(R.string.loading));
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
	
	/**
	 * 关闭网络等待
	 */
	public void dismissProgress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled first so that no callback reaches this activity after
		// teardown. The loading dialog is dismissed before the window goes away.
		client.cancelRequests(this, true);
		// Removed whether it finishes or is recreated after a configuration change, matching the
		// add in onCreate.
		AppManager.getAppManager().removeActivity(this);
		dismissProgress();
		super.onDestroy();
	}

	public DefaultNetworkClient getClient() {
		return client;
	}
	
	/**
	 * Hooks for subclasses. The dialog methods below pass their index here, so one override can
	 * tell which dialog's button was pressed.
	 */
	protected void workOkBtn(int index) {
	}

	protected void workCancelBtn(int index) {
	}

	protected void workCancelBtn(int index, String code) {
	}
	
	/**
	 * 显示新版本更新提示框
	 * @param title
	 * @param content
	 * @param posTitle
	 * @param negTitle
	 * @param index
	 */
	public void showUpdateAlertDlg(String title, String content,
			String posTitle, String negTitle, final int index) {
		UpdateDialog builder = new UpdateDialog(this);
		builder.setCancelable(false);
		builder.setContent(content, title);
		// An empty label still goes to the builder, but with a null listener, so that button calls
		// no hook.
		if(!TextUtils.isEmpty(posTitle)){
			builder.setPositiveButton(posTitle, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					workOkBtn(index);
					dialog.dismiss();
				}
			});
		}else{
			builder.setPositiveButton(posTitle, null);
		}
		if (!TextUtils.isEmpty(negTitle)) {
			builder.setNegativeButton(negTitle,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							workCancelBtn(index);
							dialog.dismiss();
						}
					});
		}else{
			builder.setNegativeButton(negTitle, null);
		}
		// Any exception from show is printed and swallowed, and the caller carries on with no
		// dialog.
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示提示框
	 * @param content
	 * @param ok
	 * @param cancle
	 * @param index
	 */
	public void showAlertDlg(String content,String ok,String cancle,final int index){
		// Same flow as showUpdateAlertDlg, built on TipsDialog with a message and no title.
		TipsDialog builder = new TipsDialog(this);
		builder.setCancelable(false);
		builder.setContent(content);
		if(!TextUtils.isEmpty(ok)){
			builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					workOkBtn(index);
					dialog.dismiss();
				}
			});
		}else{
			builder.setPositiveButton(ok, null);
		}
		if (!TextUtils.isEmpty(cancle)) {
			builder.setNegativeButton(cancle,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							workCancelBtn(index);
							dialog.dismiss();
						}
					});
		}else{
			builder.setNegativeButton(cancle, null);
		}
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示或隐藏右上角按钮
	 */
	public void updateRightAction(boolean isShow, int drawable) {
		if (isShow) {
			action_right.setVisibility(View.VISIBLE);
		}else{
			action_right.setVisibility(View.GONE);
		}
	}
	
}
