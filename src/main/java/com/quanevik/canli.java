/*
 * Fragment for the live section: it inflates the canli layout, sets its title and wires three
 * buttons. On each click, the TV and radio buttons check connectivity and then either show an
 * alert or start an activity by a custom action string. An activity must declare each action, or
 * startActivity throws ActivityNotFoundException. The back button moves the tab host of
 * TabsViewPagerFragmentActivity to its first tab.
 */
package com.quanevik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannedor.TabsViewPagerFragmentActivity;
import com.belsalix.R;
import com.tab.tabBar;

import om.commonClass.AlertDialogManager;
import om.commonClass.ConnectionDetector;

public class canli extends Fragment {
	int check;
	public FragmentActivity fa;
	private LinearLayout ll;
	
	TextView baslik;
	
	Button button_geri,button_canli_tv,button_canli_radyo;
	
	ConnectionDetector cd;
	
	Boolean isInternetPresent = false;
	
	AlertDialogManager alert = new AlertDialogManager();
	
	int sesId = 0;
	
	static final int close = 0;
	static final int left = 1;
	static final int right = 2;
	static final int icerik = 3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// fa is stored here and used by the click handlers and by switchTabInActivity. It stays
		// null until this method has run.
		fa = super.getActivity();
		ll = (LinearLayout)inflater.inflate(R.layout.canli, container, false);
		
		baslik = (TextView) ll.findViewById(R.id.txt_tab);
		baslik.setText("CANLI OBNEZA");

		button_canli_tv=(Button)ll.findViewById(R.id.btn_canli_tv);
		button_canli_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			        cd = new ConnectionDetector(fa.getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
			        
			        // check for Internet status
			        if (isInternetPresent==false)
			        {
			        	alert.showAlertDialog(fa, "Internet Bağlantı Hatası", "Programın özelliklerini kullanabilmeniz için internet bağlantınızı açınız...", false);
			        } else {
			        	// The target is chosen by intent action, so it is resolved through the
			        	// manifest's intent filters rather than a class reference.
			        	Intent in = new Intent("android.intent.action.canliTv");
			        	startActivity(in);
			       
			        }
			}
		});
		button_geri=(Button)ll.findViewById(R.id.btn_geri);
		button_geri.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Uses the static mTabHost directly, so TabsViewPagerFragmentActivity must have
				// created it before this click.
				TabsViewPagerFragmentActivity.mTabHost.setCurrentTab(0);
			}
		});
		button_canli_radyo=(Button)ll.findViewById(R.id.btn_canli_radyo);
		button_canli_radyo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			        cd = new ConnectionDetector(fa.getApplicationContext());
					isInternetPresent = cd.isConnectingToInternet();
			        
			        // check for Internet status
			        if (isInternetPresent==false)
			        {
			        	alert.showAlertDialog(fa, "Internet Bağlantı Hatası", "Programın özelliklerini kullanabilmeniz için internet bağlantınızı açınız...", false);
			        } else {
			        	Intent in = new Intent("android.intent.action.canliRadyo");
			        	startActivity(in);
			       
			        }
				
			}
		});
	
		

		return ll;
	}
	

	
	//method to switch to other tab in TabHost
    public void switchTabInActivity(int indexTabToSwitchTo){
    	// Requires the hosting activity to be embedded in a tabBar parent. A different parent
    	// fails the cast with ClassCastException, and a missing one fails with
    	// NullPointerException.
    	tabBar parentActivity = (tabBar)fa.getParent();
    	parentActivity.switchTab(indexTabToSwitchTo);
   }
    
  

	
}
