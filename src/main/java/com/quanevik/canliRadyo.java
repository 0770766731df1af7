/*
 * Plays a live radio stream on a player held in static fields of TabsViewPagerFragmentActivity,
 * keeps the play and pause buttons in step with it, and polls the stream's artist and title every
 * 5 seconds while it plays. In parallel, DownloadTask fetches a banner XML and splits two
 * '#'-separated URL lists from it. The first list fills a ViewFlipper that advances on a timer or
 * by swipe. The second is saved as numbered PNG files that a tap opens in a full-screen dialog.
 * Player state moves through start, stop and the PlayerCallback methods, which post UI changes to
 * uiHandler and set the shared playerStarted flag; onDestroy cancels both timers and deletes the
 * saved files.
 */
package com.quanevik;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lannedor.MainAda;
import com.lannedor.TabsViewPagerFragmentActivity;
import com.belsalix.R;
import com.spoledge.aacplayer.ArrayDecoder;
import com.spoledge.aacplayer.History;
import com.spoledge.aacplayer.PlayerCallback;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import om.commonClass.AlertDialogManager;
import om.commonClass.BitmapDownloaderTask;
import om.commonClass.ConnectionDetector;
import om.commonClass.ImageLoader;
import om.commonClass.XMLParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class canliRadyo extends Activity implements
		View.OnClickListener, PlayerCallback {
	static String KEY_URL = "url";
	/**
	 * DownloadTask overwrites both PART fields with the URL lists of the last parsed row, so their
	 * initial values are used only when no row is found.
	 */
	static String KEY_PART1 = "url";
	static String KEY_PART2 = "part1";
	/**
	 * Tag names read from each row: the first list feeds the flipper images, the second the dialog
	 * banner files.
	 */
	static final String KEY_basindatitle = "url";
	static final String KEY_basindadata = "part1";
	static final String KEY_ROW = "row";
	ObjectAnimator anim;
	/**
	 * Built by DownloadTask with one view per URL in the first list plus a final local drawable;
	 * addFlipperImages nulls the entries after adding them, so later code relies only on the
	 * array's length.
	 */
	private ImageView[] IMAGE_IDS;
	private ImageView[] IMAGE_IDS_MINI;
	ImageView imageView;
	private ImageView[] IMAGE_IDS_MINI2;
	ImageView slidingimage;
	ImageView adBanner;
	/**
	 * Holds the second list's URLs in the same order as the files 0.png, 1.png and so on.
	 */
	String[] IMAGE_IDS2;
	boolean click = true;
	PopupWindow popUp;
	LinearLayout layout;
	LinearLayout.LayoutParams params;
	LinearLayout.LayoutParams params2;
	TextView tv;
	View.OnTouchListener gestureListener;
	Animation animation;
	int IMAGE_IDS_LENGTH;
	/**
	 * Index of the flipper child last shown, set by taps and by auto-advance; onPrepareDialog uses
	 * it to choose which banner to display.
	 */
	int Id;
	int Id2;
	AlertDialog alertDialog2;
	private GestureDetector gestureDetector;
	/**
	 * Fling limits: distances are in pixels and the velocity is in pixels per second, as
	 * GestureDetector reports them.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * The same URL is used for playback in start and for the metadata reads in getMeta.
	 */
	private static final String RADIO_STATION_URL = "http://203.0.113.10:8090";
	ProgressDialog pd = null;

	String xml;
	String xmlMini;

	/**
	 * Source of the banner XML parsed by DownloadTask.
	 */
	static final String URL = "http://banners.example/webservices/banner.php";
	public int currentimageindex = 0;

	// the number of times the #
	static int occ;
	static int indexofcurrentimage;
	static int indexofcurrentimageMini;
	/**
	 * Scratch arrays for the split URL lists, shared through static fields with the split loops in
	 * DownloadTask.
	 */
	static String[] imagegalary;
	static String[] imagegalary2;
	int height;
	int width;

	// the last index of #
	static int lastIndex;

	// the start index of #
	static int startIndex;

	AnimatorSet scaleUp;
	AnimatorSet scaleDown;
	ViewFlipper imageFrame;
	/**
	 * Created only in onPostExecute when there is more than one flipper image, so it stays null
	 * until the download finishes.
	 */
	Handler mHandler;
	Runnable mUpdateResults;
	TimerTask task;
	Timer timer;
	/**
	 * Holds at most one metadata poller; getMeta, playerStopped and onDestroy cancel it.
	 */
	Timer metaTimer;
	TextView txt_sarki;

	TextView txt_baslik;

	// connection detector class
	ConnectionDetector cd;

	/**
	 * Replaces the default exit transition with a top-to-bottom slide.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.slide_top2bottom,
				R.anim.slide_top2bottom_out);
	}

	private EditText txtBufAudio;

	Button geri;

	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();
	/**
	 * Counts the banner files written; onDestroy deletes 0.png up to name-1.
	 */
	static int name = 0;
	private History history;

	Button play;
	Button pause;

	public ImageLoader imageLoader;
	File sdCardDirectory = Environment.getExternalStorageDirectory();
	/**
	 * uiHandler has to exist before startPlaying runs, because playerStarted and playerStopped
	 * post to it. DownloadTask can start before imageFrame is looked up because onPostExecute runs
	 * on the main thread, which is after onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.canli_radyo);
		dfeatures = ArrayDecoder.getFeatures();

		uiHandler = new Handler();
		anim = (ObjectAnimator) AnimatorInflater.loadAnimator(
				getApplicationContext(), R.animator.flipping);
		imageLoader = new ImageLoader(getApplicationContext());
		txt_sarki = (TextView) findViewById(R.id.txt_sarki);
		txt_sarki.setMovementMethod(new ScrollingMovementMethod());

		play = (Button) findViewById(R.id.btn_play);
		play.setOnClickListener(this);

		pause = (Button) findViewById(R.id.btn_pause);
		pause.setOnClickListener(this);

		geri = (Button) findViewById(R.id.btn_geri);
		geri.setOnClickListener(this);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		width = size.x;
		height = size.y;

		// Fetches the banner lists off the main thread; when it finishes, it fills imageFrame and
		// starts auto-advance.
		new DownloadTask().execute("IMAGE_IDS");

		// If another screen already started the shared player, this only syncs the buttons and
		// starts polling metadata.
		startPlaying();

		txt_baslik = (TextView) findViewById(R.id.txt_tab);
		txt_baslik.setText("ADA FM CANLI");

		txt_sarki = (TextView) findViewById(R.id.txt_sarki);

		imageFrame = (ViewFlipper) findViewById(R.id.imageFrames);

		// Taps and flings on the flipper go through this detector and are handled by
		// MyGestureDetector.
		gestureDetector = new GestureDetector(new MyGestureDetector());

		gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		imageFrame.setOnClickListener(this);
		imageFrame.setOnTouchListener(gestureListener);

	}

	/**
	 * A single tap opens the banner dialog for the current child, and a horizontal fling flips one
	 * image either way.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		public boolean onSingleTapConfirmed(MotionEvent e) {
			boolean result = false;
			// Taps are handled only after DownloadTask has produced views. showDialog(1) reuses
			// the dialog that onCreateDialog builds once, and onPrepareDialog reloads its image
			// for Id on each call.
			if (IMAGE_IDS != null) {
				Id = imageFrame.getDisplayedChild();
				showDialog(1);
				result = true;
			}

			return result;
		}

		public boolean onSingleTapUp(MotionEvent e) {
			boolean result = false;
			if (IMAGE_IDS != null) {
				Id = imageFrame.getDisplayedChild();
				showDialog(1);
				result = true;
			}

			return result;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// A fling that drifts more than 250 px vertically is ignored. Otherwise it must
				// travel over 120 px horizontally at over 200 px/s: right-to-left shows the next
				// image, left-to-right the previous one.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
					return false;
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// Drops an auto-advance already posted so it does not flip again right after
					// the swipe; the timer goes on posting later ones.
					mHandler.removeCallbacks(mUpdateResults);
					imageFrame.setInAnimation(inFromRightAnimation());
					imageFrame.setOutAnimation(outToLeftAnimation());
					imageFrame.showNext();
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					mHandler.removeCallbacks(mUpdateResults);
					imageFrame.setInAnimation(inFromLeftAnimation());
					imageFrame.setOutAnimation(outToRightAnimation());
					imageFrame.showPrevious();
				}
			} catch (Exception e) {
				// nothing
			}
			// Any exception in the fling handling, for example while mHandler is still null, is
			// swallowed, and the fling is never reported as consumed.
			return false;
		}
	}

	/**
	 * Id 1 is the full-screen banner viewer and id 2 is the loading dialog that startPlaying shows
	 * and playerStarted dismisses.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialogDetails = null;

		switch (id) {
		case 1:
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogview = inflater
					.inflate(R.layout.banner_dialog, null);
			AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(this);
			dialogbuilder.setView(dialogview);
			dialogDetails = dialogbuilder.create();

			dialogDetails.show();
			// Sizing is applied after show() so the window takes the display size read in
			// onCreate.
			dialogDetails.getWindow().setLayout(width, height);

			break;

		case 2:
			LayoutInflater inflater2 = LayoutInflater.from(this);
			View dialogview2 = inflater2.inflate(
					R.layout.loading_dialog, null);
			AlertDialog.Builder dialogbuilder2 = new AlertDialog.Builder(this);
			dialogbuilder2.setView(dialogview2);
			dialogDetails = dialogbuilder2.create();
			dialogDetails.show();

			break;

		}
		return dialogDetails;

	}

	/**
	 * Runs before each showing, so the close button, window animation and image are reset for the
	 * current Id every time.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch (id) {
		case 1:
			final AlertDialog alertDialog = (AlertDialog) dialog;
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;

			Button closeButton = (Button) alertDialog
					.findViewById(R.id.ban_button);
			closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});

			ImageView bannerImage = (ImageView) alertDialog
					.findViewById(R.id.ban_image);

			// The last flipper slot is the local drawable added by DownloadTask and has no file,
			// so BAN_IMG is shown; every other index j loads j.png.
			if (Id == IMAGE_IDS.length - 1) {
				bannerImage.setImageResource(BAN_IMG);
			} else {
				String imageName = sdCardDirectory.toString() + File.separator
						+ Id + ".png";
				BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, so the bitmap has one sixteenth of
				// the pixels.
				bmpOptions.inSampleSize = 4;
				Bitmap bitmap = BitmapFactory.decodeFile(imageName, bmpOptions);
				bannerImage.setImageBitmap(bitmap);
			}
			break;

		case 2:
			// Kept in a field so that startPlaying can show this dialog again and playerStarted
			// can dismiss it.
			alertDialog2 = (AlertDialog) dialog;
			alertDialog2.setCanceledOnTouchOutside(true);
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;

			ImageView loadingImage = (ImageView) alertDialog2
					.findViewById(R.id.ban_image);
			scaleDown = new AnimatorSet();

			anim.setTarget(loadingImage);
			scaleDown.play(anim);
			scaleDown.start();
			break;

		}
	}

	/***** this function find the occurrences of a string in a string *****/

	public int occurrences(String text, String findStr) {
		int lastIndex = 0;
		int count = 0;

		// Counts occurrences that do not overlap by moving past each match: "a#b#c" with "#" finds
		// indexes 1 and 3, then -1, and returns 2.
		while (lastIndex != -1) {
			lastIndex = text.indexOf(findStr, lastIndex);

			if (lastIndex != -1) {
				count++;
				lastIndex += findStr.length();
			}

		}
		return count;
	}

	// add the images to the image flipper
	private void addFlipperImages(ViewFlipper flipper) {

		// All children are added, then every child except the first is hidden, so only child 0
		// shows until the flipper advances.
		if (IMAGE_IDS != null) {
			IMAGE_IDS_LENGTH = IMAGE_IDS.length;
			for (int count = 0; count < IMAGE_IDS_LENGTH; count++) {
				flipper.addView(IMAGE_IDS[count]);
				// Lets go of the array's references once the flipper owns the views; the array's
				// length is still read later.
				IMAGE_IDS[count] = null;
			}

			for (int count = 0; count < IMAGE_IDS_LENGTH; count++) {
				if (count != 0)
					flipper.getChildAt(count).setVisibility(View.GONE);
			}

		} else {
			// If no list was loaded, a single placeholder banner is shown, and onPostExecute
			// starts no timer.
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.banner);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			flipper.addView(imageView);
		}

	}

	// Here's what the various Animations are doing.
	private Animation inFromRightAnimation() {
		// Starts 1.2 parent widths to the right, fully off screen, and slides to rest over 1000
		// ms, speeding up. The other three animations mirror this one.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.2f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(1000);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.2f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(1000);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.2f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(1000);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	private Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.2f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(1000);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	/**
	 * Play first checks connectivity and shows an alert instead of starting when offline; pause
	 * stops both shared players, and the back button finishes with the slide transition.
	 */
	@Override
	public void onClick(View src) {

		switch (src.getId()) {

		case R.id.btn_play:

			cd = new ConnectionDetector(getApplicationContext());

			// Check if Internet present
			isInternetPresent = cd.isConnectingToInternet();

			if (!isInternetPresent) {

				alert.showAlertDialog(canliRadyo.this,
						"Internet Bağlantı Hatası",
						"Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...",
						false);
				break;

			} else {
				startPlaying();
			}
			break;
		case R.id.btn_pause:
			stop();
			break;
		case R.id.btn_geri:
			finish();
			break;
		}
	}

	/**
	 * Result of the last connectivity check made by the play button.
	 */
	Boolean isInternetPresent = false;

	// polls the stream's artist/title every 5 seconds and shows it
	private void getMeta() {

		// Each call replaces the last Timer with one that polls immediately and then every 5 s.
		// The network read runs on the timer thread and only the text update goes to the UI
		// thread.
		if (metaTimer != null)
			metaTimer.cancel();
		metaTimer = new Timer();

		metaTimer.schedule(new TimerTask() {
			// Written on the timer thread and read by the posted runnable; each tick writes it
			// before posting.
			private String data;

			@Override
			public void run() {

				try {
					IcyStreamMeta icy = new IcyStreamMeta(
							new URL(RADIO_STATION_URL));

					data = icy.getArtist() + " - " + icy.getTitle();

					runOnUiThread(new Runnable() {
						public void run() {
							txt_sarki.setText(data);
						}
					});
				} catch (MalformedURLException e) {
					// A failed read is only logged, and the next 5 s tick tries again.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}, 0, 5000);

	}

	/**
	 * Branches on the shared playerStarted flag rather than on this activity's state, because
	 * another screen may already be playing the stream.
	 */
	private void startPlaying() {
		if (!TabsViewPagerFragmentActivity.playerStarted) {
			if(alertDialog2 != null)
			alertDialog2.show();
			initializeMediaPlayer();
		} else {
			play.setEnabled(false);
			play.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.play1));
			pause.setEnabled(true);
			pause.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.pause));
			getMeta();
		}
	}

	/**
	 * Acts on MainAda.player rather than the players that stop() uses, and only resets the buttons
	 * to their stopped state.
	 */
	private void stopPlaying() {
		if (MainAda.player.isPlaying()) {
			MainAda.player.stop();
		}
		play.setEnabled(true);
		play.setBackgroundDrawable(getResources().getDrawable(R.drawable.play));
		pause.setEnabled(false);
		pause.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.pause1));
	}

	/**
	 * Method to initialize the mediaplayer
	 */
	private void initializeMediaPlayer() {
		// The argument is passed to start, which does not read it.
		start(4);
	}

	/**
	 * Both timers are cancelled so that neither posts to this activity after it is gone, and the
	 * numbered banner files written by bannerImagesDownloader are removed.
	 */
	@Override
	protected void onDestroy() {
		if (metaTimer != null)
			metaTimer.cancel();
		if (timer != null)
			timer.cancel();
		for (int sil = 0; sil < name; sil++) {
			String imageName = sdCardDirectory.toString() + File.separator
					+ sil + ".png";
			new File(imageName).delete();
		}
		super.onDestroy();
	}

	private Intent resultIntent;
	private ProgressBar progress;
	private EditText txtBufDecode;
	private AutoCompleteTextView urlView;
	private TextView txtPlayStatus;
	private TextView txtStatus;
	private Handler uiHandler;
	private Button btnStop;
	private Button btnOpenCORE;
	private Button btnFaad2;
	private Button btnFFmpeg;
	private int dfeatures;

	/**
	 * Called directly by start and also available as a PlayerCallback. The work is posted to
	 * uiHandler so it runs on the main thread, where it dismisses the loading dialog, swaps the
	 * button states, starts metadata polling and sets the shared flag.
	 */
	public void playerStarted() {
		uiHandler.post(new Runnable() {
			public void run() {
				if(alertDialog2 != null )
				alertDialog2.dismiss();

				play.setEnabled(false);
				play.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.play1));
				pause.setEnabled(true);
				pause.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pause));
				getMeta();
				TabsViewPagerFragmentActivity.playerStarted = true;
			}
		});
	}

	/**
	 * Buffer level reports are ignored.
	 */
	public void playerPCMFeedBuffer(boolean isPlaying, final int audioBufferSizeMs,
			final int audioBufferCapacityMs) {

	}

	/**
	 * Posted to the main thread. It restores the stopped button states, clears the shared flag and
	 * cancels polling.
	 */
	public void playerStopped(final int perf) {
		uiHandler.post(new Runnable() {
			public void run() {

				play.setEnabled(true);
				play.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.play));
				pause.setEnabled(false);
				pause.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pause1));
				TabsViewPagerFragmentActivity.playerStarted = false;
				// The next playerStarted polls the title again.
				if (metaTimer != null)
					metaTimer.cancel();
			}
		});
	}

	/**
	 * Shows the error text in a dialog. If the shared flag says the player was running, it also
	 * resets to the stopped state by posting playerStopped.
	 */
	public void playerException(final Throwable t) {
		uiHandler.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(canliRadyo.this).setTitle("HATA")
						.setMessage(t.toString())
						.setNeutralButton("Kapat", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();

					}
				}).show();
				;
				// Checks the flag so that an error while already stopped does not post a second
				// stop.
				if (TabsViewPagerFragmentActivity.playerStarted) {
					playerStopped(0);
				}
			}
		});
	}

	/**
	 * Begins playback only when the shared flag is false, calling stop() first so that neither
	 * shared player is still running. playerStarted is called in both cases.
	 */
	private void start(int decoder) {

		if (!TabsViewPagerFragmentActivity.playerStarted) {
			// This posts a playerStopped runnable. Handler runs posts in order, so the
			// playerStarted runnable posted after it wins and the final state is started.
			stop();

			TabsViewPagerFragmentActivity.aacPlayer.playAsync(RADIO_STATION_URL);
		}

		// Runs straight after playAsync is requested, so the UI shows playing without waiting for
		// the stream to report back.
		playerStarted();
	}

	/**
	 * Each shared player is null-checked on its own. The stopped UI is posted only when aacPlayer
	 * exists.
	 */
	private void stop() {

		if (TabsViewPagerFragmentActivity.aacFileChunkPlayer != null) {
			TabsViewPagerFragmentActivity.aacFileChunkPlayer.stop();
		}

		if (TabsViewPagerFragmentActivity.aacPlayer != null) {
			TabsViewPagerFragmentActivity.aacPlayer.stop();

			playerStopped(0);
		}
	}

	/**
	 * Saves one big banner image for the banner dialog. The tasks run one after another once
	 * DownloadTask has reset name, so the n-th writes n.png and advances name, which onDestroy
	 * then deletes up to.
	 */
	private class bannerImagesDownloader extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... urls) {
			// Reads name and then advances it, so the first task to run writes 0.png, the next
			// 1.png, and so on.
			XMLParser.saveUrl(urls[0], new File(sdCardDirectory, (name++) + ".png"));
			return null;
		}
	}

	/**
	 * Shown in the dialog for the flipper's last, file-less slot.
	 */
	private int BAN_IMG = R.drawable.b2;

	/**
	 *
	 * Perform background operation
	 *
	 */
	private class DownloadTask extends
			AsyncTask<String, Void, ImageView[]> {

		/**
		 *
		 * Perform a computation on a background thread.
		 *
		 */
		@Override
		protected ImageView[] doInBackground(String... args) {

			// Result rule: IMAGE_IDS is returned as it stands. It is still null if the XML could
			// not be fetched on a first run, which makes addFlipperImages use its placeholder.
			Log.i("MyApp", "Background thread starting");

			XMLParser parser = new XMLParser();

			xml = parser.getXmlFromUrl(URL); // getting XML

			if (xml != null) {
				// Drops everything up to and including the first '>', such as an XML declaration,
				// before DOM parsing. If there is no '>', indexOf gives -1 and the whole string is
				// kept.
				int ind = xml.indexOf(">");
				String s1 = xml.substring(ind + 1);

				// getting DOM element
				NodeList nl = parser.getDomElement(s1).getElementsByTagName(KEY_ROW);
				// Each row overwrites both PART fields, so only the last row's lists are used.
				for (int i = 0; i < nl.getLength(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					Element e = (Element) nl.item(i);

					KEY_PART1 = parser.getValue(e, KEY_basindatitle);

					KEY_PART2 = parser.getValue(e, KEY_basindadata);

				}
				if (KEY_PART1 != "") {
					// now here the KEY_PART1 is compared and find out the
					// # occurrences

					occ = occurrences(KEY_PART1, "#");

					// create arrays to store the image urls; each list is split by its own count
					imagegalary = new String[occ + 1];
					lastIndex = 0;
					startIndex = 0;

					// Splits on '#' and keeps empty pieces: "a#b#c" gives occ 2 and the array
					// {"a","b","c"}, while "a##b" gives {"a","","b"}. The text after the last '#'
					// is stored after the loop.
					for (int i = 0; i < occ; i++) {

						// define the lastindex of #
						lastIndex = KEY_PART1.indexOf("#", startIndex);

						// save the splited string
						imagegalary[i] = KEY_PART1.substring(startIndex,
								lastIndex);

						// set the startindex
						startIndex = lastIndex + 1;

					}
					// Holds the text after the last '#', or the whole string when there is no '#'.
					imagegalary[occ] = KEY_PART1.substring(startIndex,
							KEY_PART1.length());

					lastIndex = 0;
					startIndex = 0;
					occ = occurrences(KEY_PART2, "#");
					imagegalary2 = new String[occ + 1];

					for (int i = 0; i < occ; i++) {

						// find the lastindex of #
						lastIndex = KEY_PART2.indexOf("#", startIndex);

						// save the spltd string
						imagegalary2[i] = KEY_PART2.substring(startIndex,
								lastIndex);

						// set the startindx
						startIndex = lastIndex + 1;

					}
					imagegalary2[occ] = KEY_PART2.substring(startIndex,
							KEY_PART2.length());

					// One view per URL in the first list plus one extra slot for a local drawable.
					// For example, 3 URLs give 4 views with ids 100 to 103.
					IMAGE_IDS = new ImageView[imagegalary.length + 1];
					IMAGE_IDS2 = new String[imagegalary2.length];
					for (int j = 0; j < imagegalary.length; j++) {
						ImageView c_imageView = new ImageView(
								getApplicationContext());

						c_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						// Ids start at 100. Each view shows a placeholder drawable until its own
						// BitmapDownloaderTask replaces it with the downloaded image.
						c_imageView.setId(j + 100);

						c_imageView
								.setImageResource(R.drawable.logo_tv);
						BitmapDownloaderTask downloadBitmapTask = new BitmapDownloaderTask(
								c_imageView);

						// invoke the download task and pass the url
						downloadBitmapTask.execute(imagegalary[j]);

						IMAGE_IDS[j] = c_imageView;
					}

					ImageView c_imageView = new ImageView(
							getApplicationContext());

					c_imageView.setScaleType(ImageView.ScaleType.FIT_XY);

					// The extra last view gets the next id in the sequence, so 4 slots give it id
					// 103.
					c_imageView.setId(IMAGE_IDS.length + 100 - 1);
					c_imageView
							.setImageResource(R.drawable.b1);

					IMAGE_IDS[IMAGE_IDS.length - 1] = c_imageView;

					sdCardDirectory = Environment.getExternalStorageDirectory();
					new File(sdCardDirectory + "/ada").mkdir();
					// Only the queued tasks advance name while they run, so the loop resets it
					// first. It then uses name as its own index into the second list.
					name = 0;
					// Queues one file download for each banner URL and copies the same URL into
					// IMAGE_IDS2 at the same index.
					while (name < imagegalary2.length) {
						bannerImagesDownloader task = new bannerImagesDownloader();
						task.execute(imagegalary2[name]);
						IMAGE_IDS2[name] = imagegalary2[name];
						name++;
					}

					// Reset again so that the downloads number their files from 0.
					name = 0;

				} else {
					// Fallback: a one-element flipper list and no banner downloads.
					IMAGE_IDS = new ImageView[1];
					IMAGE_IDS2 = new String[1];

					ImageView c_imageView = new ImageView(
							getApplicationContext());
					c_imageView.setScaleType(ImageView.ScaleType.FIT_XY);

					c_imageView
							.setImageResource(R.drawable.b1);

					IMAGE_IDS[0] = c_imageView;

					ImageView d_imageView = new ImageView(
							getApplicationContext());
					d_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					d_imageView
							.setImageResource(R.drawable.b2);
					// Overwrites slot 0, so the flipper shows the b2 drawable and never the b1
					// view created just above.
					IMAGE_IDS[0] = d_imageView;
				}
			}

			// The views are built here, but onPostExecute attaches them to the flipper on the main
			// thread.
			return IMAGE_IDS;
		}

		@Override
		protected void onPostExecute(ImageView[] result) {

			// we are back in the main thread here
			IMAGE_IDS = result;

			addFlipperImages(imageFrame);

			// Auto-advance only runs when there is more than one image to cycle through.
			if (IMAGE_IDS != null && IMAGE_IDS.length > 1) {

				mHandler = new Handler();
				mUpdateResults = new Runnable() {
					public void run() {

						imageFrame.setInAnimation(inFromRightAnimation());
						imageFrame.setOutAnimation(outToLeftAnimation());

						Id = imageFrame.getDisplayedChild();

						// Before flipping forward, hides the previous child and reveals the next
						// one, wrapping by length. With 4 children and Id 0, child 3 is hidden,
						// child 1 shown and showNext moves to 1; with Id 3, child 2 is hidden and
						// child 0 shown.
						imageFrame.getChildAt(
								(Id - 1 + IMAGE_IDS.length)
										% IMAGE_IDS.length).setVisibility(
								View.GONE);
						imageFrame
								.getChildAt((Id + 1) % IMAGE_IDS.length)
								.setVisibility(View.VISIBLE);

						imageFrame.showNext();

					}
				};

				// The first advance comes 4 s after the images load, and then one every 8 s at a
				// fixed rate.
				int delay = 4000;
				int period = 8000;

				// Create an instance of the Timer class; onDestroy cancels it
				timer = new Timer();

				// Schedule the task using the timer!
				timer.scheduleAtFixedRate(new TimerTask() {

					/**
					 *
					 * Handler is used to execute a Runnable on the UI thread
					 *
					 * Thus, the handler can “runOnUIThread” the
					 * mUpdateResults Runnable object
					 */
					public void run() {

						// The timer thread must not touch the ViewFlipper, so each tick only posts
						// the flip to the main thread.
						mHandler.post(mUpdateResults);

					}
				}, // Define what code to execute
						delay, // Amount of time in milliseconds before
						// first
						// execution
						period); // Amount of time in milliseconds between
				// subsequent
				// executions

			}

		}
	}

}
