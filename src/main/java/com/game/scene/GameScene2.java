/*
 * Shows the result screen for scene 8. Each render first draws the header, badges and labels. It
 * then reveals the time, score, level and coin numbers one by one as tickCounter climbs. Last come
 * up to five stars chosen from coinValue, each waiting for the star before it to finish. Retry,
 * skip and menu highlight on press and drag and act on release, and challengeMode hides and blocks
 * retry and skip. enter rebuilds the sprites and resets the counter. It then either computes the
 * challenge results directly or starts a thread whose GameRefreshTask posts UnlockToastTask, which
 * unlocks, saves and announces the next level.
 */
package com.game.scene;

import com.android.lcdui.Graphics;
import com.android.lcdui.Image;
import com.b.Game;
import com.b.data.GameData;
import com.b.game.KeyInput;
import com.b.game.Trig;
import com.b.sound.SoundManager;
import com.game.sprite.JumpSprite;
import com.game.sprite.LevelData;

public final class GameScene2 implements Scene{
	
	/**
	 * Read by render, onRelease and enter: when set, retry and skip are neither drawn nor act, and
	 * enter computes results instead of starting the unlock thread.
	 */
	public static boolean challengeMode = false; // 挑战模式标志
    /**
     * Read by UnlockToastTask to pick which of its two toast texts to show; written only through
     * setRecordRefresh.
     */
    static boolean recordRefresh = false; // 记录刷新标志
	
	// 游戏精灵
	JumpSprite header, footer, rankBadge, timeBadge, scoreLabel, coinLabel, bonusLabel;
	/**
	 * Each button's bounds is its hit box in onPress, onRelease and onDrag; variant 1 is set while
	 * a touch is inside it and 0 when a drag leaves it.
	 */
	JumpSprite skipButton, retryButton, menuButton, exitButton;
	// 图片
	Image channelNumber;
	JumpSprite lastBar;
	/**
	 * Drawn in index order; each star after the first appears only once the star before it reports
	 * isFinished.
	 */
	JumpSprite[] starSprites;
	//计数
	int tickCounter = 0; // 游戏计时器
	/**
	 * Each array comes from LevelData.getRect, and only its first three entries are used, as
	 * entries 1 to 3 of the array handed to Trig.drawNumber.
	 */
	short[] countdownDigits, scoreDigits, levelDigits, coinDigits; // 文字位置
	
