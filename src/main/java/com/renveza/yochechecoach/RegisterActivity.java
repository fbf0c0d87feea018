/*
 * Drives one screen that either registers a phone number with a login password or resets that
 * password, chosen by the "type" extra ("0" register, "1" reset). The resend button checks the
 * phone, starts a 60-second countdown and requests an SMS code, and the code the server returns is
 * kept in validateCode. RegisterNext validates the form, checking that code only in reset mode,
 * and then calls Action. Both requests send the DES-encrypted phone plus a signature over the
 * other parameters, and a successful Action saves the login info and opens MainActivity.
 */
package com.renveza.yochechecoach;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.BaseActivity;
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

/**
 * 注册 / 找回密码流程
 */
public class RegisterActivity extends BaseActivity {
	private String tag = "RegisterActivity";

    private EditText register_phone_edit;// 手机
    private String phone = "";
    /**
     * Mode flag read from the launching intent; a value other than "0" or "1" sets no title and
     * leaves the code row as the layout defines it.
     */
    private String type = "0"; //0：注册 1：忘记密码
    private LinearLayout code_lay;
    private TextView send_again;//重发
    private EditText getverfy_code;//验证码
    /**
     * Code returned by the server on a successful request; it stays null until then, so
     * RegisterNext rejects any entered code before one has arrived.
     */
    private String validateCode;
    private EditText setpsw;//登录密码
    private String password = ""; 
    private EditText setpsw_agin;//再次输入密码
    private String password_agin = "";
    /**
     * Code the user typed, compared against validateCode in reset mode.
     */
    private String verfyCode;
    
    String mPageName = "注册页";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
	
