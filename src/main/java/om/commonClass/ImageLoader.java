package om.commonClass;

import android.content.Context;

/**
 * The screens create an image loader, but load their images with BitmapDownloaderTask.
 */
public class ImageLoader {

	public ImageLoader(Context context) {
	}
}
