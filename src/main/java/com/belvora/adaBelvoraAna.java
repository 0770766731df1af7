/*
 * Shows a pull-to-refresh list of items downloaded as XML from a fixed web service and lets the
 * user open one item in adaBelvora. onCreateView builds the views, checks connectivity, shows a
 * loading dialog and starts DownloadTask; pulling the list instead runs GetDataTask, which
 * rebuilds the data and the adapter. Both tasks parse every row element, split its '#'-joined
 * fields with splitString and store one map per item in the static basindalistGenel, grouped by
 * row. Each task's onPostExecute then dismisses the loading dialog and binds the adapter to the
 * list.
 */
package com.belvora;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.TabsViewPagerFragmentActivity;
import com.belsalix.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import om.commonClass.AlertDialogManager;
import om.commonClass.ConnectionDetector;
import om.commonClass.XMLParser;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class adaBelvoraAna extends Fragment {

	Animation animation;

	AnimatorSet scaleUp;
	AnimatorSet scaleDown;
	ObjectAnimator anim;

	/**
	 * Each KEY_ string is both the child tag read from a row element and the key its value is
	 * stored under in the item map.
	 */
	public static final String KEY_mainTitle = "part";

	public static final String KEY_basindatitle = "part1";

	public static final String KEY_THUMB_URL = "part3";

	public static final String KEY_date = "part2";
	/**
	 * Tag of the repeating element; each one becomes one inner list of basindalistGenel.
	 */
	static final String KEY_ROW = "row";
	public static final String KEY_basindadata = "part4";

	static final String URL = "http://programs.example/webservices/belsalix/belvora.php";

	/**
	 * Scratch arrays holding the split fields of the row being parsed; every row overwrites them.
	 */
	public String[] title;
	public String[] date;
	public String[] data;
	public String[] image;
	public String mainTitle;

	/**
	 * basindaList is the inner list for the current row, and basindalistGenel holds one such list
	 * per row for the adapter; being static, both are shared by every instance of this fragment.
	 */
	static ArrayList<HashMap<String, String>> basindaList;
	static ArrayList<ArrayList<HashMap<String, String>>> basindalistGenel;

	TextView txt_baslik;
	private Dialog loadDialog;

	private ProgressDialog pd = null;
	private ListView data1 = null;

	Button button_geri;

	private LinearLayout ll;
	public FragmentActivity fa;

	private PullToRefreshListView mPullRefreshListView;
	ListView actualListView;

	LazyBelvoraAna adapter;

	static final int close = 0;
	static final int left = 1, right = 2, icerik = 3;
	static String sayfa, indexofwebpageinfo;

	int check;

	AlertDialog alertDialog2;

	ConnectionDetector cd;
	Boolean isInternetPresent = false;
	AlertDialogManager alert = new AlertDialogManager();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity is kept in fa and used as the context everywhere, including from the
		// background tasks.
		fa = super.getActivity();

		ll = (LinearLayout) inflater.inflate(R.layout.basinda_list,
				container, false);

		// Loaded once here and reused by every loading() call, so loading() must not run before
		// this line.
		anim = (ObjectAnimator) AnimatorInflater.loadAnimator(
				fa.getApplicationContext(), R.animator.flipping);

		button_geri = (Button) ll.findViewById(R.id.btn_geri);
		// Goes back to the first tab of the host activity's tab host.
		button_geri.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				TabsViewPagerFragmentActivity.mTabHost.setCurrentTab(0);
			}
		});

		mPullRefreshListView = (PullToRefreshListView) ll
				.findViewById(R.id.pull_refresh_list);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								fa.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// Connectivity is checked again on each pull; when offline no task runs,
						// so the refresh indicator is stopped here directly.
						cd = new ConnectionDetector(
								fa.getApplicationContext());
						isInternetPresent = cd.isConnectingToInternet();
						if (!isInternetPresent) {

							alert.showAlertDialog(
									fa,
									"Internet Bağlantı Hatası",
									"Programın özelliklerini kullanabilmeniz için internet bağlantınızı açınız...",
									false);
							mPullRefreshListView.onRefreshComplete();

						} else {
							loading();

							new GetDataTask().execute();
						}

					}
				});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						Toast.makeText(fa, "Liste sonu!",
								Toast.LENGTH_SHORT).show();
					}
				});

		adapter = new LazyBelvoraAna(fa, basindalistGenel);

		actualListView = mPullRefreshListView.getRefreshableView();

		txt_baslik = (TextView) ll.findViewById(R.id.txt_tab);
		txt_baslik.setText("BELVORA");

		// A fresh outer list for this view; DownloadTask appends into this same object, so the
		// adapter built next on it shows the rows once notified.
		basindalistGenel = new ArrayList<ArrayList<HashMap<String, String>>>();


		adapter = new LazyBelvoraAna(fa, basindalistGenel);


		// Each list row fades in over 250 ms while sliding down from one own height above its
		// place.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(250);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(250);
		set.addAnimation(animation);

		// The 0.5 delay is a fraction of the 250 ms set duration, so each row starts 125 ms after
		// the one before it.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		actualListView.setLayoutAnimation(controller);
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The pull-to-refresh header occupies the first list position
				Intent in = new Intent(fa.getApplicationContext(),
						adaBelvora.class);
				in.putExtra("pos", position - 1);
				startActivity(in);

			}
		});

		// The first load runs only when connected; otherwise the empty view is returned after the
		// alert.
		cd = new ConnectionDetector(fa.getApplicationContext());
		isInternetPresent = cd.isConnectingToInternet();
		if (!isInternetPresent) {

			alert.showAlertDialog(fa, "Internet Bağlantı Hatası",
					"Programın özelliklerini kullanabilmeniz için internet bağlantınızı açınız...",
					false);
			return ll;

		} else {
			loading();
			new DownloadTask().execute("IMAGE_IDS");
			return ll;
		}
	}

	/**
	 * Shows a non-cancelable, untitled dialog whose image plays the shared animator; each call
	 * creates a new Dialog into loadDialog, and the tasks dismiss whichever one it holds when they
	 * finish.
	 */
	private void loading() {
		loadDialog = new Dialog(fa);
		loadDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		loadDialog.setContentView(R.layout.loading_dialog);

		loadDialog.setCancelable(false);
		loadDialog.setCanceledOnTouchOutside(false);

		ImageView loadingImage = (ImageView) loadDialog.findViewById(R.id.ban_image);

		scaleDown = new AnimatorSet();

		anim.setTarget(loadingImage);

		scaleDown.play(anim);

		scaleDown.start();
		loadDialog.show();
	}
	
	// Splits a '#'-separated value into its parts
	private String[] splitString(String s, String ds[]) {

		// The array gets one slot per separator plus one, e.g. "a#b#c" has 2 separators, gives 3
		// slots and yields a, b, c; an input with no '#' yields a one-element array holding the
		// whole string.
		String[] st = new String[occurrences(s, "#") + 1];

		return array(st, s, "#");

	}

	/**
	 * Counts non-overlapping matches: the search resumes just past each match, so "x##y" with "#"
	 * gives 2.
	 */
	public int occurrences(String str, String tofind) {
		int lastindex = 0;
		int count = 0;

		while (lastindex != -1) {

			lastindex = str.indexOf(tofind, lastindex);

			if (lastindex != -1) {
				count++;
				lastindex += tofind.length();
			}
		}

		return count;

	}

	/**
	 * Fills all but the last slot with the text between separators and the last slot with the
	 * rest; beginindex moves one past each match, which fits the one-character '#', and a.length
	 * must not exceed the separator count plus one, which splitString sizes exactly.
	 */
	public String[] array(String[] a, String str, String substr) {

		int i = 0;
		int beginindex = 0;
		int lastindex = 0;
		String toset;

		while (i < a.length - 1) {

			lastindex = str.indexOf(substr, beginindex);

			toset = str.substring(beginindex, lastindex);
			a[i] = toset;
			beginindex = lastindex + 1;
			i++;
		}

		// Trailing text after the last separator, empty when the input ends with it, so "a#" gives
		// a and an empty string.
		int strlength = str.length();
		toset = str.substring(beginindex, strlength);
		a[a.length - 1] = toset;

		return a;

	}

	private class DownloadTask extends AsyncTask<String, Void, ListView> {
		@Override
		protected ListView doInBackground(String... args) {
			Log.i("MyApp", "Background thread starting");

			XMLParser parser = new XMLParser();
			boolean InternetAccess = XMLParser.isOnline();
			if (InternetAccess) {
				String xml;

				xml = parser.getXmlFromUrl(URL);
				if (xml != null) {

					// Drops everything up to and including the first '>' before parsing, such as
					// an XML declaration; if there is no '>' the index is 0 and the whole string
					// is kept.
					String body = xml.substring(xml.indexOf(">") + 1);

					NodeList nl = parser.getDomElement(body).getElementsByTagName(KEY_ROW);

					for (int i = 0; i < nl.getLength(); i++) {
						basindaList = new ArrayList<HashMap<String, String>>();
						Element e = (Element) nl.item(i);

						mainTitle = parser.getValue(e, KEY_mainTitle);

						title = splitString(parser.getValue(e, KEY_basindatitle), title);
						image = splitString(parser.getValue(e, KEY_THUMB_URL),
								image);
						data = splitString(parser.getValue(e, KEY_basindadata),
								data);
						date = splitString(parser.getValue(e, KEY_date), date);


						// The item count is taken from the title part; the data, image and date
						// parts are indexed with the same k, so each must have at least as many
						// items.
						for (int k = 0; k < title.length; k++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(KEY_basindatitle, title[k]);
							map.put(KEY_basindadata, data[k]);
							map.put(KEY_THUMB_URL, image[k]);
							map.put(KEY_date, date[k]);
							map.put(KEY_mainTitle, mainTitle);

							basindaList.add(map);

						}

						basindalistGenel.add(basindaList);

					}
				} else {
					alert.showAlertDialog(fa, "UYARI",
							"Verileri Listelenemedi, Lütfen Internet Ayarlarınızı Kontrol Ediniz!", false);
				}

			} else {
				alert.showAlertDialog(fa, "İnternet Bağlantı Hatası",
						"Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...", false);
			}

			// Hands back the same list view so onPostExecute binds the adapter to it.
			return actualListView;
		}

		@Override
		protected void onPostExecute(ListView result) {

			actualListView = result;

			if (loadDialog != null){
				loadDialog.dismiss();
			}
			actualListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

		}
	}

	/**
	 * Used by pull-to-refresh: reloads everything into a new outer list and replaces the adapter,
	 * instead of appending to the existing one.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			Log.i("MyApp", "Background thread starting");

			XMLParser parser = new XMLParser();
			boolean InternetAccess = XMLParser.isOnline();
			if (InternetAccess) {

				String xml = parser.getXmlFromUrl(URL);
				if (xml != null) {
					// Replaced only once a response has arrived, so a failed fetch leaves the
					// previous rows in place.
					basindalistGenel = new ArrayList<ArrayList<HashMap<String, String>>>();

					String body = xml.substring(xml.indexOf(">") + 1);

					NodeList nl = parser.getDomElement(body).getElementsByTagName(KEY_ROW);

					for (int i = 0; i < nl.getLength(); i++) {
						basindaList = new ArrayList<HashMap<String, String>>();
						Element e = (Element) nl.item(i);

						mainTitle = parser.getValue(e, KEY_mainTitle);

						title = splitString(parser.getValue(e, KEY_basindatitle), title);
						image = splitString(parser.getValue(e, KEY_THUMB_URL),
								image);
						data = splitString(parser.getValue(e, KEY_basindadata),
								data);
						date = splitString(parser.getValue(e, KEY_date), date);

						for (int k = 0; k < title.length; k++) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(KEY_basindatitle, title[k]);
							map.put(KEY_basindadata, data[k]);
							map.put(KEY_THUMB_URL, image[k]);
							map.put(KEY_date, date[k]);
							map.put(KEY_mainTitle, mainTitle);

							basindaList.add(map);

						}

						basindalistGenel.add(basindaList);

					}
				} else {
					alert.showAlertDialog(fa, "UYARI",
							"Verileri Listelenemedi, Lütfen Internet Ayarlarınızı Kontrol Ediniz!", false);
				}
			} else {
				alert.showAlertDialog(fa, "İnternet Bağlantı Hatası",
						"Lütfen İnternet Bağlantı Ayarlarınızı Kontrol Ediniz...", false);
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (loadDialog != null){
				loadDialog.dismiss();
			}
			// The old adapter still references the replaced list, so a new one is built on the
			// current basindalistGenel.
			adapter = new LazyBelvoraAna(fa, basindalistGenel);
			actualListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// Ends the pull gesture's refreshing state once the new data is shown.
			mPullRefreshListView.onRefreshComplete();

			super.onPostExecute(result);
		}
	}

}
