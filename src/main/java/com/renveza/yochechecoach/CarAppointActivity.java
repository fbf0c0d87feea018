/*
 * Hosts two appointment fragments in a ViewPager, with two tab labels and a sliding underline
 * stripe. Tapping a label and swiping both end in showCurrentItem, which animates the stripe and
 * swaps the label colours. The stripe is half the screen width, so a translationX of 0 or
 * stripedWidth lines it up under the first or second label. The adapter creates each fragment once
 * and caches it in a field. The page start and end calls report this screen to the analytics SDK.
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
import com.quarevex.FragmentAppointOne;
import com.quarevex.FragmentAppointTwo;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class CarAppointActivity extends BaseActivity {
	private String tag = "CarAppointActivity";
	private ViewPager viewPager;
	private TextView one, two;
	private View stripes;
	/**
	 * Half the screen width in pixels, set in initView. For example, a 1080-pixel-wide screen
	 * gives 540, which is both the stripe width and the offset for the second tab.
	 */
	private int stripedWidth;
	private FragmentAppointOne oneFrag;
	private FragmentAppointTwo twoFrag;
	String mPageName = "预约练车";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carappoint);
		setTitle(getResources().getString(R.string.home_it_one));
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the time spent is recorded under mPageName.
		MobclickAgent.onPageStart(mPageName); //统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	private void initView() {
		TextView right = (TextView) this.findViewById(R.id.action_right);
		right.setText("查询");
		right.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search, 0, 0, 0);//设置按钮图标
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				moveToActivity(SearchActivity.class, bundle);
			}
		});
		one = (TextView) findViewById(R.id.one);
		two = (TextView) findViewById(R.id.two);

		one.setOnClickListener(OnClickListener);
		two.setOnClickListener(OnClickListener);

		viewPager = (ViewPager) findViewById(R.id.choice_pager);
		viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));//只能使用getSupportFragmentManager，否则会报错
		viewPager.setOnPageChangeListener(pageChangedListener);

		stripes = findViewById(R.id.stripes);
		//动态设置指示器的宽度
		stripedWidth = Config.getScreenWidth(this) / 2;
		stripes.getLayoutParams().width = stripedWidth;

		// Puts the stripe under the first tab to match page 0. The label colours are left as the
		// layout defines them until a page is chosen.
		ObjectAnimator.ofFloat(stripes, "translationX", 0).setDuration(250).start();
		viewPager.setCurrentItem(0);
	}

	private ViewPager.OnPageChangeListener pageChangedListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// getCount returns 2, so only positions 0 and 1 arrive here.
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

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	//控制选择那个按钮
	private void showCurrentItem(int it) {
		if (it == 0) {
			ObjectAnimator.ofFloat(stripes, "translationX", 0).setDuration(250).start();
			one.setTextColor(getResources().getColor(R.color.text_blue));
			two.setTextColor(getResources().getColor(R.color.text_second));
		} else if (it == 1) {
			// Shifts by exactly one stripe width, so the stripe sits under the right half of the
			// screen.
			ObjectAnimator.ofFloat(stripes, "translationX", stripedWidth).setDuration(250).start();
			one.setTextColor(getResources().getColor(R.color.text_second));
			two.setTextColor(getResources().getColor(R.color.text_blue));
		}
	}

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
			// Each fragment is built once and reused from its field, so every later request for a
			// page gets the same instance while the activity lives. Any position other than 0 or 1
			// returns null.
			BaseFragment fragment = null;
			if (position == 0) {
				if (oneFrag == null) {
					oneFrag = new FragmentAppointOne();
				}
				fragment = oneFrag;
			} else if (position == 1) {
				if (twoFrag == null) {
					twoFrag = new FragmentAppointTwo();
				}
				fragment = twoFrag;
			}
			return fragment;
		}
	}

	//OnClickListener 按钮控制
	View.OnClickListener OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.one:
					// setCurrentItem also fires onPageSelected when the page changes, so
					// showCurrentItem may run twice. The direct call still updates the tabs when
					// the tapped tab is already showing.
					viewPager.setCurrentItem(0);
					showCurrentItem(0);
					break;
				case R.id.two:
					viewPager.setCurrentItem(1);
					showCurrentItem(1);
					break;
			}
		}
	};
}
