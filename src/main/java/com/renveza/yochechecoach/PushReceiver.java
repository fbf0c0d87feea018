package com.renveza.yochechecoach;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.common.AppConfig;

/**
 * Keeps the registration id the push service announces, under "jpushid", so MainActivity can
 * send it to the server.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = intent.getStringExtra(JPushInterface.EXTRA_REGISTRATION_ID);
			AppConfig.getAppConfig(context).saveValue("jpushid", regId);
		}
	}
}