	@Override
	public void render(Graphics g) {
		if (Game.sceneId != 8)
			return;
		header.draw(g);
		footer.draw(g);
		// Stage 5 shows timeBadge instead of rankBadge, and the same stage also keeps retry hidden
		// below.
		if (Game.stage != 5) {
			this.rankBadge.draw(g);
		} else {
			this.timeBadge.draw(g);
		}
		scoreLabel.draw(g);
		coinLabel.draw(g);
		bonusLabel.draw(g);
		// Retry shows outside stage 5 when the stage is above 0, or at stage 0 with payFlag, the
		// same cases onRelease acts on.
		if (!challengeMode) {
			if (Game.stage != 5) {
				if (Game.stage > 0) {
					retryButton.draw(g);
				} else if (Game.payFlag) {
					retryButton.draw(g);
				}
			}
			skipButton.draw(g);
		}
		exitButton.draw(g);
		menuButton.draw(g);
		// Counting stops at 25, the value at which stars start, so later renders keep the reveal
		// in its final state.
		if (this.tickCounter < 25) {
			this.tickCounter++;
		}
		// The steps are tested from highest down: 5 to 9 draws only score, 10 to 14 adds time, 15
		// to 19 adds level, and from 20 coins join too; below 5 no numbers are drawn.
		if (this.tickCounter >= 20) {
			Trig.drawNumber(g, channelNumber, "" + Game.timeValue,
					new int[] { 0, countdownDigits[0], countdownDigits[1],
							countdownDigits[2], channelNumber.getHeight() }, 13, 15);

			Trig.drawNumber(g, channelNumber, "" + Game.scoreValue,
					new int[] { 0, scoreDigits[0], scoreDigits[1],
							scoreDigits[2], channelNumber.getHeight() }, 13, 15);

			Trig.drawNumber(g, channelNumber, "" + Game.levelValue,
					new int[] { 0, levelDigits[0], levelDigits[1],
							levelDigits[2], channelNumber.getHeight() }, 13, 15);

			Trig.drawNumber(g, channelNumber, "" + Game.coinValue, new int[] {
					0, coinDigits[0], coinDigits[1], coinDigits[2],
					channelNumber.getHeight() }, 13, 15);
		} else if (this.tickCounter >= 15) {
			Trig.drawNumber(g, channelNumber, "" + Game.scoreValue,
					new int[] { 0, scoreDigits[0], scoreDigits[1],
							scoreDigits[2], channelNumber.getHeight() }, 13, 15);

			Trig.drawNumber(g, channelNumber, "" + Game.timeValue,
					new int[] { 0, countdownDigits[0], countdownDigits[1],
							countdownDigits[2], channelNumber.getHeight() }, 13, 15);

			Trig.drawNumber(g, channelNumber, "" + Game.levelValue,
					new int[] { 0, levelDigits[0], levelDigits[1],
							levelDigits[2], channelNumber.getHeight() }, 13, 15);
		} else if (this.tickCounter >= 10) {
			Trig.drawNumber(g, channelNumber, "" + Game.scoreValue,
					new int[] { 0, scoreDigits[0], scoreDigits[1],
							scoreDigits[2], channelNumber.getHeight() }, 13, 15);

			Trig.drawNumber(g, channelNumber, "" + Game.timeValue,
					new int[] { 0, countdownDigits[0], countdownDigits[1],
							countdownDigits[2], channelNumber.getHeight() }, 13, 15);
		} else if (this.tickCounter >= 5) {
			Trig.drawNumber(g, channelNumber, "" + Game.scoreValue,
					new int[] { 0, scoreDigits[0], scoreDigits[1],
							scoreDigits[2], channelNumber.getHeight() }, 13, 15);
		}
		this.lastBar.draw(g);
		int starLevel;
		// Example: coinValue 4000 fails the 2000, 2800 and 3600 tests and passes 4500, giving 4
		// stars; zero or negative coins give none.
		if (Game.coinValue <= 0) {
			starLevel = 0;
		} else if (Game.coinValue < 2000) {
			starLevel = 1;
		} else if (Game.coinValue < 2800) {
			starLevel = 2;
		} else if (Game.coinValue < 3600) {
			starLevel = 3;
		} else if (Game.coinValue < 4500) {
			starLevel = 4;
		} else {
			starLevel = 5;
		}
		// With starLevel 3, star 0 draws at once, star 1 once star 0 is finished, star 2 once star
		// 1 is finished, and stars 3 and 4 never draw.
		if (this.tickCounter >= 25) {
			if (starLevel > 0) {
				this.starSprites[0].draw(g);
			}
			if ((starLevel >= 2) && (this.starSprites[0].isFinished())) {
				this.starSprites[1].draw(g);
			}
			if ((starLevel >= 3) && (this.starSprites[1].isFinished())) {
				this.starSprites[2].draw(g);
			}
			if ((starLevel >= 4) && (this.starSprites[2].isFinished())) {
				this.starSprites[3].draw(g);
			}
			if ((starLevel >= 5) && (this.starSprites[3].isFinished())) {
				this.starSprites[4].draw(g);
			}
		}
	}

	@Override
	public void onPress(int x, int y) {
		// The else-if chain highlights at most one button per press; nothing is cleared here, that
		// is left to onDrag.
		if ((Game.stage != 5) && (this.retryButton.bounds.contains(x, y))) {
			this.retryButton.setVariant(1);
		} else if (this.skipButton.bounds.contains(x, y)) {
			this.skipButton.setVariant(1);
		} else if (this.menuButton.bounds.contains(x, y)) {
			this.menuButton.setVariant(1);
		}
	}

	@Override
	public void onRelease(int x, int y) {
		// In challenge mode only the menu button responds.
		if (!challengeMode) {
			if ((Game.stage != 5) && (this.retryButton.bounds.contains(x, y))) {
				// Retry is allowed above stage 0, or at stage 0 only with payFlag. Either way
				// the stage advances by one before scene 4.
				if (Game.stage > 0) {
					SoundManager.getInstance().play(12);
					Game.stage++;
					Game.changeScene(4);
					return;
				}
				if (Game.payFlag) {
					SoundManager.getInstance().play(12);
					Game.stage++;
					Game.changeScene(4);
				}
			}
			// Skip reloads a level in place instead of changing scene; loadChunk reads Game.stage
			// only after prepareLevel has returned, and the combo and kill counts are cleared
			// after startLevel.
			if (this.skipButton.bounds.contains(x, y)) {
				SoundManager.getInstance().play(12);
				int oldStage = Game.stage;
				Game.prepareLevel();
				GameData.loadChunk(Game.stage);
				Game.startLevel();
				Game.comboCount = 0;
				Game.kills = 0;
				return;
			}
		}
		// Scene 3 is requested before resetGame runs; onKey repeats this same pair for its key.
		if (this.menuButton.bounds.contains(x, y)) {
			SoundManager.getInstance().play(12);
			Game.changeScene(3);
			Game.resetGame();
		}
	}

