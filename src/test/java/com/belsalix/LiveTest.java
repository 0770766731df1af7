/*
 * Robolectric tests of the live screens reached from page 1 of the main activity. Offline, the TV
 * button must only raise an alert. Online, each button's intent must carry the expected action and
 * resolve to the expected activity. On the TV screen, the tests check the video stream, the
 * fullscreen toggle, the back button and the loading dialog. Each test starts the app with
 * startApp and reads started activities from the activity's shadow.
 */
package com.belsalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.VideoView;

import com.lannedor.TabsViewPagerFragmentActivity;
import com.quanevik.canliRadyo;
import com.quanevik.canliTv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class LiveTest extends AppTestSupport {

	@Test
	public void liveMenuOpensTvAndRadioByActionAndGoesBack() {
		TabsViewPagerFragmentActivity app = startApp().get();
		// mTabHost is static on the activity class, so it is reached without the instance. Tab 1
		// is selected before page 1 is read.
		TabsViewPagerFragmentActivity.mTabHost.setCurrentTab(1);
		View menu = page(app, 1);

		setOnline(false);
		menu.findViewById(R.id.btn_canli_tv).performClick();
		// Idling the main looper runs any posted work, so the alert is showing before its title
		// and message are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Internet Bağlantı Hatası",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals("Programın özelliklerini kullanabilmeniz için internet bağlantınızı açınız...",
				lastAlertMessage());
		// While offline, the click must start nothing, and a null next intent shows that no
		// activity was queued.
		assertNull(shadowOf(app).getNextStartedActivity());

		setOnline(true);
		menu.findViewById(R.id.btn_canli_tv).performClick();
		assertOpens(app, "android.intent.action.canliTv", canliTv.class);
		menu.findViewById(R.id.btn_canli_radyo).performClick();
		assertOpens(app, "android.intent.action.canliRadyo", canliRadyo.class);

		menu.findViewById(R.id.btn_geri).performClick();
		// The menu's back button returns the pager to item 0.
		assertEquals(0, ((ViewPager) app.findViewById(R.id.viewpager)).getCurrentItem());
	}

	/**
	 * resolveActivity matches the action against the manifest's intent filters. A right action
	 * with a wrong filter therefore still fails here. getNextStartedActivity takes the intent off
	 * the queue, so successive calls see successive starts.
	 */
	private static void assertOpens(TabsViewPagerFragmentActivity app, String action, Class<?> screen) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(action, intent.getAction());
		assertEquals(screen.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
	}

	@Test
	public void liveTvPlaysTheStreamAndTogglesFullscreen() {
		TabsViewPagerFragmentActivity app = startApp().get();
		page(app, 1).findViewById(R.id.btn_canli_tv).performClick();
		canliTv tv = openStarted(app, canliTv.class);

		ShadowVideoView video = shadowOf((VideoView) tv.findViewById(R.id.surface_view));
		assertEquals("http://stream.example:8081/hls/live_mob.m3u8", video.getVideoURIString());
		// START means the shadow recorded a start() call on the VideoView.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

		View titleBar = tv.findViewById(R.id.layout_tab);
		// button1 hides the title bar and button2 shows it again. Each assertion depends on the
		// state left by the click before it.
		tv.findViewById(R.id.button1).performClick();
		assertEquals(View.GONE, titleBar.getVisibility());
		tv.findViewById(R.id.button2).performClick();
		assertEquals(View.VISIBLE, titleBar.getVisibility());

		assertFalse(tv.isFinishing());
		tv.findViewById(R.id.btn_geri).performClick();
		// isFinishing turns true once finish() has been called, which is how the back button's
		// effect is seen.
		assertTrue(tv.isFinishing());
	}

	@Test
	public void aStreamThatCannotPlayClosesTheLoadingDialog() {
		TabsViewPagerFragmentActivity app = startApp().get();
		page(app, 1).findViewById(R.id.btn_canli_tv).performClick();
		canliTv tv = openStarted(app, canliTv.class);
		// The latest dialog is read right after the TV screen opens, so it is the loading dialog.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());

		// The listener is called with a null MediaPlayer, so this passes only if it never uses
		// that argument.
		shadowOf((VideoView) tv.findViewById(R.id.surface_view)).getOnErrorListener()
				.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(loading.isShowing());
	}
}
