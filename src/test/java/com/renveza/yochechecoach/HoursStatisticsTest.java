/*
 * Checks the hours statistics screen, with per-subject totals in one list and the recorded lessons
 * in another. It then applies SearchActivity's subject filter and checks that both lists reload to
 * that subject only.
 */
package com.renveza.yochechecoach;

import static com.renveza.yochechecoach.AppointTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;

/** Hours statistics: per-subject totals and the written lessons, then the subject filter from SearchActivity. */
public class HoursStatisticsTest extends AppTest {

	private static void assertSubject(ListView totals, int position, String subject, String hours, String persons) {
		View row = row(totals, position);
		assertEquals(subject, text(row, R.id.sub));
		assertEquals(hours, text(row, R.id.all_hours));
		assertEquals(persons, text(row, R.id.all_person));
	}

	@Test
	public void totalsPerSubjectAndTheSubjectFilter() {
		HoursStatisticsActivity hours = AppointTest.fromHome(5, HoursStatisticsActivity.class);
		ListView totals = (ListView) hours.findViewById(R.id.stListView);
		ListView lessons = (ListView) hours.findViewById(R.id.listView);
		assertEquals(2, totals.getCount());
		// Before filtering there are two subjects, 科目二 with 5.5 hours for 2 people and 科目三 with
		// 2.0 hours for 1, plus 4 lessons.
		assertSubject(totals, 0, "科目二", "5.5", "2");
		assertSubject(totals, 1, "科目三", "2.0", "1");
		assertEquals(4, lessons.getCount());
		assertEquals("李明", text(row(lessons, 0), R.id.name));
		assertEquals("2.0", text(row(lessons, 0), R.id.status));

		// Type 4 returns a result instead of starting a screen: RESULT_OK with teachingitem "2"
		// for the first spinner entry.
		SearchActivity search = AppointTest.search(hours, 4, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals("2", shadowOf(search).getResultIntent().getStringExtra("teachingitem"));
		// receiveResult hands that result back to the statistics screen, which reloads with the
		// subject filter.
		shadowOf(hours).receiveResult(search.getIntent(), Activity.RESULT_OK, shadowOf(search).getResultIntent());
		settle();
		assertEquals(1, totals.getCount());
		// Filtered to 科目二, the totals fall to 2.0 hours for 1 person, and the one remaining lesson
		// is a 科目二 lesson.
		assertSubject(totals, 0, "科目二", "2.0", "1");
		assertEquals(1, lessons.getCount());
		assertEquals("科目二", text(row(lessons, 0), R.id.sub));
	}
}
