/*
 * Shows the about screen: the title comes from the about string, and the version view shows the
 * app's version name formatted through version_format.
 */
package com.renveza.yochechecoach;

import android.os.Bundle;
import android.widget.TextView;

import com.base.BaseActivity;
import com.common.Config;

/**
 * 关于我们：应用名称与当前版本
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		setTitle(getResources().getString(R.string.about));
		((TextView) findViewById(R.id.version)).setText(getString(R.string.version_format, Config.getVersionName(this)));
	}
}
