/*
 * Loads one URL chosen by the "link" extra into a WebView, sets the header title, and keeps any
 * followed links inside the view. The back button and the hardware back key step back through
 * history before closing. A progress dialog opened in onCreate is closed by myWebClient when a
 * page finishes loading.
 */
package om.Iletisim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belsalix.R;

/**
 * Shows one fixed page chosen by the "link" extra: 1 Facebook, 2 Twitter, 3 belsaLix, 4 adaFm.
 */
public class web extends Activity {
	
	private WebView webView;
	private ProgressDialog pd = null;
	String loadUrl;
	private Button geri;
	private TextView baslik;
	static final String face = "https://www.facebook.com/samplechannel";
	static final String twitter = "https://mobile.twitter.com/samplechannel";
	static final String belsaLix = "http://www.channel.example";
	static final String adaFm = "http://www.radio.example";
	
	static final String txtFace = "FACEBOOK";
	static final String txtTwitter = "TWITTER";
	static final String txtBelsalix = "SAMPLE CHANNEL";
	static final String txtAdafm = "SAMPLE RADIO";
	
	
	@Override
	public void finish() {
		super.finish();  
		overridePendingTransition(R.anim.slide_top2bottom, R.anim.slide_top2bottom_out);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		
		Bundle extras = getIntent().getExtras();
		// getInt gives 0 when the key is absent; 0 or any value outside 1 to 4 matches no branch,
		// which leaves both the title and loadUrl unset.
		int link = extras.getInt("link");
		
		baslik = (TextView)findViewById(R.id.txt_tab);		
		if(link == 1)
		{
			baslik.setText(txtFace);
			loadUrl = face;
		}
		else if(link == 2)
		{
			baslik.setText(txtTwitter);
			loadUrl = twitter;
		}
		else if(link == 3)
		{
			baslik.setText(txtBelsalix);
			loadUrl = belsaLix;
		}
		else if(link == 4)
		{
			baslik.setText(txtAdafm);
			loadUrl = adaFm;
		}
		 
		geri = (Button)findViewById(R.id.btn_geri);
		geri.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// webView is assigned further down, but this runs only on a click after onCreate
				// has returned, so it is set by then.
				if(webView.canGoBack()) {
					 webView.goBack();
				}else{
					finish();
				}
			}
		});
		webView = (WebView)findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// The client is installed before loadUrl, so the first page and its redirects already pass
		// through myWebClient.
		webView.setWebViewClient(new myWebClient());
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setDomStorageEnabled(true);
		
		webView.loadUrl(loadUrl);
		
		pd = ProgressDialog.show(this, "Hazırlanıyor..", "Lütfen bekleyiniz...", true, true);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key's down event is handled; returning true consumes it, so the default
		// finish does not also run.
		switch (event.getAction()) {
	        case KeyEvent.ACTION_DOWN:
	            switch (keyCode) {
	            case KeyEvent.KEYCODE_BACK:
	                	if(this.webView.canGoBack()) this.webView.goBack();
	                	else this.finish();
	                    return true;
	            }
	            break;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	public class myWebClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading every link in this same view keeps browsing inside the app and in the view's
			// history, which the back handling relies on.
			view.loadUrl(url);
			return true;
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Closes the loading dialog opened in onCreate once a page has finished loading.
			pd.dismiss();
		}

	}
}
