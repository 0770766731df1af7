/*
 * Robolectric tests of the app's start. They check that the tab host and the view pager follow
 * each other in both directions and keep their position when the activity is recreated. They also
 * check that the first page shows its banner image.
 */
package com.belsalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TabHost;

import com.lannedor.MainAda;
import com.lannedor.TabsViewPagerFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppTestSupport {

	@Test
	public void tabsAndPagesFollowEachOtherAndSurviveRecreation() throws Exception {
		ActivityController<TabsViewPagerFragmentActivity> app = startApp();
		TabsViewPagerFragmentActivity activity = app.get();
		TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		for (String tag : new String[] { "Ana Sayfa", "Canlı Lornetor", "Belvora", "Lornetor Akışı", "İletişim" }) {
			// Each tag must name a registered tab spec. A missing one fails with the tag as the
			// message.
			assertNotNull(tag, shadowOf(tabs).getSpecByTag(tag));
		}
		// Five pages, one for each of the five tabs checked above.
		assertEquals(5, pager.getAdapter().getCount());

		// What a tap on the fourth tab does
		tabs.setCurrentTab(3);
		assertEquals(3, pager.getCurrentItem());
		// Moving the pager must move the tab as well, the opposite direction from the tab tap just
		// checked.
		pager.setCurrentItem(1);
		assertEquals(1, tabs.getCurrentTab());

		// recreate destroys the activity and builds a new one from its saved state. Both widgets
		// must then come back on index 1, the last one chosen.
		app.recreate();
		assertEquals(1, ((TabHost) app.get().findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals(1, ((ViewPager) app.get().findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void homePageShowsItsBanner() {
		TabsViewPagerFragmentActivity activity = startApp().get();
		// FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager id plus the
		// position, so ":0" finds the home page.
		MainAda home = (MainAda) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":0");
		assertTrue(home.getView().findViewById(R.id.imageFrames) instanceof ImageView);
		// A non-null drawable shows that the banner image was set, not only that the view exists.
		assertNotNull(((ImageView) home.getView().findViewById(R.id.imageFrames)).getDrawable());
	}
}
