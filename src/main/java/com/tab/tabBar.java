package com.tab;

import android.app.TabActivity;

/**
 * A tab activity whose child screens switch its tab through switchTab.
 */
@SuppressWarnings("deprecation")
public class tabBar extends TabActivity {

	public void switchTab(int tab) {
		getTabHost().setCurrentTab(tab);
	}
}
