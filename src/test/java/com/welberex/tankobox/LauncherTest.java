/*
 * Runs Launcher under Robolectric on mounted or removed external storage and checks the copy it
 * makes into the app's data folder: the shipped data.zip copied whole as data.arc, its music
 * entries extracted beside it, and a copy_completed.txt marker. Phone.startLauncher joins
 * Launcher's copy thread and idles the main looper, so each assertion sees the finished copy and
 * whatever the launcher posted. Failures are forced by placing a plain file where a folder must
 * go.
 */
package com.welberex.tankobox;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(Phone.Runner.class)
public class LauncherTest {
    private final File data = new File(Environment.getExternalStorageDirectory(), "Android/data/com.welberex.tankobox");
    /**
     * Read from the source tree, so the copy is compared with the bytes of the asset itself.
     */
    private final File shipped = new File("src/main/assets/data.zip");

    @Test
    public void copiesTheDataOnceAndStartsTheGame() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Launcher launcher = Phone.startLauncher();
        File arc = new File(data, "data.arc");
        // The archive is copied byte for byte under the name data.arc.
        assertArrayEquals(Files.readAllBytes(shipped.toPath()), Files.readAllBytes(arc.toPath()));
        String theme = "assets/resources/data/music/theme.m4a";
        byte[] music;
        try (ZipFile zip = new ZipFile(shipped)) {
            // Music entries are extracted under their own path inside the zip, so the extracted
            // file is compared with that entry's bytes.
            music = zip.getInputStream(zip.getEntry(theme)).readAllBytes();
        }
        assertArrayEquals(music, Files.readAllBytes(new File(data, theme).toPath()));
        assertTrue(new File(data, "copy_completed.txt").exists());
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DemoActivity.class.getName(), intent.getComponent().getClassName());
        // The game receives the archive's path through FILE_NAME_KEY, and the launcher finishes
        // once it has started the game.
        assertEquals(arc.getPath(), intent.getStringExtra(DemoActivity.FILE_NAME_KEY));
        assertTrue(launcher.isFinishing());

        // With the marker present nothing is copied, and the game starts all the same.
        assertTrue(arc.delete());
        launcher = Phone.startLauncher();
        // The deleted archive stays missing, which shows the marker made the launcher skip the
        // copy.
        assertFalse(arc.exists());
        assertEquals(arc.getPath(), shadowOf(launcher).getNextStartedActivity().getStringExtra(DemoActivity.FILE_NAME_KEY));

        // A run killed after extracting part of the music, before the marker, is redone in full.
        assertTrue(new File(data, "copy_completed.txt").delete());
        // A one-byte theme file stands for a half-written one; without the marker the next start
        // overwrites it with the full entry.
        Files.write(new File(data, theme).toPath(), new byte[] {1});
        Phone.startLauncher();
        assertArrayEquals(music, Files.readAllBytes(new File(data, theme).toPath()));
    }

    @Test
    public void withoutStorageTheNoMediaDialogFinishesTheLauncher() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Launcher launcher = Phone.startLauncher();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertShows(dialog, R.string.no_media_header, R.string.no_media_message, R.string.no_media_ok);
        // The launcher waits on the dialog; only dismissing it and running the posted work on the
        // main looper finishes it.
        assertFalse(launcher.isFinishing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Without storage, the data folder is never created.
        assertFalse(data.exists());
    }

    @Test
    public void aFailedCopyDeletesTheDataAndShowsTheUnpackError() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String folder : new String[] {"", "/assets/resources/data/music"}) { // the archive's, then the music's
            File blocked = new File(data + folder);
            // On the second pass the parent can be made again, because the first pass's failed run
            // deleted the whole data folder.
            assertTrue(blocked.getParentFile().mkdirs());
            assertTrue(blocked.createNewFile()); // a plain file where the folder should be
            Launcher launcher = Phone.startLauncher();
            // The failed copy removes the data folder, blocking file included.
            assertFalse(data.exists());
            assertShows(ShadowAlertDialog.getLatestAlertDialog(), R.string.unpackErrorHeader, R.string.unpackErrorContent,
                    R.string.gameDialogOk);
            assertTrue(launcher.isFinishing());
            assertNull(shadowOf(launcher).getNextStartedActivity());
        }
    }

    @Test
    public void deleteTakesAMissingPathAsDoneAndEmptiesAFolderFirst() throws Exception {
        File root = RuntimeEnvironment.getTempDirectory().create("delete").toFile();
        // A path that doesn't exist counts as deleted and returns true.
        assertTrue(Launcher.delete(root + "/missing"));
        assertTrue(new File(root, "a/b").mkdirs());
        assertTrue(new File(root, "a/b/c.txt").createNewFile());
        assertTrue(new File(root, "a/d.txt").createNewFile());
        // Folder a is emptied depth first, c.txt inside b and then d.txt, before a itself goes,
        // while its parent root is kept.
        assertTrue(Launcher.delete(root + "/a"));
        assertFalse(new File(root, "a").exists());
        assertTrue(root.exists());
    }

    private static void assertShows(AlertDialog dialog, int title, int message, int button) {
        assertTrue(dialog.isShowing());
        // Title, message and button text are compared with the app's resource strings, so the test
        // follows any change of wording.
        assertEquals(string(title), shadowOf(dialog).getTitle().toString());
        assertEquals(string(message), shadowOf(dialog).getMessage().toString());
        assertEquals(string(button), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
