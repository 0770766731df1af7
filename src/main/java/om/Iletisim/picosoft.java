/*
 * Shows a static layout and swaps the default exit animation for a top-to-bottom slide when it
 * finishes.
 */
package om.Iletisim;

import android.app.Activity;
import android.os.Bundle;

import com.belsalix.R;

public class picosoft extends Activity {
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.picosoft);
	    }

	 
	 @Override
		public void finish() {
			super.finish();  
			overridePendingTransition(R.anim.slide_top2bottom, R.anim.slide_top2bottom_out);
	}
	 
}
