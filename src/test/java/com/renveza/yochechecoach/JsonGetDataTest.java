/*
 * Feeds literal JSON replies to JsonGetData's parsers, with a fresh AboutActivity as the context,
 * and checks what each parser leaves in ResultInfo. It covers which data slot each parser fills,
 * how a missing array differs from an empty one, and whether numbers sent as text (or text sent as
 * numbers) are read. It also checks that status 1005 starts GuideActivity only for parsers that
 * test for it, and that unparseable text ends in a JSONException.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.http.json.JsonGetData;
import com.model.NewVersion;
import com.model.ResultInfo;
import com.model.Statistics;
import com.model.StudentPeriod;
import com.model.Template;
import com.model.Ticket;

import java.util.List;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;

/** JsonGetData's parsers on literal replies: arrays present, empty or missing, numbers as text, 1005, bad text. */
public class JsonGetDataTest extends AppTest {
	private AboutActivity screen;

	@Before
	public void screen() {
		screen = start(AboutActivity.class, null);
	}

	private String redirected() {
		// Each call takes the next intent off the shadow's queue, so two redirects need two calls,
		// and null means nothing further was started.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void missingArrayLeavesTheSlotEmptyArrayGivesEmptyList() throws Exception {
		// The reply has no tickets key, so the status and message are copied but the data slot
		// stays null.
		ResultInfo ri = JsonGetData.getRaffleTicketList(screen, "{\"statusCode\":\"1000\",\"msg\":\"成功\"}");
		assertEquals("1000", ri.getStatus());
		assertEquals("成功", ri.getMsg());
		assertNull(ri.getData());
		// An empty array gives an empty list, not null.
		assertTrue(((List<?>) JsonGetData.getRaffleTicketList(screen, "{\"statusCode\":\"1000\",\"tickets\":[]}").getData()).isEmpty());
		Ticket t = (Ticket) ((List<?>) JsonGetData.getRaffleTicketList(screen, "{\"statusCode\":\"1000\",\"tickets\":"
				+ "[{\"code\":\"CJ0001\",\"status\":2,\"useDate\":\"2024-05-01\",\"validEndDate\":\"2024-05-31\"}]}").getData()).get(0);
		// The numeric status 2 comes back as "2", so the field is read whichever way it is sent.
		assertEquals("CJ0001 2 2024-05-01 2024-05-31", t.getCode() + " " + t.getStatus() + " " + t.getUseDate() + " " + t.getValidEndDate());

		// Statistics go to data1, so data stays null when the reply has no studentPeriods array.
		ri = JsonGetData.getStudentPeriodStatisticalList(screen,
				"{\"statusCode\":\"1000\",\"datas\":[{\"teachingitem\":\"2\",\"totalPeriod\":3,\"totalPerson\":\"4\"}]}");
		assertNull(ri.getData());
		Statistics s = (Statistics) ((List<?>) ri.getData1()).get(0);
		// totalPeriod sent as 3 prints as "3.0", so it is held as a floating-point value.
		assertEquals("2 3.0 4", s.getTeachingitem() + " " + s.getTotalPeriod() + " " + s.getTotalPerson());
		// periodnum sent as the text "2.0" and as the number 1.5 both come back as text; with no
		// datas key, data1 stays null.
		ri = JsonGetData.getStudentPeriodStatisticalList(screen, "{\"statusCode\":\"1000\",\"studentPeriods\":[{\"periodnum\":\"2.0\"},{\"periodnum\":1.5}]}");
		assertNull(ri.getData1());
		assertEquals("2.0", ((StudentPeriod) ((List<?>) ri.getData()).get(0)).getPeriodnum());
		assertEquals("1.5", ((StudentPeriod) ((List<?>) ri.getData()).get(1)).getPeriodnum());

		ri = JsonGetData.getMyInfo(screen, "{\"statusCode\":\"1000\",\"name\":\"王建国\"}");
		assertEquals("王建国", ri.getData());
		assertNull(ri.getData3());
	}

	@Test
	public void numbersSentAsTextAreRead() throws Exception {
		NewVersion v = (NewVersion) JsonGetData.getAppVersion(screen, "{\"statusCode\":\"1000\",\"isforce\":\"1\",\"versionname\":\"2.0.0\"}").getData();
		assertEquals("1", v.getIsforce());
		// With no isforce in the reply, the parser fills in "-1".
		assertEquals("-1", ((NewVersion) JsonGetData.getAppVersion(screen, "{\"statusCode\":\"1000\"}").getData()).getIsforce());
		Template t = (Template) ((List<?>) JsonGetData.getTemplateInfoList(screen,
				"{\"statusCode\":\"1000\",\"templates\":[{\"id\":\"7\",\"content\":\"已约满\",\"checked\":true}]}").getData()).get(0);
		assertEquals("7 已约满", t.getId() + " " + t.getContent());
		// The reply says checked true, yet the parsed template is unchecked: the parser does not
		// copy that field.
		assertFalse(t.isChecked());
		ResultInfo ri = JsonGetData.getIntegralInfo(screen, "{\"statusCode\":\"1000\",\"unitNum\":\"100\",\"raffleNum\":3,\"exchange_status\":\"1\"}");
		// assertEquals(Object, Object) passes only if each slot holds an Integer: the text "100"
		// and "1" are converted, and 3 arrives as a number.
		assertEquals(100, ri.getData());
		assertEquals(3, ri.getData1());
		assertEquals(1, ri.getData2());
	}

	@Test
	public void status1005OpensSignInOnlyWhereTheParserChecksIt() throws Exception {
		// A numeric 1005 is still reported as the text "1005".
		ResultInfo ri = JsonGetData.getSimpleStatus(screen, "{\"statusCode\":1005,\"msg\":\"用户不存在\"}");
		assertEquals("1005", ri.getStatus());
		assertEquals(GuideActivity.class.getName(), redirected());
		// Even under 1005 this parser reads integralNum into data1 and skips the list, then
		// redirects.
		ri = JsonGetData.getIntegralDetailList(screen, "{\"statusCode\":\"1005\",\"integralNum\":15,\"integrals\":[{\"user\":\"李明\"}]}");
		assertNull(ri.getData());
		assertEquals(15, ri.getData1());
		assertEquals(GuideActivity.class.getName(), redirected());

		assertEquals("2.0.0", ((NewVersion) JsonGetData.getAppVersion(screen, "{\"statusCode\":\"1005\",\"versionname\":\"2.0.0\"}").getData()).getVersionname());
		assertEquals("王建国", JsonGetData.getCoachQrcode(screen, "{\"statusCode\":\"1005\",\"name\":\"王建国\",\"type\":\"3\"}").getData1());
		// Both earlier redirects were already taken off the queue, so null shows that neither
		// getAppVersion nor getCoachQrcode started anything despite status 1005.
		assertNull(redirected());
	}

	@Test
	public void textThatIsNotAReplyThrows() throws Exception {
		// Both an HTML error page and a tickets array of plain strings must throw JSONException;
		// fail(reply) runs only if the parser returns.
		for (String reply : new String[] { "<html>502 Bad Gateway</html>", "{\"statusCode\":\"1000\",\"tickets\":[\"CJ0001\"]}" }) {
			try {
				JsonGetData.getRaffleTicketList(screen, reply);
				fail(reply);
			} catch (JSONException expected) {
			}
		}
	}
}
