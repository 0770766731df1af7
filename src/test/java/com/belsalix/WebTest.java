/*
 * Robolectric tests of the web screen, which is opened with an int extra named link. Each link
 * value from 1 to 4 is checked for its title text and first loaded URL. Link 3 is also used to
 * check how the back key and the back button step through the WebView's history before the screen
 * finishes.
 */
package com.belsalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import om.Iletisim.web;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebTest extends AppTestSupport {

	private static web open(int link) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), web.class).putExtra("link", link);
		// A fresh intent is built for each call. setup() runs the lifecycle, so the page is
		// already loaded when this returns.
		return Robolectric.buildActivity(web.class, intent).setup().get();
	}

	@Test
	public void eachLinkShowsItsTitleAndPage() {
		// Row link - 1 holds the expected title and URL, so link 1 maps to row 0.
		String[][] pages = { { "FACEBOOK", "https://www.facebook.com/samplechannel" },
				{ "TWITTER", "https://mobile.twitter.com/samplechannel" },
				{ "SAMPLE CHANNEL", "http://www.channel.example" }, { "SAMPLE RADIO", "http://www.radio.example" } };
		for (int link = 1; link <= 4; link++) {
			web screen = open(link);
			assertEquals(pages[link - 1][0], text(screen.getWindow().getDecorView(), R.id.txt_tab));
			assertEquals(pages[link - 1][1], shadowOf((WebView) screen.findViewById(R.id.webView1)).getLastLoadedUrl());
		}
	}

	@Test
	public void backStepsThroughHistoryThenCloses() {
		web screen = open(3);
		WebView page = (WebView) screen.findViewById(R.id.webView1);
		ShadowWebView shadow = shadowOf(page);
		String home = "http://www.channel.example", news = home + "/haberler", live = home + "/canli";
		// ShadowWebView keeps its own history list, so entries are pushed by hand: home, then each
		// tapped URL, three in all.
		shadow.pushEntryToHistory(home);
		for (String url : new String[] { news, live }) {
			// A tapped link loads in this WebView, which then records it in its history.
			shadow.getWebViewClient().shouldOverrideUrlLoading(page, url);
			// getLastLoadedUrl shows that the client loaded the tapped URL in this WebView.
			assertEquals(url, shadow.getLastLoadedUrl());
			shadow.pushEntryToHistory(url);
		}
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Each back step, by key or by btn_geri, moves one entry back: live to news, then news to
		// home. At home no entry is left, so the next back finishes the activity.
		screen.dispatchKeyEvent(back);
		assertEquals(news, page.getUrl());
		screen.findViewById(R.id.btn_geri).performClick();
		assertEquals(home, page.getUrl());
		assertFalse(screen.isFinishing());
		screen.dispatchKeyEvent(back);
		assertTrue(screen.isFinishing());
	}
}
