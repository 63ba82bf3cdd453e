/*
 * Hosts the game's OpenGL view and passes lifecycle events to native code. onCreate builds a
 * DemoGLSurfaceView and reads the archive path from the launching intent into fileName, which the
 * renderer reads later. The paused flag makes pause and resume act once per transition, on the GL
 * view, the native side, sound effects and music. Analytics sessions open in onStart and close in
 * onStop only when keyFlurry is non-empty, and onDestroy tells the native side to finish. The
 * constructor publishes the instance so that static callers can get a Context.
 */
package com.welberex.tankobox;

import android.app.Activity;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.xtify.android.sdk.PersistentLocationManager;

public class DemoActivity extends Activity {
    static {
        System.loadLibrary("a");
    }

    /**
     * Runs before onCreate, so getContext returns this activity as soon as it is constructed; a
     * later instance replaces it.
     */
    public DemoActivity() {
        instance = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("Tanks", "on create");
        
        mGLView = new DemoGLSurfaceView(this);
        setContentView(mGLView); 
        // The activity expects to be started with FILE_NAME_KEY, as Launcher does; with no extras,
        // getExtras() returns null and this line throws.
        fileName = getIntent().getExtras().getString(FILE_NAME_KEY);

        Log.v("Tanks", "onCreate end");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("Tanks", "onSart begin");
        if (keyFlurry != null && keyFlurry.length()>0) {
            FlurryAgent.setReportLocation(false);
            FlurryAgent.onStartSession(this, keyFlurry);
        }
        Log.v("Tanks", "onSart end");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.v("Tanks", "onSop begin");
        if (keyFlurry != null && keyFlurry.length()>0) {
            FlurryAgent.onEndSession(this);
        }
        Log.v("Tanks", "onSop end");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nativeDone();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!paused) {
            paused = true;
    
            mGLView.onPause();
            nativePause();
            SoundManager.pauseAll();
            if (MusicChanger.getInstance() != null)
        	MusicChanger.getInstance().pause();
        }

    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
    
            mGLView.onResume();
            nativeResume();
            SoundManager.resumeAll();
            if (MusicChanger.getInstance() != null)
        	MusicChanger.getInstance().resume();
        }
    }

    private static native void nativePause();
    private static native void nativeResume();
    private static native void nativeDone();

    public static Context getContext(){
	return instance;
    }

    public String fileName;
    private GLSurfaceView mGLView;
    private boolean paused = false;
    private AdView adView = null;
    private static DemoActivity instance;
    public static final String FILE_NAME_KEY = "FILE_NAME";
    public static AdSize BannerSize = AdSize.BANNER;
    public static String keyFlurry = "YOUR_FLURRY_API_KEY";
       
    private PersistentLocationManager persistentLocationManager;
       
}
