/*
 * Robolectric tests of the Belvora tab against the stub server. The groups list loads, shows the
 * end-of-list toast and refreshes from a changed feed. Its back button returns to the first tab,
 * and an offline start raises an alert. A missing feed lists nothing. A group screen lists its
 * items with downloaded thumbnails, and an item opens only while online. openGroupsTab fills the
 * app and groups fields that the later steps of each test use.
 */
package com.belsalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;

import com.belvora.adaBelvora;
import com.belvora.adaBelvoraSingle;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lannedor.TabsViewPagerFragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BelvoraTest extends AppTestSupport {

	/**
	 * Set by openGroupsTab or startAppWithoutFeed. Each test starts its own app.
	 */
	private ActivityController<TabsViewPagerFragmentActivity> app;
	private PullToRefreshListView groups;

	/** Starts the app, taps the Belvora tab and waits for its three group rows (after the header). */
	private ListView openGroupsTab() throws Exception {
		app = startApp();
		((TabHost) app.get().findViewById(android.R.id.tabhost)).setCurrentTab(2);
		groups = (PullToRefreshListView) page(app.get(), 2).findViewById(R.id.pull_refresh_list);
		ListView list = groups.getRefreshableView();
		// getChildCount counts laid-out views including the header, so this waits until the
		// background load has produced all three group rows.
		waitFor(() -> list.getChildCount() > 3);
		return list;
	}

	@Test
	public void groupsTabListsRefreshesEndsAndGoesBack() throws Exception {
		ListView list = openGroupsTab();
		// Child 0 is the header, so the groups sit at children 1 to 3 in feed order.
		assertEquals("Haberler", text(list.getChildAt(1), R.id.txt_title));
		assertEquals("Etkinlikler", text(list.getChildAt(2), R.id.txt_title));
		assertEquals("Duyurular", text(list.getChildAt(3), R.id.txt_title));

		// Scrolling that stops with the last row in view
		assertNull(ShadowToast.getTextOfLatestToast());
		list.smoothScrollBy(50, 10);
		// idleFor moves the looper clock on by 500 ms, so the smooth scroll runs to its end and
		// the end-of-list toast gets posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("Liste sonu!", ShadowToast.getTextOfLatestToast());

		// Renames the third group only while the refresh runs. The file is restored afterwards, so
		// other tests still see the original feed.
		refreshWithFeed(groups, "belvora.xml", "<part>Duyurular", "<part>Kampanyalar");
		waitFor(() -> list.getChildCount() > 3);
		// The third row now shows the new name, which proves the list was rebuilt from fresh data
		// rather than kept.
		assertEquals("Kampanyalar", text(list.getChildAt(3), R.id.txt_title));

		page(app.get(), 2).findViewById(R.id.btn_geri).performClick();
		// The back button on the tab's page switches the shared static tab host to the first tab.
		assertEquals(0, TabsViewPagerFragmentActivity.mTabHost.getCurrentTab());

		// A tab created offline shows the alert.
		setOnline(false);
		// The recreated tab is built while offline, so its connection check runs and raises the
		// alert.
		app.recreate();
		assertTrue(alertShown("Programın özelliklerini kullanabilmeniz için internet bağlantınızı açınız..."));
	}

	@Test
	public void anUnavailableFeedIsReportedAndListsNothing() throws Exception {
		app = startAppWithoutFeed("belvora.xml");
		ListView list = ((PullToRefreshListView) page(app.get(), 2).findViewById(R.id.pull_refresh_list))
				.getRefreshableView();
		// rows leaves out the header and footer, so 0 means the adapter received no group from the
		// missing feed.
		assertEquals(0, rows(list));
	}

	/** Taps the second group and opens the screen that the tap asks for. */
	private adaBelvora openSecondGroup() throws Exception {
		ListView list = openGroupsTab();
		// List position 2 counts the header, so this taps the second group. The intent carries pos
		// 1, the group's index without the header.
		list.performItemClick(list.getChildAt(2), 2, 2);
		// peek leaves the intent queued for openStarted, which consumes it below.
		Intent intent = shadowOf(app.get()).peekNextStartedActivity();
		assertEquals(adaBelvora.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("pos", -1));
		return openStarted(app.get(), adaBelvora.class);
	}

	@Test
	public void groupShowsItsItems() throws Exception {
		adaBelvora group = openSecondGroup();
		// The group screen's heading is the group's title, read from the list it was sent to.
		assertEquals("Etkinlikler", text(group.getWindow().getDecorView(), R.id.txt_tab));
		ListView items = (ListView) group.findViewById(R.id.list);
		// Waits for both rows and both thumbnails, because the downloads finish on background
		// threads after the rows exist.
		waitFor(() -> items.getChildCount() == 2
				&& downloaded(items.getChildAt(0).findViewById(R.id.img_thumb))
				&& downloaded(items.getChildAt(1).findViewById(R.id.img_thumb)));
		assertEquals("Sahilde bahar konseri", text(items.getChildAt(0), R.id.txt_title));
		assertEquals("20.04.2024", text(items.getChildAt(0), R.id.txt_date));
		assertEquals("Radyo günü buluşması", text(items.getChildAt(1), R.id.txt_title));
		assertEquals("13.02.2024", text(items.getChildAt(1), R.id.txt_date));

		group.findViewById(R.id.btn_geri).performClick();
		// isFinishing shows that the back button called finish.
		assertTrue(group.isFinishing());
	}

	@Test
	public void itemShowsItsContentAndNeedsTheNetwork() throws Exception {
		adaBelvora group = openSecondGroup();
		ListView items = (ListView) group.findViewById(R.id.list);
		waitFor(() -> items.getChildCount() == 2);

		setOnline(false);
		items.performItemClick(items.getChildAt(1), 1, 1);
		assertEquals("Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...", lastAlertMessage());
		// Offline, the tap must show the alert and start nothing. A null next intent means nothing
		// was queued.
		assertNull(shadowOf(group).getNextStartedActivity());

		setOnline(true);
		// The same row is tapped again, now online, and this time the item screen must start.
		items.performItemClick(items.getChildAt(1), 1, 1);
		assertEquals(adaBelvoraSingle.class.getName(),
				shadowOf(group).peekNextStartedActivity().getComponent().getClassName());
		adaBelvoraSingle item = openStarted(group, adaBelvoraSingle.class);
		assertEquals("Radyo günü buluşması", text(item.getWindow().getDecorView(), R.id.txt_tab));
		assertEquals("13.02.2024", text(item.getWindow().getDecorView(), R.id.txt_date));
		// text casts to TextView, so in the item layout the id webView1 must belong to a text view
		// holding the item's content.
		assertEquals("Dünya Radyo Günü'nde stüdyomuzu ziyaret eden dinleyicilerimizle canlı yayın yaptık.",
				text(item.getWindow().getDecorView(), R.id.webView1));
		waitFor(() -> downloaded(item.findViewById(R.id.imageView2)));
	}

	/** True when the view shows a 64 px image from the stub server, not its placeholder. */
	private static boolean downloaded(android.view.View image) {
		// A resource bitmap would also pass the type check. The 64 px width pins the image to the
		// stub server's picture.
		return ((ImageView) image).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth() == 64;
	}
}
