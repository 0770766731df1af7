/*
 * Shows the title, date, image and body text of a single item, fetching the image in the
 * background with BitmapDownloaderTask. The activity finishes itself whenever it is paused and
 * plays a slide transition as it closes.
 */
package com.belvora;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsalix.R;

import om.commonClass.BitmapDownloaderTask;
import om.commonClass.ImageLoader;

public class adaBelvoraSingle extends Activity {

	
	TextView txt_baslik, webview, date;
	Button geri;
	ImageView imageOri;
	public ImageLoader imageLoader;

	
	@Override
	public void finish() {

		super.finish();
		// Set right after finish so the closing slide replaces the default exit animation.
		overridePendingTransition(R.anim.slide_top2bottom,
				R.anim.slide_top2bottom_out);
	}

	@Override
	protected void onPause() {

		// Finishing on pause means leaving this screen for any reason closes it.
		finish();
		super.onPause();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_program);
		
		txt_baslik = (TextView) findViewById(R.id.txt_tab);
		// All content comes from static fields of adaBelvora, which must be set before this
		// activity starts.
		txt_baslik.setText(adaBelvora.baslik);
	
		date = (TextView) findViewById(R.id.txt_date);
		date.setText(adaBelvora.date);
		
		imageOri = (ImageView) findViewById(R.id.imageView2);
		// The download runs asynchronously, so the image appears after the texts are already
		// shown.
		BitmapDownloaderTask task = new BitmapDownloaderTask(imageOri);
		task.execute(adaBelvora.image);

		geri = (Button) findViewById(R.id.btn_geri);
		geri.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The body text is set as plain text on this TextView.
		webview = (TextView)findViewById(R.id.webView1);
		webview.setText(adaBelvora.indexofwebpageinfo);

	}

	

}
