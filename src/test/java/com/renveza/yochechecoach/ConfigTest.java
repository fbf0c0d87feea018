/*
 * Checks Config's phone-number check, its version comparison and its status-name lookups. The
 * status names are checked against the codes that SearchActivity sends for each of its four types.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Spinner;

import com.common.Config;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Config's rules: the phone check, version comparison and the status names of SearchActivity's codes. */
public class ConfigTest extends AppTest {

	@Test
	public void mobileCheckTakesElevenDigitsFromOne() {
		assertTrue(Config.isMobileNO(PHONE));
		assertFalse(Config.isMobileNO("1380013800"));
		assertFalse(Config.isMobileNO("138001380001"));
		assertFalse(Config.isMobileNO("23800138000"));
		assertFalse(Config.isMobileNO("1380013800a"));
	}

	@Test
	public void versionCompareIsNumberByNumber() {
		assertTrue(Config.versionCompare("1.10", "1.9"));
		assertFalse(Config.versionCompare("1.9", "1.10"));
		assertTrue(Config.versionCompare("2.0.1", "2.0"));
		assertFalse(Config.versionCompare("2.0", "2.0.0"));
		assertFalse(Config.versionCompare("", "1.0.0"));
	}

	@Test
	public void statusNamesMatchTheSearchScreensCodes() {
		// For each type from 1 to 4, every spinner entry is submitted, and the code sent back must
		// map to the same label. Type 4 returns a result holding "teachingitem"; the others start
		// a screen holding "status".
		for (int type = 1; type <= 4; type++) {
			SearchActivity search = start(SearchActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", type));
			Spinner spinner = (Spinner) search.findViewById(R.id.status);
			for (int i = 0; i < spinner.getCount(); i++) {
				spinner.setSelection(i);
				settle();
				search.Sure(null);
				Intent sent = type == 4 ? shadowOf(search).getResultIntent() : shadowOf(search).getNextStartedActivity();
				String code = sent.getStringExtra(type == 4 ? "teachingitem" : "status");
				String name = type == 1 ? Config.getAppointStatus(search, code) : type == 2 ? Config.getBangStatus(search, code)
						: type == 3 ? Config.getTeachLogStatus(search, code) : Config.getSubName(search, code);
				assertEquals(spinner.getItemAtPosition(i), name);
			}
		}
		// Given a null context, every lookup returns an empty string rather than a name.
		assertEquals("", Config.getAppointStatus(null, "0"));
		assertEquals("", Config.getBangStatus(null, "0"));
		assertEquals("", Config.getTeachLogStatus(null, "1"));
		assertEquals("", Config.getSubName(null, "1"));
	}
}
