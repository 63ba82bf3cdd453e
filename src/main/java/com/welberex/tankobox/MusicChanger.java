package com.welberex.tankobox;

import android.media.MediaPlayer;
import android.os.Environment;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;

/**
 * Plays one looping music track at a time from the music files the launcher extracted to external
 * storage. playMusic keeps only the last path segment, so "x/y/theme" plays music/theme.m4a, and
 * it stops any earlier player first. The volume is stored so that later tracks start at it. pause
 * and resume act on the current player and do nothing when there is none. The constructor
 * registers the instance that DemoActivity pauses and resumes.
 */
public class MusicChanger {
    
    public MusicChanger() {
	instance = this;
    }

    static MusicChanger instance = null;
    public static MusicChanger getInstance() {
	return instance;
    }

    private void closePlayer() {
	Log.v("Media Player", "close player");
	if (mp != null) {
	    mp.stop();
	    mp.release();
	    mp = null;
	}
    }

    public void playMusic(String filename){
	String musicname = filename.substring(filename.lastIndexOf('/')+1,filename.length());

	closePlayer();

	mp = new MediaPlayer();
	try {
	    mp.setDataSource(filePath+"assets/resources/data/music/"+musicname+".m4a");
	    mp.prepare();
	    mp.setLooping(true);
	    mp.setVolume(mVolume, mVolume);
	    mp.start();
	} catch (IOException e) {
	    e.printStackTrace();
	    // The unprepared player is released, so that nothing later stops, pauses or starts it.
	    mp.release();
	    mp = null;
	}
    }

    public void setVolume(float volume) {
	mVolume = volume;
	if (mp != null) {
	    mp.setVolume(mVolume, mVolume);
	}
    }

    public void pause() {
	if (mp != null) {
	    mp.pause();
	}
    }

    public void resume() {
	if (mp != null) {
	    mp.start();
	}
    }

    private MediaPlayer mp;
    protected String filePath = Environment.getExternalStorageDirectory()
    .getPath() + "/Android/data/com.welberex.tankobox/";
    /**
     * Starts at 0, so music is silent until setVolume is called.
     */
    private float mVolume = 0;

    private HashMap<String, Integer> hashResources = GameResourcesHasher.GetResourcesWithoutPrefix("assets");
}
