package com.b;

import com.android.lcdui.AndroidDisplayable;
import com.android.lcdui.Font;
import com.android.lcdui.Graphics;
import com.android.lcdui.Image;
import com.b.a.SoundSynth;
import com.b.b.UiConstants;
import com.b.game.GameUtils;
import com.b.game.KeyInput;
import com.b.save.GameSave;
import com.b.sound.SoundManager;
import com.game.scene.*;

/**
 * The game: the Displayable that GameActivity2 makes current. It holds every scene by id, runs one
 * frame per step() on GameLoopThread, and keeps the state that the scenes share. Scene changes,
 * frames, painting and input all hold the scene table's lock, so they never interleave.
 */
public class Game extends AndroidDisplayable {

	/** 场景表, indexed by scene id; 0 is the loading screen. */
	static final Scene[] scenes = new Scene[53];
	/** Milliseconds per frame; CountCheckTrigger turns minutes into frames with it. */
	public static int tickRate = 50;
	/** The loop ends once this reaches 100 (the activity is gone). */
	static int frameCount;
	public static int sceneId;
	/** The Graphics of the frame being painted; TextBlock draws its lines through it. */
	public static Graphics graphics;
	/** Text drawn by GameUtils.drawText and measured by splitText. */
	public static Font textFont;
	public static int textMode;
	/** Hands out the saved sound setting at loading stage 99. */
	public static Game dataInput;
	public static GameSave gameSave;

	// Saved records (GameSave)
	public static int[] scores;
	public static boolean[] openLevels;
	public static boolean[] toastShown;
	public static boolean studyOver;
	public static boolean musicOpen;
	/** The paid full game: levels after the first and going on from level 0 need it. */
	public static boolean payFlag;
	/** Items opened by purchase. */
	public static boolean[] payItems;
	public static int payPrice1, payPrice2, payPrice3, payPrice4;

	// Menu and selection state
	public static int stage;
	public static int levelIndex, stepIndex, pendingSelection, menuIndex;
	public static int selectedHero, chosenHero;
	public static int selectedItem = -1;
	public static boolean[] heroUnlocked;
	public static boolean itemActive;

	public Game() {
		dataInput = this;
		frameCount = 0;
		sceneId = 0;
		scenes[0] = new LoadingScreen();
		scenes[3] = new MenuScene();
		scenes[4] = scenes[5] = tutorialSprite = new PlayScene();
		scenes[6] = new OptionsScene();
		scenes[7] = new GameScene();
		scenes[8] = new GameScene2();
		scenes[15] = new TitleScene();
		scenes[16] = new HelpScene();
		scenes[18] = new LevelScene();
		scenes[19] = new MenuScreen();
		scenes[20] = new BattleScene();
		scenes[21] = new LevelSelectScreen();
		scenes[51] = new HelpScene2();
		scenes[52] = new PurchaseScene();
		scenes[0].enter();
		new GameLoopThread(this).start();
	}

	/** Runs one frame: input, the current scene's tick, the screen shake, then a repaint. */
	static void step() {
		long start = System.currentTimeMillis();
		// c() clears the activity when it is destroyed, which ends the loop.
		if (GameActivity2.instance == null) {
			frameCount = 100;
			return;
		}
		synchronized (scenes) {
			KeyInput.pollKeys();
			scenes[sceneId].onKey();
			SoundSynth.updateFade();
		}
		repaint();
		long wait = tickRate - (System.currentTimeMillis() - start);
		if (wait > 0) {
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Leaves the current scene and enters scene id. */
	public static void changeScene(int id) {
		synchronized (scenes) {
			scenes[sceneId].exit();
			sceneId = id;
			scenes[id].enter();
		}
	}

	/** Pauses the music; a level in play goes to its pause menu. */
	void pause() {
		SoundManager.getInstance().pauseMusic();
		if (sceneId == 5) {
			changeScene(6);
		}
	}

	@Override
	protected void paint(Graphics g) {
		synchronized (scenes) {
			graphics = g;
			scenes[sceneId].render(g);
		}
	}

	@Override
	protected void pointerPressed(int x, int y) {
		synchronized (scenes) {
			scenes[sceneId].onPress(x, y);
		}
	}

	@Override
	protected void pointerDragged(int x, int y) {
		synchronized (scenes) {
			scenes[sceneId].onDrag(x, y);
		}
	}

	@Override
	protected void pointerReleased(int x, int y) {
		synchronized (scenes) {
			scenes[sceneId].onRelease(x, y);
		}
	}

	@Override
	protected void keyPressed(int keyCode) {
		KeyInput.currentKeys |= KeyInput.toKeyMask(keyCode);
	}

	@Override
	protected void keyReleased(int keyCode) {
		KeyInput.currentKeys &= ~KeyInput.toKeyMask(keyCode);
	}

	/** The help page of the level screen. */
	public static void showHelp() {
		changeScene(51);
	}

	/** The music and the effects both follow the one saved sound setting. */
	public final boolean readFlag() {
		return musicOpen;
	}

	/** Loading stage 1: the records that GameSave fills next, with their defaults. */
	public static void initialize() {
		scores = new int[6];
		openLevels = new boolean[6];
		openLevels[0] = true;
		toastShown = new boolean[6];
		payItems = new boolean[4];
		heroUnlocked = new boolean[] { true, false, false };
		musicOpen = true;
		payFlag = false;
	}

	/** Loading stage 50: the text font. */
	public static void initUI() {
		textFont = UiConstants.fontSizeLarge;
		textMode = 0;
	}

	/** Loading stage 80: the sound table. */
	public static void initSound() {
		SoundManager.getInstance();
	}

	/** Drawn under the loading text while the loader thread works. */
	public static void drawBackground(Graphics g) {
		GameUtils.fillScreen(g, 0xff000000);
	}

	// === LEVEL PLAY (owner: gameplay) ===
	// === END LEVEL PLAY ===
}
