/*
 * Turns the JSON text of server responses into ResultInfo objects that callers read by slot:
 * status, msg and data through data3. Each public method parses the string, copies statusCode and
 * msg, and then fills the data slots with plain values, a model object or an ArrayList built from
 * one named array. Most methods check for the status "1005" first. On that code they call toLogin
 * to open GuideActivity and leave the data slots unfilled, while the status and message are still
 * returned to the caller. Each call stands alone and keeps no state between calls.
 */
package com.http.json;

import android.content.Context;
import android.content.Intent;

import com.renveza.yochechecoach.GuideActivity;
import com.model.Advertis;
import com.model.Appoint;
import com.model.AppointDetail;
import com.model.AppointUn;
import com.model.BangDetail;
import com.model.Homer;
import com.model.Integral;
import com.model.Menu;
import com.model.NewVersion;
import com.model.Rank;
import com.model.ResultInfo;
import com.model.Rule;
import com.model.ScoreDetail;
import com.model.Statistics;
import com.model.Student;
import com.model.StudentPeriod;
import com.model.StudentUn;
import com.model.TeachLogDetail;
import com.model.TeachingLog;
import com.model.Template;
import com.model.Ticket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stateless collection of static parsers, one for each response shape; callers pick the method
 * that matches the request they made and pass the raw response body along with a Context that
 * toLogin can use to start an activity.
 */
public class JsonGetData {

