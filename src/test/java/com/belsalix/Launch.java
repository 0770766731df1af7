/*
 * Resolves the app's launcher activity from the package manager, builds it through Robolectric's
 * full setup, and calls waitFor before reading the screen. It then walks the decor view tree
 * depth-first and prints one line for each visible view, with its class, resource entry name and
 * text, indented two spaces per level.
 */
package com.belsalix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the stub server, then the manifest's launcher activity under
 * Robolectric, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch extends AppTestSupport {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns the intent for the manifest's launcher activity. Its
		// component's class name is loaded by reflection, so the test names no activity class of
		// its own.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() takes the activity through create, start, resume and visible, so its layout is
		// attached before it is printed.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		waitFor(() -> true);
		System.out.println("Started " + activity.getLocalClassName() + "; its first screen shows:");
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// A hidden or gone view returns before the recursion below, so its whole subtree is left
		// out as well.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = indent + view.getClass().getSimpleName();
		// Ids from resources carry a package byte, for example 0x7f0a0012, which is above 0xffffff
		// and so can be named by getResourceEntryName. NO_ID (-1) and 0 fail the test too.
		if (view.getId() > 0xffffff) { // a resource id, not one set in code
			line += " #" + view.getResources().getResourceEntryName(view.getId());
		}
		// An empty text is skipped, so a blank TextView prints only its class name.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line += " \"" + ((TextView) view).getText() + "\"";
		}
		System.out.println(line);
		// Children are visited in index order, each one level deeper, so the indentation mirrors
		// the nesting.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