	@Override
	public void onDrag(int x, int y) {
		// Keeps each variant matching whether the touch is still inside the button, so sliding off
		// un-highlights it; retry is left alone at stage 5.
		if (Game.stage != 5) {
			if (this.retryButton.bounds.contains(x, y))
				this.retryButton.setVariant(1);
			else
				this.retryButton.setVariant(0);
		}
		if (this.skipButton.bounds.contains(x, y)) {
			this.skipButton.setVariant(1);
		} else {
			this.skipButton.setVariant(0);
		}
		if (this.menuButton.bounds.contains(x, y)) {
			this.menuButton.setVariant(1);
		} else {
			this.menuButton.setVariant(0);
		}
	}

	@Override
	public void enter() {
		// Every sprite is created anew on each enter, so variants and animations from an earlier
		// visit do not carry over.
		header = new JumpSprite(8, 1);
		footer = new JumpSprite(8, 2);
		rankBadge = new JumpSprite(8, 6);
		timeBadge = new JumpSprite(8, 7);
		scoreLabel = new JumpSprite(8, 3);
		coinLabel = new JumpSprite(8, 4);
		bonusLabel = new JumpSprite(8, 10);

		skipButton = new JumpSprite(8, 21);
		skipButton.setVariant(0);

		retryButton = new JumpSprite(8, 23);
		retryButton.setVariant(0);

		menuButton = new JumpSprite(8, 22);
		menuButton.setVariant(0);

		exitButton = new JumpSprite(8, 8);

		countdownDigits = LevelData.getRect(8, 14);
		scoreDigits = LevelData.getRect(8, 11);
		levelDigits = LevelData.getRect(8, 13);
		coinDigits = LevelData.getRect(8, 12);

		channelNumber = Trig.loadImage("chnum");

		lastBar = new JumpSprite(8, 15);

		starSprites = new JumpSprite[5];

		starSprites[0] = new JumpSprite(8, 16);
		starSprites[1] = new JumpSprite(8, 20);
		starSprites[2] = new JumpSprite(8, 19);
		starSprites[3] = new JumpSprite(8, 18);
		starSprites[4] = new JumpSprite(8, 17);

		// Each star gets its top set to 530 before jump(), so all five start from the same top
		// edge.
		for (int i = 0; i < this.starSprites.length; i++) {
			this.starSprites[i].bounds.setTop(530);
			this.starSprites[i].jump();
		}

		// Back to 0 so render replays the number and star reveal.
		this.tickCounter = 0;
		if (challengeMode) {
			// Example: HP 50 of 100 and 10 kills give time 50 and level
			// (10-2)*2+1300 = 1316. Coins are 50*30+10*5+1316 = 2866, which is three stars.
			Game.timeValue = (Game.player.state[18] * 100 / Game.player.state[19]);

			Game.scoreValue = Game.kills;

			Game.levelValue = ((Game.scoreValue - 2) * 2 + 300 + 1000);

			Game.coinValue = (Game.timeValue * 30 + Game.scoreValue * 5 + Game.levelValue);
		} else {
			// tickTask only posts postTask to GameActivity's handler, so the unlock, save and
			// toast run on the handler's thread, not on this new thread.
			new Thread(null, this.tickTask, "Background").start();
		}
		KeyInput.reset();

		SoundManager.getInstance().pauseMusic();
		SoundManager.getInstance().play(27);
	}

	@Override
	public void exit() {
	}

	/**
	 * Field initialisers run at construction, so both tasks exist before enter; GameRefreshTask
	 * reads scene.postTask only when run, so the order of these two fields does not matter.
	 */
	private Runnable tickTask = new GameRefreshTask(this);

	Runnable postTask = new UnlockToastTask(this);

	@Override
	public void onKey() {
		if (KeyInput.isPressed(131072)) {
			SoundManager.getInstance().play(12);
			Game.changeScene(3);
			Game.resetGame();
		}
	}

	/**
	 * The flag is static, so it applies to every result screen, not to one instance.
	 */
	public static void setRecordRefresh(boolean recordRefresh) {
		GameScene2.recordRefresh = recordRefresh;
	}
}
