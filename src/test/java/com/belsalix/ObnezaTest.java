/*
 * Robolectric tests of tab 3 of the main activity, covering its schedule list and its banners. For
 * the list, they check each day's programmes, pull-to-refresh with an edited feed, the back
 * button, and the alert when the tab is created offline. For the ViewFlipper of banners, they
 * check image loading, big images saved to external storage, timed rotation, flings and the number
 * of running timers. DAYS, PLAIN, LIT and FIRST share one index per day. showDay ties them
 * together by tapping a day, then checking the list's first programme and which day button is
 * highlighted. waitFor is used to poll asynchronous loading.
 */
package com.belsalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannedor.TabsViewPagerFragmentActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ObnezaTest extends AppTestSupport {

	/**
	 * Day buttons in display order. Index i here matches index i of PLAIN, LIT and FIRST, so the
	 * four arrays must keep the same length and order.
	 */
	private static final int[] DAYS = { R.id.btn_pt, R.id.btn_sa, R.id.btn_ca, R.id.btn_pe, R.id.btn_cu,
			R.id.btn_ct, R.id.btn_pa };
	private static final int[] PLAIN = { R.drawable.pt, R.drawable.sa, R.drawable.ca, R.drawable.pe,
			R.drawable.cu, R.drawable.ct, R.drawable.pz };
	/**
	 * The background a day button carries while its day is selected. showDay expects exactly one
	 * button to show it at a time.
	 */
	private static final int[] LIT = { R.drawable.pt1, R.drawable.sa1, R.drawable.ca1, R.drawable.pe1,
			R.drawable.cu1, R.drawable.ct1, R.drawable.pz1 };
	/**
	 * The first programme expected for each day, which showDay reads at list child 1.
	 */
	private static final String[] FIRST = { "Güne Merhaba", "Sabah Sohbeti", "Kahvaltı Keyfi",
			"Erken Başlayanlar", "Cuma Sabahı", "Hafta Sonu Kahvaltısı", "Pazar Keyfi" };

	private static View openTab(ActivityController<TabsViewPagerFragmentActivity> app) {
		((TabHost) app.get().findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// The tab is switched through the TabHost found in the layout, then page 3 is returned as
		// that tab's content.
		return page(app.get(), 3);
	}

	/** Taps a day button and waits until the list's first row shows the programme expected. */
	private static void showDay(View tab, ListView list, int day, String first) throws Exception {
		tab.findViewById(DAYS[day]).performClick();
		// Testing getChildCount() > 1 first keeps getChildAt(1) from returning null while the list
		// is still loading.
		waitFor(() -> list.getChildCount() > 1 && first.equals(text(list.getChildAt(1), R.id.txt_title)));
		// After the wait, the tapped day must show its LIT drawable and the six others their PLAIN
		// one. getCreatedFromResId tells which resource each background came from.
		for (int i = 0; i < DAYS.length; i++) {
			assertEquals(i == day ? LIT[i] : PLAIN[i],
					shadowOf(tab.findViewById(DAYS[i]).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void scheduleShowsEachDayRefreshesAndGoesBack() throws Exception {
		ActivityController<TabsViewPagerFragmentActivity> app = startApp();
		View tab = openTab(app);
		PullToRefreshListView pull = (PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list);
		ListView list = pull.getRefreshableView();
		// More than 4 children means getChildAt(4) below is not null.
		waitFor(() -> list.getChildCount() > 4);
		assertEquals("07:00", text(list.getChildAt(1), R.id.txt_time));
		assertEquals("Güne Merhaba", text(list.getChildAt(1), R.id.txt_title));
		assertEquals("Gece Yarısı Caz", text(list.getChildAt(4), R.id.txt_title));
		assertEquals("23:00", text(list.getChildAt(4), R.id.txt_time));

		// Each day from index 6 down to 0 is shown in turn, and every showDay call checks both the
		// first programme and the single highlighted button.
		for (int day = 6; day >= 0; day--) {
			showDay(tab, list, day, FIRST[day]);
		}

		// After this refresh, day 2's first row is expected to read the second string instead of
		// FIRST[2].
		refreshWithFeed(pull, "obneza_akisi.xml", "Kahvaltı Keyfi", "Sabah Kahvesi");
		showDay(tab, list, 2, "Sabah Kahvesi");

		tab.findViewById(R.id.btn_geri).performClick();
		// The back button switches the static TabHost to tab 0.
		assertEquals(0, TabsViewPagerFragmentActivity.mTabHost.getCurrentTab());

		// A tab created offline shows the alert.
		setOnline(false);
		// recreate destroys and rebuilds the activity, so tab 3 is created again while offline.
		app.recreate();
		assertTrue(alertShown("Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz..."));
	}

	@Test
	public void bannersFillRotateFlingAndSaveTheirBigImages() throws Exception {
		ViewFlipper flipper = (ViewFlipper) openTab(startApp()).findViewById(R.id.imageFrames);
		// Children 0 and 1 count as loaded once each holds a BitmapDrawable 320 pixels wide. Child
		// 2 keeps the fixed drawable p1.
		waitFor(() -> flipper.getChildCount() == 3 && width(flipper.getChildAt(0)) == 320
				&& width(flipper.getChildAt(1)) == 320);
		assertEquals(R.drawable.p1,
				shadowOf(((ImageView) flipper.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(0, flipper.getDisplayedChild());

		// Big images are saved as 0.png and 1.png in this folder, in banner order, and are
		// compared byte for byte with the served files.
		File folder = new File(Environment.getExternalStorageDirectory(), "adaObneza");
		byte[] big1 = Files.readAllBytes(Paths.get("stubs", "data", "img", "yayin1_buyuk.png"));
		byte[] big2 = Files.readAllBytes(Paths.get("stubs", "data", "img", "yayin2_buyuk.png"));
		waitFor(() -> Arrays.equals(big1, read(new File(folder, "0.png")))
				&& Arrays.equals(big2, read(new File(folder, "1.png"))));

		// Waiting for child 1 shows the rotation timer has moved the flipper once from child 0.
		waitFor(() -> flipper.getDisplayedChild() == 1);
		// A swipe from x 300 to 50 moves forward (1 to 2), and one from 50 to 300 moves back (2 to
		// 1).
		fling(flipper, 300, 50);
		assertEquals(2, flipper.getDisplayedChild());
		fling(flipper, 50, 300);
		assertEquals(1, flipper.getDisplayedChild());
	}

	@Test
	public void aScheduleThatCannotBeFetchedListsNothingUntilItCan() throws Exception {
		View tab = openTab(startAppWithoutFeed("obneza_akisi.xml"));
		PullToRefreshListView pull = (PullToRefreshListView) tab.findViewById(R.id.pull_refresh_list);
		ListView list = pull.getRefreshableView();
		// With the schedule feed withheld at start, the list still gets an adapter, but that
		// adapter holds no rows.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(0, rows(list));

		// Keeping the old adapter lets the wait see that the day tap installed a new one, even
		// though the row count stays 0.
		Object before = list.getAdapter();
		tab.findViewById(DAYS[2]).performClick();
		waitFor(() -> list.getAdapter() != before);
		assertEquals(0, rows(list));

		// A feed without rows empties the list too.
		refreshWithFeed(pull, "obneza_akisi.xml", "row>", "gun>");
		assertEquals(0, rows(list));
		// Refreshing with empty replacement strings brings back the usable feed, after which day 2
		// again starts with FIRST[2].
		refreshWithFeed(pull, "obneza_akisi.xml", "", "");
		showDay(tab, list, 2, FIRST[2]);
	}

	@Test
	public void aRecreatedTabRotatesItsBannersOnOneTimer() throws Exception {
		ActivityController<TabsViewPagerFragmentActivity> app = startApp();
		ViewFlipper flipper = (ViewFlipper) openTab(app).findViewById(R.id.imageFrames);
		waitFor(() -> flipper.getChildCount() == 3);
		// The timer count is sampled once the banners are up. After the recreation it must come
		// back to the same value, so the old tab's rotation timer has to end when the new one
		// starts.
		long running = timers();

		app.recreate();
		ViewFlipper again = (ViewFlipper) openTab(app).findViewById(R.id.imageFrames);
		// assertNotSame shows that the ViewFlipper was rebuilt rather than reused.
		assertNotSame(flipper, again);
		waitFor(() -> again.getChildCount() == 3 && timers() == running);
	}

	private static int width(View image) {
		// Returns 0 for any drawable that is not a BitmapDrawable, so the waits keep polling until
		// a real bitmap is in place.
		return ((ImageView) image).getDrawable() instanceof BitmapDrawable
				? ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() : 0;
	}

	private static byte[] read(File file) throws java.io.IOException {
		// Returning null for a missing file makes Arrays.equals false instead of throwing, so
		// waitFor keeps polling.
		return file.exists() ? Files.readAllBytes(file.toPath()) : null;
	}

	/** A quick horizontal swipe across the view, from x to toX. */
	private static void fling(View view, float x, float toX) {
		// All three events share the down time t. The move sits halfway, for example at 175 for
		// 300 to 50, and the whole gesture lasts 20 ms at y 50.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x + toX) / 2, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
	}
}
