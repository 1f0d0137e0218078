/*
 * Two Robolectric checks of drawing and stepping from the packs, each after Host has run the game
 * to the main menu. The first draws the JumpSprite for menu layout record 11 into an offscreen
 * 480x800 bitmap, reads one pixel inside its rect and one outside, then switches to variant 1 and
 * expects the inside pixel to change. The second calls advance on animation 3 of pack 88 until the
 * frame index reaches the last frame, then until it wraps to frame 0 with both state slots
 * cleared.
 */
package com.anim.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.android.lcdui.Graphics;
import com.b.Host;
import com.b.data.GameData;
import com.game.sprite.JumpSprite;
import com.game.sprite.LevelData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Buttons and actors drawn from the loaded packs (data/u.bin, data/a.bin). */
@RunWith(RobolectricTestRunner.class)
public class AnimPlayerTest {

    /**
     * A new Host for each test clears the static sound manager and tutorial flag left by the test
     * before.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        // Destroys the activity and waits for the game's loop to end, so the next test starts on a
        // stopped game.
        host.stop();
    }

    private static int drawAndRead(JumpSprite sprite, int x, int y) {
        // A new bitmap for each call starts transparent, so a pixel of 0 means nothing was drawn
        // there.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        sprite.draw(new Graphics(new Canvas(bitmap)));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void aMenuButtonDrawsAtItsRectAndShowsItsPressedState() {
        host.startAtMenu();
        short[] r = LevelData.getRect(0, 11);
        JumpSprite play = new JumpSprite(0, 11);
        // Inside the rect near its corner (clear of the word), and outside it.
        int normal = drawAndRead(play, r[0] + 6, r[1] + r[3] / 2);
        assertNotEquals(0, normal);
        assertEquals(0, drawAndRead(play, r[0] - 4, r[1] - 4));
        play.setVariant(1);
        assertNotEquals(normal, drawAndRead(play, r[0] + 6, r[1] + r[3] / 2));
    }

    @Test
    public void anAdvancingAnimationReachesItsLastFrameAndWraps() {
        host.startAtMenu();
        AnimPack pack = GameData.objects[88];
        AnimPlayer player = new AnimPlayer(pack);
        short[] st = new short[2];
        // Index of animation 3's last frame: with 5 frames the first loop stops at frame 4.
        int last = pack.frameCounts[3] - 1;
        int steps = 0;
        // The step caps let a stuck advance end the loop so the assertion fails instead of hanging
        // the test.
        while (st[0] != last && steps < 1000) {
            player.advance(3, st);
            steps++;
        }
        assertEquals(last, st[0]);
        while (st[0] != 0 && steps < 2000) {
            player.advance(3, st);
            steps++;
        }
        assertEquals(0, st[0]);
        assertEquals(0, st[1]);
    }
}
