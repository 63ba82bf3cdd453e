/*
 * The phone's part of a start, run by the README's start command: Robolectric is the phone. It mounts
 * external storage, starts Launcher, waits for its copy thread, starts DemoActivity with the intent that
 * Launcher sent, makes the surface callbacks that the phone's GL thread makes and prints the log.
 */
package com.welberex.tankobox;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(Phone.Runner.class)
public class Phone {

    /**
     * Runs the start and the tests. The app's own classes stay uninstrumented, so that their
     * System.loadLibrary and native methods reach liba.so as on the phone.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotInstrumentPackage("com.welberex.tankobox").build();
        }
    }

    public static void main(String[] args) {
        JUnitCore.main(Phone.class.getName());
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        DemoRenderer renderer = view(startGame().get()).mRenderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 800, 480);
        renderer.onDrawFrame(null);
    }

    /** Starts Launcher on mounted storage, then the game with the intent that Launcher sent. */
    static ActivityController<DemoActivity> startGame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return Robolectric.buildActivity(DemoActivity.class, shadowOf(startLauncher()).getNextStartedActivity()).setup();
    }

    /** Starts Launcher, waits for its copy thread, then runs what it posted to the UI thread. */
    static Launcher startLauncher() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        Thread runner = (Thread) field(Launcher.class, null, "runner");
        if (runner != null) {
            runner.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    /** The game's GL view, whose renderer the GL thread would call. */
    static DemoGLSurfaceView view(DemoActivity game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        return (DemoGLSurfaceView) content.getChildAt(0);
    }

    static Object field(Class<?> owner, Object object, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }
}
