/*
 * Shows one category's rows in a list. The int "pos" extra picks a list from
 * adaBelvoraAna.basindalistGenel, and that list's first row supplies the header title. onCreate
 * shows loading dialog 2, which onPrepareDialog stores in alertDialog2, then runs DownloadTask;
 * its onPostExecute dismisses that dialog and attaches a LazyBelvora adapter over the same list.
 * Tapping a row while a connection is present copies that row's fields into the static fields and
 * starts adaBelvoraSingle. Every close, through finish, plays a slide transition.
 */
package com.belvora;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belsalix.R;

import java.util.ArrayList;
import java.util.HashMap;

import om.commonClass.AlertDialogManager;
import om.commonClass.ConnectionDetector;

@SuppressWarnings("deprecation")
public class adaBelvora extends Activity {

	// Arraylists
	static ArrayList<HashMap<String, String>> basindaList;
	
	/**
	 * Set from the tapped row just before adaBelvoraSingle is started.
	 */
	static String baslik;
	static String date;
	static String image;
	static String indexofwebpageinfo;
	static String sayfa;

	/**
	 * Loading dialog saved by onPrepareDialog for id 2. DownloadTask dismisses it, and skips the
	 * dismiss while the field is still null.
	 */
	AlertDialog alertDialog2;

	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;
	Boolean isInternetPresent = false;

	// Declare Variables
	ListView list;
	LazyBelvora adapter;
	private ProgressDialog pd = null; 
	private ListView data1 = null; 
	
	// Declare Objects
	TextView txt_baslik;
	Button geri;
	Animation animation;

	int pos;

	/**
	 * Overridden so every close, including the geri button's, plays the top-to-bottom slide
	 * instead of the default transition.
	 */
	@Override
	public void finish(){
		super.finish();
		overridePendingTransition(R.anim.slide_top2bottom, R.anim.slide_top2bottom_out);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.porgram_list);

		// The starting intent must carry extras with an int "pos" that is a valid index into
		// basindalistGenel. The selected list needs at least one row, because row 0 gives the
		// title below.
		Bundle extra = getIntent().getExtras();
		pos = extra.getInt("pos");

		basindaList=adaBelvoraAna.basindalistGenel.get(pos);
		HashMap<String, String> basindaListparts = basindaList.get(0);	

		// Get the view
		txt_baslik = (TextView)findViewById(R.id.txt_tab);
		txt_baslik.setText(basindaListparts.get(adaBelvoraAna.KEY_mainTitle));

		// Close the screen
		geri = (Button) findViewById(R.id.btn_geri);
		geri.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Get listview
		list = (ListView) findViewById(R.id.list);


		// The dialog is shown before the task starts. showDialog creates and prepares it
		// synchronously, so alertDialog2 is already set when onPostExecute later runs on the main
		// thread.
		showDialog(2);
		new DownloadTask().execute("IMAGE_IDS");

		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// Connectivity is checked again on every tap, so a dropped connection shows the
				// alert and the current screen stays in place.
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();

				// check for Internet status
				if (isInternetPresent==false)
				{
					alert.showAlertDialog(adaBelvora.this, "Internet Bağlantı Hatası", "Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...", false);
				} else {
					// position indexes basindaList, the same list the adapter displays, so the
					// copied fields belong to the tapped row.
					HashMap<String, String> basindaListparts = basindaList.get(position);					
					
					indexofwebpageinfo = basindaListparts.get(adaBelvoraAna.KEY_basindadata);
					baslik=basindaListparts.get(adaBelvoraAna.KEY_basindatitle);
					date=basindaListparts.get(adaBelvoraAna.KEY_date);
					image=basindaListparts.get(adaBelvoraAna.KEY_THUMB_URL);
					
					Intent in = new Intent(getApplicationContext(), adaBelvoraSingle.class);
					startActivity(in);
					overridePendingTransition(R.anim.slide_bottom2top, R.anim.slide_bottom2top_out);
					
				}
			}
		});
	}


	
	/**
	 * Builds and shows an AlertDialog with a custom layout: id 1 uses the banner layout and id 2
	 * the loading layout. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialogDetails = null;

		switch (id) {
		case 1:
			LayoutInflater inflater = LayoutInflater.from(this );
			View dialogview = inflater.inflate(R.layout.banner_dialog, null );
			AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
			dialogbuilder.setView(dialogview);
			dialogDetails = dialogbuilder.create();
			dialogDetails.show();		
			break;

		case 2:
			LayoutInflater inflater2 = LayoutInflater.from(this );
			View dialogview2 = inflater2.inflate(R.layout.loading_dialog, null );
			AlertDialog.Builder dialogbuilder2 = new AlertDialog.Builder(this);
			dialogbuilder2.setView(dialogview2);
			dialogDetails = dialogbuilder2.create();
			dialogDetails.show();		
			break;

		}
		return dialogDetails;
	}

	/**
	 * Runs after onCreateDialog for each showDialog call. For id 1 it gives the dialog a close
	 * button that dismisses it. For id 2 it stores the dialog for DownloadTask, lets a touch
	 * outside cancel it, and shakes its image while it is visible.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		final AlertDialog alertDialog;

		switch (id) {
		case 1:
			alertDialog = (AlertDialog) dialog;
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;


			Button closeButton = (Button) alertDialog
					.findViewById(R.id.ban_button);



			closeButton.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					alertDialog.dismiss();

				}

			});
			break;

		case 2:
			alertDialog2 = (AlertDialog) dialog;
			alertDialog2.setCanceledOnTouchOutside(true);

			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;

			ImageView loadingImage = (ImageView) alertDialog2.findViewById(R.id.ban_image);

			animation = AnimationUtils.loadAnimation(this, R.anim.shake );
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat (Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
				}

			});

			loadingImage.startAnimation(animation);
			break;
		}
	}


	/**
	 * doInBackground returns the activity's own ListView, so onPostExecute receives that same
	 * list. The adapter is then built on the main thread from basindalistGenel.get(pos).
	 */
	private class DownloadTask extends AsyncTask<String, Void, ListView> {

		protected ListView doInBackground(String... args)
		{
			Log.i("MyApp", "Background thread starting");

			return list;
		}

		protected void onPostExecute(ListView result)
		{
			list = result;

			// hide the loading dialog
			if (alertDialog2 != null)
			{
			    alertDialog2.dismiss();
			}
			
			adapter=new LazyBelvora(adaBelvora.this, adaBelvoraAna.basindalistGenel.get(pos));
			list.setAdapter(adapter);
			adapter.notifyDataSetChanged();


		}
	}

}
