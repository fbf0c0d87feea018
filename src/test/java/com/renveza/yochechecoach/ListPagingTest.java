/*
 * Drives the list screens against CoachServer, seeded from stubs/server/seed.txt plus extra lines,
 * and moves them with synthetic finger drags. A full first page holds 20 rows. Reaching the bottom
 * asks for the next page, shown by the parent SwipeRefreshLayout refreshing. A page is lost either
 * by a refusal (signing in as an unknown phone) or by a failure (CoachServer.down); the next drag
 * must ask for that page again. After each test, the seed property is cleared and the server
 * reset, so later tests see the default data.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.model.UserInfo;

import coach.CoachServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Paging and the empty view of the lists: points history for paging, a page lost to a refusal or a failure
 * in each kind of list, raffle tickets for the empty view.
 */
public class ListPagingTest extends AppTest {

	@After
	public void defaultSeed() {
		// Undoes seedWith: with the property gone, the reset server goes back to the default seed
		// file.
		System.clearProperty("coach.seed");
		CoachServer.reset();
	}

	/**
	 * Saves a login with the shared password under any phone; an unknown phone makes the server
	 * refuse the screen's requests.
	 */
	static void signedInAs(String phone) {
		UserInfo user = new UserInfo();
		user.setPhone(phone);
		user.setPassword(PASSWORD);
		((MyApplication) RuntimeEnvironment.getApplication()).saveLoginInfo(user);
	}

