/*
 * Checks SoundManager's SoundPool use, MusicChanger's MediaPlayer handling and
 * GameResourcesHasher's lookup of raw resources, reading private fields through Phone.field to see
 * the players the code holds. Both sound tests start the game first, so the pool exists and the
 * music Launcher extracts is on storage. MusicChanger keeps its latest instance in a static field,
 * which the music test resets in finally.
 */
package com.welberex.tankobox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.util.DataSource;

@RunWith(Phone.Runner.class)
public class SoundsAndMusicTest {

    @Test
    public void soundsLoadByNameAndPlayOnceOrLooped() throws Exception {
        Phone.startGame();
        // soundPool is static, so it is read with a null object; clearing its record leaves only
        // the plays made below.
        ShadowSoundPool pool = shadowOf((SoundPool) Phone.field(SoundManager.class, null, "soundPool"));
        pool.clearPlayed();
        List<?> started = (List<?>) Phone.field(SoundManager.class, null, "streamIds");
        // The game may already hold stream ids, so counts are taken relative to this size.
        int before = started.size();
        // Registering data/sounds/click loads R.raw.click, as the playbacks below show.
        int click = SoundManager.registerSound("data/sounds/click");
        int once = SoundManager.playSound(click, false);
        SoundManager.playSound(click, true);
        List<Playback> played = pool.getResourcePlaybacks(R.raw.click);
        assertEquals(2, played.size());
        // SoundPool's loop count: 0 plays once, -1 repeats until stopped.
        assertEquals(0, played.get(0).loop);
        assertEquals(-1, played.get(1).loop);
        // The first play starts with left volume 0.
        assertEquals(0f, played.get(0).leftVolume, 0f);
        // Each play adds its stream id to streamIds, two here.
        assertEquals(before + 2, started.size());
        SoundManager.setVolume(once, 0.5f);
        SoundManager.stopSound(once); // forgotten, so pauseAll and resumeAll pass it by
        assertEquals(before + 1, started.size());
        SoundManager.pauseAll();
        SoundManager.resumeAll();
        SoundManager.unRegisterSound(click);
        try {
            // A name with no matching raw resource throws NullPointerException.
            SoundManager.registerSound("data/sounds/none");
            fail();
        } catch (NullPointerException expected) {
            // an unknown name has no raw id
        }
    }

    @Test
    public void musicPlaysTheExtractedTrackLoopedOneAtATime() throws Exception {
        Phone.startGame();
        String theme = Environment.getExternalStorageDirectory()
                + "/Android/data/com.welberex.tankobox/assets/resources/data/music/theme.m4a";
        // Launcher's copy in startGame has already extracted the track.
        assertTrue(new File(theme).length() > 0);
        // A 1000 ms duration and no preparation delay let the shadow player prepare this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(theme), new MediaInfo(1000, 0));
        MusicChanger music = new MusicChanger();
        try {
            // Set before any player exists, the volume still reaches the player that playMusic
            // creates, as the left volume 0.5 shows.
            music.setVolume(0.5f);
            // Only the last segment of the name picks the track: a/b/theme plays music/theme.m4a
            // from the extracted data.
            music.playMusic("a/b/theme");
            MediaPlayer first = (MediaPlayer) Phone.field(MusicChanger.class, music, "mp");
            ShadowMediaPlayer player = shadowOf(first);
            assertEquals(DataSource.toDataSource(theme), player.getDataSource());
            assertTrue(first.isLooping());
            assertEquals(State.STARTED, player.getState());
            assertEquals(0.5f, player.getLeftVolume(), 0f);
            // A later volume change reaches the running player on both channels.
            music.setVolume(0.25f);
            assertEquals(0.25f, player.getRightVolume(), 0f);
            music.pause();
            assertEquals(State.PAUSED, player.getState());
            music.resume();
            assertEquals(State.STARTED, player.getState());

            music.playMusic("a/b/theme");
            // Playing again ends the first player and holds a new one in mp.
            assertEquals(State.END, player.getState());
            assertNotSame(first, Phone.field(MusicChanger.class, music, "mp"));

            // A track that can't be read leaves no player for the next track to stop, as a phone's
            // player refuses stop() before it is prepared.
            ShadowMediaPlayer.setCreateListener((created, shadow) -> shadow.setInvalidStateBehavior(InvalidStateBehavior.ASSERT));
            // Setting the source of track none throws IOException, so playMusic("none") ends
            // without a prepared player.
            ShadowMediaPlayer.addException(DataSource.toDataSource(theme.replace("theme", "none")), new IOException("missing"));
            music.playMusic("none");
            // The next track must not call stop on the failed player; it starts normally.
            music.playMusic("theme");
            assertEquals(State.STARTED, shadowOf((MediaPlayer) Phone.field(MusicChanger.class, music, "mp")).getState());
            assertSame(music, MusicChanger.getInstance());
            MusicChanger newer = new MusicChanger();
            // getInstance returns the MusicChanger constructed last.
            assertSame(newer, MusicChanger.getInstance());
        } finally {
            // instance is static; resetting it keeps this test's player away from later tests.
            MusicChanger.instance = null;
        }
    }

    @Test
    public void rawSoundsByPrefixKeepTheIdsOfTheResourceTable() {
        Map<String, Integer> tanks = GameResourcesHasher.GetResourcesWithPrefix("tank");
        // Of the 25 raw sounds, 11 names start with tank and 14 don't; each map sends a name to
        // its R.raw id.
        assertEquals(11, tanks.size());
        assertTrue(tanks.keySet().stream().allMatch(name -> name.startsWith("tank")));
        assertEquals(R.raw.tank_shield, (int) tanks.get("tank_shield"));
        Map<String, Integer> others = GameResourcesHasher.GetResourcesWithoutPrefix("tank");
        assertEquals(14, others.size());
        assertTrue(others.keySet().stream().noneMatch(name -> name.startsWith("tank")));
        assertEquals(R.raw.win, (int) others.get("win"));

        // A null prefix filters nothing, so both lookups return all 25 sounds.
        Map<String, Integer> all = GameResourcesHasher.GetResourcesWithPrefix(null);
        assertEquals(all, GameResourcesHasher.GetResourcesWithoutPrefix(null));
        assertEquals(25, all.size());
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Every id maps back to the entry name it is stored under.
        all.forEach((name, id) -> assertEquals(name, resources.getResourceEntryName(id)));
    }
}
