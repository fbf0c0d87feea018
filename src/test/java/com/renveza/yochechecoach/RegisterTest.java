/*
 * Runs registration and password reset through RegisterActivity, which shows the SMS code row only
 * in reset mode. Each flow ends by signing in afresh with the new password, checking that
 * MainActivity opens. The form methods are called directly with a null view, and settle lets the
 * server replies arrive. CoachServer is checked for the new coach and supplies the last SMS code
 * it sent.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import coach.CoachServer;

import org.junit.Test;

/** Registration and password reset through RegisterActivity, reached from the sign-in screen. */
public class RegisterTest extends AppTest {

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void assertOpensMain(Activity a) {
		// Takes the next started intent off the queue, so each call checks a different start.
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	private static void signsIn(String phone, String password) {
		GuideActivity guide = start(GuideActivity.class, null);
		type(guide, R.id.login_phone_edit, phone);
		type(guide, R.id.login_password_edit, password);
		// Calls the click handler directly; a null view is enough.
		guide.Login(null);
		settle();
		assertOpensMain(guide);
	}

	@Test
	public void registerACoachThenSignIn() {
		String phone = "13900139000";
		GuideActivity guide = start(GuideActivity.class, null);
		guide.findViewById(R.id.register).performClick();
		RegisterActivity register = next(guide, RegisterActivity.class);
		// Registration mode hides the SMS code row.
		assertEquals(View.GONE, register.findViewById(R.id.code_lay).getVisibility());
		type(register, R.id.register_phone_edit, phone);
		type(register, R.id.setpsw, "abc123");
		type(register, R.id.setpsw_agin, "abc123");
		register.RegisterNext(null);
		settle();
		assertEquals("注册成功", toast());
		assertOpensMain(register);
		assertTrue(CoachServer.hasCoach(phone));
		signsIn(phone, "abc123");
	}

	@Test
	public void aFailedRegisterTakesTheProgressAway() {
		RegisterActivity register = start(RegisterActivity.class, null);
		type(register, R.id.register_phone_edit, "13900139000");
		type(register, R.id.setpsw, "abc123");
		type(register, R.id.setpsw_agin, "abc123");
		// With the server down, registration fails; the test then reads the activity's dialog
		// field directly to check that the progress dialog was closed.
		CoachServer.down(true);
		register.RegisterNext(null);
		settle();
		assertEquals("注册失败", toast());
		assertFalse(register.dialog.isShowing());
	}

	@Test
	public void resetPasswordWithTheSmsCode() {
		GuideActivity guide = start(GuideActivity.class, null);
		guide.ForgetPassword(null);
		RegisterActivity reset = next(guide, RegisterActivity.class);
		assertEquals(View.VISIBLE, reset.findViewById(R.id.code_lay).getVisibility());
		type(reset, R.id.register_phone_edit, PHONE);
		click(reset, R.id.send_again);
		// Sending disables the button, and the server records the code it sent for that phone.
		assertFalse(reset.findViewById(R.id.send_again).isEnabled());
		String code = CoachServer.lastCode(PHONE);
		assertNotNull(code);
		// Picks a code that is sure to differ from the real one: "111111" if the real code is
		// "000000", otherwise "000000".
		type(reset, R.id.getverfy_code, code.equals("000000") ? "111111" : "000000");
		type(reset, R.id.setpsw, "654321");
		type(reset, R.id.setpsw_agin, "654321");
		reset.RegisterNext(null);
		settle();
		assertEquals("请输入正确的验证码", toast());
		// A wrong code starts nothing and keeps the screen open.
		assertNull(shadowOf(reset).getNextStartedActivity());
		type(reset, R.id.getverfy_code, code);
		reset.RegisterNext(null);
		settle();
		assertEquals("找回密码成功", toast());
		assertOpensMain(reset);
		// The old password no longer matters; the new one must sign in.
		signsIn(PHONE, "654321");
	}
}