		// Order matters: initData sets type before initTitle and initViews branch on it.
		initData();
		initTitle();
		initViews();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause bracket each visit under mPageName for the
        // analytics library.
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
    }

    private void initTitle() {
    	if(type.equals("0")){// 注册
    		// mPageName is reassigned here during onCreate, before onResume first reports it.
    		mPageName = "注册页";
    		setTitle(getString(R.string.register));// 手机注册
        }else if(type.equals("1")){// 找回密码
        	mPageName = "忘记密码";
        	setTitle(getString(R.string.findPassword));
        }
    }
    
    private void initData() {
    	Bundle bundle = getIntent().getExtras();
    	if (bundle != null) {
    		// Overwrites the default "0" whenever any extras are present.
    		type = bundle.getString("type");
    	}
	}
	
	private void initViews() {
		code_lay = (LinearLayout)findViewById(R.id.code_lay);
		if(type.equals("0")){// 注册
    		code_lay.setVisibility(View.GONE);
        }else if(type.equals("1")){// 找回密码
        	code_lay.setVisibility(View.VISIBLE);
        }
		register_phone_edit = (EditText)findViewById(R.id.register_phone_edit);
		// 输入时按 3-4-4 位插入空格
		register_phone_edit.addTextChangedListener(new TextWatcher(){
			 public void onTextChanged(CharSequence s, int start, int before, int count) {
		        // Only a single added character triggers spacing, so deleting never re-adds a
		        // space, and the nested setText reports the whole new length as count, so it does
		        // not recurse. Example: the third digit makes "138 " with the cursor at 4, and the
		        // eighth character makes "138 1234 ", leaving 13 characters for 11 digits.
		        if (count == 1) {
		            if (s.length() == 3) {
		                register_phone_edit.setText(s + " ");
		                register_phone_edit.setSelection(s.length() + 1);
		            }else if(s.length() == 8){
		            	register_phone_edit.setText(s + " ");
		                register_phone_edit.setSelection(s.length() + 1);
		            }
		        }
		    }
		 
		    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		 
		    }
		 
		    public void afterTextChanged(Editable s) {
		 
		    }
		});
		send_again = (TextView)findViewById(R.id.send_again);// 重发按钮
		getverfy_code = (EditText)findViewById(R.id.getverfy_code);// 输入的验证码
		send_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				phone = register_phone_edit.getText().toString().trim();
				// The spaces the watcher inserted are stripped before validation and sending, so
				// "138 1234 5678" becomes 11 digits.
				phone = phone.replaceAll(" ", "");
				if(phone.equals("")){
					showToast(getResources().getString(R.string.inputPhoneNumber));
				}else if(!Config.isMobileNO(phone)){
					showToast(getResources().getString(R.string.inputRightPhone));
				}else{
					// The countdown starts and the button is disabled before the request, so even
					// a failed request blocks resending until onFinish re-enables it.
					timer.start();
					send_again.setTextColor(getResources().getColor(R.color.grey_c));
					send_again.setEnabled(false);
					getValidateCode();//获取验证码
				}
			}
			
		});
		setpsw = (EditText)findViewById(R.id.setpsw);
		setpsw_agin = (EditText)findViewById(R.id.setpsw_agin);
	}
	
	/**
	 * 下一步
	 * @param view
	 */
	public void RegisterNext(View view){
		phone = register_phone_edit.getText().toString().trim();
		phone = phone.replaceAll(" ", "");
		if(phone.equals("")){
			showToast(getResources().getString(R.string.inputPhoneNumber));
		}else if(!Config.isMobileNO(phone)){
			showToast(getResources().getString(R.string.inputRightPhone));
		}else{
			// Only reset mode checks the SMS code; registration goes straight to the password
			// checks.
			if(type.equals("1")){
				verfyCode = getverfy_code.getText().toString().trim();
				if (TextUtils.isEmpty(verfyCode)) {
					getverfy_code.setError("请输入短信验证码");
					getverfy_code.requestFocus();
					return;
				}else if(validateCode == null || !validateCode.equals(verfyCode)){
					showToast("请输入正确的验证码");
					return;
				}
			}
			// Checks run in order: password present, confirmation present, at least 6 characters
			// after trimming, then equal. The first failure shows one toast and stops.
			password = setpsw.getText().toString().trim();
			if (password.equals("")) {
				showToast(getResources().getString(R.string.inputPassword));
			}else {
				password_agin = setpsw_agin.getText().toString().trim();
				if (password_agin.equals("")) {
					showToast(getResources().getString(R.string.inputPasswordagin));
				}else {
					if (password.length() < 6) {
						showToast("密码长度至少为6位");
					}else {
						if (!password.equals(password_agin)) {
							showToast("密码输入不一致");
						}else {
							// 走注册 接口
							Action();
						}
					}
				}
			}
		}
	}
	
	/**
	 * 获取验证码
	 */
	private void getValidateCode(){
		String meth = "";
		// Both branches pick the same URL; any other type leaves meth empty.
		if(type.equals("0")){// 注册
			meth = "http://api.service.example:8787/certification/getVerificationCode.yo";
        }else if(type.equals("1")){// 找回密码
        	meth = "http://api.service.example:8787/certification/getVerificationCode.yo";
        }
		
		DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(phone, "DES_KEY_PLACEHOLDER"));
		
		String sign = "";
		// If signing throws, the trace is printed and an empty sign is sent rather than aborting
		// the request.
		try {
			// The signature covers the parameters added so far, so "sign" has to be added only
			// after every other parameter.
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY_PLACEHOLDER",true,false,"sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {
			
			@Override
			public void fail(int statusCode, Exception e) {
				showToast("获取验证码失败");
			}
			
			@Override
			public void onSuccess(ResultInfo ri) {
				dismissProgress();
				// Status "1000" marks success; the data is cast to String and kept for
				// RegisterNext's comparison.
				if (ri.getStatus().equals("1000")) {
					validateCode = (String) ri.getData();
				}else{
					showToast(ri.getMsg());
				}
			}
			
			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				// The raw response is logged only when Config.canLog() allows it.
				if (Config.canLog()) {
					Log.i(tag, "----->t="+t);
				}
				return JsonGetData.getRegisterValidatecode(RegisterActivity.this, t);
			}
		});
	}
	
	/**
	 * 走注册/找回密码 接口
	 */
	private void Action(){
		// Progress shown here is dismissed in both fail and onSuccess.
		showProgress();
		String meth = "";
		if(type.equals("0")){// 注册
			meth = "http://api.service.example:8787/certification/putLoginPassword.yo";
        }else if(type.equals("1")){// 找回密码
        	meth = "http://api.service.example:8787/certification/putLoginPassword.yo";
        }
		
		DataSet ds = new DataSet(meth, this);
		ds.put("mobile", Des.encryptDES(phone, "DES_KEY_PLACEHOLDER"));
		// The password goes out as its MD5 digest, after the phone is DES-encrypted as in
		// getValidateCode.
		ds.put("password", Md5Encrypt.md5(password));// md5加密
		String sign = "";
		try {
			sign = EncryptUtil.signature2(ds.getParams(), "SIGN_KEY_PLACEHOLDER",true,false,"sign");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		ds.put("sign", sign);
		post(ds, new BeanListener<ResultInfo>() {
			
			@Override
			public void fail(int statusCode, Exception e) {
				dismissProgress();
				showToast("注册失败");
			}
			
			@Override
			public void onSuccess(ResultInfo ri) {
				dismissProgress();
				// Both modes end the same way: the phone and entered password are saved as login
				// info, MainActivity is opened, and this screen finishes so back does not return
				// to it.
				if (ri.getStatus().equals("1000")) {// 成功
					if(type.equals("0")){// 注册
						showToast("注册成功");
						UserInfo userInfo = new UserInfo();
						userInfo.setPhone(phone);
						userInfo.setPassword(password);
						myApplication.saveLoginInfo(userInfo);
						// 跳转到主页
						moveToActivity(MainActivity.class,null);
						finish();
						
			        }else if(type.equals("1")){// 找回密码
			        	showToast("找回密码成功");
						UserInfo userInfo = new UserInfo();
						userInfo.setPhone(phone);
						userInfo.setPassword(password);
						myApplication.saveLoginInfo(userInfo);
						// 跳转到主页
						moveToActivity(MainActivity.class,null);
						finish();
			        }
					
					
				}else{
					showToast(ri.getMsg());
				}
			}
			
			@Override
			public ResultInfo parsedBean(String t) throws Exception {
				if (Config.canLog()) {
					Log.i(tag, "----->t="+t);
				}
				return JsonGetData.getSimpleStatus(RegisterActivity.this, t);
			}
		});
	}
	
	
    /**
     * Runs 60000 ms with 1000 ms ticks, so the label counts down from about "重发(59)" until
     * onFinish restores the enabled blue button.
     */
    private CountDownTimer timer = new CountDownTimer(60000,1000){
        @Override
        public void onTick(long millisUntilFinished) {
        	send_again.setTextColor(getResources().getColor(R.color.black));
        	send_again.setBackgroundResource(R.drawable.btn_d7_rect_unclick_drawable);
        	send_again.setText("重发("+millisUntilFinished/1000+")");
        }

        @Override
        public void onFinish() {
        	send_again.setBackgroundResource(R.drawable.btn_blue_rect_unclick_drawable);
        	send_again.setEnabled(true);
        	send_again.setTextColor(getResources().getColor(R.color.white));
        	send_again.setText("重新获取");
        }
    };
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // Cancelling stops further ticks from touching this activity's views once it is destroyed.
        timer.cancel();
    }
}
