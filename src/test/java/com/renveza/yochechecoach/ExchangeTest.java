/*
 * Covers exchanging points for raffle tickets at 100 points each, including the refused counts. It
 * also covers the ticket screen's three tabs: all tickets, drawn tickets and undrawn tickets.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.time.LocalDate;

import org.junit.Test;

/** Exchanging points for raffle tickets, and the tickets' tabs. */
public class ExchangeTest extends AppTest {

	private static String code(ListView list, int position) {
		// Reads the ticket code from a freshly built row at the given position.
		return text(list.getAdapter().getView(position, null, list), R.id.code);
	}

	@Test
	public void exchangeRefusesBadCountsThenMakesTickets() {
		signedIn();
		MyScoreActivity score = start(MyScoreActivity.class, null);
		score.Exchange(null);
		ExchangeActivity exchange = next(score, ExchangeActivity.class);
		// The note states the ticket limit the current points allow, 3 here.
		assertEquals("每100积分可兑换一张，已兑换的抽奖券当月有效。您目前的可使用积分可兑换3张抽奖券",
				text(exchange.getWindow().getDecorView(), R.id.note));
		EditText count = (EditText) exchange.findViewById(R.id.count);
		count.setText("0");
		click(exchange, R.id.action);
		// A count of 0 is refused, and a count of 4 is refused because it is above the limit of 3.
		assertEquals("兑换数量必须大于等于1张", toast());
		count.setText("4");
		click(exchange, R.id.action);
		assertEquals("当前最多克兑换3张抽奖券", toast());
		// After a refused count, no result screen has been started.
		assertEquals(null, shadowOf(exchange).peekNextStartedActivity());
		count.setText("2");
		click(exchange, R.id.action);
		// Exchanging 2 tickets closes the form and opens the result screen.
		assertTrue(exchange.isFinishing());
		ExchangeResultActivity result = next(exchange, ExchangeResultActivity.class);
		// Two tickets cost 200 points, so 370 points leave 170.
		assertEquals("您已成功兑换2张抽奖券，目前剩余积分170", text(result.getWindow().getDecorView(), R.id.note));
		result.Action(null);
		MyRaffleTicketsActivity tickets = next(result, MyRaffleTicketsActivity.class);
		ListView list = (ListView) tickets.findViewById(R.id.listView);
		// The ticket list then holds 7 entries, with the newest codes first.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("CJ0008", code(list, 0));
		assertEquals("CJ0007", code(list, 1));
	}

	@Test
	public void ticketTabsShowAllThenDrawnThenUndrawn() {
		signedIn();
		MyScoreActivity score = start(MyScoreActivity.class, null);
		score.Check(null);
		MyRaffleTicketsActivity tickets = next(score, MyRaffleTicketsActivity.class);
		View root = tickets.getWindow().getDecorView();
		ListView list = (ListView) tickets.findViewById(R.id.listView);
		assertEquals("全部", text(root, R.id.left));
		// The all tab starts with 5 tickets. CJ0001 is at position 1, dated three days before
		// today, and its status view is hidden.
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("CJ0001", text(row, R.id.code));
		assertEquals("本券兑换日期:" + LocalDate.now().minusDays(3), text(row, R.id.useDate));
		assertEquals(View.GONE, row.findViewById(R.id.status).getVisibility());
		click(tickets, R.id.middle);
		assertEquals("已开奖", text(root, R.id.middle));
		// The drawn tab shows 3 tickets, and their status views are visible.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("CJ0003", code(list, 2));
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.status).getVisibility());
		click(tickets, R.id.right);
		assertEquals("未开奖", text(root, R.id.right));
		// The undrawn tab shows 2 tickets, CJ0002 and then CJ0001.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("CJ0002", code(list, 0));
		assertEquals("CJ0001", code(list, 1));
		click(tickets, R.id.left);
		// Returning to the all tab brings back the full order, with CJ0005 at position 2.
		assertEquals("CJ0005", code(list, 2));
	}
}
