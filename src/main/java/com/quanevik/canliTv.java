/*
 * Plays a live HLS stream in a VideoView, with a loading dialog until the stream is prepared or
 * fails. button1 expands the video to all four parent edges and hides the tab bar. doneButton
 * reverses this: it restores the tab bar and a centered fill-parent layout. MyMedia, the media
 * controller subclass, shows doneButton with the controller only while button1 is hidden (the
 * expanded state), and hides doneButton whenever the controller hides.
 */
package com.quanevik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.belsalix.R;

public class canliTv extends Activity {

	/**
	 * HLS playlist address, parsed into a Uri and passed to setVideoURI in onCreate.
	 */
	private String videoPath = "http://stream.example:8081/hls/live_mob.m3u8";
    
	 Button button,doneButton,geri;
	 TextView txt_baslik;
	 
	 RelativeLayout tab_bar,layout_video;
	 
	 RelativeLayout.LayoutParams first;
	 
	 VideoView videoView;
     String videourl;
     
     
     private ProgressDialog progressDialog;
     
		@Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.canli_tv);
                
                // Stays up until onPrepared, or onError when the stream cannot be played, dismisses
                // it, so it covers the time the stream takes to prepare.
                progressDialog = ProgressDialog.show(this, "", "Yükleniyor...", true);
                
                txt_baslik=(TextView)findViewById(R.id.txt_tab);
    			txt_baslik.setText("ADA TV CANLI");
                
                tab_bar=(RelativeLayout)findViewById(R.id.layout_tab);
                layout_video=(RelativeLayout)findViewById(R.id.layout_video);
                
                geri=(Button)findViewById(R.id.btn_geri);
                geri.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						finish();
						
					}
				});
                
                
                videoView = (VideoView) findViewById(R.id.surface_view);
            
                getWindow().setFormat(PixelFormat.TRANSLUCENT);
            
                // MyMedia is an inner class because its show and hide read button and doneButton
                // from this activity.
                MediaController mediaController = new MyMedia(this);
                mediaController.setAnchorView(videoView);
                Uri video = Uri.parse(videoPath);
    	        
    	        videoView.setMediaController(mediaController);
    	        
                videoView.setVideoURI(video);
                videoView.requestFocus();
                
            
             
 		        videoView.setOnPreparedListener(new OnPreparedListener() {
 		             public void onPrepared(MediaPlayer mp) {
 		                    progressDialog.dismiss();
 		             }

 					
 		        });
 		        // Returns false, so the VideoView still tells the user that the stream can't play.
 		        videoView.setOnErrorListener(new OnErrorListener() {
 		             public boolean onError(MediaPlayer mp, int what, int extra) {
 		                    progressDialog.dismiss();
 		                    return false;
 		             }
 		        });
                
                 // Declared final so the doneButton listener can capture it; this local hides the
                 // field of the same name. Each done click adds the centering rules to this same
                 // object again.
                 final RelativeLayout.LayoutParams first = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
                 
                 // Called before the stream is prepared. VideoView records the request and starts
                 // playback once preparation completes.
                 videoView.start();
                
                
                doneButton=(Button)findViewById(R.id.button2);
                // Undoes button1: it shows button1 and the tab bar again, centers the video with
                // fill-parent params and hides itself. It reads button, which is only assigned
                // below, but a click can only come after onCreate returns.
                doneButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						  button.setVisibility(View.VISIBLE);
						  tab_bar.setVisibility(View.VISIBLE);
						  
						  first.addRule(RelativeLayout.CENTER_VERTICAL);
						  first.addRule(RelativeLayout.CENTER_HORIZONTAL);
						  videoView.setLayoutParams(first);
						  
						  doneButton.setVisibility(View.INVISIBLE);
					}
				});
                 
                button=(Button)findViewById(R.id.button1);
                button.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						tab_bar.setVisibility(View.GONE);
						
						 // Copies the current params so width and height stay the same, then pins
						 // all four parent edges so the video fills the layout once the tab bar is
						 // gone.
						 RelativeLayout.LayoutParams p=new RelativeLayout.LayoutParams(videoView.getLayoutParams());
	                     p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	                     p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	                     p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	                     p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	                     videoView.setLayoutParams(p);
						  
						  button.setVisibility(View.INVISIBLE);
					}
				});               
                
        }
		
		
		
		class MyMedia extends MediaController {
		    public MyMedia(Context context) {
		        super(context);
		    }
		    /**
		     * The expanded state is recognised by button1 not being VISIBLE; only then does
		     * doneButton appear with the controller.
		     */
		    @Override
		    public void show() {
		        super.show();
		        if(button.getVisibility()==View.VISIBLE){
		            doneButton.setVisibility(View.GONE);
		        }else{
		            doneButton.setVisibility(View.VISIBLE);
		        }
		    }
		    /**
		     * Both branches hide doneButton, so it disappears together with the controller in
		     * either state.
		     */
		    @Override
		    public void hide() {
		        if(button.getVisibility()==View.VISIBLE){
		            doneButton.setVisibility(View.GONE);
		        }else{
		            doneButton.setVisibility(View.GONE);
		        }
		        super.hide();
		    }
		};
		
		
		
        
		
		
		@Override
		protected void onDestroy() {
			// Leaving while the stream still loads must not leak the dialog's window.
			progressDialog.dismiss();
			super.onDestroy();
		}

        // slide out from top to bottom when closing
		@Override
		public void finish(){
	        super.finish();
	        overridePendingTransition(R.anim.slide_top2bottom, R.anim.slide_top2bottom_out);
		}
}
