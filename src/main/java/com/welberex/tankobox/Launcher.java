/*
 * Prepares the game data on external storage and then starts DemoActivity. If storage is not
 * mounted, it shows a dialog and finishes when the dialog is dismissed. Otherwise it initialises
 * native code and starts a background thread. Unless a marker file shows an earlier copy finished,
 * the thread copies each bundled .zip asset to the archive path and extracts its music. It then
 * launches DemoActivity with that path and finishes. The static runner field stops a second
 * onCreate from starting another thread.
 */
package com.welberex.tankobox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welberex.tankobox.dialogbox.NativeDialogAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Launcher extends Activity {

    static {
	System.loadLibrary("a");
    }
    static public Launcher instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	Log.i(getClass().getSimpleName(), "onCreate loader");
	super.onCreate(savedInstanceState);

	// A Launcher recreated during the copy skips all setup and leaves the running thread to start
	// DemoActivity.
	if (runner == null) {
	    instance = this;

	    String state = Environment.getExternalStorageState();
	    if (!Environment.MEDIA_MOUNTED.equals(state)) {
		AlertDialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.no_media_header)
			.setMessage(R.string.no_media_message).setPositiveButton(
				R.string.no_media_ok, null).create();
		dialog.setOnDismissListener(new OnDismissListener() {
		    public void onDismiss(DialogInterface dialog) {
			finish();
		    }
		});
		dialog.show();
	    } else { // start activity
		nativeInit(filePath);
		runActivityThread();
	    }
	}
    }

    public void runActivityThread() {
	runner = new Thread() {
	    @Override
	    public void run() {
		// The marker is written only after every zip has been copied and unpacked, so if it is
		// absent, the install is new or was interrupted, and the copy is done again.
		File f = new File(filePath + "copy_completed.txt");
		if (!Environment.MEDIA_MOUNTED.equals(Environment
			.getExternalStorageState())
			|| !f.exists()) {
		    try {
			File outFile = new File(filePath);
			outFile.mkdirs();

			String from[] = getAssets().list("");
			Log.d(getClass().getSimpleName(), "" + from);
			// Each .zip asset is copied to filePath + fileName, replacing any earlier copy. Its
			// music entries are extracted right after, and a failed extraction fails the copy.
			for (String file : from) {
			    Log.d(getClass().getSimpleName(), file);
			    if (file.endsWith(".zip")) {
				copyFileToSDCard(getAssets(),file, filePath+fileName);
				if (!unpackMusic(filePath,fileName))
				    throw new IOException();
			    }
			}
			outFile = new File(filePath + "copy_completed.txt");
			outFile.createNewFile();
		    } catch (IOException e) {
			Log.e(getClass().getSimpleName(), "error", e);
			delete(filePath);
			NativeDialogAdapter.showDialog(Launcher.this,R.string.unpackErrorHeader, R.string.unpackErrorContent);
			finish();
			runner = null;
			return;
		    }
		}

		try {
		    // Runs whether the data was just copied or was already there; a failure to start the
		    // activity is ignored and the launcher still finishes.
		    startActivity(new Intent(Launcher.this,
				DemoActivity.class).putExtra(
					DemoActivity.FILE_NAME_KEY, filePath + fileName));
		} catch (Throwable t2) {
		}

		finish();
		runner = null;
	    }

	};
	runner.start();
    }

    /**
     * Extracts each non-empty entry under assets/resources/data/music/ to the same relative path
     * under path, where MusicChanger reads it. Returns false if a directory or file cannot be
     * made, or on any I/O error.
     */
    private Boolean unpackMusic(String path, String fileName) {
	ZipFile zf = null;
	try {
	    zf = new ZipFile(path + fileName);

	    Enumeration<?> zipIterator = zf.entries();

	    while (zipIterator.hasMoreElements()) {
		ZipEntry ze = (ZipEntry) zipIterator.nextElement();
		if (ze.getName().startsWith("assets/resources/data/music/")
			&& ze.getSize() != 0) {

		    File outFile = new File(path + ze.getName());
		    outFile = outFile.getParentFile();
		    // mkdirs returns false when the directory already exists, so only a directory that is
		    // still missing counts as failure.
		    boolean res = outFile.mkdirs();
		    if (!res && !outFile.exists()) {
			return false;
		    }

		    InputStream is = zf.getInputStream(ze);
		    outFile = new File(path + ze.getName());
		    // A file left by an earlier, possibly interrupted extraction is overwritten.
		    res = outFile.createNewFile() || outFile.isFile();
		    if (!res) {
			return false;
		    }
		    OutputStream os = new FileOutputStream(outFile);
		    byte[] buffer = new byte[4096];
		    while (true) {
			int len = is.read(buffer);
			if (len < 0)
			    break;
			os.write(buffer, 0, len);
		    }
		    os.close();
		    is.close();

		}
	    }
	    zf.close();

	} catch (IOException e) {
	    e.printStackTrace();
	    return false;
	} finally {
	    if (zf != null) {
		try {
		    zf.close();
		} catch (IOException e) {
		}
	    }
	}
	return true;
    }

    /**
     * Copies one asset to the given file, deleting any existing file first. Failure to delete or
     * create the file throws IOException, and both streams are closed even on failure.
     */
    protected static void copyFileToSDCard(AssetManager assetManager,
	    String from, String to) throws IOException {
	Log.d(Launcher.class.getSimpleName(), "copy file " + from + " " + to);
	InputStream is = null;
	OutputStream os = null;
	try {
	    is = assetManager.open(from);
	    File outFile = new File(to);
	    boolean res;
	    if (outFile.exists()) {
		res = outFile.delete();
		if (!res)
		    throw new IOException();
	    }
	    res = outFile.createNewFile();
	    if (!res)
		throw new IOException();
	    os = new FileOutputStream(outFile);
	    byte[] buffer = new byte[8192];
	    while (true) {
		int len = is.read(buffer);
		if (len < 0)
		    break;
		os.write(buffer, 0, len);
	    }
	} finally {
	    if (is != null) {
		try {
		    is.close();
		} catch (IOException e) {
		}
	    }
	    if (os != null) {
		try {
		    os.close();
		} catch (IOException e) {
		}
	    }
	}
    }

    /**
     * Deletes a file or directory tree depth-first. Returns true for a missing path and stops at
     * the first entry that cannot be deleted.
     */
    protected static boolean delete(String fileSystemEntry) {
	File path = new File(fileSystemEntry);
	if (!path.exists()) {
	    return true;
	} else {
	    if (path.isDirectory()) {
		// A separator is appended so that children resolve inside the directory; for example, "/x"
		// plus "a" becomes "/x/a".
		if (!fileSystemEntry.endsWith(File.separator)) {
		    fileSystemEntry += File.separator;
		}
		String[] list = path.list();
		for (String dirElement : list) {
		    boolean result = delete(fileSystemEntry + dirElement);
		    if (result == false) {
			return result;
		    }
		}
		return path.delete();
	    } else {
		return path.delete();
	    }
	}
    }

    private static native void nativeInit(String path);

    protected String filePath = Environment.getExternalStorageDirectory()
	    .getPath() + "/Android/data/com.welberex.tankobox/";
    protected String fileName = "data.arc";
    protected ProgressBar downloadProgress;
    protected TextView downloadProgressText;
    protected View downloadProgressPanel;
    protected View downloadButton;
    private static Thread runner = null;
}
