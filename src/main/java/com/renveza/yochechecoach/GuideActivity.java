/*
 * Runs the login screen, which pre-fills the phone and password fields and checks what the user
 * types before sending a signed login request. The phone field is first filled from the app config
 * and then overwritten by the application's stored 11-digit number, and a text watcher keeps it
 * spaced as 3-4-4 digits. Login(View) strips those spaces, validates, then calls the private
 * Login(), which encrypts the phone, hashes the password and signs the parameters. A "1000" status
 * saves the credentials and opens MainActivity. Registration and password reset both open
 * RegisterActivity and differ only in the "type" extra.
 */
package com.renveza.yochechecoach;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.base.BaseActivity;
import com.common.AppConfig;
import com.common.AppManager;
import com.common.Config;
import com.common.Des;
import com.common.EncryptUtil;
import com.common.Md5Encrypt;
import com.http.json.JsonGetData;
import com.model.ResultInfo;
import com.model.UserInfo;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends BaseActivity {
	private String tag = "GuideActivity";
	private EditText login_phone_edit, login_password_edit;
	private String phone = "", password = "";

	String mPageName = "登录页";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide);
		HideTitle();
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	private void initViews() {
		login_phone_edit = (EditText) this.findViewById(R.id.login_phone_edit);
		login_phone_edit.setText(AppConfig.getAppConfig(getApplicationContext()).getStringValue("user.phone"));
		login_phone_edit.addTextChangedListener(new TextWatcher() {
			// Inserts spaces while typing so the number reads as 3-4-4 digits
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only single-character insertions are handled, so deletions (count 0) and a
				// setText of a whole number are ignored. The setText calls here re-enter this
				// method with count 4 or 9, so they do not loop. Example: typing the third digit
				// of "138" gives "138 " with the cursor at 4, and the eighth character in "138
				// 1234" gets a trailing space too.
				if (count == 1) {
					if (s.length() == 3) {
						login_phone_edit.setText(s + " ");
						login_phone_edit.setSelection(s.length() + 1);
					} else if (s.length() == 8) {
						login_phone_edit.setText(s + " ");
						login_phone_edit.setSelection(s.length() + 1);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		login_password_edit = (EditText) this.findViewById(R.id.login_password_edit);
		String phonenum = myApplication.getPhone();
		String pass = myApplication.getPassword();
		Log.i(tag, "phonenum=" + phonenum);
		// Only an exact 11-character number is grouped, e.g. "13812345678" becomes "138 1234
		// 5678". A number of any other length leaves the config value from above in place.
		if(!TextUtils.isEmpty(phonenum) && phonenum.length() == 11){
			String prefix = phonenum.substring(0, 3);
			String middle = phonenum.substring(3, 7);
			String suffix = phonenum.substring(7, 11);
			login_phone_edit.setText(prefix + " " + middle + " " + suffix);
		}
		if(!TextUtils.isEmpty(pass)){
			login_password_edit.setText(pass);
		}
	}

	public void OnAction(View view) {
		switch (view.getId()) {
			case R.id.register:
				Bundle bundle = new Bundle();
				// "0" is the value sent from the register button; ForgetPassword opens the same
				// activity with "1".
				bundle.putString("type", "0");
				Intent intent = new Intent(GuideActivity.this, RegisterActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	public void ForgetPassword(View view) {
		Bundle bundle = new Bundle();
		bundle.putString("type", "1");
		moveToActivity(RegisterActivity.class, bundle);
	}

	public void Login(View view) {
		phone = login_phone_edit.getText().toString().trim();
		// Removes the spaces the watcher inserted, so "138 1234 5678" is checked and sent as 11
		// digits.
		phone = phone.replaceAll(" ", "");
		password = login_password_edit.getText().toString().trim();

		// Checks run in order and only the first failure is shown: empty phone, empty password,
		// phone format, then a password shorter than 6 characters.
		if (phone.equals("")) {
			showToast(getResources().getString(R.string.inputPhoneNumber));
		} else if (password.equals("")) {
			showToast(getResources().getString(R.string.inputPassword));
		} else if (!Config.isMobileNO(phone)) {
			showToast(getResources().getString(R.string.inputRightPhone));
		} else if (password.length() < 6) {
			showToast("密码长度至少为6位");
		} else {
			Login();
		}
	}

	private void Login() {
		String sign = "";
		DataSet ds = new DataSet("http://api.example:8787/certification/login.yo", this);
		ds.put("mobile", Des.encryptDES(phone, "DES_KEY_PLACEHOLDER"));
		ds.put("password", Md5Encrypt.md5(password));
		try {
			// The signature covers mobile and password and must be computed before "sign" is
			// added. If signing throws, sign stays empty and the request is still posted.
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY_PLACEHOLDER", true, false, "sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {
			public void fail(int statusCode, Exception e) {
				dismissProgress();
				showToast("登录失败");
			}

			public void onSuccess(ResultInfo ri) {
				dismissProgress();
				// "1000" is the success status. The phone saved here has no spaces and the
				// password is as typed, not hashed.
				if (ri.getStatus().equals("1000")) {
					UserInfo userInfo = new UserInfo();
					userInfo.setPhone(phone);
					userInfo.setPassword(password);
					myApplication.saveLoginInfo(userInfo);
					moveToActivity(MainActivity.class, null);
					finish();
				} else {
					showToast(ri.getMsg());
				}
			}

			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "----->t=" + t);
				}
				return JsonGetData.autoLogin(GuideActivity.this, t);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back leaves the whole app rather than returning to a previous screen: it runs
		// AppManager's exit, finishes this activity and ends the process.
		AppManager.getAppManager().AppExit(this);
		this.finish();
		System.exit(0);
	}

}
