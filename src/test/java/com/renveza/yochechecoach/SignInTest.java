/*
 * Signs in through GuideActivity with the seeded phone. The right password opens MainActivity,
 * closes the sign-in screen and stores the phone in MyApplication. A wrong password stays on the
 * screen and shows the server's own message.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;

public class SignInTest extends AppTest {

	/**
	 * Each call starts a new sign-in screen and types both fields.
	 */
	private GuideActivity typed(String phone, String password) {
		GuideActivity guide = start(GuideActivity.class, null);
		((EditText) guide.findViewById(R.id.login_phone_edit)).setText(phone);
		((EditText) guide.findViewById(R.id.login_password_edit)).setText(password);
		return guide;
	}

	@Test
	public void signInOpensMainAndKeepsTheCoach() {
		GuideActivity guide = typed(PHONE, PASSWORD);
		guide.Login(null);
		settle();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
		assertEquals(PHONE, ((MyApplication) guide.getApplication()).getPhone());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		GuideActivity guide = typed(PHONE, "654321");
		guide.Login(null);
		settle();
		assertEquals(null, shadowOf(guide).getNextStartedActivity());
		assertEquals(false, guide.isFinishing());
		// The toast must be non-empty and differ from "登录失败", so the text comes from the server
		// rather than from the generic failure path.
		assertTrue(toast(), toast().length() > 0 && !toast().equals("登录失败"));
	}
}
