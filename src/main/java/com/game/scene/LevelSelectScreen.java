/*
 * Level-select scene. enter loads six small map images and builds the sprites. render draws a
 * drifting backdrop, the chosen level's map, its score as digits and a row of stars. onPress steps
 * through six levels with wrap-around or starts the chosen one. currentLevel is static and reset
 * to 0 on each enter; it indexes levelMaps, levelIcons, Game.scores and Game.openLevels, so each
 * of these needs at least six entries. exit releases the map and score images, so enter must run
 * again before the next render.
 */
package com.game.scene;

import android.widget.Toast;

import com.android.activity.GameActivity;
import com.android.lcdui.Graphics;
import com.android.lcdui.Image;
import com.b.Game;
import com.b.sound.SoundManager;
import com.b.game.GameUtils;
import com.b.game.KeyInput;
import com.b.game.Trig;
import com.game.sprite.AnchoredSprite;
import com.game.sprite.FloatSprite;
import com.game.sprite.JumpSprite;
import com.game.sprite.LevelData;
import com.game.sprite.TextBlock;

public final class LevelSelectScreen implements Scene
{
	/**
	 * Kept in 0 to 5 here by the reset in enter and the wrap in onPress.
	 */
	public static int currentLevel;
	public static Image[] levelMaps;
	FloatSprite mapPainter;
	JumpSprite startButton, exitButton, titleButton, backdropA, backdropB;
	AnchoredSprite mapSprite;
	JumpSprite levelLabel;
	JumpSprite[] levelIcons;
	Image scoreImage;
	short[] starScores;
	JumpSprite[] stars;
	TextBlock[] levelButtons;
	TextBlock nextButton;
	int scrollOffset;
	/**
	 * panX/panY is the drifting painter's position. startX/startY and targetX/targetY fix the
	 * slope of its path, and the path restarts once the painter has passed the target.
	 */
	float panX;
	float panY;
	float targetX;
	float targetY;
	int scrollSpeed;
	/**
	 * Range for the random start point: x between [0] and [2], y between [1] and [3]. Slot 1 keeps
	 * Java's default 0.
	 */
	int[] startOffsets;
	int[] targetOffsets;
	float startX;
	float startY;
	boolean initialized;
	
	public LevelSelectScreen() {
		scrollSpeed = 15;
		int[] startOffsets = new int[4];
		startOffsets[0] = 240;
		startOffsets[2] = 500;
		startOffsets[3] = 200;
		this.startOffsets = startOffsets;
		// Same layout for the target point; slot 0 keeps the default 0.
		int[] targetOffsets = new int[4];
		targetOffsets[1] = 400;
		targetOffsets[2] = 160;
		targetOffsets[3] = 800;
		this.targetOffsets = targetOffsets;
		initialized = false;
	}
	
	/**
	 * Picks a fresh drift path: start x 240 to 500, start y 0 to 200 shifted up by 400, target x 0
	 * to 160 shifted left by 300, target y 400 to 800. For example, start (300, -300) and target
	 * (-200, 500). The painter is created on the first call and kept after that.
	 */
	private void resetPan() {
		if (mapPainter == null) {
			mapPainter = new FloatSprite((byte)0);
		}
		panX = GameUtils.randomRange(startOffsets[0], startOffsets[2]);
		panY = GameUtils.randomRange(startOffsets[1], startOffsets[3]);
		panY -= 400;
		startX = panX;
		startY = panY;
		targetX = GameUtils.randomRange(targetOffsets[0], targetOffsets[2]);
		targetY = GameUtils.randomRange(targetOffsets[1], targetOffsets[3]);
		targetX -= 300;
		scrollOffset = 0;
	}
	
