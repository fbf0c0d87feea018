/*
 * Drives the appointment screens end to end against the data CoachServer starts with. It covers
 * opening CarAppointActivity from the home grid, agreeing to and refusing rows in the unhandled
 * tab, the handled tab and its detail screen, and the status filter of SearchActivity. The helpers
 * fromHome, tab, row and search are shared with the other tests. Every action is followed by
 * settle, so request callbacks have updated the lists before anything is asserted.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import coach.CoachServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Appointments: agree, refuse with a template reason, the handled tab and its detail, the search. */
public class AppointTest extends AppTest {

	/** The signed-in coach's home screen, then its grid entry at the position. */
	static <T extends Activity> T fromHome(int position, Class<T> cls) {
		signedIn();
		MainActivity main = start(MainActivity.class, null);
		((GridView) main.findViewById(R.id.gridView)).performItemClick(null, position, position);
		return next(main, cls);
	}

	static ListView tab(Activity a, int index) {
		// getChildAt(index) needs the pager to have built that page already, which is why the
		// handled tab (R.id.two) is clicked before tab 1 is read.
		return (ListView) ((ViewPager) a.findViewById(R.id.choice_pager)).getChildAt(index).findViewById(R.id.listView);
	}

	static View row(ListView list, int position) {
		// Builds a new row view from the adapter's current data instead of reading a laid-out
		// child, so rows are readable right after the data changes.
		return list.getAdapter().getView(position, null, list);
	}

	/** action_right "查询", the status at the position in the spinner, then Sure. */
	static SearchActivity search(Activity from, int type, int position) {
		click(from, R.id.action_right);
		SearchActivity search = next(from, SearchActivity.class);
		// The type extra chooses which status list SearchActivity offers: appointments send 1 and
		// hours statistics send 4.
		assertEquals(type, search.getIntent().getIntExtra("type", 0));
		((Spinner) search.findViewById(R.id.status)).setSelection(position, false);
		// Lets the spinner's selection callback run before Sure reads the chosen status.
		settle();
		search.Sure(null);
		settle();
		return search;
	}

	@Test
	public void agreeRefuseAndSeeTheHandledDetail() {
		CarAppointActivity appoint = fromHome(2, CarAppointActivity.class);
		ListView unhandled = tab(appoint, 0);
		// Neither the agree action nor the refuse action may have a receiver registered with the
		// system.
		assertFalse(systemReceiver("ActionAppointYes") || systemReceiver("ActionAppointNo"));
		// The unhandled count goes from 4 to 3 after agreeing and to 2 after refusing, so each
		// handled row leaves this tab.
		assertEquals(4, unhandled.getCount());
		assertEquals("张伟", text(row(unhandled, 0), R.id.name));
		row(unhandled, 0).findViewById(R.id.action_yes).performClick();
		settle();
		assertEquals("处理成功", toast());
		assertEquals(3, unhandled.getCount());
		assertEquals("李明", text(row(unhandled, 0), R.id.name));

		row(unhandled, 0).findViewById(R.id.action_no).performClick();
		settle();
		BangRefuseActivity refuse = next(appoint, BangRefuseActivity.class);
		// Appointment refusals reach BangRefuseActivity with functioncode "3"; bind refusals in
		// BindTest carry "2".
		assertEquals("3", refuse.getIntent().getStringExtra("functioncode"));
		ListView templates = (ListView) refuse.findViewById(R.id.listview);
		assertEquals(2, templates.getCount());
		// Tapping the first template's content selects that reason, so Refuse has a reason to
		// send.
		row(templates, 0).findViewById(R.id.content).performClick();
		refuse.Refuse(null);
		settle();
		assertEquals("已拒绝", toast());
		assertTrue(refuse.isFinishing());
		// The unhandled list shrinks without reopening CarAppointActivity, so the refusal must
		// reach this screen after BangRefuseActivity finishes.
		assertEquals(2, unhandled.getCount());

		click(appoint, R.id.two);
		ListView handled = tab(appoint, 1);
		assertEquals("张伟", text(row(handled, 0), R.id.name));
		assertEquals("同意预约", text(row(handled, 0), R.id.status));
		assertEquals("李明", text(row(handled, 1), R.id.name));
		assertEquals("拒绝预约", text(row(handled, 1), R.id.status));
		handled.performItemClick(null, 1, 1);
		AppointDetailActivity detail = next(appoint, AppointDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		assertEquals("李明", text(screen, R.id.nickname));
		assertEquals("拒绝预约", text(screen, R.id.status));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.appoint_refuse_reason_lay).getVisibility());
		// Only the start of the reason is compared against the first template's text.
		assertTrue(text(screen, R.id.appoint_refuse_reason).startsWith("当天时段已约满，请另选时间"));
	}

	@Test
	public void callWithoutTheDetailDoesNothing() {
		signedIn();
		// With the server down, neither detail screen loads, so Call has nothing to dial and must
		// start no activity.
		CoachServer.down(true);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointDetailActivity.class).putExtra("appointid", "107");
		AppointDetailActivity appointDetail = start(AppointDetailActivity.class, intent);
		appointDetail.Call(null);
		assertNull(shadowOf(appointDetail).getNextStartedActivity());
		intent = new Intent(RuntimeEnvironment.getApplication(), BangDetailActivity.class).putExtra("bindid", "6");
		BangDetailActivity bangDetail = start(BangDetailActivity.class, intent);
		bangDetail.Call(null);
		assertNull(shadowOf(bangDetail).getNextStartedActivity());
	}

	@Test
	public void searchListsOnlyTheChosenStatus() {
		signedIn();
		// Type 1 with status position 1 leaves one appointment, 赵丽's, whose status reads 拒绝预约.
		SearchActivity search = search(start(CarAppointActivity.class, null), 1, 1);
		SearchAppointActivity found = next(search, SearchAppointActivity.class);
		ListView list = (ListView) found.findViewById(R.id.listView);
		assertEquals(1, list.getCount());
		assertEquals("赵丽", text(row(list, 0), R.id.name));
		assertEquals("拒绝预约", text(row(list, 0), R.id.status));
	}
}
