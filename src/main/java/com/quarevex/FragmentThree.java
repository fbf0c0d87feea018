/*
 * Shows the settings page: four text rows share one click listener that dispatches on view id.
 * Three of the rows open another activity; the logout row asks for confirmation through a dialog
 * tagged with index 1, and workOkBtn acts on that index by logging out and opening GuideActivity.
 * Page start and end, and resume and pause, are reported to MobclickAgent under mPageName.
 */
package com.quarevex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.BaseFragment;
import com.renveza.yochechecoach.AboutActivity;
import com.renveza.yochechecoach.GuideActivity;
import com.renveza.yochechecoach.MyScoreListActivity;
import com.renveza.yochechecoach.ProfileActivity;
import com.renveza.yochechecoach.R;
import com.umeng.analytics.MobclickAgent;

public class FragmentThree extends BaseFragment {
	private String tag = "FragmentThree";
	private View mView;
	private TextView about;
	private TextView out;
	private TextView myscore;
	private TextView upload;

	/**
	 * The same name goes to onPageStart and onPageEnd, so the two calls must use this one field.
	 */
	String mPageName = "设置";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(activity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(activity);
	}

	@Override
	protected View onAddCreateView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_setting, null);
		about = (TextView) mView.findViewById(R.id.about);
		out = (TextView) mView.findViewById(R.id.out);
		myscore = (TextView) mView.findViewById(R.id.myscore);
		upload = (TextView) mView.findViewById(R.id.upload);
		about.setOnClickListener(clickListener);
		out.setOnClickListener(clickListener);
		myscore.setOnClickListener(clickListener);
		upload.setOnClickListener(clickListener);
		return mView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onShowToUserFirst();
	}

	@Override
	protected void onEmptyClicked(View v) {
		setContentShown(true);
	}

	@Override
	public void onShowToUserFirst() {
		setContentShown(true);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each case matches one of the four ids wired in onAddCreateView; a click from any
			// other view does nothing.
			switch (v.getId()) {
			case R.id.about:
				activity.moveToActivity(AboutActivity.class,
						null);
				break;
			case R.id.upload:
				activity.moveToActivity(ProfileActivity.class,
						null);
				break;
			case R.id.myscore:
				activity.moveToActivity(MyScoreListActivity.class,
						null);
				break;
			case R.id.out:
				// The last argument, 1, is the index that workOkBtn checks when the user confirms.
				showAlertDlg(getResources().getString(R.string.sure_exit),
						getResources().getString(R.string.sure),
						getResources().getString(R.string.cancel), 1);
				break;
			}
		}
	};

	@Override
	public Object getNetTag() {
		return tag;
	}

	@Override
	protected void workOkBtn(int index) {
		// Only index 1, the logout dialog, is handled: the session is cleared before moving to
		// GuideActivity.
		if (index == 1) {
			myApplication.logOut();
			activity.moveToActivity(GuideActivity.class, null);
		}
	}
}
