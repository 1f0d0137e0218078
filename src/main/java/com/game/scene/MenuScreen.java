/*
 * Five-button overlay drawn while Game.sceneId is 19. enter builds the sprites; the back button or
 * that key returns to scene 6, and OK switches to scene 3 and resets the game.
 */
package com.game.scene;

import com.android.lcdui.Graphics;
import com.b.Game;
import com.b.game.GameUtils;
import com.b.game.KeyInput;
import com.game.sprite.JumpSprite;

public final class MenuScreen implements Scene
{
	JumpSprite levelButtonA;
	JumpSprite levelButtonB;
	JumpSprite levelButtonC;
	JumpSprite backButton;
	JumpSprite okButton;
	boolean initialized;
	
	public MenuScreen() {
		initialized = false;
	}
	
	@Override
	public final void render(final Graphics g) {
		if (Game.sceneId == 19) {
			// enter clears initialized, so the fill runs only on the first frame after each entry,
			// and later frames draw just the buttons.
			if (!initialized) {
				GameUtils.fillScreen(g, -872415232);
				initialized = true;
			}
			levelButtonA.draw(g);
			levelButtonB.draw(g);
			levelButtonC.draw(g);
			okButton.draw(g);
			backButton.draw(g);
		}
	}
	
	@Override
	public final void onPress(final int x, final int y) {
		// The null checks cover presses before enter. Both checks run, since the second is not an
		// else-if.
		if (backButton != null && backButton.bounds.contains(x, y)) {
			Game.changeScene(6);
		}
		if (okButton != null && okButton.bounds.contains(x, y)) {
			Game.changeScene(3);
			Game.resetGame();
		}
	}
	
	@Override
	public final void onRelease(final int x, final int y) {
	}
	
	@Override
	public final void onDrag(final int x, final int y) {
	}
	
	@Override
	public final void enter() {
		levelButtonA = new JumpSprite(5, 1);
		levelButtonB = new JumpSprite(5, 2);
		levelButtonC = new JumpSprite(5, 3);
		backButton = new JumpSprite(5, 5);
		okButton = new JumpSprite(5, 6);
		initialized = false;
		KeyInput.reset();
	}
	
	@Override
	public final void exit() {
	}
	
	@Override
	public final void onKey() {
		if (KeyInput.isPressed(131072)) {
			Game.changeScene(6);
		}
	}
}
