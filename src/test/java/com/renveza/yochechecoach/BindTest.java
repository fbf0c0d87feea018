/*
 * Runs the same flow as AppointTest for student binds and reuses its tab and row helpers. It
 * agrees to one of three unhandled binds and refuses another with a typed reason. It then checks
 * the handled tab and detail screen, and that the name search finds only matching students.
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

/** Student binds: agree, refuse with a typed reason, the handled tab and its detail, the search. */
public class BindTest extends AppTest {

	@Test
	public void agreeRefuseAndSeeTheHandledDetail() {
		StudentBangActivity bang = AppointTest.fromHome(3, StudentBangActivity.class);
		ListView unhandled = tab(bang, 0);
		// Neither bind action may have a receiver registered with the system.
		assertFalse(systemReceiver("ActionBangYes") || systemReceiver("ActionBangNo"));
		assertEquals(3, unhandled.getCount());
		assertEquals("陈静", text(row(unhandled, 0), R.id.name));
		row(unhandled, 0).findViewById(R.id.action_yes).performClick();
		settle();
		assertEquals("绑定成功", toast());
		assertEquals(2, unhandled.getCount());
		assertEquals("杨帆", text(row(unhandled, 0), R.id.name));

		row(unhandled, 0).findViewById(R.id.action_no).performClick();
		settle();
		BangRefuseActivity refuse = next(bang, BangRefuseActivity.class);
		// Bind refusals carry functioncode "2", unlike appointments' "3".
		assertEquals("2", refuse.getIntent().getStringExtra("functioncode"));
		refuse.Refuse(null);
		// With no template chosen and nothing typed, Refuse only shows this toast and does not
		// finish.
		assertEquals("请选择或填写拒绝原因", toast());
		((EditText) refuse.findViewById(R.id.input)).setText("暂不接收科目三学员");
		refuse.Refuse(null);
		settle();
		assertTrue(refuse.isFinishing());
		assertEquals(1, unhandled.getCount());

		click(bang, R.id.two);
		ListView handled = tab(bang, 1);
		// The handled tab holds 7 rows, including both binds handled above: 陈静 at position 0 and
		// the refused 杨帆 at position 3.
		assertEquals(7, handled.getCount());
		assertEquals("陈静", text(row(handled, 0), R.id.name));
		assertEquals("已绑定", text(row(handled, 0), R.id.status));
		assertEquals("杨帆", text(row(handled, 3), R.id.name));
		handled.performItemClick(null, 3, 3);
		BangDetailActivity detail = next(bang, BangDetailActivity.class);
		View screen = detail.getWindow().getDecorView();
		assertEquals("杨帆", text(screen, R.id.nickname));
		assertEquals("拒绝绑定", text(screen, R.id.status));
		// The detail shows the typed reason exactly as it was entered.
		assertEquals("暂不接收科目三学员", text(screen, R.id.appoint_refuse_reason));
	}

	@Test
	public void searchFiltersByStudentName() {
		signedIn();
		StudentBangActivity bang = start(StudentBangActivity.class, null);
		click(bang, R.id.action_right);
		SearchActivity search = next(bang, SearchActivity.class);
		((EditText) search.findViewById(R.id.name_input)).setText("张");
		search.Sure(null);
		ListView list = (ListView) next(search, SearchStuBangActivity.class).findViewById(R.id.listView);
		assertEquals(1, list.getCount());
		assertEquals("张伟", text(row(list, 0), R.id.name));
		assertEquals("已绑定", text(row(list, 0), R.id.status));
	}
}
