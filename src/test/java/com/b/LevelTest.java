/*
 * Checks level play end to end under Robolectric. Most tests reach level 1 through play(), then
 * drive touches and waits through the Host, or set Game's static fields and actor state slots
 * directly and read the results back. Direct changes to the ship and to spawned actors are made
 * while holding the Game.scenes lock, so they run under the same lock as other code that
 * synchronizes on that object. Each test gets its own Host, which is stopped afterwards.
 */
package com.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.android.activity.GameActivity;
import com.b.game.Trig;
import com.b.sound.EffectConfig;
import com.b.sound.SoundManager;
import com.b.trigger.Actor;
import com.b.trigger.CountCheckTrigger;
import com.b.trigger.SkillController;
import com.game.scene.HelpScene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Playing a level, its pause menu and its two result screens. */
@RunWith(RobolectricTestRunner.class)
public class LevelTest {

    /**
     * JUnit builds a new instance for each test, so no Host outlives its test.
     */
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.stop();
    }

    /** Menu, level select, hero select, then level 1 in play with its opening lines read. */
    private SkillController play() {
        // From hero select, tapRect(3, 31) starts the level and scene 5 is the level in play.
        // playUntil is then given -1 rather than a scene id and plays for up to 20 s while the
        // opening lines are read.
        host.startAtMenu().toHeroSelect();
        host.tapRect(3, 31);
        assertTrue(host.waitScene(5, 10000));
        host.playUntil(-1, 20000);
        // Stage 0 is level 1; the tutorial runs as stage 6.
        assertEquals(0, Game.stage);
        return Game.player;
    }

    /** A new actor of the level's first definition row of actor class cls, at (x, y). */
    private static Actor spawn(int cls, int x, int y) {
        // Takes the first row whose slot 0 matches cls; a level without such a row fails the test
        // with the class named.
        for (short[] def : Game.actorDefs) {
            if (def[0] == cls) {
                Actor a = Game.createActor(def);
                // Coordinates are cast to short, so values beyond 32767 either way wrap.
                a.setPosition((short) x, (short) y);
                a.visible = true;
                return a;
            }
        }
        throw new AssertionError("no actor class " + cls);
    }

    private static boolean hasActorOfClass(int cls) {
        // Scans only the first actorCount slots and skips empty ones; slot 0 of an actor's state
        // holds its class, as in the definition rows.
        for (int i = 0; i < Game.actorCount; i++) {
            if (Game.actors[i] != null && Game.actors[i].state[0] == cls) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aFirstPlayRunsTheTutorialWhichIsSavedAsDone() {
        host.startAtMenu();
        host.tapRect(0, 11);
        // With the tutorial not yet done, play starts the level at stage 6 instead of going to
        // level select (21).
        assertTrue(host.waitScene(5, 10000));
        assertEquals(6, Game.stage);
        assertTrue(host.playUntil(21, 150000));
        assertTrue(Game.studyOver);
        // A new process starts without it; the saved record brings it back.
        Game.studyOver = false;
        host.restart();
        host.tapRect(0, 11);
        // The same tap now reaches level select, so the restart reloaded studyOver from the save.
        assertTrue(host.waitScene(21, 5000));
    }

    @Test
    public void aLevelPlaysToItsClearedScreenWhichUnlocksTheNext() {
        SkillController ship = play();
        // The camera starts partway down the map, and its y falls as the level scrolls.
        assertTrue(Game.cameraY > 0);
        int cameraY = Game.cameraY;
        assertTrue(host.playUntil(8, 150000));
        assertTrue(Game.cameraY < cameraY);
        assertTrue(Game.kills > 0);
        assertTrue(Game.openLevels[1]);
        assertTrue(Game.scores[0] > 0);
        // The cleared screen's coin value is the score plus a 500 bonus.
        assertEquals(Game.score + 500, Game.coinValue);
        host.waitMs(300);
        assertTrue(host.latestToast().contains("下一关"));
        // Skip plays the same level again from its start.
        host.tapRect(8, 21);
        assertTrue(host.waitScene(5, 5000));
        assertEquals(0, Game.stage);
        assertEquals(0, Game.score);
        assertNotEquals(ship, Game.player);
    }

    @Test
    public void aLevelWhoseEnemiesGetAwayEndsFailedAndCanBeRetried() {
        SkillController ship = play();
        // Drags the ship toward the lower left: step i moves it by (-20, +11), so step 10 is (40,
        // 760), where it is released, leaving its x (state[8]) under 100.
        host.touch(MotionEvent.ACTION_DOWN, 240, 650);
        for (int i = 1; i <= 10; i++) {
            host.touch(MotionEvent.ACTION_MOVE, 240 - 20 * i, 650 + 11 * i);
        }
        host.touch(MotionEvent.ACTION_UP, 40, 760);
        assertTrue(ship.state[8] < 100);
        // Kept aside, the ship lets the enemies get away, and the level ends on the failed screen,
        // scene 7.
        assertTrue(host.playUntil(7, 150000));
        assertEquals(Game.score, Game.scoreCount);
        host.tapRect(8, 21);
        assertTrue(host.waitScene(5, 5000));
        assertEquals(0, Game.stage);
        // A retry builds a new ship object; back from the level then opens the pause menu (6).
        assertNotEquals(ship, Game.player);
        host.back();
        assertTrue(host.waitScene(6, 5000));
    }

    @Test
    public void thePauseMenuResumesSwitchesSoundOpensHelpAndQuits() {
        play();
        // Pausing the activity pauses the level.
        host.controller.pause();
        assertTrue(host.waitScene(6, 5000));
        host.controller.resume();
        // Pause-menu rects: 2 resumes, 4 turns all sound off, 5 opens help and 6 asks to quit.
        host.tapRect(2, 2);
        assertTrue(host.waitScene(5, 5000));
        host.back();
        assertTrue(host.waitScene(6, 5000));
        host.tapRect(2, 4);
        assertFalse(SoundManager.getInstance().musicEnabled);
        assertFalse(SoundManager.getInstance().effectsEnabled);
        assertFalse(Game.musicOpen);
        host.tapRect(2, 5);
        // Help opened from the pause menu runs in mode 1; from the main menu it runs in mode 0.
        assertTrue(host.waitScene(16, 5000));
        assertEquals(1, HelpScene.helpMode);
        host.back();
        assertTrue(host.waitScene(6, 5000));
        host.tapRect(2, 6);
        assertTrue(host.waitScene(19, 5000));
        // On the quit prompt (19), rect 5 returns to the pause menu and rect 6 quits to scene 3,
        // dropping the player.
        host.tapRect(5, 5);
        assertTrue(host.waitScene(6, 5000));
        host.tapRect(2, 6);
        assertTrue(host.waitScene(19, 5000));
        host.tapRect(5, 6);
        assertTrue(host.waitScene(3, 5000));
        assertEquals(null, Game.player);
    }

    @Test
    public void theShieldTakesAHitThatOtherwiseCostsHealthAndFirePowerAndVibrates() {
        SkillController ship = play();
        // Slot 18 is health and slot 22 is fire power; the steps below run under the Game.scenes
        // lock.
        synchronized (Game.scenes) {
            ship.state[22] = 2;
            int health = ship.state[18];
            Game.shieldActive = true;
            Game.shieldPoints = 30;
            // Worked: with the shield up, a 5-point hit comes off shieldPoints (30 to 25), and
            // health and fire power stay as they were.
            ship.takeDamage(5);
            assertEquals(health, ship.state[18]);
            assertEquals(2, ship.state[22]);
            assertEquals(25, Game.shieldPoints);
            Game.shieldActive = false;
            // With effects off a hit does not vibrate; once they are on, the next hit vibrates for
            // 200 ms. The two 1-point hits together leave health 2 down and fire power at 0.
            EffectConfig.getInstance().enabled = false;
            ship.takeDamage(1);
            assertEquals(0, shadowOf(GameActivity.instance.vibrator).getMilliseconds());
            EffectConfig.getInstance().enabled = true;
            ship.takeDamage(1);
            assertEquals(health - 2, ship.state[18]);
            assertEquals(0, ship.state[22]);
            assertEquals(200, shadowOf(GameActivity.instance.vibrator).getMilliseconds());
            // A heal is no hit: it goes on to the health and leaves the shield as it is.
            Game.shieldActive = true;
            // A negative amount is a heal of 2, which brings health back to its start value even
            // with the shield up.
            ship.takeDamage(-2);
            assertEquals(health, ship.state[18]);
            assertEquals(25, Game.shieldPoints);
        }
    }

    @Test
    public void contactWithAnEnemyHurtsTheShipAndAPickUpRaisesFirePower() {
        SkillController ship = play();
        // The ship can be hit once its entry (state 0) is over.
        for (int i = 0; i < 50 && ship.state[3] != 2; i++) {
            host.waitMs(100);
        }
        int health = ship.state[18];
        synchronized (Game.scenes) {
            // Fire power is set to 1, so both the hit's loss and the pick-up's gain show; class 1
            // is placed on the ship, and class 15 is the pick-up.
            ship.state[22] = 1;
            spawn(1, ship.state[8], ship.state[9]);
        }
        host.waitMs(400);
        assertTrue(ship.state[18] < health);
        assertEquals(0, ship.state[22]);
        synchronized (Game.scenes) {
            spawn(15, ship.state[8], ship.state[9]);
        }
        host.waitMs(400);
        assertEquals(1, ship.state[22]);
    }

    @Test
    public void aWalkerFollowsItsRouteAndDropsWhatItCarriesWhenItDies() {
        SkillController ship = play();
        Actor big;
        synchronized (Game.scenes) {
            // Placed at x 240 and world y cameraY + 100.
            big = spawn(46, 240, Game.cameraY + 100);
        }
        host.waitMs(500);
        // Its route moves it down (y grows) while x stays at 240.
        assertTrue(big.state[9] > Game.cameraY + 100);
        assertEquals(240, big.state[8]);
        assertFalse(hasActorOfClass(17));
        synchronized (Game.scenes) {
            // 1000 damage is more than it has; its death must leave a class 17 actor and raise the
            // score.
            big.takeDamage(1000);
        }
        host.waitMs(1500);
        assertTrue(hasActorOfClass(17));
        assertTrue(Game.score > 0);
        // Each effect of a dying walker's second slot is left to a coin flip.
        boolean heads = false;
        boolean tails = false;
        // Seeing both outcomes in 100 flips shows that Trig.coinFlip is not fixed to one value.
        for (int i = 0; i < 100; i++) {
            if (Trig.coinFlip()) {
                heads = true;
            } else {
                tails = true;
            }
        }
        assertTrue(heads && tails);
    }

    @Test
    public void disabledChecksEmptySlotsAndBackwardRoutesKeepToTheLevelData() {
        SkillController ship = play();
        Actor boss;
        synchronized (Game.scenes) {
            // Every check of both groups disabled: the level goes on.
            short[] data = new short[37];
            data[21] = data[23] = data[25] = data[27] = data[29] = data[31] = data[33] = data[35] = -1;
            data[26] = 100;
            CountCheckTrigger check = new CountCheckTrigger();
            check.loadState(data);
            check.isDone();
            assertEquals(0, CountCheckTrigger.outcome);
            // The ship's mid slot is left out by its data; choosing it spawns nothing.
            ship.state[35] = -1;
            ship.isDone();
            ship.state[35] = 0;
            boss = spawn(50, 290, Game.cameraY + 100);
            // Health of 30000 keeps the boss alive while it is watched.
            boss.state[18] = 30000;
        }
        // The boss comes straight in, then patrols from the first row of its backward route: left.
        for (int i = 0; i < 100 && boss.state[8] == 290; i++) {
            host.waitMs(100);
        }
        assertTrue(boss.state[8] < 290);
        assertEquals(5, Game.sceneId);
    }

    @Test
    public void countChecksCompareByTheirOperator() {
        // Operator 0 passes only on equal counts here. Operator 1 passes for 4 and fails for 2
        // against 3, and operator 2 does the reverse.
        assertTrue(Game.countCheck(3, (short) 0, (short) 3));
        assertFalse(Game.countCheck(2, (short) 0, (short) 3));
        assertTrue(Game.countCheck(4, (short) 1, (short) 3));
        assertFalse(Game.countCheck(2, (short) 1, (short) 3));
        assertTrue(Game.countCheck(2, (short) 2, (short) 3));
        assertFalse(Game.countCheck(4, (short) 2, (short) 3));
    }
}
