/*
 * Robolectric tests of the radio screen, opened through the radio button on page 1 of the main
 * activity. Play and pause must open and close the stream, which is counted through
 * StubServer.radioListeners. The tests also cover the song title, and the banner ViewFlipper with
 * its feed edited, missing or intact, including rotation, flings, the big-image dialog and the
 * deletion of saved images. A further test covers the timers the screen runs. The field app holds
 * the main activity that open() last started, and closeApp tears it down after each test and waits
 * for zero listeners, so every test starts from no open stream.
 */
package com.belsalix;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lannedor.TabsViewPagerFragmentActivity;
import com.quanevik.canliRadyo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RadioTest extends AppTestSupport {

	/**
	 * Set by every open() call. Every test here calls open(), and closeApp relies on that.
	 */
	private ActivityController<TabsViewPagerFragmentActivity> app;

	/** Opens the radio as the live menu's radio button asks for it. */
	private ActivityController<canliRadyo> open() {
		app = startApp();
		page(app.get(), 1).findViewById(R.id.btn_canli_radyo).performClick();
		// Robolectric records started activities instead of launching them, so the queued intent
		// is used to build canliRadyo here.
		return Robolectric.buildActivity(canliRadyo.class, shadowOf(app.get()).getNextStartedActivity()).setup();
	}

	/** Closing the app stops the shared player, so no stream outlives its test. */
	@After
	public void closeApp() throws Exception {
		app.pause().stop().destroy();
		// Waiting for zero listeners means the next test's count starts from 0.
		waitFor(() -> StubServer.radioListeners() == 0);
	}

	@Test
	public void playAndPauseOpenAndCloseTheStream() throws Exception {
		canliRadyo radio = open().get();
		Button play = (Button) radio.findViewById(R.id.btn_play);
		Button pause = (Button) radio.findViewById(R.id.btn_pause);
		// Opening the screen starts playback without a click, so one listener appears on its own.
		waitFor(() -> StubServer.radioListeners() == 1);
		assertButtons(true, play, pause);

		pause.performClick();
		waitFor(() -> StubServer.radioListeners() == 0);
		assertButtons(false, play, pause);

		// Offline, play must show the alert and leave both buttons as they were, with no stream
		// opened.
		setOnline(false);
		play.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...", lastAlertMessage());
		assertButtons(false, play, pause);

		setOnline(true);
		play.performClick();
		waitFor(() -> StubServer.radioListeners() == 1);
		assertButtons(true, play, pause);

		// Leaving the app stops the stream, and the radio of its next start plays it again.
		app.pause().stop().destroy();
		waitFor(() -> StubServer.radioListeners() == 0);
		// open() replaces app with a new main activity, so closeApp later closes this one.
		open();
		waitFor(() -> StubServer.radioListeners() == 1);
	}

	private static void assertButtons(boolean playing, Button play, Button pause) {
		// Exactly one button is enabled at a time. While playing, the backgrounds are play1 and
		// pause, and while stopped they are play and pause1.
		assertEquals(!playing, play.isEnabled());
		assertEquals(playing, pause.isEnabled());
		assertEquals(playing ? R.drawable.play1 : R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());
		assertEquals(playing ? R.drawable.pause : R.drawable.pause1,
				shadowOf(pause.getBackground()).getCreatedFromResId());
	}

	/** Opens the radio while its banner feed reads as edit makes it, and waits for the banners. */
	private ViewFlipper openWithBannerFeed(UnaryOperator<String> edit) throws Exception {
		// The shared feed file is rewritten in place, and finally puts the original back even when
		// the wait fails, so other tests read the unedited feed.
		Path feed = Paths.get("stubs", "data", "banner.xml");
		String old = Files.readString(feed);
		try {
			Files.writeString(feed, edit.apply(old));
			ViewFlipper flipper = (ViewFlipper) open().get().findViewById(R.id.imageFrames);
			waitFor(() -> flipper.getChildCount() > 0);
			return flipper;
		} finally {
			Files.writeString(feed, old);
		}
	}

	@Test
	public void aFeedWithoutBannersShowsTheFixedOneAlone() throws Exception {
		// Emptying <url> and <part1> leaves no feed banners, so the flipper's only child is the
		// fixed drawable b2.
		ViewFlipper flipper = openWithBannerFeed(
				xml -> xml.replaceAll("<url>.*</url>", "<url></url>").replaceAll("<part1>.*</part1>", "<part1></part1>"));
		assertEquals(1, flipper.getChildCount());
		assertEquals(R.drawable.b2, shadowOf(((ImageView) flipper.getChildAt(0)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aBannerWithoutABigImageIsShownToo() throws Exception {
		// Dropping one '#'-separated big-image URL still leaves three banners. The + 1 counts the
		// fixed banner.
		ViewFlipper flipper = openWithBannerFeed(xml -> xml.replace("#http://img.example/img/banner3_buyuk.png", ""));
		assertEquals(3 + 1, flipper.getChildCount());
	}

	@Test
	public void pausingAndLeavingStopTheTimersAndLeavingWorksWithoutABannerFeed() throws Exception {
		ActivityController<canliRadyo> radio = open();
		Button play = (Button) radio.get().findViewById(R.id.btn_play);
		Button pause = (Button) radio.get().findViewById(R.id.btn_pause);
		ViewFlipper flipper = (ViewFlipper) radio.get().findViewById(R.id.imageFrames);
		ViewGroup obneza = (ViewGroup) page(app.get(), 3).findViewById(R.id.imageFrames);
		File saved = new File(Environment.getExternalStorageDirectory(), "0.png");
		// The wait also covers tab 3's flipper, the first saved image and the open stream, so
		// loading on both screens has settled before timers() is sampled.
		waitFor(() -> flipper.getChildCount() > 1 && obneza.getChildCount() > 1 && saved.exists()
				&& StubServer.radioListeners() == 1);
		long running = timers();
		// Two pause and play rounds. If play left an older timer running, the count would end
		// above running.
		for (int i = 0; i < 2; i++) {
			pause.performClick();
			waitFor(() -> StubServer.radioListeners() == 0);
			play.performClick();
			waitFor(() -> StubServer.radioListeners() == 1);
		}
		// One timer polls the song while it plays and one rotates the banners, until the radio closes.
		waitFor(() -> timers() == running);
		radio.pause().stop().destroy();
		// Destroying the radio must remove exactly the two timers named above.
		waitFor(() -> timers() == running - 2);

		// A later visit whose banner feed can't be fetched closes as well.
		Path feed = Paths.get("stubs", "data", "banner.xml"), away = Paths.get("stubs", "data", "banner.away");
		ActivityController<canliRadyo> again;
		// With banner.xml moved away, the server answers the feed request with 404 Not Found. The
		// file is moved back in finally.
		Files.move(feed, away);
		try {
			// Built without an intent, so the screen opens directly instead of through the menu.
			again = Robolectric.buildActivity(canliRadyo.class).setup();
			ViewFlipper fixed = (ViewFlipper) again.get().findViewById(R.id.imageFrames);
			waitFor(() -> fixed.getChildCount() == 1);
		} finally {
			Files.move(away, feed);
		}
		again.pause().stop().destroy();
	}

	@Test
	public void showsTheSongNowPlaying() throws Exception {
		// The expected title is the first line of now_playing.txt, trimmed.
		String song = Files.readAllLines(Paths.get("stubs", "now_playing.txt"), UTF_8).get(0).trim();
		TextView sarki = (TextView) open().get().findViewById(R.id.txt_sarki);
		waitFor(() -> sarki.length() > 0);
		assertEquals(song, sarki.getText().toString());
	}

	@Test
	public void bannersRotateFlingAndOpenTheirBigImage() throws Exception {
		String xml = new String(Files.readAllBytes(Paths.get("stubs", "data", "banner.xml")), UTF_8);
		// Banner URLs are '#'-separated inside <url>, and big-image URLs the same way inside
		// <part1>. For example 'a#b#c' gives 3. The offsets 5 and 7 are the lengths of '<url>' and
		// '<part1>'.
		int banners = xml.substring(xml.indexOf("<url>") + 5, xml.indexOf("</url>")).split("#").length;
		String[] big = xml.substring(xml.indexOf("<part1>") + 7, xml.indexOf("</part1>")).split("#");
		ActivityController<canliRadyo> radio = open();
		ViewFlipper flipper = (ViewFlipper) radio.get().findViewById(R.id.imageFrames);
		// Saved images are named by banner index, 0.png upward, in external storage.
		File[] saved = new File[banners];
		for (int i = 0; i < banners; i++) {
			saved[i] = new File(Environment.getExternalStorageDirectory(), i + ".png");
		}
		Path lastBig = Paths.get("stubs", "data", "img", big[banners - 1].substring(big[banners - 1].lastIndexOf('/') + 1));
		// Waiting until the last saved file has the served file's size keeps the test from reading
		// a partly written image.
		waitFor(() -> flipper.getChildCount() > 0 && saved[banners - 1].length() == Files.size(lastBig));
		// The feed's banners come first, and the fixed b1 follows at index banners.
		assertEquals(banners + 1, flipper.getChildCount());
		assertEquals(R.drawable.b1,
				shadowOf(((ImageView) flipper.getChildAt(banners)).getDrawable()).getCreatedFromResId());

		// From child 1, a 200-pixel leftward swipe over 100 ms moves to child 2.
		waitFor(() -> flipper.getDisplayedChild() == 1);
		long t = SystemClock.uptimeMillis();
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 50, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 50, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 50, 0));
		assertEquals(2, flipper.getDisplayedChild());

		// A down and up at the same x, 50 ms apart, is a tap. It opens a dialog with child 2's big
		// image, decoded from 2.png.
		flipper.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 200, MotionEvent.ACTION_DOWN, 100, 50, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 250, MotionEvent.ACTION_UP, 100, 50, 0));
		ImageView shown = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.ban_image);
		Bitmap bitmap = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertEquals(saved[2].getAbsolutePath(), shadowOf(bitmap).getCreatedFromPath());
		assertEquals(100, bitmap.getWidth());
		// saved[2] is saved[banners - 1] here because the feed holds three banners, the same count
		// the other banner tests assume.
		assertArrayEquals(Files.readAllBytes(lastBig), Files.readAllBytes(saved[2].toPath()));

		// Destroying the radio must delete every saved image.
		radio.pause().stop().destroy();
		for (File file : saved) {
			assertFalse(file.getName(), file.exists());
		}
	}
}
