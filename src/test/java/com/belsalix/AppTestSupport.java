package com.belsalix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannedor.TabsViewPagerFragmentActivity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/**
 * Shared ground of the app's tests: the stub server, the app started from its launcher activity,
 * and waiting for background tasks while the main looper runs.
 */
public abstract class AppTestSupport {

	@Before
	public void startStubServer() {
		StubServer.start();
		// The player flag is static and outlives each test's activities.
		TabsViewPagerFragmentActivity.playerStarted = false;
	}

	protected static ActivityController<TabsViewPagerFragmentActivity> startApp() {
		return Robolectric.buildActivity(TabsViewPagerFragmentActivity.class).setup();
	}

	/** Starts the app while the stub server can't serve the data file feed, until that is reported. */
	protected static ActivityController<TabsViewPagerFragmentActivity> startAppWithoutFeed(String feed)
			throws Exception {
		Path file = Paths.get("stubs", "data", feed), away = Paths.get("stubs", "data", feed + ".away");
		Files.move(file, away);
		try {
			ActivityController<TabsViewPagerFragmentActivity> app = startApp();
			waitFor(() -> alertShown("Verileri Listelenemedi, Lütfen Internet Ayarlarınızı Kontrol Ediniz!"));
			return app;
		} finally {
			Files.move(away, file);
		}
	}

	/** Opens the screen that the app last asked for, with that intent. */
	protected static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds, while background tasks work. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(50);
		}
	}

	protected static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (online) {
			shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
					android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
					android.net.NetworkInfo.State.CONNECTED));
		} else {
			shadowOf(cm).setActiveNetworkInfo(null);
		}
	}

	/** The message of the alert shown last, or null. */
	protected static String lastAlertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/** The view of the pager's page i, whose fragments are all created at start. */
	protected static View page(TabsViewPagerFragmentActivity app, int i) {
		return app.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i)
				.getView();
	}

	/** The rows that the list's adapter holds, without its header and footer. */
	protected static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The threads of the java.util.Timers that still run. */
	protected static long timers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** True when an alert with this message has been shown. */
	protected static boolean alertShown(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog
					&& message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Pulls the list down and lets go, as a finger does, while the stub server's data file feed
	 * has from replaced by to, and waits for the refresh to end.
	 */
	protected static void refreshWithFeed(PullToRefreshListView list, String feed, String from, String to)
			throws Exception {
		Path file = Paths.get("stubs", "data", feed);
		String old = Files.readString(file);
		try {
			Files.writeString(file, old.replace(from, to));
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			for (int y = 20; y <= 800; y += 10) {
				list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
			}
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 800, 0));
			waitFor(() -> !list.isRefreshing());
		} finally {
			Files.writeString(file, old);
		}
	}
}
