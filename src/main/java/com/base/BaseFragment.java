/*
 * Base fragment that borrows the host BaseActivity's network client and tags requests with the
 * fragment's own tag, so onDetach cancels only its requests. It supplies a spinner as the loading
 * view and a tappable image as the error view that reloads. It also offers the same two-button
 * dialog, wired to fragment hooks.
 */
package com.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renveza.yochechecoach.MyApplication;
import com.renveza.yochechecoach.R;
import com.renveza.yochechecoach.TipsDialog;
import com.simple.easy.http.ControlRequest;
import com.simple.easy.http.DataSet;
import com.simple.easy.http.IResult;

/**
 * Fragment的基类
 * 
 */
public abstract class BaseFragment extends BaseSupportFragment<BaseActivity> {
	protected MyApplication myApplication;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the application through the host activity held by the base class, so that activity
		// must be set by the time onCreate runs.
		myApplication = (MyApplication) activity.getApplication();
	}
	
	@Override
	protected View defineContainsProgressView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.widget_spinner, null);
	}
	
	@Override
	protected void initErrorView(LinearLayout emptyParent , LayoutInflater inflater){
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(R.drawable.load_drawable);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onEmptyClicked(v);
			}
		});
		emptyParent.addView(imageView);
	}
	
	/**
	 * 点击空白页后重新加载
     *
	 */
	protected void onEmptyClicked(View v) {
		// Switches back to the loading state, then calls onShowToUserFirst again to reload.
		setContentShown(false);
		onShowToUserFirst();
	}
	
	@Override
	public void onDetach() {
		// Cancels before super.onDetach while the host activity is still reachable, so no request
		// callback arrives after the fragment leaves.
		activity.getClient().cancelRequests(tag, true);
		super.onDetach();
	}

	public <T> ControlRequest get(String url,
			IResult<T> iResult) {
		return activity.getClient().get(tag, url, iResult);
	}

	public <T> ControlRequest post(DataSet ds, IResult<T> iResult) {
		return activity.getClient().post(tag, ds, iResult);
	}
	
	/**
	 * Hooks for subclasses; showAlertDlg passes its index so an override can tell dialogs apart.
	 */
	protected void workOkBtn(int index) {
	}

	protected void workCancelBtn(int index) {
	}

	public void showAlertDlg(String content,String ok,String cancle,final int index){
		TipsDialog builder = new TipsDialog(activity);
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
		// Any exception from show is printed and swallowed.
		try {
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
