package om.commonClass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows an alert with a title, a message and an OK button that closes it. The status picks the
 * icon: true for success, false for failure. Background tasks call it too, so off the main thread
 * the alert is posted to the main thread.
 */
public class AlertDialogManager {

	public void showAlertDialog(final Context context, final String title,
			final String message, final Boolean status) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					showAlertDialog(context, title, message, status);
				}
			});
			return;
		}
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info
				: android.R.drawable.ic_dialog_alert);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}
}
