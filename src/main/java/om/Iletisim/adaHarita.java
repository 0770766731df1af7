/*
 * Shows a web layout titled with a back button and loads one fixed map page into its WebView.
 * Leaving the screen, whether through the back button or otherwise, goes through finish, which
 * adds a slide-down animation.
 */
package om.Iletisim;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belsalix.R;

/**
 * Map screen, opened by the action android.intent.action.adaHarita: shows the map page in the web
 * layout.
 */
public class adaHarita extends Activity {

	static final String harita = "https://www.openstreetmap.org/";

	@Override
	public void finish() {
		super.finish();
		// Called right after super.finish so that this pair of animations replaces the default
		// exit transition.
		overridePendingTransition(R.anim.slide_top2bottom, R.anim.slide_top2bottom_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);

		((TextView) findViewById(R.id.txt_tab)).setText("HARİTA");
		((Button) findViewById(R.id.btn_geri)).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links that the page follows inside this WebView instead of
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(harita);
	}
}