	@Override
	public final void render(final Graphics g) {
		if (Game.sceneId == 21) {
			g.setClipRect(0, 0, 480, 800);
			backdropA.draw(g);
			backdropB.draw(g);
			// y grows by scrollSpeed (15) each frame, and x falls by 15 times |dx|/|dy|, so the
			// painter follows the start-to-target line. For the example path, 500/800 gives 9.375
			// left per frame.
			panY += scrollSpeed;
			panX -= scrollSpeed * (Math.abs(targetX - startX) / Math.abs(targetY - startY));
			mapPainter.bounds2.setPosition(panX, panY);
			mapPainter.draw(g);
			// Restarts only once both axes are 50 past the target; for the example path, x below
			// -250 and y above 550.
			if (panX < targetX - 50 && panY > targetY + 50) {
				resetPan();
			}
			titleButton.draw(g);
			startButton.draw(g);
			exitButton.draw(g);
			mapSprite.draw(g);
			final String levelText = String.valueOf(Game.scores[LevelSelectScreen.currentLevel]);
			// Slot 0 stays 0, slots 1 to 3 take the starScores values loaded in enter, and slot 4
			// takes the digit image height.
			final int[] array = new int[5];
			array[1] = starScores[0];
			array[2] = starScores[1];
			array[3] = starScores[2];
			array[4] = this.scoreImage.getHeight();
			Trig.drawNumber(g, this.scoreImage, levelText, array, 19, 26);
			// A score of 3000 is below 3600 and shows 3 stars. 4500 or more shows all 5, and zero
			// or less shows none.
			byte starCount;
			if (Game.scores[LevelSelectScreen.currentLevel] <= 0) {
				starCount = 0;
			} else if (Game.scores[LevelSelectScreen.currentLevel] < 2000) {
				starCount = 1;
			} else if (Game.scores[LevelSelectScreen.currentLevel] < 2800) {
				starCount = 2;
			} else if (Game.scores[LevelSelectScreen.currentLevel] < 3600) {
				starCount = 3;
			} else if (Game.scores[LevelSelectScreen.currentLevel] < 4500) {
				starCount = 4;
			} else {
				starCount = 5;
			}
			for (int i = 0; i < starCount; ++i) {
				stars[i].draw(g);
			}
			levelIcons[LevelSelectScreen.currentLevel].draw(g);
			levelLabel.draw(g);
		}
	}
	
	@Override
	public final void onPress(final int key_num, final int key_type) {
		if (startButton.bounds.contains(key_num, key_type)) {
			SoundManager.getInstance().play(11);
			// Starting needs the level unlocked and either level 0 or payFlag. Any other level
			// does nothing, and no toast is shown.
			if (Game.openLevels[currentLevel]) {
				if (currentLevel <= 0 || Game.payFlag) {
					Game.stage = currentLevel;
					BattleScene.reset();
					Game.changeScene(20);
				}
			} else if (currentLevel <= 0 || Game.payFlag) {
				final Toast toast = Toast.makeText(GameActivity.context, "当前关卡尚未开启", 0);
            	toast.setGravity(17, 0, 0);
            	toast.show();
			}
		} else if (exitButton.bounds.contains(key_num, key_type)) {
			SoundManager.getInstance().play(11);
			Game.changeScene(3);
		} else {
			// levelButtons[0] behaves like the start button. Button i from 1 to 5 moves the
			// selection forward i levels, modulo 6; for example, level 4 plus 3 gives 1. The loop
			// keeps checking later buttons after a match.
			for (int i = 0; i < levelButtons.length; ++i) {
				if (levelButtons[i].bounds.contains(key_num, key_type)) {
					SoundManager.getInstance().play(11);
					if (i != 0) {
						if (currentLevel + i >= 6) {
							currentLevel = currentLevel + i - 6;
						} else {
							currentLevel += i;
						}
						// The label and map change at once; the icon and stars follow on the next
						// render, because they read currentLevel there.
						levelLabel.setVariant(currentLevel);
						mapSprite.image = LevelSelectScreen.levelMaps[currentLevel];
					} else if (Game.openLevels[currentLevel]) {
						// Same rule as the start button: past level 0, nothing happens without
						// payFlag.
						if (currentLevel > 0 && !Game.payFlag) {
							return;
						}
						Game.stage = currentLevel;
						BattleScene.reset();
						Game.changeScene(20);
					} else {
						if (currentLevel > 0 && !Game.payFlag) {
							return;
						}
						final Toast toast = Toast.makeText(GameActivity.context, "当前关卡尚未开启", 0);
		            	toast.setGravity(17, 0, 0);
		            	toast.show();
					}
				}
			}
		}
	}
	
