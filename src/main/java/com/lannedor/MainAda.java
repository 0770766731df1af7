/*
 * A fragment whose only work is to inflate the main_ada layout and keep its root and image frame;
 * the click handler and the audio-player callbacks have empty bodies, so it reacts to no clicks or
 * player events. TabsViewPagerFragmentActivity creates it as the first pager page and first tab.
 */
package com.lannedor;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsalix.R;
import com.spoledge.aacplayer.PlayerCallback;

import java.util.Timer;
import java.util.TimerTask;

import om.commonClass.AlertDialogManager;
import om.commonClass.ConnectionDetector;
import om.commonClass.ImageLoader;

/**
 * Implements both listener interfaces with empty bodies, so passing this fragment as a click
 * listener or PlayerCallback has no effect.
 */
public class MainAda extends Fragment implements View.OnClickListener,PlayerCallback{
	
	ConnectionDetector cd;
	 public FragmentActivity fa;
	    AlertDialogManager alert = new AlertDialogManager();
	   
		Boolean isInternetPresent = false;
		private LinearLayout ll;
		ProgressDialog pd = null;
		int Id;
		ImageView slidingimage,imageView;
		TextView tv,baslik;
		ObjectAnimator anim;
		static int indexofcurrentimage;
		public int currentimageindex = 0;
		static int startIndex,lastIndex;
		Handler mHandler;
		Runnable mUpdateResults;
		static int occ;
		TextView linkadafm,linkadatv;
		/**
		 * Static, so one value is shared by every instance of this fragment.
		 */
		public static long playerId;
		LinearLayout.LayoutParams params,params2;  
		public ImageLoader imageLoader;
		Timer timer;
		TimerTask task;
		static String imagegalary[] ;
		static String imagegalary2[] ;
		static int image;
		boolean click = true;
		/**
		 * Static, so one MediaPlayer reference is shared by every instance rather than tied to one
		 * fragment.
		 */
		public static MediaPlayer player;
		int width,height;
		ImageView adBanner;
		ImageView imageFrame;
		Animation animation;
		static String KEY_URL = "url";
		static String KEY_PART1 = "url";
		static String KEY_PART2 = "part1";
		static final String URL = "http://www.banner-service.example/webservices/banner.php";
		private static final String RADIO_STATION_URL = "http://203.0.113.10:8090";
		// XML node keys
	    static final String KEY_ROW = "row"; // parent node
		static final String KEY_basindadata = "part1";
		static final String KEY_basindatitle = "url";

		 LinearLayout layout;
		 AlertDialog alertDialog2;
		 AnimatorSet scaleUp,scaleDown;
	    
		PopupWindow popUp,popUpShake;
		/**
		 * Holds a single banner drawable; IMAGE_IDS2 below holds three.
		 */
		private int[] IMAGE_IDS = {
				    R.drawable.main_banner,
				    
				};
		private int[] IMAGE_IDS2 = {
			    R.drawable.arrow,
			    R.drawable.back,
			    R.drawable.backhome,
			    
			};
		
		
		@Override
		public View onCreateView(LayoutInflater inflater,
				ViewGroup container, Bundle savedInstanceState)
		{
			// Captured here because onCreateView runs only once the fragment is attached, so
			// getActivity returns the host activity at this point.
			fa = super.getActivity();
			
			 // attachToRoot is false because the fragment manager adds the returned view to
			 // container itself; container is still passed so the layout parameters in the XML are
			 // applied.
			 ll = (LinearLayout) inflater.inflate(R.layout.main_ada, container,false);
			
			 // Looked up from the inflated root, since the view is not yet attached to the
			 // activity and the activity's findViewById would not find it.
			 imageFrame = (ImageView) ll.findViewById(R.id.imageFrames);
			 
		return ll;
		}
		
		

		public void onClick(View v) {
		
			
		}

		/**
		 * The four PlayerCallback methods below do nothing, so player start, buffer, stop and
		 * error events are ignored here.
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
