/*
 * Shows a level choice screen while Game.sceneId is 18. enter builds three level tiles plus back
 * and help buttons from layout scene 5, and render draws them over a screen fill that is done only
 * on the first render. Input comes from drags, not presses or releases, and the back key returns
 * to scene 3.
 */
package com.game.scene;

import com.android.lcdui.Graphics;
import com.b.Game;
import com.game.sprite.JumpSprite;
import com.b.game.GameUtils;
import com.b.game.KeyInput;

public final class LevelScene implements Scene {
    boolean loaded = false;
    JumpSprite levelOne;
    JumpSprite levelTwo;
    JumpSprite levelThree;
    JumpSprite backButton;
    JumpSprite helpButton;

    @Override
    public final void render(Graphics g) {
        if (Game.sceneId == 18) {
            // loaded is never reset, not even by enter, so the fill happens once per LevelScene
            // object.
            if (!this.loaded) {
                GameUtils.fillScreen(g, -872415232);
                this.loaded = true;
            }
            this.levelOne.draw(g);
            this.levelTwo.draw(g);
            this.levelThree.draw(g);
            this.helpButton.draw(g);
            this.backButton.draw(g);
        }
    }

    @Override
    public final void onPress(int x, int y) {
    }

    @Override
    public final void onRelease(int x, int y) {
    }

    @Override
    public final void onDrag(int x, int y) {
        // Any drag point inside back or help acts at once; the three level tiles have no handler
        // here.
        if (this.backButton.bounds.contains(x, y)) {
            Game.changeScene(3);
        } else if (this.helpButton.bounds.contains(x, y)) {
            Game.showHelp();
        }
    }

    @Override
    public final void enter() {
        this.levelOne = new JumpSprite(5, 1);
        this.levelTwo = new JumpSprite(5, 2);
        this.levelThree = new JumpSprite(5, 3);
        this.backButton = new JumpSprite(5, 5);
        this.helpButton = new JumpSprite(5, 6);
        KeyInput.reset();
    }

    @Override
    public final void exit() {
    }

    @Override
    public final void onKey() {
        if (KeyInput.isPressed(131072)) {
            Game.changeScene(3);
        }
    }
}
