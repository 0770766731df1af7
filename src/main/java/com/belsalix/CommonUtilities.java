package com.belsalix;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	
	/**
	 * Google API project id registered to use GCM.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "GCM";
	
	
	/**
	 * Key under which displayMessage stores the text; receivers of DISPLAY_MESSAGE_ACTION must
	 * read the extra with this same key.
	 */
	static final String EXTRA_MESSAGE = "message";
	
	static final String SERVER_URL = "http://backend.example/ada_star_android/belsalix/register.php";
	
	
	
	/**
	 * Receivers must filter on this exact action string to get displayMessage broadcasts.
	 */
	public static final String DISPLAY_MESSAGE_ACTION =
	        "com.trendycare.DISPLAY_MESSAGE";

	/**
	 * Notifies UI to display a message.
	 *
	 * @param context application's context.
	 * @param message message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
	    Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
	    intent.putExtra(EXTRA_MESSAGE, message);
	    context.sendBroadcast(intent);
	}
}
