/*
 * Checks the points screens against the default seed: the summary and its rule page, the daily
 * history with one day's entries, and the ranking. MyScoreActivity is reached by tapping cell 1 of
 * the main grid. Rows are read by building a fresh view from each adapter.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import java.time.LocalDate;

import coach.CoachServer;

import org.junit.Test;

/** Points: the summary and its rule page, the history with one day's detail, the ranking. */
public class ScoreTest extends AppTest {

	private MyScoreActivity score() {
		signedIn();
		MainActivity main = start(MainActivity.class, null);
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		// The real cell view is passed in, since the item click listener may read it.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		return next(main, MyScoreActivity.class);
	}

	private static String row(ListView list, int position, int id) {
		// Builds a new row view, with no view to reuse, and reads the text of one of its children.
		return text(list.getAdapter().getView(position, null, list), id);
	}

	@Test
	public void summaryShowsTheServersFiguresAndTheRulePage() {
		MyScoreActivity score = score();
		View root = score.getWindow().getDecorView();
		assertEquals("370", text(root, R.id.integral));
		assertEquals("500", text(root, R.id.usedIntegral));
		// The total, 870, is the current 370 plus the 500 used.
		assertEquals("870", text(root, R.id.totalIntegral));
		assertEquals("2", text(root, R.id.ranking));
		assertEquals("5", text(root, R.id.sheetNum));
		assertEquals("4", text(root, R.id.signNum));
		assertEquals("30", text(root, R.id.phoneFee));
		score.ScoreRule(null);
		WebActivity web = next(score, WebActivity.class);
		assertEquals("积分规则", text(web.getWindow().getDecorView(), R.id.action_title));
		WebView page = (WebView) web.findViewById(R.id.webView);
		assertEquals("http://server.example:8787/pages/rule.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void ruleWithoutTheSummaryOpensNothing() {
		signedIn();
		// With the server down the summary never loads, and the rule button then opens nothing.
		CoachServer.down(true);
		MyScoreActivity score = start(MyScoreActivity.class, null);
		score.ScoreRule(null);
		assertNull(shadowOf(score).getNextStartedActivity());
	}

	@Test
	public void historyListsDaySumsAndOpensADaysEntries() {
		MyScoreActivity score = score();
		score.ScoreDetail(null);
		MyScoreListActivity history = next(score, MyScoreListActivity.class);
		ListView days = (ListView) history.findViewById(R.id.listView);
		assertEquals(8, days.getAdapter().getCount());
		String yesterday = LocalDate.now().minusDays(1).toString();
		// Rows are newest first: row 0 is today and row 1 is yesterday.
		assertEquals(LocalDate.now().toString(), row(days, 0, R.id.time));
		assertEquals("15", row(days, 0, R.id.score));
		assertEquals("-195", row(days, 3, R.id.score));
		assertEquals(yesterday, row(days, 1, R.id.time));
		// The click listener is set in getView, so clicking a detached row view still opens that
		// day.
		days.getAdapter().getView(1, null, days).findViewById(R.id.acLay).performClick();
		MyScoreListDetailActivity day = next(history, MyScoreListDetailActivity.class);
		ListView entries = (ListView) day.findViewById(R.id.listView);
		assertEquals(3, entries.getAdapter().getCount());
		assertEquals("张伟", row(entries, 1, R.id.name));
		assertEquals("学员好评", row(entries, 1, R.id.action));
		assertEquals("20", row(entries, 1, R.id.score));
		assertEquals("时间：" + yesterday + "  积分：35", text(day.getWindow().getDecorView(), R.id.bottom));
	}

	@Test
	public void rankingListsCoachesAndTheCoachsOwnPlace() {
		MyScoreActivity score = score();
		score.ActivityTwoRank(null);
		MyScoreTopActivity top = next(score, MyScoreTopActivity.class);
		ListView ranks = (ListView) top.findViewById(R.id.listView);
		assertEquals(4, ranks.getAdapter().getCount());
		assertEquals("陈立新", row(ranks, 0, R.id.name));
		assertEquals("1000", row(ranks, 0, R.id.score));
		assertEquals("王建国", row(ranks, 1, R.id.name));
		assertEquals("2", row(ranks, 1, R.id.rank));
		// The coach's own place matches the rank shown in row 1 of the list.
		assertEquals("你的排名：2  加油哦~", text(top.getWindow().getDecorView(), R.id.bottom));
	}
}