	/**
	 * Reads only the status and message, for responses that carry no payload; a "1005" status also
	 * sends the user to GuideActivity before the result is returned.
	 */
	public static ResultInfo getSimpleStatus(Context context, String result)
			throws Exception {
		// The org.json constructor throws JSONException when the text is not a JSON object (for
		// example an empty body or an HTML error page), and that exception goes to the caller
		// through the declared throws clause rather than producing a ResultInfo.
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			// optString turns a numeric value into its text, so the check matches both
			// "statusCode":"1005" and "statusCode":1005; a missing key yields an empty string and
			// never matches.
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			}
		}
		return ri;
	}

	/**
	 * Parses the upload-token response: data receives "fname" and data1 receives "uptoken", but
	 * only when the status is not "1005".
	 */
	public static ResultInfo getUptoken(Context context, String result)
			throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			// On "1005" the method returns with data and data1 unset, so callers must look at the
			// status before they read the token.
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				ri.setData(JsonParseUtils.parsedKey(jObject, "fname"));
				ri.setData1(JsonParseUtils.parsedKey(jObject, "uptoken"));
			}
		}
		return ri;
	}

	/**
	 * Parses the auto-login response and, unless the status is "1005", puts the numeric "coachid"
	 * into data through parsedIntKey.
	 */
	public static ResultInfo autoLogin(Context context, String result)
			throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				ri.setData(JsonParseUtils.parsedIntKey(jObject, "coachid"));
			}
		}
		return ri;
	}

	/**
	 * Parses the QR-code response into four slots: data is "qrcode", data1 is "name", data2 is
	 * "headimgurl" and data3 is the numeric "type".
	 */
	public static ResultInfo getCoachQrcode(Context context, String result)
			throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			// This method has no "1005" check, so the payload slots are filled whatever the
			// status, and an expired session does not open GuideActivity here.
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			ri.setData(JsonParseUtils.parsedKey(jObject, "qrcode"));
			ri.setData1(JsonParseUtils.parsedKey(jObject, "name"));
			ri.setData2(JsonParseUtils.parsedKey(jObject, "headimgurl"));
			ri.setData3(JsonParseUtils.parsedIntKey(jObject, "type"));
		}
		return ri;
	}

	/**
	 * Fills data and data1 from "unitNum" and "raffleNum" as ints, data2 from the numeric
	 * "exchange_status" and data3 from the text "exchange_msg"; like getCoachQrcode it does not
	 * check for "1005".
	 */
	public static ResultInfo getIntegralInfo(Context context, String result)
			throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			ri.setData(JsonParseUtils.parsedIntKey(jObject, "unitNum"));
			ri.setData1(JsonParseUtils.parsedIntKey(jObject, "raffleNum"));
			ri.setData2(JsonParseUtils.parsedIntKey(jObject, "exchange_status"));
			ri.setData3(JsonParseUtils.parsedKey(jObject, "exchange_msg"));
		}
		return ri;
	}

	/**
	 * Reads the response to spending points: data is "sheetNum" and data1 is "surplusIntegral",
	 * both read as text through parsedKey, with no "1005" check.
	 */
	public static ResultInfo useMyIntegral(Context context, String result)
			throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			ri.setData(JsonParseUtils.parsedKey(jObject, "sheetNum"));
			ri.setData1(JsonParseUtils.parsedKey(jObject, "surplusIntegral"));
		}
		return ri;
	}

	/**
	 * Builds one Integral summary in data and, when the response has an "activitys" array, a list
	 * of Rule entries in data1.
	 */
	public static ResultInfo getMyIntegral(Context context, String result)
			throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			Integral integral = new Integral();
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			// The appended empty string forces each value into a String before it is stored; every
			// Integral field is filled this way from the key of the same name.
			integral.setIntegral(JsonParseUtils.parsedKey(jObject, "integral") + "");
			integral.setUsedIntegral(JsonParseUtils.parsedKey(jObject, "usedIntegral") + "");
			integral.setTotalIntegral(JsonParseUtils.parsedKey(jObject, "totalIntegral") + "");
			integral.setRanking(JsonParseUtils.parsedKey(jObject, "ranking") + "");
			integral.setSheetNum(JsonParseUtils.parsedKey(jObject, "sheetNum") + "");
			integral.setUnitNum(JsonParseUtils.parsedKey(jObject, "unitNum") + "");
			integral.setSignNum(JsonParseUtils.parsedKey(jObject, "signNum") + "");
			integral.setPhoneFee(JsonParseUtils.parsedKey(jObject, "phoneFee") + "");
			integral.setFee(JsonParseUtils.parsedKey(jObject, "fee") + "");
			integral.setRuleurl(JsonParseUtils.parsedKey(jObject, "ruleurl") + "");
			ri.setData(integral);
			
			// optJSONArray returns null when "activitys" is missing or is not an array, and in
			// that case data1 is left unset rather than holding an empty list.
			JSONArray infosJsonArray = jObject.optJSONArray("activitys");
			if (infosJsonArray != null) {
				ArrayList<Rule> rules = new ArrayList<Rule>();
				int infosLength = infosJsonArray.length();
				for (int i = 0; i < infosLength; i++) {
					Rule rule = new Rule();
					// getJSONObject throws JSONException if an element is not an object, which
					// aborts the whole parse, including the Integral that was already built.
					JSONObject infosObject = infosJsonArray.getJSONObject(i);
					// These fields are read with optString directly, which gives an empty string
					// for a missing key instead of going through JsonParseUtils.
					rule.setName(infosObject.optString("name"));
					rule.setCode(infosObject.optString("code"));
					rule.setActivity_ruleurl(infosObject.optString("activity_ruleurl"));
					rules.add(rule);
				}
				ri.setData1(rules);
			}
			
		}
		return ri;
	}

	/**
	 * Reads the profile response unless the status is "1005": data is "name", data1 is
	 * "headimgurl", data2 is "dsname" and data3 is an optional list of image URLs.
	 */
	public static ResultInfo getMyInfo(Context context, String result)
			throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				ri.setData(JsonParseUtils.parsedKey(jObject, "name"));
				ri.setData1(JsonParseUtils.parsedKey(jObject, "headimgurl"));
				ri.setData2(JsonParseUtils.parsedKey(jObject, "dsname"));
				// Unlike the other list methods, the string list is created only when "imgurls" is
				// present, so data3 is either unset or a list in array order; an empty array gives
				// an empty list.
				JSONArray infosJsonArray = jObject.optJSONArray("imgurls");
				if (infosJsonArray != null) {
					ArrayList<String> list = new ArrayList<String>();
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						// getString reads the element at index i as text and throws JSONException
						// if the element cannot be read that way, which ends the parse.
						list.add(infosJsonArray.getString(i));
					}
					ri.setData3(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Parses a single student-binding request into a BangDetail held in data, skipped when the
	 * status is "1005".
	 */
	public static ResultInfo getStudentBindInfo(Context context, String result)
			throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				// Seven keys are copied one to one into BangDetail, all read as text through
				// parsedKey.
				BangDetail bangDetail = new BangDetail();
				bangDetail.setStudentname(JsonParseUtils.parsedKey(jObject, "studentname"));
				bangDetail.setMobile(JsonParseUtils.parsedKey(jObject, "mobile"));
				bangDetail.setHeadimgurl(JsonParseUtils.parsedKey(jObject, "headimgurl"));
				bangDetail.setStatus(JsonParseUtils.parsedKey(jObject, "status"));
				bangDetail.setTeachingitem(JsonParseUtils.parsedKey(jObject, "teachingitem"));
				bangDetail.setApplytime(JsonParseUtils.parsedKey(jObject, "applytime"));
				bangDetail.setReason_desc(JsonParseUtils.parsedKey(jObject, "reason_desc"));
				ri.setData(bangDetail);
			}
		}

		return ri;
	}

	/**
	 * Parses one appointment's detail into an AppointDetail in data. It has the same fields as the
	 * binding detail plus "appointtime" and "periodtime".
	 */
	public static ResultInfo getStudentAppointInfo(Context context,
			String result) throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));

			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				AppointDetail appointDetail = new AppointDetail();
				appointDetail.setStudentname(JsonParseUtils.parsedKey(jObject, "studentname"));
				appointDetail.setMobile(JsonParseUtils.parsedKey(jObject, "mobile"));
				appointDetail.setHeadimgurl(JsonParseUtils.parsedKey(jObject, "headimgurl"));
				appointDetail.setStatus(JsonParseUtils.parsedKey(jObject, "status"));
				appointDetail.setTeachingitem(JsonParseUtils.parsedKey(jObject, "teachingitem"));
				appointDetail.setApplytime(JsonParseUtils.parsedKey(jObject, "applytime"));
				appointDetail.setReason_desc(JsonParseUtils.parsedKey(jObject, "reason_desc"));
				appointDetail.setAppointtime(JsonParseUtils.parsedKey(jObject, "appointtime"));
				appointDetail.setPeriodtime(JsonParseUtils.parsedKey(jObject, "periodtime"));
				ri.setData(appointDetail);
			}

		}

		return ri;
	}

	/**
	 * Parses one teaching-log entry into a TeachLogDetail in data. It carries "log_desc" where the
	 * appointment detail carries the apply time and reason.
	 */
	public static ResultInfo getStudentTeachingLogInfo(Context context,
			String result) throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				TeachLogDetail teachLogDetail = new TeachLogDetail();
				teachLogDetail.setStudentname(JsonParseUtils.parsedKey(jObject, "studentname"));
				teachLogDetail.setMobile(JsonParseUtils.parsedKey(jObject, "mobile"));
				teachLogDetail.setHeadimgurl(JsonParseUtils.parsedKey(jObject, "headimgurl"));
				teachLogDetail.setStatus(JsonParseUtils.parsedKey(jObject, "status"));
				teachLogDetail.setTeachingitem(JsonParseUtils.parsedKey(jObject, "teachingitem"));
				teachLogDetail.setLog_desc(JsonParseUtils.parsedKey(jObject, "log_desc"));
				teachLogDetail.setAppointtime(JsonParseUtils.parsedKey(jObject, "appointtime"));
				teachLogDetail.setPeriodtime(JsonParseUtils.parsedKey(jObject, "periodtime"));
				ri.setData(teachLogDetail);
			}

		}
		return ri;
	}

	/**
	 * Parses the version-check response into a NewVersion in data, with no "1005" check, so it can
	 * run before the user has logged in.
	 */
	public static ResultInfo getAppVersion(Context context, String result)
			throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			NewVersion newVersion = new NewVersion();
			newVersion.setContent(JsonParseUtils.parsedKey(jObject, "content"));
			newVersion.setDownloadpath(JsonParseUtils.parsedKey(jObject, "downloadpath"));
			// "isforce" is read as an int and then turned into text; for example a JSON value of 1
			// is stored as "1".
			newVersion.setIsforce(JsonParseUtils.parsedIntKey(jObject, "isforce") + "");
			newVersion.setVersionname(JsonParseUtils.parsedKey(jObject, "versionname"));
			ri.setData(newVersion);
		}
		return ri;
	}

	/**
	 * Parses the response to a request for a registration code. Unless the status is "1005", the
	 * "code" value is put into data.
	 */
	public static ResultInfo getRegisterValidatecode(Context context,
			String result) throws Exception {
		JSONObject jObject = new JSONObject(result);
		ResultInfo ri = new ResultInfo();
		if (jObject != null) {
			ri.setStatus(JsonParseUtils.parsedKey(jObject, "statusCode"));
			ri.setMsg(JsonParseUtils.parsedKey(jObject, "msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				ri.setData(JsonParseUtils.parsedKey(jObject, "code"));
			}
		}
		return ri;

	}

	/**
	 * Builds the home menu list from the "menus" array, one Homer for each element in array order,
	 * and stores it in data.
	 */
	public static ResultInfo getMenuInfoList(Context context, String result)
			throws Exception {
		ResultInfo ri = new ResultInfo();
		// The list is created before parsing but is attached only when the array exists. A missing
		// "menus" leaves data unset, and an empty array gives an empty list.
		ArrayList<Homer> list = new ArrayList<Homer>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			// Here statusCode and msg are read with optString directly instead of JsonParseUtils.
			// From this method on, the list parsers all follow this pattern for the two top-level
			// fields.
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("menus");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						Homer homer = new Homer();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						homer.setName(infosObject.optString("name"));
						// The JSON keys "iconurl" and "skipurl" are stored in Homer's img and url
						// fields, so the names on the two sides do not match.
						homer.setImg(infosObject.optString("iconurl"));
						homer.setUrl(infosObject.optString("skipurl"));
						// optInt gives 0 when "count" is missing or is not a number, so a menu
						// without a count shows zero.
						homer.setCount(infosObject.optInt("count"));
						list.add(homer);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Parses the "menus" array a second time, but only for each entry's code and its int count. It
	 * gives a list of Menu objects in data, used for unhandled-item hints.
	 */
	public static ResultInfo getMenuUnHandledHint(Context context, String result)
			throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<Menu> list = new ArrayList<Menu>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("menus");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						Menu menu = new Menu();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						menu.setCode(JsonParseUtils.parsedKey(infosObject, "code"));
						menu.setCount(JsonParseUtils.parsedIntKey(infosObject, "count"));
						list.add(menu);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Builds the list of home-page adverts from "advertisings": for each entry the image URL, the
	 * URL it links to and the title.
	 */
	public static ResultInfo getIndexAdvertisingList(Context context,
			String result) throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<Advertis> list = new ArrayList<Advertis>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("advertisings");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						Advertis advertis = new Advertis();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						advertis.setImgurl(JsonParseUtils.parsedKey(infosObject, "imgurl"));
						advertis.setImgSkipUrl(JsonParseUtils.parsedKey(infosObject, "imgSkipUrl"));
						advertis.setTitle(JsonParseUtils.parsedKey(infosObject, "title"));
						list.add(advertis);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Builds the list of message templates from "templates". Each one is given a String id and
	 * starts unselected.
	 */
	public static ResultInfo getTemplateInfoList(Context context, String result)
			throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<Template> list = new ArrayList<Template>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("templates");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						Template template = new Template();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						// The numeric id is read as an int and stored as text, so an id of 12
						// becomes "12".
						template.setId(JsonParseUtils.parsedIntKey(infosObject, "id") + "");
						template.setContent(JsonParseUtils.parsedKey(infosObject, "content"));
						// Every template starts unchecked, so any earlier selection is dropped
						// when the list is parsed again.
						template.setChecked(false);
						list.add(template);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Builds the list of pending student appointments from "studentappoints" as AppointUn entries,
	 * each with its appointid and "type" as text.
	 */
	public static ResultInfo getUnhandledStudentAppointList(Context context,
			String result) throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<AppointUn> list = new ArrayList<AppointUn>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("studentappoints");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						AppointUn appointUn = new AppointUn();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						appointUn.setAppointid(JsonParseUtils.parsedKey(infosObject, "appointid"));
						appointUn.setStudentname(JsonParseUtils.parsedKey(infosObject, "studentname"));
						appointUn.setMobile(JsonParseUtils.parsedKey(infosObject, "mobile"));
						appointUn.setAppointtime(JsonParseUtils.parsedKey(infosObject, "appointtime"));
						appointUn.setTeachingitem(JsonParseUtils.parsedKey(infosObject, "teachingitem"));
						appointUn.setApplytime(JsonParseUtils.parsedKey(infosObject, "applytime"));
						appointUn.setType(JsonParseUtils.parsedKey(infosObject, "type"));
						list.add(appointUn);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Reads the same "studentappoints" key as the pending list, but maps it to Appoint with
	 * "appointdate" and "status". The two methods are told apart only by which one the caller
	 * invokes.
	 */
	public static ResultInfo getHandledStudentAppointList(Context context,
			String result) throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<Appoint> list = new ArrayList<Appoint>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("studentappoints");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						Appoint appoint = new Appoint();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						appoint.setAppointid(JsonParseUtils.parsedKey(infosObject, "appointid"));
						appoint.setStudentname(JsonParseUtils.parsedKey(infosObject, "studentname"));
						appoint.setAppointdate(JsonParseUtils.parsedKey(infosObject, "appointdate"));
						appoint.setPeriodtime(JsonParseUtils.parsedKey(infosObject, "periodtime"));
						appoint.setStatus(JsonParseUtils.parsedKey(infosObject, "status"));
						list.add(appoint);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Parses two arrays that do not depend on each other: "studentPeriods" goes into data as
	 * StudentPeriod rows and "datas" goes into data1 as Statistics totals for each teaching item.
	 * Either one can be missing without affecting the other.
	 */
	public static ResultInfo getStudentPeriodStatisticalList(Context context,
			String result) throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<StudentPeriod> list = new ArrayList<StudentPeriod>();
		ArrayList<Statistics> slist = new ArrayList<Statistics>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("studentPeriods");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						StudentPeriod period = new StudentPeriod();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						period.setAppointid(JsonParseUtils.parsedKey(infosObject, "appointid"));
						period.setStudentname(JsonParseUtils.parsedKey(infosObject, "studentname"));
						period.setAppointtime(JsonParseUtils.parsedKey(infosObject, "appointtime"));
						period.setPeriodtime(JsonParseUtils.parsedKey(infosObject, "periodtime"));
						period.setTeachingitem(JsonParseUtils.parsedKey(infosObject, "teachingitem"));
						// periodnum is read with parsedDoubleKey and turned into text, so
						// fractional period counts survive the conversion.
						period.setPeriodnum(JsonParseUtils.parsedDoubleKey(infosObject, "periodnum") + "");
						list.add(period);
					}
					ri.setData(list);
				}
				// This block runs even when "studentPeriods" was missing, so data can be unset
				// while data1 holds a list.
				JSONArray sJsonArray = jObject.optJSONArray("datas");
				if (sJsonArray != null) {
					int sLength = sJsonArray.length();
					for (int i = 0; i < sLength; i++) {
						Statistics statistics = new Statistics();
						JSONObject sObject = sJsonArray.getJSONObject(i);
						statistics.setTeachingitem(JsonParseUtils.parsedKey(sObject, "teachingitem"));
						// The total periods are read as a double and the total number of people as
						// an int, and both are stored as text.
						statistics.setTotalPeriod(JsonParseUtils.parsedDoubleKey(sObject, "totalPeriod") + "");
						statistics.setTotalPerson(JsonParseUtils.parsedIntKey(sObject, "totalPerson") + "");
						slist.add(statistics);
					}
					ri.setData1(slist);
				}
			}
		}
		return ri;
	}

	/**
	 * Builds a list of point records from "integrals", mapping "useDate" to time and "integral" to
	 * score.
	 */
	public static ResultInfo getIntegralList(Context context, String result)
			throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<ScoreDetail> list = new ArrayList<ScoreDetail>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("integrals");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						ScoreDetail scoreDetail = new ScoreDetail();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						scoreDetail.setTime(JsonParseUtils.parsedKey(infosObject, "useDate"));
						scoreDetail.setScore(JsonParseUtils.parsedKey(infosObject, "integral"));
						list.add(scoreDetail);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Builds a list of point changes from "integrals", holding who made each change, the action
	 * and the score, together with an overall count in data1.
	 */
	public static ResultInfo getIntegralDetailList(Context context,
			String result) throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<ScoreDetail> list = new ArrayList<ScoreDetail>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			// integralNum is stored before the "1005" check, so data1 is set even when the user is
			// sent to log in; optInt gives 0 when the key is missing.
			ri.setData1(jObject.optInt("integralNum"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("integrals");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						ScoreDetail scoreDetail = new ScoreDetail();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						scoreDetail.setName(JsonParseUtils.parsedKey(infosObject, "user"));
						scoreDetail.setAction(JsonParseUtils.parsedKey(infosObject, "action"));
						scoreDetail.setScore(JsonParseUtils.parsedKey(infosObject, "integral"));
						list.add(scoreDetail);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Builds the leaderboard from "ranks" as Rank entries, using "coachname" for the name, with
	 * the caller's own position in data1.
	 */
	public static ResultInfo getRankingList(Context context, String result)
			throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<Rank> list = new ArrayList<Rank>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			// The top-level "ranking" is stored as text before the "1005" check, and is an empty
			// string when the key is absent.
			ri.setData1(jObject.optString("ranking"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("ranks");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						Rank rank = new Rank();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						rank.setName(JsonParseUtils.parsedKey(infosObject, "coachname"));
						rank.setTotalIntegral(JsonParseUtils.parsedKey(infosObject, "totalIntegral"));
						rank.setRanking(JsonParseUtils.parsedKey(infosObject, "ranking"));
						list.add(rank);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Builds the list of raffle tickets from "tickets", each with its code, status, use date and
	 * validity start and end dates.
	 */
	public static ResultInfo getRaffleTicketList(Context context, String result)
			throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<Ticket> list = new ArrayList<Ticket>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("tickets");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						Ticket ticket = new Ticket();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						ticket.setCode(JsonParseUtils.parsedKey(infosObject, "code"));
						ticket.setStatus(JsonParseUtils.parsedKey(infosObject, "status"));
						ticket.setUseDate(JsonParseUtils.parsedKey(infosObject, "useDate"));
						ticket.setValidStartDate(JsonParseUtils.parsedKey(infosObject, "validStartDate"));
						ticket.setValidEndDate(JsonParseUtils.parsedKey(infosObject, "validEndDate"));
						list.add(ticket);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Builds the list of handled teaching logs from "teachinglogs", each with its appointid,
	 * student name, appointment and period times, and status.
	 */
	public static ResultInfo getHandledTeachingLogList(Context context,
			String result) throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<TeachingLog> list = new ArrayList<TeachingLog>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("teachinglogs");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						TeachingLog teachingLog = new TeachingLog();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						teachingLog.setAppointid(JsonParseUtils.parsedKey(infosObject, "appointid"));
						teachingLog.setStudentname(JsonParseUtils.parsedKey(infosObject, "studentname"));
						teachingLog.setAppointtime(JsonParseUtils.parsedKey(infosObject, "appointtime"));
						teachingLog.setPeriodtime(JsonParseUtils.parsedKey(infosObject, "periodtime"));
						teachingLog.setStatus(JsonParseUtils.parsedKey(infosObject, "status"));
						list.add(teachingLog);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Reads the same "teachinglogs" key as the handled list, but fills the mobile, teaching item
	 * and apply time fields instead of status, for the entries still pending.
	 */
	public static ResultInfo getUnhandledTeachingLogList(Context context,
			String result) throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<TeachingLog> list = new ArrayList<TeachingLog>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("teachinglogs");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						TeachingLog teachingLog = new TeachingLog();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						teachingLog.setAppointid(JsonParseUtils.parsedKey(infosObject, "appointid"));
						teachingLog.setStudentname(JsonParseUtils.parsedKey(infosObject, "studentname"));
						teachingLog.setMobile(JsonParseUtils.parsedKey(infosObject, "mobile"));
						teachingLog.setAppointtime(JsonParseUtils.parsedKey(infosObject, "appointtime"));
						teachingLog.setPeriodtime(JsonParseUtils.parsedKey(infosObject, "periodtime"));
						teachingLog.setTeachingitem(JsonParseUtils.parsedKey(infosObject, "teachingitem"));
						teachingLog.setApplytime(JsonParseUtils.parsedKey(infosObject, "applytime"));
						list.add(teachingLog);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Builds the list of pending binding requests from "studentbinds" as StudentUn entries, each
	 * with its bindid and the student's contact details.
	 */
	public static ResultInfo getUnhandledStudentBindList(Context context,
			String result) throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<StudentUn> list = new ArrayList<StudentUn>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("studentbinds");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						StudentUn studentUn = new StudentUn();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						studentUn.setBindid(JsonParseUtils.parsedKey(infosObject, "bindid"));
						studentUn.setStudentname(JsonParseUtils.parsedKey(infosObject, "studentname"));
						studentUn.setMobile(JsonParseUtils.parsedKey(infosObject, "mobile"));
						studentUn.setTeachingitem(JsonParseUtils.parsedKey(infosObject, "teachingitem"));
						studentUn.setApplytime(JsonParseUtils.parsedKey(infosObject, "applytime"));
						list.add(studentUn);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Reads "studentbinds" into Student entries that carry a status and no mobile; it pairs with
	 * getUnhandledStudentBindList, which reads the same key.
	 */
	public static ResultInfo getHandledStudentBindList(Context context,
			String result) throws Exception {
		ResultInfo ri = new ResultInfo();
		ArrayList<Student> list = new ArrayList<Student>();
		JSONObject jObject = new JSONObject(result);
		if (jObject != null) {
			ri.setStatus(jObject.optString("statusCode"));
			ri.setMsg(jObject.optString("msg"));
			if (jObject.optString("statusCode").equals("1005")) {
				toLogin(context);
			} else {
				JSONArray infosJsonArray = jObject.optJSONArray("studentbinds");
				if (infosJsonArray != null) {
					int infosLength = infosJsonArray.length();
					for (int i = 0; i < infosLength; i++) {
						Student student = new Student();
						JSONObject infosObject = infosJsonArray.getJSONObject(i);
						student.setBindid(JsonParseUtils.parsedKey(infosObject, "bindid"));
						student.setStudentname(JsonParseUtils.parsedKey(infosObject, "studentname"));
						student.setTeachingitem(JsonParseUtils.parsedKey(infosObject, "teachingitem"));
						student.setApplytime(JsonParseUtils.parsedKey(infosObject, "applytime"));
						student.setStatus(JsonParseUtils.parsedKey(infosObject, "status"));
						list.add(student);
					}
					ri.setData(list);
				}
			}
		}
		return ri;
	}

	/**
	 * Shared reaction to the "1005" status used by most parsers. It starts GuideActivity with the
	 * caller's Context and does not finish the current screen.
	 */
	private static void toLogin(Context context) {
		Intent intent = new Intent(context, GuideActivity.class);
		// Android refuses startActivity from a non-activity Context unless the intent carries
		// FLAG_ACTIVITY_NEW_TASK, which is not set here, so callers should pass an activity
		// Context.
		context.startActivity(intent);
	}
}