	/** The seed file with these lines added, served until the test ends. */
	static void seedWith(List<String> lines) throws IOException {
		// The path is relative to the working directory. The extra lines go after the default ones
		// in a temporary copy, and the coach.seed property names that copy before the reset.
		List<String> seed = Files.readAllLines(Paths.get("stubs/server/seed.txt"), StandardCharsets.UTF_8);
		seed.addAll(lines);
		File file = File.createTempFile("seed", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), seed, StandardCharsets.UTF_8);
		System.setProperty("coach.seed", file.getPath());
		CoachServer.reset();
	}

	static boolean dragToBottom(Activity screen) {
		return dragToBottom((ListView) screen.findViewById(R.id.listView));
	}

	/** Drags the list up by a finger until its last row shows; true when that asked for the next page. */
	static boolean dragToBottom(ListView list) {
		// Each pass presses near the bottom, moves up in 30 steps of 100 px, and lifts 3000 px
		// above the start after 700 ms. Passes repeat until the last row shows, at most 5 in all.
		int drags = 0;
		do {
			long t = SystemClock.uptimeMillis();
			int x = list.getWidth() / 2, y = list.getHeight() - 10;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			for (int i = 1; i <= 30; i++) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 3000, 0));
		} while (list.getLastVisiblePosition() < list.getCount() - 1 && ++drags < 5);
		// Fails the test if five passes did not reach the last row.
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		// The list's parent must be a SwipeRefreshLayout; its refreshing state tells whether
		// reaching the bottom started a request.
		return ((SwipeRefreshLayout) list.getParent()).isRefreshing();
	}

	static int rows(Activity screen) {
		return ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount();
	}

	@Test
	public void fullFirstPageLoadsTheNextAtTheBottom() throws Exception {
		// Fourteen added days plus the default ones make 22: a full page of 20, then 2.
		seedWith(integralDays());
		signedIn();
		MyScoreListActivity screen = start(MyScoreListActivity.class, null);
		assertEquals(20, rows(screen));
		assertTrue(dragToBottom(screen));
		settle();
		assertEquals(22, rows(screen));
		// The second page held only 2 rows, so reaching the bottom again asks for nothing.
		assertFalse(dragToBottom(screen));
	}

	/** 14 more days of points: 22 days, a full first page and 2 on the second. */
	static List<String> integralDays() {
		List<String> lines = new ArrayList<String>();
		// Days 50 through 63 give exactly 14 lines, each worth 5 points.
		for (int day = 50; day < 64; day++) {
			lines.add("integral|" + PHONE + "|-" + day + "|王建国|每日签到|5");
		}
		return lines;
	}

	/** A full first page is shown; the next page is lost; the next drag asks for it again and shows all rows. */
	static void nextPageLoadsAfterALostOne(ListView list, Runnable lose, Runnable restore, int all) {
		// The list must start with exactly one full page.
		assertEquals(20, list.getAdapter().getCount());
		lose.run();
		assertTrue(dragToBottom(list));
		settle();
		// The lost page adds no rows, and the list keeps its first 20.
		assertEquals(20, list.getAdapter().getCount());
		restore.run();
		// Asking again proves the lost page was not counted as loaded or as the end of the list.
		assertTrue(dragToBottom(list));
		settle();
		assertEquals(all, list.getAdapter().getCount());
	}

	static ListView search(Class<? extends Activity> cls, String status) {
		// Month and day are not zero-padded, so a month value of 5 is written "5", not "05".
		LocalDate today = LocalDate.now(), yesterday = today.minusDays(1);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("studentname", "")
				.putExtra("status", status)
				.putExtra("starttime", yesterday.getYear() + "-" + yesterday.getMonthValue() + "-" + yesterday.getDayOfMonth())
				.putExtra("endtime", today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth());
		return (ListView) start(cls, intent).findViewById(R.id.listView);
	}

	@Test
	public void aRefusedPageIsAskedForAgainByTheNextDrag() throws Exception {
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < 20; i++) {
			// i % 8 cycles the fourth field through 1 to 8. Each pass adds one appoint line and
			// two bind lines, so there is enough data for a second page in every list below.
			lines.add("appoint|" + (300 + i) + "|" + PHONE + "|" + (1 + i % 8) + "|2|0|08:00-10:00|-1|09:00|1||6|倒车入库");
			lines.add("bind|" + (300 + i) + "|" + PHONE + "|" + (1 + i % 8) + "|2|0|10:00|0|");
			lines.add("bind|" + (400 + i) + "|" + PHONE + "|" + (1 + i % 8) + "|2|0|11:00|1|");
		}
		seedWith(lines);
		signedIn();
		// The refusal comes from switching the saved login to an unknown phone; back restores the
		// seeded coach.
		Runnable refuse = () -> signedInAs("13900000099"), back = () -> signedIn();
		// The expected totals are the seeded rows each list shows; AppointTest.tab picks the
		// ListView of the given tab.
		nextPageLoadsAfterALostOne(AppointTest.tab(start(CarAppointActivity.class, null), 1), refuse, back, 32);
		nextPageLoadsAfterALostOne(AppointTest.tab(start(StudentBangActivity.class, null), 0), refuse, back, 23);
		nextPageLoadsAfterALostOne(search(SearchAppointActivity.class, "1"), refuse, back, 22);
		nextPageLoadsAfterALostOne(search(SearchStuBangActivity.class, "1"), refuse, back, 22);
		nextPageLoadsAfterALostOne(search(SearchTeachLogActivity.class, "6"), refuse, back, 21);
	}

	@Test
	public void aFailedPageIsAskedForAgainByTheNextDrag() throws Exception {
		List<String> lines = integralDays();
		// Seventeen extra tickets, with the default ones, fill more than one 20-row page of raffle
		// tickets.
		for (int i = 0; i < 17; i++) {
			lines.add("ticket|" + PHONE + "|CK" + (100 + i) + "|0|-1");
		}
		seedWith(lines);
		signedIn();
		// Here the page is lost by making the server fail instead of refusing.
		Runnable fail = () -> CoachServer.down(true), back = () -> CoachServer.down(false);
		nextPageLoadsAfterALostOne((ListView) start(MyScoreListActivity.class, null).findViewById(R.id.listView),
				fail, back, 22);
		nextPageLoadsAfterALostOne((ListView) start(MyRaffleTicketsActivity.class, null).findViewById(R.id.listView),
				fail, back, 22);
	}

	@Test
	public void shortFirstPageLoadsNoMore() {
		signedIn();
		MyScoreListActivity screen = start(MyScoreListActivity.class, null);
		// The default seed holds 8 days, less than a page, so reaching the bottom requests
		// nothing.
		assertEquals(8, rows(screen));
		assertFalse(dragToBottom(screen));
	}

	@Test
	public void emptyListShowsNoDataAndTappingReloads() {
		// This coach has no tickets, so the empty view shows from the start.
		signedInAs("13800138002");
		MyRaffleTicketsActivity tickets = start(MyRaffleTicketsActivity.class, null);
		View nodata = tickets.findViewById(R.id.nodata);
		assertEquals(View.VISIBLE, nodata.getVisibility());
		ExchangeActivity exchange = start(ExchangeActivity.class, null);
		((EditText) exchange.findViewById(R.id.count)).setText("1");
		// Exchanging for one ticket on another screen puts a ticket on the server; tapping the
		// empty view must then reload the list.
		click(exchange, R.id.action);
		nodata.performClick();
		settle();
		assertEquals(1, rows(tickets));
		assertEquals(View.GONE, nodata.getVisibility());
	}

	@Test
	public void refusedRequestLeavesTheEmptyView() {
		// A refused first load leaves the empty view and no rows, shows the server's message and
		// opens the sign-in screen.
		signedInAs("13900000099");
		MyRaffleTicketsActivity tickets = start(MyRaffleTicketsActivity.class, null);
		assertEquals(View.VISIBLE, tickets.findViewById(R.id.nodata).getVisibility());
		assertEquals(0, rows(tickets));
		assertEquals("用户不存在，请重新登录", toast());
		assertEquals(GuideActivity.class.getName(), shadowOf(tickets).getNextStartedActivity().getComponent().getClassName());
	}
}
