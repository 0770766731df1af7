/*
 * Robolectric tests of the contact tab and the screens it opens. Each link button starts the web
 * screen with its own link number. The map and about screens open, show their content and close
 * with their animation. The mail form refuses an empty name, reports a send the stub server cannot
 * record and delivers Turkish text unchanged to the stub's outbox file. The outbox path is shared
 * by the tests and removed after each one.
 */
package com.belsalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.lannedor.TabsViewPagerFragmentActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import om.Iletisim.adaHarita;
import om.Iletisim.picosoft;
import om.Iletisim.web;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactTest extends AppTestSupport {

	/**
	 * The stub server records a sent mail in this file, in the name, phone, email and message
	 * layout checked in the form test.
	 */
	private static final Path OUTBOX = Paths.get("stubs", "outbox.txt");

	@After
	public void cleanOutbox() throws Exception {
		// deleteIfExists also succeeds when no mail was sent. It also removes the empty folder a
		// failed form test may have left at this path.
		Files.deleteIfExists(OUTBOX);
	}

	/** The contact page after a tap on tab 4. */
	private static View contactTab(TabsViewPagerFragmentActivity app) {
		((TabHost) app.findViewById(android.R.id.tabhost)).setCurrentTab(4);
		// Page 4 is the fifth and last page, the contact tab.
		return page(app, 4);
	}

	@Test
	public void linksOpenTheirPagesAboutAndBackWhileOfflineAlerts() {
		TabsViewPagerFragmentActivity app = startApp().get();
		View tab = contactTab(app);
		assertEquals("İLETİŞİM", text(tab, R.id.txt_tab));
		int[] links = { R.id.btn_face, R.id.btn_twitter, R.id.linkBelsalix, R.id.linkAdafm };
		// Buttons are checked in order, so the first gets link 1 and the fourth gets link 4.
		for (int i = 0; i < links.length; i++) {
			tab.findViewById(links[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each round sees only the
			// intent from its own click.
			Intent started = shadowOf(app).getNextStartedActivity();
			assertEquals(web.class.getName(), started.getComponent().getClassName());
			assertEquals(i + 1, started.getIntExtra("link", 0));
		}
		tab.findViewById(R.id.btn_pico).performClick();
		assertEquals(picosoft.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		tab.findViewById(R.id.btn_geri).performClick();
		// The back button on the contact page returns to the first tab.
		assertEquals(0, ((TabHost) app.findViewById(android.R.id.tabhost)).getCurrentTab());

		setOnline(false);
		tab.findViewById(R.id.btn_twitter).performClick();
		assertEquals("Internet Bağlantı Hatası",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Offline, the link raises the connection alert, and the null shows no web screen was
		// started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void formRefusesEmptyNameReportsFailedSendThenSendsTurkishText() throws Exception {
		// Clears an outbox left by an earlier run, so the assertFalse below tests only this run.
		Files.deleteIfExists(OUTBOX);
		TabsViewPagerFragmentActivity app = startApp().get();
		contactTab(app).findViewById(R.id.button1).performClick();
		Dialog form = ShadowDialog.getLatestDialog();
		String name = "Ayşe Gökçe Doğan Yılmaz Türk", message = "Yayın akışı için teşekkürler, ğüşiöç";
		((EditText) form.findViewById(R.id.et_tel)).setText("05321234567");
		((EditText) form.findViewById(R.id.et_mail)).setText("ayse@mail.example");
		((EditText) form.findViewById(R.id.et_not)).setText(message);
		// Every field is filled except the name, so this click must be refused.
		form.findViewById(R.id.btn_ok).performClick();
		assertEquals("Lütfen tüm alanları doldurunuz...", lastAlertMessage());
		// A refused form must not reach the server at all.
		assertFalse(Files.exists(OUTBOX));

		((EditText) form.findViewById(R.id.et_name)).setText(name);
		// The server cannot record the mail (a folder holds the outbox's name) and closes without
		// an answer.
		Files.createDirectory(OUTBOX);
		// Sending first shows a "please wait" alert. The wait ends when a different message
		// replaces it.
		form.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> !"Lütfen bekleyiniz...".equals(lastAlertMessage()));
		assertEquals("Gönderilemedi...", lastAlertMessage());
		// After a failed send the form stays open, so the user can retry without typing again.
		assertTrue(form.isShowing());

		// Removing the folder lets the server write the outbox file on the retry.
		Files.delete(OUTBOX);
		form.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> !"Lütfen bekleyiniz...".equals(lastAlertMessage()));
		assertEquals("E-postanız başarı ile gönderildi...", lastAlertMessage());
		// A successful send closes the form.
		assertFalse(form.isShowing());
		// The exact text, read back as UTF-8, proves the Turkish letters in both the name and the
		// message survive the trip to the server.
		assertEquals("name: " + name + "\nphone: 05321234567\nemail: ayse@mail.example\nmessage: "
				+ message + "\n--\n", Files.readString(OUTBOX, StandardCharsets.UTF_8));
	}

	@Test
	public void mapButtonOpensTheMapScreenWhichLoadsTheMapAndClosesOnBack() {
		TabsViewPagerFragmentActivity app = startApp().get();
		contactTab(app).findViewById(R.id.button3).performClick();
		Intent started = shadowOf(app).getNextStartedActivity();
		// The map screen is started through a named action, not a class. resolveActivity checks
		// that the app declares adaHarita for that action.
		assertEquals("android.intent.action.adaHarita", started.getAction());
		assertEquals(adaHarita.class.getName(),
				app.getPackageManager().resolveActivity(started, 0).activityInfo.name);

		// The map screen is built from the very intent the contact tab sent.
		Activity map = Robolectric.buildActivity(adaHarita.class, started).setup().get();
		assertEquals("HARİTA", text(map.getWindow().getDecorView(), R.id.txt_tab));
		// The WebView must have been asked to load the fixed map page.
		assertEquals("https://www.openstreetmap.org/",
				shadowOf((WebView) map.findViewById(R.id.webView1)).getLastLoadedUrl());
		map.findViewById(R.id.btn_geri).performClick();
		assertTrue(map.isFinishing());
	}

	@Test
	public void aboutShowsItsTextAndSlidesOutOnClose() {
		Activity about = Robolectric.buildActivity(picosoft.class).setup().get();
		// The first child of the content frame is the about layout's root, and its first child is
		// the heading.
		ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Hakkında", ((TextView) page.getChildAt(0)).getText().toString());
		about.finish();
		// finish must record the slide-down animation pair as the pending transition.
		assertEquals(R.anim.slide_top2bottom, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_top2bottom_out, shadowOf(about).getPendingTransitionExitAnimationResourceId());
	}
}
