/*
 * Keeps a TabHost and a ViewPager of five fragments in step: choosing a tab moves the pager to the
 * same index through onTabChanged, and swiping the pager selects the tab at that index through
 * onPageSelected. onCreate creates a static AAC player with this activity as its callback, then
 * builds the tabs, then the pager, then restores the saved tab; onDestroy stops and clears the
 * player. Tabs show empty placeholder views from TabFactory while the pager shows the real
 * content. Tabs and pages are added in the same order, MainAda, canli, adaBelvoraAna,
 * adaObnezaAkisi, adaInfo, because the two are matched by index, not by tag.
 */
package com.lannedor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.belsalix.R;
import com.quanevik.canli;
import com.belvora.adaBelvoraAna;
import com.spoledge.aacplayer.AACFileChunkPlayer;
import com.spoledge.aacplayer.AACPlayer;
import com.spoledge.aacplayer.ArrayAACPlayer;
import com.spoledge.aacplayer.ArrayDecoder;
import com.spoledge.aacplayer.PlayerCallback;
import com.obneza.adaObnezaAkisi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import om.Iletisim.adaInfo;
import om.commonClass.AlertDialogManager;
import om.commonClass.ConnectionDetector;

import org.apache.http.NameValuePair;

/**
 * Switches between the tabs of a TabHost through fragments shown in a
 * ViewPager.
 */
