/*
 * Drives DemoActivity and its GL view under Robolectric and checks what reaches the engine and
 * Flurry, read from the log lines those calls leave under the liba and FlurryAgent tags. Each test
 * starts the game through Phone, which runs Launcher's copy first. handed then drains the log, so
 * each assertion sees only the calls made since the previous one. Static state that outlives a
 * test, MusicChanger.instance and DemoActivity.keyFlurry, is restored in finally blocks so later
 * tests don't inherit it.
 */
package com.welberex.tankobox;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(Phone.Runner.class)
public class DemoActivityTest {

    /** What the engine and the analytics stand-ins were handed since the last call, in order. */
    private static List<String> handed() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("liba") || item.tag.equals("FlurryAgent")) {
                messages.add(item.tag + ": " + item.msg);
            }
        }
        // Clearing here means the next call returns only what was logged after this one.
        ShadowLog.clear();
        return messages;
    }

    @Test
    public void lifecycleReachesEngineSoundsMusicAndAnalyticsOncePerTransition() throws Exception {
        ActivityController<DemoActivity> game = Phone.startGame();
        // subList(1, ...) skips that first line, so only the two Flurry calls from the game's
        // start are compared.
        List<String> started = handed(); // Launcher's nativeInit first; no resume before a pause
        assertEquals(asList("FlurryAgent: setReportLocation(false)", "FlurryAgent: onStartSession(" + DemoActivity.keyFlurry + ")"),
                started.subList(1, started.size()));
        // Every data source reports a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and start the track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
        MusicChanger music = new MusicChanger();
        music.playMusic("theme");
        ShadowMediaPlayer player = shadowOf((MediaPlayer) Phone.field(MusicChanger.class, music, "mp"));
        try {
            game.pause();
            // A second onPause with no resume in between; the single nativePause line asserted
            // below shows the engine hears one pause per transition.
            game.get().onPause();
            assertEquals(asList("liba: DemoActivity.nativePause()"), handed());
            // The activity's pause also reaches the player held by MusicChanger, which is why its
            // static instance is reset in finally.
            assertEquals(State.PAUSED, player.getState());
            game.resume();
            game.get().onResume();
            assertEquals(asList("liba: DemoActivity.nativeResume()"), handed());
            assertEquals(State.STARTED, player.getState());
        } finally {
            MusicChanger.instance = null;
        }
        // Pausing, stopping and destroying yield three lines in order: the engine pause, the
        // Flurry session end, then nativeDone.
        game.pause().stop().destroy();
        assertEquals(asList("liba: DemoActivity.nativePause()", "FlurryAgent: onEndSession()", "liba: DemoActivity.nativeDone()"),
                handed());

        String key = DemoActivity.keyFlurry;
        // With keyFlurry emptied, a second game run from start to stop must make no Flurry call at
        // all.
        DemoActivity.keyFlurry = "";
        try {
            Robolectric.buildActivity(DemoActivity.class, game.getIntent()).setup().pause().stop();
            assertTrue(handed().stream().noneMatch(line -> line.startsWith("FlurryAgent")));
        } finally {
            DemoActivity.keyFlurry = key;
        }
    }

    @Test
    public void rendererInitsTheEngineOnceThenReportsRecreatedHardware() throws Exception {
        DemoActivity game = Phone.startGame().get();
        ShadowLog.clear();
        DemoRenderer renderer = Phone.view(game).mRenderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        renderer.onDrawFrame(null);
        // A second onSurfaceCreated reports nativeHardwareRecreated instead of initialising the
        // engine again.
        renderer.onSurfaceCreated(null, null);
        assertEquals(asList("liba: DemoRenderer.nativeInit(" + game.getIntent().getStringExtra(DemoActivity.FILE_NAME_KEY) + ")",
                "liba: DemoRenderer.nativeResize(800, 480)", "liba: DemoRenderer.nativeRender()",
                "liba: DemoRenderer.nativeHardwareRecreated()"), handed());

        // With an empty file name extra, the renderer's first onSurfaceCreated throws with the
        // message asserted below.
        Intent noFile = new Intent().putExtra(DemoActivity.FILE_NAME_KEY, "");
        try {
            Phone.view(Robolectric.buildActivity(DemoActivity.class, noFile).setup().get()).mRenderer.onSurfaceCreated(null, null);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Unable to locate assets, aborting...", e.getMessage());
        }
    }

    @Test
    public void inputGoesToTheEngineButSystemKeysAndCrowdedTouches() throws Exception {
        View view = Phone.view(Phone.startGame().get());
        ShadowLog.clear();
        // A plain key is consumed and passed on as nativeOnKeyEvent(action, keycode, ...), with
        // ACTION_DOWN 0, ACTION_UP 1 and KEYCODE_A 29.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(view.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        // HOME is consumed too, yet the expected list has no line for it, so it never reaches the
        // engine.
        assertTrue(view.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        // BACK and the volume keys return false both ways, leaving them to the system, and log
        // nothing.
        for (int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN}) {
            assertFalse(view.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
            assertFalse(view.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key)));
        }
        assertEquals(asList("liba: DemoGLSurfaceView.nativeOnKeyEvent(0, 29, 97)", "liba: DemoGLSurfaceView.nativeOnKeyEvent(1, 29, 97)"),
                handed());

        // Pointer index 1 goes in the action's upper bits: ACTION_POINTER_DOWN 5 | (1 << 8) gives
        // 261, and ACTION_POINTER_UP 6 | 256 gives 262.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        assertTrue(view.onTouchEvent(touch(secondDown, 2)));
        // Each pointer is passed with its id, the raw action and its coordinates, then the pointer
        // the action names, index 1 with id 7, again with a plain ACTION_DOWN 0.
        assertEquals(asList("liba: DemoGLSurfaceView.nativeOnTouchEvent(5, 261, 10.0, 20.0)",
                "liba: DemoGLSurfaceView.nativeOnTouchEvent(7, 261, 30.0, 40.0)",
                "liba: DemoGLSurfaceView.nativeOnTouchEvent(7, 0, 30.0, 40.0)"), handed());
        assertTrue(view.onTouchEvent(touch(secondUp, 2)));
        // Lifting the second pointer sends id 7 with a plain ACTION_UP 1.
        assertTrue(handed().contains("liba: DemoGLSurfaceView.nativeOnTouchEvent(7, 1, 30.0, 40.0)"));
        // With three pointers the event is still consumed, but nothing reaches the engine.
        assertTrue(view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 3)));
        assertEquals(asList(), handed());
    }

    /** A touch of pointers with ids 5, 7, 9 at (10, 20), (30, 40), (50, 60). */
    private static MotionEvent touch(int action, int pointers) {
        PointerProperties[] properties = new PointerProperties[pointers];
        PointerCoords[] coords = new PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new PointerProperties();
            properties[i].id = 5 + 2 * i;
            coords[i] = new PointerCoords();
            coords[i].x = 10 + 20 * i;
            coords[i].y = 20 + 20 * i;
        }
        return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