	@Override
	public final void onRelease(final int key_num, final int key_type) {
	}
	
	@Override
	public final void onDrag(final int key_num, final int key_type) {
	}
	
	@Override
	public final void enter() {
		// Maps are reloaded on each enter because exit releases and nulls them. scoreImage is
		// loaded only when null, which exit also ensures.
		levelMaps = new Image[6];
		for (int i = 0; i < LevelSelectScreen.levelMaps.length; ++i) {
			LevelSelectScreen.levelMaps[i] = GameUtils.loadImage("smallmap/map" + i);
		}
		if (scoreImage == null) {
			scoreImage = GameUtils.loadImage("score");
		}
		backdropA = new JumpSprite(6, 1);
		backdropB = new JumpSprite(6, 3);
		titleButton = new JumpSprite(6, 2);
		startButton = new JumpSprite(6, 11);
		exitButton = new JumpSprite(6, 12);
		stars = new JumpSprite[5];
		stars[0] = new JumpSprite(6, 6);
		stars[1] = new JumpSprite(6, 10);
		stars[2] = new JumpSprite(6, 9);
		stars[3] = new JumpSprite(6, 8);
		stars[4] = new JumpSprite(6, 7);
		levelIcons = new JumpSprite[6];
		levelIcons[0] = new JumpSprite(6, 13);
		levelIcons[1] = new JumpSprite(6, 14);
		levelIcons[2] = new JumpSprite(6, 15);
		levelIcons[3] = new JumpSprite(6, 16);
		levelIcons[4] = new JumpSprite(6, 17);
		levelIcons[5] = new JumpSprite(6, 18);
		// Filled out of order: index 1 to 5 get ids 25 down to 21, and index 0 gets id 20.
		levelButtons = new TextBlock[6];
		levelButtons[0] = new TextBlock(6, 20);
		levelButtons[5] = new TextBlock(6, 21);
		levelButtons[4] = new TextBlock(6, 22);
		levelButtons[3] = new TextBlock(6, 23);
		levelButtons[2] = new TextBlock(6, 24);
		levelButtons[1] = new TextBlock(6, 25);
		nextButton = new TextBlock(6, 26);
		currentLevel = 0;
		mapSprite = new AnchoredSprite((byte)0);
		mapSprite.image = LevelSelectScreen.levelMaps[currentLevel];
		levelLabel = new JumpSprite(6, 19);
		levelLabel.setVariant(currentLevel);
		// Fills array slots 1 to 3 used by render for the score digits.
		starScores = LevelData.getRect(6, 5);
		Game.menuIndex = 0;
		// Creates the painter on first entry; render uses it with no null check.
		resetPan();
		KeyInput.reset();
	}
	
	@Override
	public final void exit() {
		if (LevelSelectScreen.levelMaps != null) {
			for (int i = 0; i < LevelSelectScreen.levelMaps.length; ++i) {
				if (LevelSelectScreen.levelMaps[i] != null) {
					LevelSelectScreen.levelMaps[i].release();
					LevelSelectScreen.levelMaps[i] = null;
				}
			}
		}
		// Nulled so that the next enter allocates a fresh array.
		LevelSelectScreen.levelMaps = null;
		if (scoreImage != null) {
			scoreImage.release();
			scoreImage = null;
		}
	}
	
	@Override
	public final void onKey() {
		// That key goes to scene 3, like the exit button.
		if (KeyInput.isPressed(131072)) {
			Game.changeScene(3);
		}
	}
}
