package com.welberex.tankobox;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Drives the native renderer from GLSurfaceView callbacks on the GL thread. The first surface
 * creation initialises native code with the archive path held by the DemoActivity, and later
 * creations only report that GL resources were recreated. Size changes and each frame are passed
 * straight through.
 */
class DemoRenderer implements GLSurfaceView.Renderer {
    private Context context;
    private boolean activityStarted = false;

    public DemoRenderer(Context context) {
	this.context = context;
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	if (!activityStarted) {
	    	context.getPackageManager();
		// The context must be the DemoActivity; any other Context fails this cast.
		String fileName = ((DemoActivity)context).fileName;
		if (fileName == null || fileName.length() == 0) {
		    	throw new RuntimeException("Unable to locate assets, aborting...");
		}
		Log.i("DemoRenderer", String.format("Using assets from %1$s", fileName));
	    	nativeInit(fileName);
	    	activityStarted = true;
	} else {
	    	nativeHardwareRecreated();
	}
    }

    public void onSurfaceChanged(GL10 gl, int w, int h) {
	nativeResize(w, h);
    }

    public void onDrawFrame(GL10 gl) {
	    nativeRender();
    }

    private static native void nativeInit(String fileName);
    private static native void nativeResize(int w, int h);
    private static native void nativeRender();
    private static native void nativeHardwareRecreated();
}
