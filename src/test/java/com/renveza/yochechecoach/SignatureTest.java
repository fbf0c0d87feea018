/*
 * Builds the push-id request by hand: the mobile number is DES-encrypted, and an EncryptUtil
 * signature goes in the "sign" parameter. The request is sent through the activity's post and
 * parsed by getSimpleStatus. Status 1000 means accepted and 1001 means the signature was refused;
 * 1005 comes from a mobile number that does not decrypt right, and it opens sign-in. Every request
 * is built after the previous one was sent, so the order of the calls matters.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.common.Des;
import com.common.EncryptUtil;
import com.http.json.JsonGetData;
import com.model.ResultInfo;
import com.simple.easy.http.BeanListener;
import com.simple.easy.http.DataSet;

import coach.CoachServer;

import org.junit.Test;

/** Des and EncryptUtil as the server checks them, on the push-id request MainActivity sends. */
public class SignatureTest extends AppTest {
	/**
	 * Started on the first request and reused for the rest of the test.
	 */
	private AboutActivity screen;

	private DataSet request(String desKey, String jpushid) {
		if (screen == null) {
			screen = start(AboutActivity.class, null);
		}
		DataSet ds = new DataSet("http://api.example:8787/certification/putCoachJpush.yo", screen);
		ds.put("mobile", Des.encryptDES(PHONE, desKey));
		ds.put("jpushid", jpushid);
		return ds;
	}

	private static DataSet signed(DataSet ds, String secret, boolean skipEmpty) throws Exception {
		// The signature covers the parameters put so far; skipEmpty decides whether an empty value
		// is left out.
		ds.put("sign", EncryptUtil.signature2(ds.getParams(), secret, skipEmpty, false, "sign"));
		return ds;
	}

	private String send(DataSet ds) {
		// A one-slot array lets the anonymous listener hand the status back; "fail" marks a failed
		// transport.
		final String[] status = new String[1];
		screen.post(ds, new BeanListener<ResultInfo>() {
			public ResultInfo parsedBean(String t) throws Exception {
				return JsonGetData.getSimpleStatus(screen, t);
			}

			public void onSuccess(ResultInfo ri) {
				status[0] = ri.getStatus();
			}

			public void fail(int statusCode, Exception e) {
				status[0] = "fail";
			}
		});
		settle();
		return status[0];
	}

	@Test
	public void signedRequestIsAcceptedAndAnyChangeRefused() throws Exception {
		assertEquals("1000", send(signed(request("DES_KEY_PLACEHOLDER", "reg-1"), "SIGN_KEY_PLACEHOLDER", true)));
		assertEquals("reg-1", CoachServer.jpushId(PHONE));
		DataSet changed = signed(request("DES_KEY_PLACEHOLDER", "reg-2"), "SIGN_KEY_PLACEHOLDER", true);
		// Changing a parameter after signing makes the signature not match, so the request is
		// refused and the stored push id stays "reg-1".
		changed.put("jpushid", "reg-3");
		assertEquals("1001", send(changed));
		assertEquals("1001", send(signed(request("DES_KEY_PLACEHOLDER", "reg-2"), "SIGN_KEY_WRONG", true)));
		assertEquals("reg-1", CoachServer.jpushId(PHONE));
		// A mobile number encrypted under a different key gives 1005, and the screen redirects to
		// sign-in.
		assertEquals("1005", send(signed(request("ABCDEFGH", "reg-2"), "SIGN_KEY_PLACEHOLDER", true)));
		assertEquals(GuideActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptyParameterIsLeftOutOfTheSignature() throws Exception {
		send(signed(request("DES_KEY_PLACEHOLDER", "reg-1"), "SIGN_KEY_PLACEHOLDER", true));
		// An empty push id signed with skipEmpty false is refused, since the server's signature
		// leaves empty values out; signed with skipEmpty true, it is accepted and stored as empty.
		assertEquals("1001", send(signed(request("DES_KEY_PLACEHOLDER", ""), "SIGN_KEY_PLACEHOLDER", false)));
		assertEquals("1000", send(signed(request("DES_KEY_PLACEHOLDER", ""), "SIGN_KEY_PLACEHOLDER", true)));
		assertEquals("", CoachServer.jpushId(PHONE));
	}
}
