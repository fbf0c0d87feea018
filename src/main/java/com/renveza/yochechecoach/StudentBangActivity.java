/*
 * Shows a two-tab screen: a pager holds FragmentStuBangOne and FragmentStuBangTwo, and a title-bar
 * button opens SearchActivity. Tab taps and pager swipes both end in showCurrentItem. It slides a
 * half-width stripe under the chosen tab and recolours the two labels, which keeps the stripe, the
 * labels and the pager in step. initView must run after setContentView, because every view field
 * it fills comes from findViewById. Page views and session time go to the analytics agent in
 * onResume and onPause under mPageName.
 */
package com.renveza.yochechecoach;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.base.BaseActivity;
import com.base.BaseFragment;
import com.common.Config;
import com.quarevex.FragmentStuBangOne;
import com.quarevex.FragmentStuBangTwo;
import com.umeng.analytics.MobclickAgent;

public class StudentBangActivity extends BaseActivity {
	private String tag = StudentBangActivity.class.getSimpleName();
	private TextView one, two;
	private FragmentStuBangOne oneFrag;
	private FragmentStuBangTwo twoFrag;
	private ViewPager viewPager;
	/**
	 * Set to half the screen width in initView. It is both the stripe's width and the distance the
	 * stripe moves to sit under the second tab.
	 */
	private int stripedWidth;// 滑块宽度
	private View stripes;
	String mPageName = "绑定学员";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_studentbang);
		setTitle(getResources().getString(R.string.home_it_two));
		initView();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);// 统计页面
		MobclickAgent.onResume(this);// 统计时长
	}

	public void onPause() {
		super.onPause();
		// Ends the page view started in onResume; both calls must use the same mPageName to be
		// paired.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@SuppressLint("NewApi")
	private void initView() {
		TextView right = (TextView) findViewById(R.id.action_right);
		right.setText("查询");
		right.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);
		right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Bundle bundle = new Bundle();
				// The search screen gets type 2 in its extras; the search button in
				// TeachingLogActivity sends 3 instead.
				bundle.putInt("type", 2);
				moveToActivity(SearchActivity.class, bundle);
			}
		});

		one = (TextView) findViewById(R.id.one);
		two = (TextView) findViewById(R.id.two);
		one.setOnClickListener(OnClickListener);
		two.setOnClickListener(OnClickListener);
		viewPager = (ViewPager) findViewById(R.id.choice_pager);
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(pageChangedListener);

		stripes = findViewById(R.id.stripes);
		// With a screen 1080 pixels wide, the stripe is 540 pixels wide and moves between
		// translationX 0 and 540.
		stripedWidth = Config.getScreenWidth(this) / 2;
		stripes.getLayoutParams().width = stripedWidth;
		// Parks the stripe under the first tab to match the first page, which is selected on the
		// next line.
		ObjectAnimator.ofFloat(stripes, "translationX", 0).setDuration(250).start();
		viewPager.setCurrentItem(0);
	}

	/**
	 * One listener serves both tab labels and picks the page from the clicked view's id; any other
	 * id does nothing.
	 */
	View.OnClickListener OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.one:
				viewPager.setCurrentItem(0);
				// When a tap changes the page, the pager listener also calls showCurrentItem. The
				// second call only restarts the same 250 ms animation and sets the same colours.
				showCurrentItem(0);
				break;
			case R.id.two:
				viewPager.setCurrentItem(1);
				showCurrentItem(1);
				break;

			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	private void showCurrentItem(int currentIndex) {
		if (currentIndex == 0) {
			ObjectAnimator.ofFloat(stripes, "translationX", 0)
					.setDuration(250).start();
			one.setTextColor(getResources().getColor(R.color.text_blue));
			two.setTextColor(getResources().getColor(R.color.text_second));
		} else if (currentIndex == 1) {

			ObjectAnimator.ofFloat(stripes, "translationX", stripedWidth)
					.setDuration(250).start();
			one.setTextColor(getResources().getColor(R.color.text_second));
			two.setTextColor(getResources().getColor(R.color.text_blue));
		}
	}

	private ViewPager.OnPageChangeListener pageChangedListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {

			case 0:
				showCurrentItem(0);
				break;
			case 1:
				showCurrentItem(1);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * getItem builds each fragment once and keeps it in oneFrag or twoFrag for later calls.
	 * getCount limits the pager to positions 0 and 1; any other position would return null.
	 */
	private class MyAdapter extends FragmentStatePagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			if (position == 0) {
				if (oneFrag == null) {
					oneFrag = new FragmentStuBangOne();
				}
				fragment = oneFrag;
			} else if (position == 1) {
				if (twoFrag == null) {
					twoFrag = new FragmentStuBangTwo();
				}
				fragment = twoFrag;
			}
			return fragment;
		}
	}
}
