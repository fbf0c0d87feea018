/*
 * Opens the about page from the settings tab, then logs out through the confirm dialog and checks
 * that sign-in opens with no saved password.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The settings tab: the about page and logging out. */
public class SettingsTest extends AppTest {

	@Test
	public void aboutShowsTheVersionAndLogOutClearsThePassword() {
		// signedIn returns the application, so the login state can be checked after logging out.
		MyApplication app = signedIn();
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.threeLay);
		click(main, R.id.about);
		AboutActivity about = next(main, AboutActivity.class);
		assertEquals("当前版本：1.0.0", text(about.getWindow().getDecorView(), R.id.version));
		click(main, R.id.out);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定退出登录吗？", text(confirm.getWindow().getDecorView(), R.id.content));
		confirm.findViewById(R.id.positiveButton).performClick();
		GuideActivity guide = next(main, GuideActivity.class);
		// Logging out leaves the password field empty and the application no longer logged in.
		assertEquals("", text(guide.getWindow().getDecorView(), R.id.login_password_edit));
		assertFalse(app.isLogin());
	}
}
