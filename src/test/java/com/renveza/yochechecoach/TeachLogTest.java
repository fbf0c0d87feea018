/*
 * Drives the teaching-log screens end to end: one pending lesson is logged through the edit screen
 * with a picked template plus typed text, another is marked absent straight from its row, and both
 * then appear in the handled tab and its detail screen. A second test searches the handled logs
 * for absent students and checks that their detail hides the log area.
 */
package com.renveza.yochechecoach;

import static com.renveza.yochechecoach.AppointTest.row;
import static com.renveza.yochechecoach.AppointTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

/** Teaching logs: write one from a template and text, mark a student absent, the handled tab, details, search. */
public class TeachLogTest extends AppTest {

	@Test
	public void writeMarkAbsentAndSeeTheHandledDetail() {
		TeachingLogActivity logs = AppointTest.fromHome(4, TeachingLogActivity.class);
		ListView unhandled = tab(logs, 0);
		assertFalse(systemReceiver("ActionTeachLogYes") || systemReceiver("ActionTeachLogNo"));
		assertEquals(3, unhandled.getCount());
		assertEquals("李明", text(row(unhandled, 0), R.id.name));
		// The yes action opens the edit screen for that lesson instead of changing the list
		// itself.
		row(unhandled, 0).findViewById(R.id.action_yes).performClick();
		settle();
		TeachingLogEditActivity edit = next(logs, TeachingLogEditActivity.class);
		ListView templates = (ListView) edit.findViewById(R.id.listview);
		assertEquals(3, templates.getCount());
		row(templates, 1).findViewById(R.id.content).performClick();
		((EditText) edit.findViewById(R.id.input)).setText("坡道起步熄火两次");
		edit.Submit(null);
		settle();
		assertEquals("日志提交成功", toast());
		assertTrue(edit.isFinishing());
		assertEquals(2, unhandled.getCount());
		assertEquals("赵丽", text(row(unhandled, 0), R.id.name));
		// The no action records the student absent in place, with no edit screen, so the count
		// drops from 2 to 1 once settle() has run.
		row(unhandled, 0).findViewById(R.id.action_no).performClick();
		settle();
		assertEquals(1, unhandled.getCount());

		click(logs, R.id.two);
		ListView handled = tab(logs, 1);
		assertEquals(8, handled.getCount());
		assertEquals("李明", text(row(handled, 1), R.id.name));
		assertEquals("已写日志", text(row(handled, 1), R.id.status));
		assertEquals("赵丽", text(row(handled, 3), R.id.name));
		assertEquals("学员未到", text(row(handled, 3), R.id.status));
		handled.performItemClick(null, 1, 1);
		View screen = next(logs, TeachLogDetailActivity.class).getWindow().getDecorView();
		assertEquals("已写日志", text(screen, R.id.status));
		// The stored log is the chosen template's text and the typed text joined by an ASCII
		// comma, which proves that both the template tap and the input reached the submit.
		assertEquals("基础动作已掌握，需加强细节练习,坡道起步熄火两次", text(screen, R.id.teach_log));
	}

	@Test
	public void searchForAbsentStudentsAndTheirDetail() {
		signedIn();
		SearchActivity search = AppointTest.search(start(TeachingLogActivity.class, null), 3, 1);
		SearchTeachLogActivity found = next(search, SearchTeachLogActivity.class);
		ListView list = (ListView) found.findViewById(R.id.listView);
		assertEquals(1, list.getCount());
		assertEquals("张伟", text(row(list, 0), R.id.name));
		assertEquals("学员未到", text(row(list, 0), R.id.status));
		list.performItemClick(null, 0, 0);
		TeachLogDetailActivity detail = next(found, TeachLogDetailActivity.class);
		assertEquals("学员未到", text(detail.getWindow().getDecorView(), R.id.status));
		// An absent log carries no text, so the detail hides the whole log section rather than
		// showing it empty.
		assertEquals(View.GONE, detail.findViewById(R.id.teach_log_lay).getVisibility());
	}
}
