/*
 * Shows a weekly schedule list under a banner slideshow, inside a support-library fragment. When
 * the view is created and a connection is found, DownloadTask parses the schedule XML into one
 * list of entries per row element. At the same time DownloadTask2 parses the banner XML, fills a
 * ViewFlipper with downloaded images and saves a second image set as numbered PNG files for the
 * banner dialog. The seven day buttons are wired once the schedule arrives; each stores a day
 * index in gun and rebuilds the adapter through fillList and day(). Pull-to-refresh reloads the
 * schedule through GetDataTask, and the banner too while bannerYüklü is false. Some state is
 * static, so bannerYüklü and the file counter in name are kept across instances of this fragment.
 */
package com.obneza;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.lannedor.TabsViewPagerFragmentActivity;
import com.belsalix.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import om.commonClass.AlertDialogManager;
import om.commonClass.ConnectionDetector;
import om.commonClass.BitmapDownloaderTask;
import om.commonClass.ImageLoader;
import om.commonClass.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class adaObnezaAkisi extends Fragment implements View.OnClickListener { 

	/**
	 * Child tag names read from feed rows: in the schedule feed part1 is the heading, part2 the
	 * '#'-joined titles and part3 the matching '#'-joined dates; in the banner feed url and part1
	 * are the two '#'-joined image address lists.
	 */
	public static final String KEY_basindadataBanner = "part1";
	public static final String KEY_basindatitleBanner = "url";
	public static final String KEY_basindadata = "part3";
	public static final String KEY_basindatitle = "part2";
	public static final String KEY_mainTitle = "part1";
	public static final String KEY_date = "part3";
		
	static String KEY_URL = "url"; 
	/**
	 * Hold the raw '#'-joined values of the last banner row read by DownloadTask2: KEY_PART1 feeds
	 * the flipper images and KEY_PART2 the saved PNG files. Being static, they keep their start
	 * values or an earlier load's values until a feed with rows replaces them.
	 */
	static String KEY_PART1 = "url"; 
	static	String KEY_PART2 = "part1";
	/**
	 * Number of the next banner PNG file; DownloadTask2 sets it back to 0 after starting the
	 * downloads, and each bannerImagesDownloader reads it and advances it.
	 */
	static int  name=0;

	private static final String RADIO_STATION_URL ="http://203.0.113.10:8090";
	/**
	 * basindaList is built fresh for each row element, and basindalistGenel keeps those lists in
	 * feed order, so a list's position is the day index that the buttons pass to day().
	 */
	static ArrayList<HashMap<String, String>> basindaList;	
	static ArrayList<ArrayList<HashMap<String, String>>> basindalistGenel;	
	private ProgressDialog pd = null;
	private ListView data1 = null;
	/**
	 * Flipper views built by DownloadTask2, one per flipper image address plus a trailing fixed
	 * image. addFlipperImages nulls the entries after adding them but keeps the array, so its
	 * length still gives the child count used by the timer runnable and onPrepareDialog.
	 */
	private  ImageView[] IMAGE_IDS;	
	/**
	 * Addresses of the saved banner files, index n being the one meant for n.png.
	 */
	String[] IMAGE_IDS2;
	private  ImageView[] IMAGE_IDS_MINI;
	private  ImageView[] IMAGE_IDS_MINI2;
	public String mainTitle;
	public FragmentActivity fa;
	private LinearLayout ll;
	public String[] title;
	public String[] date;	
	
	Button button_geri;
	
	TimerTask task;
	Timer timer;
	AlertDialog alertDialog2;
	
	/**
	 * The loading dialog currently shown; loading() replaces it and the schedule tasks dismiss
	 * whichever dialog it holds when they finish.
	 */
	private Dialog loadDialog;
	ImageView adBanner;
	int width,height;
	public String[] image;
	public String[] data;
	LinearLayout.LayoutParams params2 ;
	static final String KEY_ROW = "row";	
	/**
	 * Schedule feed; DownloadTask and GetDataTask both read its row elements. URLBANNER below is
	 * the banner feed read by DownloadTask2.
	 */
	static final String URL = "http://tvservice.example/webservices/belsalix/obneza_akisi.php";
	static final String URLBANNER = "http://www.tvservice.example/webservices/belsalix/yayinbanner.php";
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;	
	Boolean isInternetPresent = false;
	ListView actualListView;
	LazyObneza adapter;
	/**
	 * Created in DownloadTask2.onPostExecute only when the banner has two or more views; the
	 * runnable does one auto-advance step and the handler runs it on the main thread.
	 */
	Runnable mUpdateResults;
	Handler mHandler;

	private GestureDetector gestureDetector;
	View.OnTouchListener gestureListener;
	/**
	 * Fling limits in pixels and pixels per second: a horizontal move must exceed 120 px at more
	 * than 200 px/s, and a vertical drift above 250 px rejects the fling.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;	
	boolean click=true;
	ObjectAnimator anim;
	Animation animation;
	ImageView slidingimage;
	AnimatorSet scaleDown,scaleUp;
	
	ViewFlipper imageFrame;
	public ImageLoader imageLoader;
	
	LinearLayout.LayoutParams params;
	LinearLayout layout;
	PopupWindow popUp;
	TextView tv;
	ImageView imageView;
	
	/**
	 * Index of the flipper child last shown or tapped; the auto-advance runnable and the tap
	 * handlers set it, and onPrepareDialog chooses the banner image from it.
	 */
	int  Id;
	int check;
	int IMAGE_IDS_LENGTH;
	/**
	 * Image shown in the banner dialog for the trailing fixed flipper child, which has no saved
	 * file.
	 */
	private int BAN_IMG = R.drawable.b2;
	Button btn_pt,btn_sa,btn_ca,btn_pe,btn_cu,btn_ct,btn_pa;
	/**
	 * Day index from 0 to 6 chosen by the last day button; fillList reads it when it finishes.
	 */
	int gun;
	public int currentimageindex=0;
	TextView txt_baslik;
	
	static String indexofwebpageinfo ;
	static String sayfa;
	static	int occ;
	static int indexofcurrentimage;
	static int indexofcurrentimageMini;
	
	static final int close=0;
	static final int left=1;
	static final int right=2;
	static final int icerik=3;
	
	/**
	 * Set when DownloadTask2 finishes; static, so while the process lives a pull-to-refresh
	 * reloads only the schedule, even in a new instance of this fragment.
	 */
	public static boolean bannerYüklü=false;
	String xml; 
	String xmlMini; 

	/**
	 * Pieces of KEY_PART1 and KEY_PART2 after splitting at '#'; imagegalary feeds the flipper
	 * views and imagegalary2 the saved files.
	 */
	static String[] imagegalary;
	static String[] imagegalary2;
	
	 /**
	  * Scan positions shared by the two split loops in DownloadTask2; each loop resets them to 0
	  * before it starts.
	  */
	 static int lastIndex = 0;
	 static int startIndex = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The activity is kept in fa because the tasks and listeners set up below run after this
		// method returns and need it for contexts, dialogs and toasts.
		fa = super.getActivity();
		
		ll = (LinearLayout) inflater.inflate(R.layout.obneza_akisi, container, false);
		
		imageLoader =new  ImageLoader(fa.getApplicationContext());

		    // Loaded once and reused: loading() and onPrepareDialog point this single animator at
		    // each new dialog's image, so it drives one image at a time.
		    anim=(ObjectAnimator) AnimatorInflater.loadAnimator(fa.getApplicationContext() , R.animator.flipping);
		
		button_geri    = (Button)  ll.findViewById(R.id.btn_geri);
		
		// Jumps to the first tab through the static mTabHost of TabsViewPagerFragmentActivity,
		// which must be set by that activity before this button is pressed.
		button_geri.setOnClickListener(new View.OnClickListener() {

			
			@Override
			public void onClick(View arg0) {
					TabsViewPagerFragmentActivity.mTabHost.setCurrentTab(0);
			}
			

		});
		
		
		
		// Screen size in pixels, used by onCreateDialog to stretch the banner dialog over the
		// whole screen.
		Display display = fa.getWindowManager().getDefaultDisplay();
	    Point size = new Point();

	    display.getSize(size);
	    width = size.x;
	    height = size.y;		
	    
	    txt_baslik = (TextView)  ll.findViewById(R.id.txt_tab);
	    
	    txt_baslik.setText("OBNEZA AKIŞI");

		// Each new view starts with no day lists, so day() returns empty lists until DownloadTask
		// appends the rows.
		basindalistGenel =new ArrayList<ArrayList<HashMap<String, String>>>(); 
		
		mPullRefreshListView =(PullToRefreshListView)  ll.findViewById(R.id.pull_refresh_list);
		
	    mPullRefreshListView
		.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
				// The pull header shows the time of this refresh as its last-updated label, with
				// date and time both abbreviated.
				String label = DateUtils.formatDateTime(fa.getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel(label);
				
				// The connection is checked again on every pull, since it may have changed since
				// the view was created.
				cd = new ConnectionDetector(fa.getApplicationContext());
				// Get Connection Status
				isInternetPresent = cd
						.isConnectingToInternet();
				
				// With no connection no task runs to end the pull, so it is ended here at once.
				if (!isInternetPresent) {
					
					alert.showAlertDialog(fa,
							"Internet Bağlantı Hatası",
							"Programın özelliklerini kullanabilmeniz için internet bağlantınızı açınız...",
							false);
					
					mPullRefreshListView.onRefreshComplete();
				}else{
					// GetDataTask closes this loading dialog and ends the pull state. The banner
					// is fetched again only while no banner load has finished; in both branches
					// the schedule is reloaded.
					loading();
			    	 if(bannerYüklü){
							  new GetDataTask().execute();
						}else{
							 new GetDataTask().execute();
							    new DownloadTask2().execute();
							}
			}
		}
		});
		
		mPullRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Toast.makeText(fa, "Liste sonu!", Toast.LENGTH_SHORT).show();
			}
		});

		// The inner ListView of the pull-to-refresh widget; adapters are set on it, not on the
		// wrapper.
		actualListView = mPullRefreshListView.getRefreshableView();
		// Check if Internet present
		cd = new ConnectionDetector(fa
				.getApplicationContext());
		// Get Connection Status
		isInternetPresent = cd
				.isConnectingToInternet();
		// Check for internet connection
		if (!isInternetPresent) {
			// Internet Connection is not present
			alert.showAlertDialog(fa,
					"Internet Bağlantı Hatası",
					"Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...",
					false);
			// Without a connection the layout is returned with no task started; a later
			// pull-to-refresh can still load everything through GetDataTask.
			return ll;
		} else {
			// DownloadTask fills the day lists, closes the loading dialog and wires the day
			// buttons and flipper gestures; DownloadTask2 loads the banner and fills the flipper.
			loading();
			new DownloadTask().execute("IMAGE_IDS");
			new DownloadTask2().execute("IMAGE_IDS");
				return ll;
		}		
		   
		}
	
	@Override
	public void onDestroyView() {
		// Stops the auto-advance timer so it no longer posts flips for this view; timer is null
		// when the banner had fewer than two views or never loaded.
		if (timer != null)
			timer.cancel();
		super.onDestroyView();
	}

	/**
	 * Shows a new loading dialog that neither the back key nor an outside touch can close, with
	 * the shared animator playing on its image. Each call overwrites loadDialog, and the tasks
	 * dismiss only the dialog in that field, so each call is paired with one task that dismisses
	 * it.
	 */
	private void loading(){
		loadDialog = new Dialog(fa);
		loadDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadDialog.setContentView(R.layout.loading_dialog);
		loadDialog.setCancelable(false);
		loadDialog.setCanceledOnTouchOutside(false);
		ImageView loadingImage=(ImageView) loadDialog.findViewById(R.id.ban_image);
		scaleDown = new AnimatorSet();
        anim.setTarget(loadingImage);
		scaleDown.play( anim);
		scaleDown.start();
		loadDialog.show();
	    }
	
	/**
	 * Builds and shows dialog 1, the banner viewer sized to the full screen, or dialog 2, a plain
	 * loading dialog; any other id returns null. The full-screen size is applied after show().
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog dialogDetails = null;
		
		switch(id) {
		case 1:
			LayoutInflater inflater = LayoutInflater.from(fa); 
			View dialogview = inflater.inflate(R.layout.banner_dialog, null); 
			AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(fa); 
			dialogbuilder.setView(dialogview); 
			dialogDetails= dialogbuilder.create(); 
			dialogDetails.show();
			dialogDetails.getWindow().setLayout(width, height);
			break;
		case 2:
			LayoutInflater inflater2 = LayoutInflater.from(fa); 
			View dialogview2 = inflater2.inflate(R.layout.loading_dialog, null); 
			AlertDialog.Builder dialogbuilder2 = new AlertDialog.Builder(fa); 
			dialogbuilder2.setView(dialogview2); 
			dialogDetails = dialogbuilder2.create(); 
			dialogDetails.show();
			break;
		}
		return dialogDetails;
	}
	
	/**
	 * Fills a dialog from onCreateDialog: id 1 gets a working close button and the image for the
	 * flipper child in Id, and id 2 can be closed by an outside touch and starts the shared
	 * animator on its image.
	 */
	protected void onPrepareDialog(int id, Dialog dialog) {

		
		switch(id) {
		
		case 1:
			
			final AlertDialog alertDialog= (AlertDialog) dialog;
			dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			Button closeButton = ( Button) alertDialog.findViewById(R.id.ban_button);
			
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
			
			ImageView bannerImage=(ImageView) alertDialog.findViewById(R.id.ban_image);
			 // Id is the flipper child index stored by the last tap. The last child has no file of
			 // its own, so it shows BAN_IMG; any other child loads <Id>.png from the adaObneza
			 // folder.
			 if(Id==IMAGE_IDS.length-1){
				bannerImage.setImageResource(BAN_IMG);
			}else{
			    String imageName = sdCardDirectory.toString() + File.separator
				        + "adaObneza" + File.separator + Id+".png";
			    BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
			    // Decodes at half width and half height, a quarter of the pixels, which cuts
			    // memory for the full-size banner files; decodeFile gives null for a file it
			    // cannot read, and the view is then left empty.
			    bmpOptions.inSampleSize=2;
			    Bitmap bitmap = BitmapFactory.decodeFile(imageName, bmpOptions);
			    bannerImage.setImageBitmap(bitmap);
			}	        
			break;
			
		case 2:
			alertDialog2= (AlertDialog) dialog;
			alertDialog2.setCanceledOnTouchOutside(true);
			ImageView loadingImage=(ImageView) alertDialog2.findViewById(R.id.ban_image);
			scaleDown = new AnimatorSet();
	         anim.setTarget(loadingImage);
	 		scaleDown.play( anim);
	 		scaleDown.start();
		}
	}
	

	/**
	 * Does nothing; taps and swipes on the flipper are handled by MyGestureDetector through the
	 * touch listener instead.
	 */
	@Override
	public void onClick(View src) {  
	
	}
	
	private PullToRefreshListView mPullRefreshListView;
	
	/**
	 * Root of external storage, set by DownloadTask2; the banner files live in its adaObneza
	 * folder.
	 */
	File sdCardDirectory;

	/**
	 * Loads the schedule off the main thread and then sets up the day buttons, flipper gestures
	 * and first-day adapter on the main thread. Rows are appended to basindalistGenel, which
	 * onCreateView has just emptied.
	 */
	private class DownloadTask extends AsyncTask<String, Void, ListView> { 
	    
	    protected ListView doInBackground(String... args) { 
	        Log.i("MyApp", "Background thread starting");  
	        
			XMLParser parser = new XMLParser();
			boolean InternetAccess = parser.isOnline();
			if (InternetAccess) {
				String xml =parser.getXmlFromUrl(URL);// getting XML
				if (xml != null) {
				// Drops everything up to and including the first '>', so parsing starts after the
				// response's first tag; with no '>' at all, indexOf gives -1 and the whole
				// response is parsed.
				String responseBody = xml.substring(xml.indexOf(">") + 1);
				Document doc = parser.getDomElement(responseBody); // getting DOM element
				NodeList nl = doc.getElementsByTagName(KEY_ROW);
				// looping through all row nodes
				for (int i = 0; i < nl.getLength(); i++) {					
					basindaList = new ArrayList<HashMap<String, String>>();
						
					 Element e = (Element) nl.item(i);	
					 // adding each child node to HashMap key => value
					 mainTitle = parser.getValue(e, KEY_mainTitle);
					 // Each row element becomes one day's list: part2 and part3 are split at '#'
					 // and entry k pairs title k with date k plus the row's heading. For example
					 // part2 'News#Film' and part3 '20:00#21:00' give two entries. The date field
					 // needs at least as many parts as the title field.
					 title=splitString(parser.getValue(e,KEY_basindatitle),title);
					 date=splitString(parser.getValue(e,KEY_basindadata),date);
				     
					// adding HashList to ArrayList
				     for(int k=0;k<title.length;k++) {
				    	 
				    	 HashMap<String, String> map = new HashMap<String, String>();					     
						 map.put(KEY_basindatitle, title[k]);
						 map.put(KEY_basindadata, date[k]);
						 map.put(KEY_mainTitle, mainTitle);					
						 basindaList.add(map);
				         }
				     

					basindalistGenel.add(basindaList);
							
				}
				
				} else {
					// show alert for xml response
					alert.showAlertDialog(fa, "UYARI",
							"Verileri Listelenemedi, Lütfen Internet Ayarlarınızı Kontrol Ediniz!",
							false);
				}
				
			} else {
				alert.showAlertDialog(fa,
						"İnternet Bağlantı Hatası",
						"Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...",
						false);
			}
			
			
			// Returns the list view unchanged; the parsed data reaches the main thread through
			// basindalistGenel, not through this result.
			return actualListView; 
	        
	    } 
	     @Override 
	    protected void onPostExecute(ListView result) {
			actualListView= result;
			if(loadDialog!=null){
			loadDialog.dismiss();
			}
			
			// Each button gets its listener only here, after the first schedule load. A click
			// shows that button in its selected drawable, the one ending in 1, and the other six
			// unselected, stores its day index in gun and rebuilds the list through fillList.
			btn_pt=(Button)  ll.findViewById(R.id.btn_pt);
			
			btn_pt.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt1)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					// gun runs 0 to 6 in button order pt, sa, ca, pe, cu, ct, pa; day() maps it to
					// the row at that position.
					gun=0;
					new fillList().execute("list");

				}
			});	
			
			btn_sa=(Button)  ll.findViewById(R.id.btn_sa);
			
			btn_sa.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa1)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=1;
					new fillList().execute("list");

				}
			});	
			
			btn_ca=(Button)  ll.findViewById(R.id.btn_ca);
			
			btn_ca.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca1)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=2;
					new fillList().execute("list");

				}
			});	
			
			btn_pe=(Button)  ll.findViewById(R.id.btn_pe);
			
			btn_pe.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe1)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=3;
					new fillList().execute("list");

				}
			});

			btn_cu=(Button)  ll.findViewById(R.id.btn_cu);
			
			btn_cu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu1)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=4;
					new fillList().execute("list");

				}
			});	
			
			btn_ct=(Button)  ll.findViewById(R.id.btn_ct);
			
			btn_ct.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct1)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=5;
					new fillList().execute("list");

				}
			});	
			
			btn_pa=(Button)  ll.findViewById(R.id.btn_pa);
			
			btn_pa.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz1)));
					gun=6;
					new fillList().execute("list");

				}
			});		
			
			
			
			// The flipper is looked up here and shared through imageFrame with DownloadTask2 and
			// the tap and swipe handlers.
			imageFrame = (ViewFlipper) ll.findViewById(R.id.imageFrames);

			gestureDetector = new GestureDetector(new MyGestureDetector());
			gestureListener = new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            // Every touch goes to the detector, and its return value tells the flipper
		            // whether the event was consumed.
		            return gestureDetector.onTouchEvent(event);
		        }
			};
			
			
		     imageFrame.setOnClickListener(adaObnezaAkisi.this);
		     imageFrame.setOnTouchListener(gestureListener);
		     // Shows the first list by default, or an empty one when the feed gave no lists.
		     adapter=new LazyObneza(fa, day(0));
		     
		     actualListView.setAdapter(adapter);
		     adapter.notifyDataSetChanged();
	    	}
	   
	}
	
	 /**
	  * Adds the images to the flipper. If there aren't any specified
	  * in the image array, a default image is added.
	  * 
	  * @param flipper
	  */
	 private void addFlipperImages(ViewFlipper flipper) {
		 // IMAGE_IDS_LENGTH records the count before the entries are nulled below.
		 if(IMAGE_IDS != null) {
			 IMAGE_IDS_LENGTH = IMAGE_IDS.length;
		   for (int count = 0; count < IMAGE_IDS_LENGTH; count++) {   
			   flipper.addView(IMAGE_IDS[count]);
			   // Clearing the slot drops the array's reference once the flipper holds the view;
			   // the array length is kept for the index arithmetic elsewhere.
			   IMAGE_IDS[count] = null;
		   }
		   // Only child 0 stays visible; the auto-advance runnable makes each next child visible
		   // just before it flips to it.
		   for (int count = 0; count < IMAGE_IDS_LENGTH; count++) {
			   if(count!=0){
			   flipper.getChildAt(count).setVisibility(View.GONE);
			   }
		   }
		 } else {
		   ImageView imageView = new ImageView(fa);	    
		   imageView.setImageResource(R.drawable.banner);	    	    
		   imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);	    
		   flipper.addView(imageView);
		 }
	 }
	 
	 /**
	  * Animation that comes in from the right side. Used when flipping forwards.
	  * 
	  * @return Animation	 
	  */
	 private Animation inFromRightAnimation() {
		 // All four flip animations move only along x, by 1.2 parent widths, over 1000 ms with an
		 // accelerating curve. The in and out animations of one direction are set as a pair, so
		 // the old and new views slide the same way.
		 Animation inFromRight = new TranslateAnimation(
	      Animation.RELATIVE_TO_PARENT,  +1.2f, Animation.RELATIVE_TO_PARENT,   0.0f,
	      Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		 );
	 	
		 inFromRight.setDuration(1000);
		 inFromRight.setInterpolator(new AccelerateInterpolator());	
		 return inFromRight;
	 }
	 
	 /**
	  * Animation that goes left. Used when flipping forwards.
	  * 
	  * @return Animation
	  */
	 private Animation outToLeftAnimation() {
		 Animation outtoLeft = new TranslateAnimation(
	      Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.2f,
	      Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		 );
		 outtoLeft.setDuration(1000);
		 outtoLeft.setInterpolator(new AccelerateInterpolator());	
		 return outtoLeft;
	 }	 
	 
	 /**
	  * Animation that comes from left. Used when flipping backwards.
	  * 
	  * @return Animation
	  */
	 private Animation inFromLeftAnimation() { 
		 Animation inFromLeft = new TranslateAnimation(
	      Animation.RELATIVE_TO_PARENT,  -1.2f, Animation.RELATIVE_TO_PARENT,  0.0f,
		  Animation.RELATIVE_TO_PARENT,  0.0f , Animation.RELATIVE_TO_PARENT,  0.0f
		 );
		 inFromLeft.setDuration(1000);
		 inFromLeft.setInterpolator(new AccelerateInterpolator());
		 return inFromLeft;
	 }
	  
	 /**
	  * Animation that goes right. Used when flipping backwards.
	  * 
	  * @return Animation
	  */
	 private Animation outToRightAnimation() {
		 Animation outtoRight = new TranslateAnimation(	     
	     Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.2f,
		 Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
		 );
		 
		 outtoRight.setDuration(1000);
		 outtoRight.setInterpolator(new AccelerateInterpolator());
		 return outtoRight;
	 }
	
      
	
		/**
		 * Its background step does no work and returns the current list view; onPostExecute then
		 * runs on the main thread and installs an adapter for the day in gun. Since gun is read
		 * only then, two quick clicks both end on the later day.
		 */
		private class fillList extends AsyncTask<String, Void, ListView> { 
			    
			    protected ListView doInBackground(String... args) { 
			        Log.i("MyApp", "Background thread starting");   
					
			    	return actualListView;
			        
			    }
 
			
			     @Override 
			    protected void onPostExecute(ListView result) {
			    	 actualListView=result;
			    	 // gun is set by the day button just clicked, from 0 to 6. A day that the feed
			    	 // did not give shows an empty list.
			    	 adapter=new LazyObneza(fa, day(gun));
				     
				     actualListView.setAdapter(adapter);
				     adapter.notifyDataSetChanged();
			    
			    }				
			   
		}	
	
	
	/**
	 * Handles taps and swipes on the flipper. Both tap callbacks record the shown child in Id and
	 * claim the event, but only once banner views exist; otherwise they leave it unhandled.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        
		   @Override
		   public boolean onSingleTapConfirmed(MotionEvent e) {
			   if(IMAGE_IDS!=null){
				   Id=imageFrame.getDisplayedChild();
				   return true;
			   }
		        return false;
		    }
		   
		   @Override
		   public boolean onSingleTapUp(MotionEvent e) {
			   if(IMAGE_IDS!=null){
				   Id=imageFrame.getDisplayedChild();
				   return true;
			   }
		        return false;
		    }
		   
		   
        // swipe left or right to flip the banner images
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, final float velocityX, float velocityY) {
            try {
                // A fling that drifts more than SWIPE_MAX_OFF_PATH pixels up or down is ignored.
                float yDistance = Math.abs(e1.getY() - e2.getY());
                if (yDistance > SWIPE_MAX_OFF_PATH) return false;
                // A right-to-left drag longer than 120 px at over 200 px/s shows the next image;
                // for example x from 400 to 200 at 500 px/s flips forward. removeCallbacks drops
                // only an auto-advance already queued on mHandler, and the timer keeps posting
                // later ones.
                if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                	mHandler.removeCallbacks(mUpdateResults);
                	imageFrame.setInAnimation(inFromRightAnimation());
	    			imageFrame.setOutAnimation(outToLeftAnimation());
                    imageFrame.showNext(); // flipping images
                } else 
                if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                	mHandler.removeCallbacks(mUpdateResults);
	    			imageFrame.setInAnimation(inFromLeftAnimation());
	    			imageFrame.setOutAnimation(outToRightAnimation());
                	imageFrame.showPrevious();  // flipping images
                }
            } catch (Exception e) {
                // nothing
            }
            // Reached after a flip, a rejected fling or a swallowed exception, for example when
            // mHandler was never created because the banner has one view; the fling is always
            // reported as not consumed.
            return false;
        }
	}
	
	/**
	 * Saves one big banner image under adaObneza/. The tasks run one after another once
	 * DownloadTask2 has reset name, so the n-th writes n.png and advances name.
	 */
	private class bannerImagesDownloader extends AsyncTask<String, Void, Void> {
		@Override
		protected Void doInBackground(String... urls) {
			// The file number is read when this background step runs, not when the task is
			// created, so the order in which the tasks run decides which address lands in which
			// numbered file.
			XMLParser.saveUrl(urls[0], new File(sdCardDirectory, "adaObneza" + File.separator + (name++) + ".png"));
			return null;
		}
	}

	/**
	 * Reads the banner feed, builds the flipper views and starts both image downloads in the
	 * background, then fills the flipper and starts auto-advance on the main thread. When the
	 * response is null, IMAGE_IDS is returned as it was, possibly null, and addFlipperImages then
	 * adds the default banner image.
	 */
	private class DownloadTask2 extends AsyncTask<String, Void, ImageView[]> {
	    protected ImageView[] doInBackground(String... args) {
	        Log.i("MyApp", "Background thread starting");   
			// Creating new XML Parser
			XMLParser parser = new XMLParser();
			
			xml =parser.getXmlFromUrl(URLBANNER);
			if (xml != null) {
	            String responseBody = xml.substring(xml.indexOf(">") + 1);
				Document doc = parser.getDomElement(responseBody); // getting DOM element
				NodeList nl = doc.getElementsByTagName(KEY_ROW);
				Element e;
				for (int i = 0; i < nl.getLength(); i++) {	
					HashMap<String, String> map = new HashMap<String, String>();			
					e = (Element) nl.item(i);
					
					// Each row overwrites both values, so after the loop only the last row's url
					// and part1 fields are kept.
					KEY_PART1  = parser.getValue(e, KEY_basindatitleBanner);
					KEY_PART2  =  parser.getValue(e, KEY_basindadataBanner);
				
				}
				
				if(KEY_PART1!="") {
					occ = occurrences(KEY_PART1,"#");
					// Each list is split by its own '#' count.
					imagegalary = new String[occ+1];
						
							 lastIndex = 0;
							 startIndex = 0;
							
							 
							 // Worked split: KEY_PART1 'a#b#c' has occ 2, the loop stores 'a' and
							 // 'b', and the remainder after the last '#' gives imagegalary[2] =
							 // 'c'. A trailing '#' leaves the last entry empty.
							 for(int i=0;i<occ;i++){
								 lastIndex = KEY_PART1.indexOf("#",startIndex);
						        imagegalary[i]= KEY_PART1.substring(startIndex, lastIndex);
						        startIndex = lastIndex + 1;
							 }	 
							 imagegalary[occ] = KEY_PART1.substring(startIndex, KEY_PART1.length());
							
							 
							 lastIndex = 0;
							 startIndex = 0;
							 // The same split runs on KEY_PART2; occ is reused, so from here it
							 // holds the second count.
							 occ = occurrences(KEY_PART2,"#");
							 imagegalary2 = new String[occ+1];
							 
							 for(int i=0;i<occ;i++){
								 lastIndex = KEY_PART2.indexOf("#",startIndex);
						        imagegalary2[i]= KEY_PART2.substring(startIndex, lastIndex);
						        startIndex = lastIndex + 1;
							 }	 
							 imagegalary2[occ] = KEY_PART2.substring(startIndex, KEY_PART2.length());
							
							 
					        // One extra slot follows the downloaded views and holds a fixed image;
					        // onPrepareDialog shows BAN_IMG for that last child. View ids run 100,
					        // 101 and so on, so with n addresses the extra view gets id 100 + n.
					        IMAGE_IDS = new  ImageView[imagegalary.length+1];
					        IMAGE_IDS2 = new  String[imagegalary2.length];
					    
					        for (int i = 0; i < imagegalary.length; i++) {      	
					        	ImageView c_imageView = new ImageView(fa.getApplicationContext());
					        	c_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					        	c_imageView.setId(i+100);
					        	c_imageView.setImageResource(R.drawable.logo_tv);
					        	 // Each view shows the placeholder until its BitmapDownloaderTask
					        	 // sets the downloaded image on it.
					        	 BitmapDownloaderTask task = new BitmapDownloaderTask(c_imageView);
					              task.execute(imagegalary[i]);
					        	IMAGE_IDS[i] = c_imageView;		        	
					        }
					        ImageView c_imageView = new ImageView(fa.getApplicationContext());
				        	c_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				        	c_imageView.setId(IMAGE_IDS.length+100-1);
				        	c_imageView.setImageResource(R.drawable.p1);
				        	IMAGE_IDS[IMAGE_IDS.length-1] = c_imageView;
				        	
						    // Banner files go to the adaObneza folder under external storage. mkdir
						    // creates only that last level and leaves an existing folder as it is.
						    sdCardDirectory = Environment.getExternalStorageDirectory();
						    
						    
						    	File bannerFolder = new File(sdCardDirectory+ "/adaObneza");
								bannerFolder.mkdir();
				        	
				        	 
									 // The loop counts with name itself, queues one downloader per
									 // address and records each address in IMAGE_IDS2 at the index
									 // its file number is meant to match.
									 for(name=0;name<imagegalary2.length;name++){
									 bannerImagesDownloader task2 = new bannerImagesDownloader();
							            task2.execute(imagegalary2[name]);
							        	IMAGE_IDS2[name] = imagegalary2[name];   
							            }
									 name=0;
							        	
					        
				} else {
					// Fallback banner: one fixed view and no saved files, so the flipper shows a
					// single image and no auto-advance starts.
					IMAGE_IDS = new  ImageView[1];
					IMAGE_IDS2 = new  String[1];
					 ImageView c_imageView = new ImageView(fa.getApplicationContext());
			        	c_imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			        	c_imageView.setImageResource(R.drawable.p1);
			        	IMAGE_IDS[0] = c_imageView;
				}
				
			}
			// Hands the views to the main thread, where they are added to the flipper.
			return IMAGE_IDS;
	        
	    } 
	    
	        @Override 
	    protected void onPostExecute(ImageView[] result) {
	        	// The flipper is filled on the main thread, after DownloadTask has looked up
	        	// imageFrame.
	        	IMAGE_IDS=result;	        	
	        	
	        	addFlipperImages(imageFrame);
	        	// Auto-advance starts only with two or more views; with one, mHandler and timer
	        	// stay unset.
	        	if(IMAGE_IDS!=null && IMAGE_IDS.length>1){
	  		      mHandler = new Handler();

	  			  mUpdateResults = new Runnable() {
	  		        public void run() {
	  		        	imageFrame.setInAnimation(inFromRightAnimation());
	  	 				imageFrame.setOutAnimation(outToLeftAnimation());
	  		        	Id=imageFrame.getDisplayedChild();
		  		     	// Before flipping, the child before the current one is hidden and the one
		  		     	// after it is made visible, both with wraparound. With 3 views and child 2
		  		     	// shown, (2-1+3)%3 = 1 is hidden, (2+1)%3 = 0 is shown, then showNext
		  		     	// wraps to child 0.
		  		     	imageFrame.getChildAt((Id-1+IMAGE_IDS.length)%IMAGE_IDS.length).setVisibility(View.GONE);
	 	 	 			imageFrame.getChildAt((Id+1)%IMAGE_IDS.length).setVisibility(View.VISIBLE);
	  		        	imageFrame.showNext();
	  		       }
	  		  };
	  		   int delay = 4000; // delay for 4 sec.
	  		   int period = 8000; // repeat every 8 sec.
	  		   timer = new Timer();
	  		   // onDestroyView cancels it, and a new view starts its own.
	  		   // The timer runs on its own thread, so it only posts mUpdateResults to mHandler,
	  		   // which was created here on the main thread where the flipper may be changed. The
	  		   // first advance comes after 4 s and then one every 8 s.
	  		   timer.scheduleAtFixedRate(new TimerTask() {
	  				public void run() {
	  					mHandler.post(mUpdateResults);
	  				}
	  		   }, delay, period);
	        	}
	        	// Set even when the feed gave nothing, so later refreshes do not fetch the banner
	        	// again.
	        	bannerYüklü = true;
   	   }
	   
	}

	/**
	 * Refresh path: parses the schedule the same way as DownloadTask but into a new
	 * basindalistGenel, then on the main thread rewires the buttons and flipper gestures, shows
	 * day 0 and ends the pull state.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Log.i("MyApp", "Background thread starting");  
			XMLParser parser = new XMLParser();
			boolean InternetAccess = parser.isOnline();
			if (InternetAccess) {
				String xml =parser.getXmlFromUrl(URL);// getting XML
				if (xml != null) {
				// A refresh starts from a new list, so each day shows what the feed holds now.
				basindalistGenel = new ArrayList<ArrayList<HashMap<String, String>>>();
				String responseBody = xml.substring(xml.indexOf(">") + 1);
				Document doc = parser.getDomElement(responseBody); // getting DOM element
				NodeList nl = doc.getElementsByTagName(KEY_ROW);
				// looping through all row nodes
				for (int i = 0; i < nl.getLength(); i++) {					
					basindaList = new ArrayList<HashMap<String, String>>();
						
					 Element e = (Element) nl.item(i);	
					 // adding each child node to HashMap key => value
					 mainTitle = parser.getValue(e, KEY_mainTitle);
					 title=splitString(parser.getValue(e,KEY_basindatitle),title);
					 date=splitString(parser.getValue(e,KEY_basindadata),date);
				     
					// adding HashList to ArrayList
				     for(int k=0;k<title.length;k++) {
				    	 
				    	 HashMap<String, String> map = new HashMap<String, String>();					     
						 map.put(KEY_basindatitle, title[k]);
						 map.put(KEY_basindadata, date[k]);
						 map.put(KEY_mainTitle, mainTitle);					
						 basindaList.add(map);
				         }
				     

					basindalistGenel.add(basindaList);
							
				}
				
				} else {
					// show alert for xml response
					alert.showAlertDialog(fa, "UYARI",
							"Verileri Listelenemedi, Lütfen Internet Ayarlarınızı Kontrol Ediniz!",
							false);
				}
				
			} else {
				alert.showAlertDialog(fa,
						"İnternet Bağlantı Hatası",
						"Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...",
						false);
			}
			
			
			// The returned string carries nothing; onPostExecute reads the parsed lists from
			// basindalistGenel.
			return "";
		}

        @Override 
	    protected void onPostExecute(String result) {
			// Closes the dialog opened by the refresh listener's call to loading().
			if(loadDialog!=null){
			loadDialog.dismiss();
			}
			// The same wiring as in DownloadTask.onPostExecute runs again on each refresh,
			// replacing the earlier listeners with new ones that behave the same.
			btn_pt=(Button)  ll.findViewById(R.id.btn_pt);
			
			btn_pt.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt1)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=0;
					new fillList().execute("list");

				}
			});	
			
			btn_sa=(Button)  ll.findViewById(R.id.btn_sa);
			
			btn_sa.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa1)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=1;
					new fillList().execute("list");

				}
			});	
			
			btn_ca=(Button)  ll.findViewById(R.id.btn_ca);
			
			btn_ca.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca1)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=2;
					new fillList().execute("list");

				}
			});	
			
			btn_pe=(Button)  ll.findViewById(R.id.btn_pe);
			
			btn_pe.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe1)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=3;
					new fillList().execute("list");

				}
			});

			btn_cu=(Button)  ll.findViewById(R.id.btn_cu);
			
			btn_cu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu1)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=4;
					new fillList().execute("list");

				}
			});	
			
			btn_ct=(Button)  ll.findViewById(R.id.btn_ct);
			
			btn_ct.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct1)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz)));
					gun=5;
					new fillList().execute("list");

				}
			});	
			
			btn_pa=(Button)  ll.findViewById(R.id.btn_pa);
			
			btn_pa.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View arg0) {
					btn_pt.setBackgroundDrawable((getResources().getDrawable(R.drawable.pt)));
					btn_sa.setBackgroundDrawable((getResources().getDrawable(R.drawable.sa)));
					btn_ca.setBackgroundDrawable((getResources().getDrawable(R.drawable.ca)));
					btn_pe.setBackgroundDrawable((getResources().getDrawable(R.drawable.pe)));
					btn_cu.setBackgroundDrawable((getResources().getDrawable(R.drawable.cu)));
					btn_ct.setBackgroundDrawable((getResources().getDrawable(R.drawable.ct)));
					btn_pa.setBackgroundDrawable((getResources().getDrawable(R.drawable.pz1)));
					gun=6;
					new fillList().execute("list");

				}
			});		
			
			
			
			imageFrame = (ViewFlipper) ll.findViewById(R.id.imageFrames);

			gestureDetector = new GestureDetector(new MyGestureDetector());
			gestureListener = new View.OnTouchListener() {
		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		            return gestureDetector.onTouchEvent(event);
		        }
			};
			
			
		     imageFrame.setOnClickListener(adaObnezaAkisi.this);
		     imageFrame.setOnTouchListener(gestureListener);
		     // After a refresh the list goes back to the first day; gun keeps its old value until
		     // a button is pressed.
		     adapter=new LazyObneza(fa, day(0));
		     
		     actualListView.setAdapter(adapter);
		     adapter.notifyDataSetChanged();
		     
				// Ends the pull animation; onPostExecute is reached whether or not the fetch
				// worked, so the pull never stays open.
				mPullRefreshListView.onRefreshComplete();
		    	
			super.onPostExecute(result);
	    	}
	    }
	
	  /** The list of day i, or an empty one when the feed gave fewer days. */
	  private ArrayList<HashMap<String, String>> day(int i) {
		  // For example with 5 rows, day(5) and day(6) return new empty lists, so the sixth and
		  // seventh buttons show an empty schedule.
		  return i < basindalistGenel.size() ? basindalistGenel.get(i) : new ArrayList<HashMap<String, String>>();
	  }

	  /**
	   * Counts non-overlapping matches by jumping past each one found: 'a##b' with '#' gives 2,
	   * and '###' with '##' gives 1.
	   */
	  public int occurrences(String text,String findStr) {
			 int lastIndex = 0;
			 int count = 0;

			 while(lastIndex != -1){

			    lastIndex = text.indexOf(findStr,lastIndex);

			    if(lastIndex != -1){
			        count ++;
			        lastIndex += findStr.length();
			    }
			}
			 return count;
		}
	  
	  /**
	   * Fills sptArr with the pieces between separators: each pass takes the text up to the next
	   * separator, and the remainder goes in the last slot. The string must hold at least
	   * sptArr.length - 1 separators, which splitString ensures by sizing the array from the
	   * count; 'x#y' into length 2 gives 'x' and 'y'.
	   */
	  public String[] array( String[] sptArr, String str, String substr) {
		    int lastIndex = 0;
		    int startIndex = 0;

		    for(int i=0;i<sptArr.length-1;i++) {   
		        lastIndex = str.indexOf(substr,startIndex); 
		        sptArr[i]= str.substring(startIndex, lastIndex);
		      // Stepping by 1 treats substr as one character long; the only caller here passes
		      // '#'.
		      startIndex = lastIndex+1;
		    }       
		    sptArr[sptArr.length-1]= str.substring(startIndex, str.length());      

		    return sptArr;
		}
	  
	  /**
	   * Returns a new array with one entry more than the number of '#' in strToSplit, so 'a' gives
	   * one entry and 'a#' gives 'a' and an empty string.
	   */
	  private String[] splitString(String strToSplit,String[] array) {
			int occ = occurrences(strToSplit,"#");
			return array(new String[occ+1], strToSplit, "#");
		}
}
