package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.model.UserInfo;

import coach.CoachServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Paging and the empty view of the lists: points history for paging, raffle tickets for the empty view. */
public class ListPagingTest extends AppTest {

	@After
	public void defaultSeed() {
		System.clearProperty("coach.seed");
		CoachServer.reset();
	}

	static void signedInAs(String phone) {
		UserInfo user = new UserInfo();
		user.setPhone(phone);
		user.setPassword(PASSWORD);
		((MyApplication) RuntimeEnvironment.getApplication()).saveLoginInfo(user);
	}

	/** Drags the list up by a finger until its last row shows; true when that asked for the next page. */
	static boolean dragToBottom(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.listView);
		long t = SystemClock.uptimeMillis();
		int x = list.getWidth() / 2, y = list.getHeight() - 10;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 30; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y - i * 100, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, y - 3000, 0));
		assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
		return ((SwipeRefreshLayout) screen.findViewById(R.id.swipeLayout)).isRefreshing();
	}

	static int rows(Activity screen) {
		return ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount();
	}

	@Test
	public void fullFirstPageLoadsTheNextAtTheBottom() throws Exception {
		List<String> seed = Files.readAllLines(Paths.get("stubs/server/seed.txt"), StandardCharsets.UTF_8);
		for (int day = 50; day < 64; day++) {
			seed.add("integral|" + PHONE + "|-" + day + "|王建国|每日签到|5");
		}
		File file = File.createTempFile("seed", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), seed, StandardCharsets.UTF_8);
		System.setProperty("coach.seed", file.getPath());
		CoachServer.reset();
		signedIn();
		MyScoreListActivity screen = start(MyScoreListActivity.class, null);
		assertEquals(20, rows(screen));
		assertTrue(dragToBottom(screen));
		settle();
		assertEquals(22, rows(screen));
		assertFalse(dragToBottom(screen));
	}

	@Test
	public void shortFirstPageLoadsNoMore() {
		signedIn();
		MyScoreListActivity screen = start(MyScoreListActivity.class, null);
		assertEquals(8, rows(screen));
		assertFalse(dragToBottom(screen));
	}

	@Test
	public void emptyListShowsNoDataAndTappingReloads() {
		signedInAs("13800138002");
		MyRaffleTicketsActivity tickets = start(MyRaffleTicketsActivity.class, null);
		View nodata = tickets.findViewById(R.id.nodata);
		assertEquals(View.VISIBLE, nodata.getVisibility());
		ExchangeActivity exchange = start(ExchangeActivity.class, null);
		((EditText) exchange.findViewById(R.id.count)).setText("1");
		click(exchange, R.id.action);
		nodata.performClick();
		settle();
		assertEquals(1, rows(tickets));
		assertEquals(View.GONE, nodata.getVisibility());
	}

	@Test
	public void refusedRequestLeavesTheEmptyView() {
		signedInAs("13900000099");
		MyRaffleTicketsActivity tickets = start(MyRaffleTicketsActivity.class, null);
		assertEquals(View.VISIBLE, tickets.findViewById(R.id.nodata).getVisibility());
		assertEquals(0, rows(tickets));
		assertEquals("用户不存在，请重新登录", toast());
		assertEquals(GuideActivity.class.getName(), shadowOf(tickets).getNextStartedActivity().getComponent().getClassName());
	}
}
