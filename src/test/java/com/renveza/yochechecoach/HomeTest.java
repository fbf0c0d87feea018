/*
 * Checks the signed-in home screen: the coach's name and school, three banner pages, six grid
 * tiles and their count badges. It also checks that recreating the fragment or the activity leaves
 * one grid and one menu receiver. The rest covers the QR card in the drawer, the update dialog's
 * download and the push registration id being sent to the server.
 */
package com.renveza.yochechecoach;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewParent;
import android.widget.GridView;

import cn.jpush.android.api.JPushInterface;

import com.base.BaseDownloadActivity;
import com.common.AppManager;
import com.newversion.PreferencesUtils;
import com.quarevex.FragmentOne;

import coach.CoachServer;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The home screen after sign-in: coach, banner, badges, QR drawer, update check and push id. */
public class HomeTest extends AppTest {

	private static MainActivity home() {
		signedIn();
		return start(MainActivity.class, null);
	}

	private static String badge(GridView grid, int position) {
		View cell = grid.getAdapter().getView(position, null, grid);
		// Returns an empty string when the count view is not visible, so an absent badge and an
		// empty one compare the same.
		return cell.findViewById(R.id.count).getVisibility() == View.VISIBLE ? text(cell, R.id.count) : "";
	}

	@Test
	public void homeShowsCoachBannerAndCounts() {
		MainActivity main = home();
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		View home = (View) grid.getParent();
		assertEquals("王建国", text(home, R.id.nickname));
		assertEquals("阳光驾校", text(home, R.id.schoolname));
		ViewPager banner = (ViewPager) home.findViewById(R.id.vPager);
		assertEquals(3, banner.getAdapter().getCount());
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals("", badge(grid, 0));
		// The badges match the seeded data: 4 unhandled appointments on cell 2 (as in AppointTest)
		// and 3 binds on cell 3 (as in BindTest).
		assertEquals("4", badge(grid, 2));
		assertEquals("3", badge(grid, 3));
		assertEquals("3", badge(grid, 4));
	}

	@Test
	public void homeGridStaysSixTilesWhenItsViewIsMadeAgain() {
		MainActivity main = home();
		FragmentManager fm = main.getSupportFragmentManager();
		Fragment one = null;
		for (Fragment f : fm.getFragments()) {
			if (f instanceof FragmentOne) {
				one = f;
			}
		}
		// Detaching and reattaching FragmentOne makes it build its view again, and the grid must
		// still have six tiles afterwards.
		fm.beginTransaction().detach(one).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(one).commit();
		fm.executePendingTransactions();
		settle();
		assertEquals(6, ((GridView) one.getView().findViewById(R.id.gridView)).getAdapter().getCount());
	}

	@Test
	public void aRecreatedHomeKeepsOneMenuReceiverAndIsFinishedOnExit() throws Exception {
		signedIn();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		// Recreating runs destroy and create again; exactly one local ToggleMenu receiver
		// afterwards means the old instance's receiver was removed.
		controller.recreate();
		settle();
		MainActivity main = controller.get();
		assertFalse(systemReceiver("ToggleMenu"));
		assertEquals(1, localReceivers("ToggleMenu"));
		// AppExit must finish the home activity that AppManager tracks.
		AppManager.getAppManager().AppExit(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void qrCardOpensInTheDrawer() {
		MainActivity main = home();
		GridView grid = (GridView) main.findViewById(R.id.gridView);
		// Cell 0 opens the coach's QR card, which shows the coach's name and the 科目二 text.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		settle();
		View card = (View) main.findViewById(R.id.qr).getParent();
		assertEquals("王建国", text(card, R.id.nickname));
		assertEquals("科目二", text(card, R.id.schoolname));
		ViewParent drawer = card.getParent();
		// The card sits somewhere under the MenuDrawer, so the loop climbs parents until it
		// reaches the drawer.
		while (!(drawer instanceof MenuDrawer)) {
			drawer = drawer.getParent();
		}
		assertTrue(((MenuDrawer) drawer).getDrawerState() != MenuDrawer.STATE_CLOSED);
	}

	@Test
	public void updateNowDownloadsTheServersApk() {
		MainActivity main = home();
		// The server offers v2.0.0, so the update dialog is already showing once the home screen
		// has settled.
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update instanceof UpdateDialog);
		assertEquals("新版本提醒 (v2.0.0)", text(update.getWindow().getDecorView(), R.id.title));
		update.findViewById(R.id.negativeButton).performClick();
		DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		// negativeButton starts a download and stores its id under KEY_NAME_DOWNLOAD_ID; that id
		// finds the request and its apk address.
		long id = PreferencesUtils.getLong(main, BaseDownloadActivity.KEY_NAME_DOWNLOAD_ID);
		DownloadManager.Request request = shadowOf(downloads).getRequest(id);
		assertEquals("http://server.example:8787/files/coach-2.0.0.apk", shadowOf(request).getUri().toString());
	}

	@Test
	public void pushRegistrationIdReachesTheServer() {
		Context app = RuntimeEnvironment.getApplication();
		// The registration broadcast goes out before the home screen starts, so the id is stored
		// first, and opening the home screen sends it for PHONE.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_REGISTRATION_ID).addCategory(app.getPackageName())
				.putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "reg-4711"));
		settle();
		home();
		assertEquals("reg-4711", CoachServer.jpushId(PHONE));
	}
}
