/*
 * Draws an options menu on top of the play scene while Game.sceneId is 6. render draws
 * Game.playScene, covers it with a full-screen fill and then draws the four option tiles, swapping
 * tile 1 for soundToggle when music is off. Press and drag highlight whichever tile is under the
 * finger, release runs that tile's action and clears every highlight, and the back key returns to
 * scene 5 just like option 0. The sound option flips SoundManager's music and effects flags
 * together and saves the setting through GameSave.
 */
package com.game.scene;

import com.android.lcdui.Graphics;
import com.b.Game;
import com.b.save.GameSave;
import com.b.sound.SoundManager;
import com.game.sprite.JumpSprite;
import com.b.game.GameUtils;
import com.b.game.KeyInput;

public final class OptionsScene implements Scene {
    boolean loaded = false;
    JumpSprite startTile;
    JumpSprite[] options;
    JumpSprite soundToggle;

    @Override
    public final void render(Graphics g) {
        if (Game.sceneId == 6) {
            // The play scene is drawn first on every frame, so the menu always appears over the
            // current play scene.
            Game.playScene.render(g);
            GameUtils.fillScreen(g, -872415232);
            this.startTile.draw(g);
            for (int i = 0; i < 4; i++) {
                // Tile 1 is replaced, not overlaid: with music on options[1] is drawn, with music
                // off soundToggle is drawn in its place.
                if (i != 1 || SoundManager.getInstance().musicEnabled) {
                    this.options[i].draw(g);
                } else {
                    this.soundToggle.draw(g);
                }
            }
        }
    }

    @Override
    public final void onPress(int x, int y) {
        if (Game.sceneId == 6) {
            for (int i = 0; i < 4; i++) {
                if (this.options[i].bounds.contains(x, y)) {
                    this.options[i].setVariant(1);
                    // Only options[1].bounds is hit-tested for this slot; soundToggle copies its
                    // variant so whichever of the two is visible shows the highlight.
                    if (i == 1) {
                        this.soundToggle.setVariant(1);
                    }
                } else {
                    this.options[i].setVariant(0);
                    if (i == 1) {
                        this.soundToggle.setVariant(0);
                    }
                }
            }
        }
    }

    @Override
    public final void onRelease(int x, int y) {
        if (Game.sceneId == 6) {
            // Only the first tile containing the point acts, checked in order from 0 to 3.
            if (this.options[0].bounds.contains(x, y)) {
                SoundManager.getInstance().play(11);
                Game.changeScene(5);
            } else if (this.options[1].bounds.contains(x, y)) {
                // Music and effects are switched together, and Game.musicOpen is kept in step
                // before saving. Turning sound off plays no click; turning it on plays the click
                // only after effects are re-enabled.
                if (SoundManager.getInstance().musicEnabled) {
                    SoundManager.getInstance().musicEnabled = false;
                    SoundManager.getInstance().effectsEnabled = false;
                    SoundManager.getInstance().disableMusic();
                    Game.musicOpen = false;
                    GameSave.saveMusicOpen();
                } else {
                    SoundManager.getInstance().musicEnabled = true;
                    SoundManager.getInstance().effectsEnabled = true;
                    SoundManager.getInstance().play(11);
                    SoundManager.getInstance().enableMusic();
                    Game.musicOpen = true;
                    GameSave.saveMusicOpen();
                }
            } else if (this.options[2].bounds.contains(x, y)) {
                SoundManager.getInstance().play(11);
                HelpScene.helpMode = 1;
                Game.changeScene(16);
            } else if (this.options[3].bounds.contains(x, y)) {
                SoundManager.getInstance().play(11);
                Game.changeScene(19);
            }
            // Every release clears all highlights, including a release that lands outside every
            // tile.
            for (int i = 0; i < 4; i++) {
                this.options[i].setVariant(0);
                this.soundToggle.setVariant(0);
            }
        }
    }

    @Override
    public final void onDrag(int x, int y) {
        if (Game.sceneId == 6) {
            for (int i = 0; i < 4; i++) {
                if (this.options[i].bounds.contains(x, y)) {
                    this.options[i].setVariant(1);
                    if (i == 1) {
                        this.soundToggle.setVariant(1);
                    }
                } else {
                    this.options[i].setVariant(0);
                    if (i == 1) {
                        this.soundToggle.setVariant(0);
                    }
                }
            }
        }
    }

    @Override
    public final void enter() {
        this.startTile = new JumpSprite(2, 1);
        this.options = new JumpSprite[4];
        this.options[0] = new JumpSprite(2, 2);
        this.options[1] = new JumpSprite(2, 4);
        this.options[2] = new JumpSprite(2, 5);
        this.options[3] = new JumpSprite(2, 6);
        this.soundToggle = new JumpSprite(2, 3);
        // enter creates new sprites, so all tiles start unhighlighted each time the scene is
        // entered.
        for (int i = 0; i < 4; i++) {
            this.options[i].setVariant(0);
        }
        this.soundToggle.setVariant(0);
    }

    @Override
    public final void exit() {
    }

    @Override
    public final void onKey() {
        if (KeyInput.isPressed(131072)) {
            SoundManager.getInstance().play(11);
            Game.changeScene(5);
        }
    }
}