public class TabsViewPagerFragmentActivity extends FragmentActivity implements
		TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener,PlayerCallback {

	/**
	 * Built in initialiseViewPager from the five fragments; its page order is what tab indices map
	 * to.
	 */
	private PagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	/**
	 * Static, so the reference is shared by every instance and is replaced each time
	 * initialiseTabHost runs.
	 */
	public static TabHost mTabHost;
	/**
	 * Keyed by the TabInfo tags "Tab1" to "Tab5", filled in initialiseTabHost.
	 */
	private HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
	/**
	 * Static and created in onCreate; onDestroy stops it and sets it to null.
	 */
	public static AACPlayer aacPlayer;
	/**
	 * Reset to false in onDestroy together with clearing aacPlayer.
	 */
	public static boolean playerStarted;
	public static AACFileChunkPlayer aacFileChunkPlayer;
	private SharedPreferences myPrefs;
	protected SharedPreferences.Editor e;
	private Dialog dialog;
	private Button btn_cikis,btn_vazgec;
	protected String UPDATE_BOOL;
	protected boolean isInternetPresent;
	protected ProgressDialog pd;
	protected ConnectionDetector cd;
	ImageView img_up, img_down;
	public static  String bildirim;
	private String bildirim_al;
	private Dialog exitDialog;
	ObjectAnimator anim,anim3,anim4,anim5,anim6,anim2;
	AnimatorSet scaleUp,scaleDown;
	 AlertDialogManager alert = new AlertDialogManager();
	 ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	 private String Url_s = "http://engineering.example/app"; 
	/**
	 * Describes one tab: its key in mapTabInfo, the fragment class it stands for, and the state
	 * Bundle given at setup, which is null on a first launch.
	 */
	private class TabInfo {
		private String tag;
		private Class<?> clss;
		private Bundle args;
		private Fragment fragment;

		TabInfo(String tag, Class<?> clazz, Bundle args) {
			this.tag = tag;
			this.clss = clazz;
			this.args = args;
		}

	}
	LinearLayout frm_lay ; 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The check keeps a player that is already cleared from being stopped again; nulling the
		// static field drops a reference that would otherwise outlive this activity.
		if ( aacPlayer != null ) {
		    aacPlayer.stop();
		    aacPlayer = null;
		    // the next radio screen starts the stream again
		    playerStarted = false;
		}
		
	}
	/** A simple factory that returns dummy views to the Tabhost */
	class TabFactory implements TabHost.TabContentFactory {

		private final Context mContext;

		public TabFactory(Context context) {
			mContext = context;
		}

		/**
		 * A zero-size view, because TabHost needs a content view for each tab while the ViewPager
		 * draws what the user sees.
		 */
		public View createTabContent(String tag) {
			View v = new View(mContext);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 // Passing this activity as the PlayerCallback routes player events to the empty callbacks
		 // at the end of this class; each onCreate replaces the static player.
		 aacPlayer= new ArrayAACPlayer(ArrayDecoder.create(1),this, 750,350);
		
		// Must come before initialiseTabHost and initialiseViewPager, whose findViewById calls
		// look inside this layout.
		setContentView(R.layout.tabs_viewpager_layout);
		// Initialise the TabHost
		this.initialiseTabHost(savedInstanceState);
		// Initialise ViewPager before the restore below, whose tab change sets the pager's page
		this.initialiseViewPager();
		// Restore the saved TabHost state, if present
		if (savedInstanceState != null) {
			// The tag was stored by onSaveInstanceState; selecting it fires onTabChanged, which
			// moves the pager to the matching page.
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); // set
																				// the
																				// tab
																				// as
																				// per
																				// the
																				// saved
																				// state
		}
	}

	/**
	 * Save current tab state e.g. selected tab, so its state can be restored
	 * during next creation cycle
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("tab", mTabHost.getCurrentTabTag()); // save the tab
																// selected
		super.onSaveInstanceState(outState);
	}

	private void initialiseViewPager() {
		// The order of these adds fixes each page index and must match the order of tabs added in
		// initialiseTabHost, e.g. page 1 is canli because the second tab is liveTab.
		List<Fragment> fragments = new Vector<Fragment>();
		fragments.add(Fragment.instantiate(this,
				MainAda.class.getName()));
		fragments.add(Fragment
				.instantiate(this,canli.class.getName()));
		fragments.add(Fragment.instantiate(this,
				adaBelvoraAna.class.getName()));
		fragments.add(Fragment.instantiate(this,
				adaObnezaAkisi.class.getName()));
		fragments.add(Fragment.instantiate(this, adaInfo.class.getName()));
		this.mPagerAdapter = new PagerAdapter(
				super.getSupportFragmentManager(), fragments);
		
		this.mViewPager = (ViewPager) super.findViewById(R.id.viewpager);
		this.mViewPager.setAdapter(this.mPagerAdapter);
		// With five pages, a limit of 5 keeps every other page within range of any current page
		// (from page 0, pages 1 to 4), so no fragment view is torn down while swiping.
		this.mViewPager.setOffscreenPageLimit(5);
		this.mViewPager.setOnPageChangeListener(this);
	}

	/**
	 * Initialise the Tab Host
	 */
	private void initialiseTabHost(Bundle args) {
		
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Required before tabs are added when the TabHost is found by id rather than hosted by a
		// TabActivity.
		mTabHost.setup();
		TabHost.TabSpec home =  mTabHost.newTabSpec("Ana Sayfa");
		  home.setIndicator("Ana S",getResources().getDrawable(R.drawable.ana_sayfa_tab));
		  Intent homeIntent = new Intent("android.intent.action.stellaAnasayfa");
		  home.setContent(homeIntent);
		  
		  TabHost.TabSpec hakkimizda =  mTabHost.newTabSpec("Hakkımızda");
		  hakkimizda.setIndicator(null,getResources().getDrawable(R.drawable.hakkimizda_tab));
		  Intent hakkimizdaIntent = new Intent("android.intent.action.stellaHakkimizda");
		  hakkimizda.setContent(hakkimizdaIntent);
		  
		  TabHost.TabSpec arabalar =  mTabHost.newTabSpec("Arabalar");
		  arabalar.setIndicator(null,getResources().getDrawable(R.drawable.arabalar_tab));
		  Intent arabalarIntent = new Intent("android.intent.action.stellaProjeler");
		  arabalar.setContent(arabalarIntent);
		  
		  TabHost.TabSpec gorus =  mTabHost.newTabSpec("Görüş ve Öneriler");
		  gorus.setIndicator(null,getResources().getDrawable(R.drawable.gorus_tab));
		  Intent gorusIntent = new Intent("android.intent.action.stellaMail");
		  gorus.setContent(gorusIntent);
		  
		  TabHost.TabSpec iletisim =  mTabHost.newTabSpec("İletişim");
		  iletisim.setIndicator(null,getResources().getDrawable(R.drawable.iletisim_tab));
		  Intent iletisimIntent = new Intent("android.intent.action.stellaYol");
		  iletisim.setContent(iletisimIntent);

		TabHost.TabSpec homeTab = mTabHost.newTabSpec("Ana Sayfa");
		homeTab.setIndicator("",
				getResources().getDrawable(R.drawable.ana_sayfa_tab));
		TabInfo tabInfo = new TabInfo("Tab1",MainAda.class, args);
		// Added first, so this tab has index 0 and maps to page 0, MainAda.
		TabsViewPagerFragmentActivity.AddTab(this, this.mTabHost, homeTab, tabInfo);
		this.mapTabInfo.put(tabInfo.tag, tabInfo);

		TabHost.TabSpec liveTab = mTabHost.newTabSpec("Canlı Lornetor");
		liveTab.setIndicator("",
				getResources().getDrawable(R.drawable.hakkimizda_tab));
		TabInfo tabInfo2 = new TabInfo("Tab2",canli.class, args);
		TabsViewPagerFragmentActivity.AddTab(this, this.mTabHost, liveTab, tabInfo2);
		this.mapTabInfo.put(tabInfo2.tag, tabInfo2);

		
		TabHost.TabSpec belvoraTab = mTabHost.newTabSpec("Belvora");
		belvoraTab.setIndicator("",
				getResources().getDrawable(R.drawable.arabalar_tab));
		TabInfo tabInfo3 = new TabInfo("Tab3",adaBelvoraAna.class, args);
		TabsViewPagerFragmentActivity.AddTab(this, this.mTabHost, belvoraTab, tabInfo3);
		this.mapTabInfo.put(tabInfo3.tag, tabInfo3);
		
		
		
	   TabHost.TabSpec obnezaTab = mTabHost.newTabSpec("Lornetor Akışı");
       obnezaTab.setIndicator("",getResources().getDrawable(R.drawable.gorus_tab));
		 TabInfo tabInfo4 = new TabInfo("Tab4",adaObnezaAkisi.class, args);
		 TabsViewPagerFragmentActivity.AddTab(this, this.mTabHost, obnezaTab, tabInfo4);
       this.mapTabInfo.put(tabInfo4.tag, tabInfo4); 
       
		
		
		  TabHost.TabSpec contactTab = mTabHost.newTabSpec("İletişim");
	       contactTab.setIndicator("",getResources().getDrawable(R.drawable.iletisim_tab));
			 TabInfo tabInfo5 = new TabInfo("Tab5",adaInfo.class, args);
			 TabsViewPagerFragmentActivity.AddTab(this, this.mTabHost, contactTab, tabInfo5);
	       this.mapTabInfo.put(tabInfo5.tag, tabInfo5); 
       
		
		// Set the Tab Change Listener
		mTabHost.setOnTabChangedListener(this);
	}
	
	/**
	 * Replaces whatever content the spec had with a TabFactory; the factory is an inner class, so
	 * this static method needs the activity instance to create it.
	 */
	private static void AddTab(TabsViewPagerFragmentActivity activity,
			TabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
		// Attach a Tab view factory to the spec
		tabSpec.setContent(activity.new TabFactory(activity));

		tabHost.addTab(tabSpec);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.TabHost.OnTabChangeListener#onTabChanged(java.lang.String)
	 * TabWidget seçilenler için
	 */
	public void onTabChanged(String tag) {
		// Uses the tab index, not the tag, so the pager page must sit at the same index as the
		// tab. The round trip through onPageSelected ends because that second call asks for the
		// tab that is already current.
		int pos = mTabHost.getCurrentTab();
		this.mViewPager.setCurrentItem(pos);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled
	 * (int, float, int)
	 */
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int
	 * )
	 */
	public void onPageSelected(int position) {
		 // Mirrors a swipe onto the tab bar; position runs 0 to 4, matching the five tabs.
		 mTabHost.setCurrentTab(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged
	 * (int)
	 */
	public void onPageScrollStateChanged(int state) {
	}
	/**
	 * These PlayerCallback methods receive events from aacPlayer, which was given this activity as
	 * its callback, and ignore them.
	 */
	@Override
	public void playerStarted() {
		
	}
	@Override
	public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs) {
		
	}
	@Override
	public void playerStopped(int perf) {
		
	}
	@Override
	public void playerException(Throwable t) {
		
	}
}
