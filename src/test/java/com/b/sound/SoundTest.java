/*
 * Checks that music, click sounds and the saved sound setting follow the options. A shadowed
 * SoundPool's _play only counts its calls in the static plays. That counter is shared by every
 * test in the class and is reset only in the test that reads it.
 */
package com.b.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.b.Game;
import com.b.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Music through MediaPlayer, effects through SoundPool, and the saved sound setting. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundTest.CountingSoundPool.class)
public class SoundTest {

    private final Host host = new Host();
    private static int plays;

    /** Counts the effects that SoundPool is asked to play. */
    @Implements(SoundPool.class)
    public static class CountingSoundPool extends ShadowSoundPool {
        /**
         * Returns 1 as a stream id without playing anything.
         */
        @Implementation
        @Override
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int session) {
            plays++;
            return 1;
        }
    }

    @Before
    public void startAtTheMenu() {
        host.startAtMenu();
    }

    @After
    public void tearDown() {
        host.stop();
    }


    @Test
    public void menuMusicToggleStopsAndRestartsTheMusic() {
        SoundManager sound = SoundManager.getInstance();
        // At the menu, track 0 is playing.
        assertTrue(sound.mediaPlayer.isPlaying());
        assertEquals(0, sound.currentMusicId);
        MediaPlayer menuMusic = sound.mediaPlayer;
        host.tapRect(0, 8);
        host.tapToggle(25);
        // Turning music off releases the player (state END) and drops it; turning it on again
        // makes a new player on track 0.
        assertNull(sound.mediaPlayer);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState());
        host.tapToggle(25);
        assertTrue(sound.mediaPlayer.isPlaying());
        assertEquals(0, sound.currentMusicId);
        // Pausing the activity pauses the current track.
        host.controller.pause();
        assertFalse(sound.mediaPlayer.isPlaying());
    }

    @Test
    public void aNewTrackReleasesTheOldPlayerAndATrackThatCannotPlayIsLeftOut() throws Exception {
        SoundManager sound = SoundManager.getInstance();
        MediaPlayer menuMusic = sound.mediaPlayer;
        // With no media info for any source, the shadow player cannot load the new track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        // play runs on its own daemon thread with a 5 s join, so a hang fails the isAlive check
        // instead of blocking the run.
        Thread level = new Thread(() -> sound.play(4));
        level.setDaemon(true);
        level.start();
        level.join(5000);
        assertFalse(level.isAlive());
        // The menu player is still released, and no player is kept for the failed track.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState());
        assertNull(sound.mediaPlayer);
    }

    @Test
    public void clicksPlayOnlyWhileEffectsAreOn() {
        plays = 0;
        host.tapRect(0, 13);
        // The about button gives one click; after effects are switched off, the second tap adds
        // none.
        assertEquals(1, plays);
        host.back();
        host.waitScene(3, 5000);
        host.tapRect(0, 8);
        host.tapToggle(24);
        host.tapRect(0, 13);
        assertEquals(1, plays);
    }

    @Test
    public void theSavedSoundSettingComesBackAfterARestart() {
        Game.musicOpen = false;
        // Saves the off setting directly; the restart must then load it into both music and
        // effects.
        com.b.save.GameSave.saveMusicOpen();
        host.restart();
        assertFalse(SoundManager.getInstance().musicEnabled);
        assertFalse(SoundManager.getInstance().effectsEnabled);
    }
}
