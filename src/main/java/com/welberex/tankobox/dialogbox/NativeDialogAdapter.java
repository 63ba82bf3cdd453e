package com.welberex.tankobox.dialogbox;

import android.app.Activity;
import android.app.AlertDialog;

import com.welberex.tankobox.R;

/**
 * Shows the game's dialogs, such as Launcher's unpack error, with an OK button. The caller may run on
 * any thread: the dialog is built and shown on the activity's UI thread.
 */
public class NativeDialogAdapter {

    public static void showDialog(final Activity activity, final int title, final int message) {
	activity.runOnUiThread(new Runnable() {
	    public void run() {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
			.setPositiveButton(R.string.gameDialogOk, null).create().show();
	    }
	});
    }
}
