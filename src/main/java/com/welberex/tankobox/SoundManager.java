package com.welberex.tankobox;

import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Plays sound effects from raw resources through one shared SoundPool of up to 12 streams, with
 * all state static. registerSound loads the raw resource named by the path's last segment.
 * playSound records each stream id so that pauseAll and resumeAll, called from DemoActivity, can
 * reach it, and stopSound drops the id again.
 */
public class SoundManager {

    private static SoundPool soundPool = null;
    private static ArrayList<Integer> streamIds;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    private static SoundManager instance = null;

    static {
        soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
        streamIds = new ArrayList<Integer>();
    }

    private static int getSoundRawId(String filename) {
        String soundname = filename.substring(filename.lastIndexOf('/')+1,filename.length());
        HashMap<String, Integer> resourceHash = GameResourcesHasher.GetResourcesWithPrefix(soundname);
        // A name with no matching raw resource gives null here, and intValue then throws
        // NullPointerException.
        Integer value = resourceHash.get(soundname);
        return value.intValue();
    }

    public static int registerSound(String filename) {
	int id = getSoundRawId(filename);
	return soundPool.load(DemoActivity.getContext(), id, 1);
    }

    public static void unRegisterSound(int soundId) {
	soundPool.unload(soundId);
    }

    public static int playSound(int soundId, boolean looped) {
        // Streams start at volume 0 and need setVolume to be heard; a loop of -1 repeats until
        // stopped.
        int streamId = soundPool.play(soundId, 0, 0, 1, looped ? -1 : 0, 1.0f);
        streamIds.add(new Integer(streamId));
        return streamId;
    }

    public static void stopSound(int streamId) {
	soundPool.stop(streamId);
        // A boxed Integer is passed so that remove(Object) drops that id, not the element at that
        // index.
        streamIds.remove(new Integer(streamId));
    }

    public static void setVolume(int streamId, float value) {
	soundPool.setVolume(streamId, value, value);
    }

    public static void pauseAll() {
        Iterator<Integer> itr = streamIds.iterator();
        while (itr.hasNext()) {
            soundPool.pause(itr.next());
        }
    }

    public static void resumeAll() {
        Iterator<Integer> itr = streamIds.iterator();
        while (itr.hasNext()) {
            soundPool.resume(itr.next());
        }
    }
}
