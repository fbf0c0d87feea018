package com.renveza.yochechecoach;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.common.AppConfig;
import com.common.AppManager;
import com.model.UserInfo;
import com.simple.easy.http.DefaultNetworkClient;

import coach.CoachServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests: the server stand-in runs in this JVM from its seed, the app's singletons
 * start empty, and helpers wait for the app's requests to call back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String PHONE = "13800138000";
	static final String PASSWORD = "123456";

	@Before
	public void startFresh() throws Exception {
		CoachServer.start();
		CoachServer.reset();
		clearStatic(AppConfig.class, "appConfig");
		clearStatic(AppManager.class, "instance");
		clearStatic(DefaultNetworkClient.class, "instance");
		clearStatic(LocalBroadcastManager.class, "mInstance");
	}

	static void clearStatic(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Signs the seed coach in, as GuideActivity does after a good login. */
	static MyApplication signedIn() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.setPhone(PHONE);
		user.setPassword(PASSWORD);
		app.saveLoginInfo(user);
		return app;
	}

	static <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Runs the main looper until every request has called back. */
	static void settle() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				Field f = DefaultNetworkClient.class.getDeclaredField("requests");
				f.setAccessible(true);
				List<?> pending = (List<?>) f.get(DefaultNetworkClient.getInstance());
				synchronized (pending) {
					return pending.isEmpty();
				}
			}
		});
	}

	static void waitFor(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (done.call()) {
					shadowOf(Looper.getMainLooper()).idle();
					return;
				}
				assertTrue("timed out waiting", System.currentTimeMillis() < end);
				Thread.sleep(10);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Whether a receiver registered with the system, where other apps reach it, listens for the action. */
	static boolean systemReceiver(String action) {
		return shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(action));
	}

	/** How many receivers of the app's LocalBroadcastManager listen for the action. */
	static int localReceivers(String action) throws Exception {
		Field f = LocalBroadcastManager.class.getDeclaredField("mActions");
		f.setAccessible(true);
		Map<?, ?> actions = (Map<?, ?>) f.get(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
		return actions.containsKey(action) ? ((List<?>) actions.get(action)).size() : 0;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The activity the given one started last, built and shown. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no screen started", intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(cls.getName()));
		return start(cls, intent);
	}
}
