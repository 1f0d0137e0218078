package com.b;

import java.io.DataInputStream;
import java.io.IOException;

import com.android.lcdui.AndroidDisplayable;
import com.android.lcdui.Font;
import com.android.lcdui.Graphics;
import com.android.lcdui.Image;
import com.anim.core.AnimPack;
import com.anim.core.AnimPlayer;
import com.b.a.SoundSynth;
import com.b.b.DialogueScript;
import com.b.b.UiConstants;
import com.b.data.GameData;
import com.b.game.GameUtils;
import com.b.game.KeyInput;
import com.b.game.Trig;
import com.b.save.GameSave;
import com.b.sound.SoundManager;
import com.b.trigger.*;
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
	public static int tickMillis = 50;
	/** The loop ends once this reaches 100 (the activity is gone). */
	static int loopState;
	public static int sceneId;
	/** The Graphics of the frame being painted; TextBlock draws its lines through it. */
	public static Graphics graphics;
	/** Text drawn by GameUtils.drawText and measured by splitText. */
	public static Font textFont;
	public static int textMode;
	/** Hands out the saved sound setting at loading stage 99. */
	public static Game instance;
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
		instance = this;
		loopState = 0;
		sceneId = 0;
		scenes[0] = new LoadingScreen();
		scenes[3] = new MenuScene();
		scenes[4] = scenes[5] = playScene = new PlayScene();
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
		// destroyApp() clears the activity when it is destroyed, which ends the loop.
		if (GameActivity2.instance == null) {
			loopState = 100;
			return;
		}
		synchronized (scenes) {
			KeyInput.pollKeys();
			scenes[sceneId].onKey();
			SoundSynth.updateShake();
		}
		repaint();
		long wait = tickMillis - (System.currentTimeMillis() - start);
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
	public final boolean isSoundOn() {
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

	/** Scenes 4 and 5; the pause menu and its help draw the running level through it. */
	public static Scene playScene;
	/** Takes the events of the scene animation (Actor.drawScene). */
	public static PlayScene eventQueue;
	/** The data/a.bin packs that loading stage 9 reads into GameData.objects. */
	public static final int[] animPackIds = { 0, 1, 2, 10, 11, 12, 13, 20, 21, 22, 23, 24, 68, 69, 70, 71, 86, 88, 90,
			96 };

	// The level: its definition rows (the chunks of its data.bin section) and the actors made of
	// them, the ship first, then the other placed rows in order, then whatever spawns later.
	public static short[][] actorDefs;
	public static Actor[] actors;
	public static int actorCount;
	public static int firstEnemyIndex;
	public static SkillController player;
	/** One per actor slot: -2 once the actor is dying or gone, which the count groups leave out. */
	public static int[] actorStates;
	/** Actor slots by count group (GameData.countGroups of their class: 1 A, 2 B, 3 C). */
	public static int[] groupA, groupB, groupC;
	public static int groupACount, groupBCount, groupCCount;
	public static short[] scratchBuffer = new short[4];

	// The camera: every scrollInterval ticks it and the actors that scroll with it move scrollStep
	// up, scrollTime more times, which ends at the top of the map.
	public static int cameraX, cameraY;
	public static int scrollTime, scrollInterval, scrollStep;
	/** Ticks since the level started; a path tick (Actor.followPath) is three of them. */
	public static int tickCount, pathTick;
	/** Paths of each level, entries of 9 bytes (Actor.followPath). */
	public static byte[][][] pathTables = new byte[7][][];
	public static Image backgroundImage;
	public static int backgroundX, backgroundY;

	// Trigger state. A warp's landing point, the target's slot and a progress label are kept but not
	// used here.
	public static Actor targetActor;
	public static int targetIndex, targetSlot;
	public static short targetId, pendingFlag, progressLabel, progressCode, progressCount;
	/** The scene the level leaves for once it is over, -1 before. */
	public static short nextScene = -1, warpX, warpY, warpLimit;
	/** 31 once the level is over: the ship takes no more hits. */
	public static int gameState;
	/** stageId 21 or 22 and cheatMode belong to modes this game does not have. */
	public static int stageId;
	public static boolean stateChanged, introFinished, subStateReady, cheatMode;
	/** Divides the interval of a walker's emitter rows. */
	public static int animSpeed = 1;

	// Items and skills. The shield absorbs shieldPoints of damage for shieldTime ticks, its halo
	// blinking for the last 20; powerFlag marks a pick-up's new fire power until the gun fires.
	public static boolean shieldActive, powerFlag;
	public static int shieldPoints, shieldTime;
	public static SpriteAnimator[] itemAnimators;
	public static SkillEffect[] itemEffects;
	/** The beam of item 2: a pause (id 0 has no image), then its two images, for these ticks. */
	public static final short[] beamFrameIds = { 0, 1, 2, 1 };
	public static final short[] beamFrameTimes = { 8, 3, 3, 3 };
	public static Image[] beamImages;

	// Counters of the level and the result screens' figures.
	public static int score, kills, comboCount;
	public static int timeValue, scoreValue, levelValue, coinValue;
	public static int scoreCount, levelCount, bonusCount;

	/**
	 * Effects, bullets among them. A row copies its TileLayers.particleGroups definition: [0] motion (0
	 * accelerated, else straight), [1] pack, [2] animation, [3] damage, [4] angle, [5] speed, [6]
	 * life in ticks (0: until it leaves the screen), [7] [8] acceleration, [9] [10] offset; then
	 * [9] [10] hold its position, [15] its side (0 ship, 1 enemies, 2 drones), [16] its age, [17]
	 * [18] its velocity and [19] [20] its frame and tick.
	 */
	public static int[][] particles;

	/** Loading stage 4: the beam images. */
	public static void initResources() {
		beamImages = new Image[3];
		for (int i = 1; i < 3; i++) {
			beamImages[i] = Image.createImage(10 + 10 * i, 800);
			beamImages[i].getGraphics().fillRectWithColor(i == 1 ? 0x60c0ff : 0xd0f8ff);
		}
	}

	/** Loading stage 50: the background that the help page shows before a level has loaded one. */
	public static void initLayout() {
		backgroundImage = Trig.loadImage("bg0");
	}

	/** Drops the running level and zeroes its counters. */
	public static void resetGame() {
		player = null;
		targetActor = null;
		itemAnimators = null;
		itemEffects = null;
		itemActive = false;
		shieldActive = false;
		score = kills = comboCount = 0;
		nextScene = -1;
		gameState = 0;
		SkillController.chainRunning = SkillController.effect1Running = false;
		SkillController.effect2Running = SkillController.hitFlash = false;
		SkillController.frameTick = 0;
		PlayScene.dialogue = null;
	}

	/** An empty level for GameData.loadChunk(stage) to fill. */
	public static void prepareLevel() {
		resetGame();
		actors = new Actor[128];
		actorStates = new int[128];
		groupA = new int[128];
		groupB = new int[128];
		groupC = new int[128];
		actorCount = groupACount = groupBCount = groupCCount = tickCount = 0;
		initParticles();
	}

	/**
	 * Starts the loaded level at the bottom of its map with its music and the MISSION banner (pack
	 * 90), during which the ship is not drawn. Called outside scene 4, it goes on to play (5).
	 */
	public static void startLevel() {
		cameraX = 0;
		cameraY = MapLoader.mapPixelHeight - 800;
		scrollTime = cameraY / scrollStep;
		Actor.animState = null;
		Actor.offsetX = 240;
		Actor.offsetY = 400;
		Actor.effectPending = true;
		introFinished = false;
		SoundManager.getInstance().play(4 + stage);
		if (sceneId != 4) {
			changeScene(5);
		}
	}

	/**
	 * Ends the level for scene (8 cleared, 7 failed, or where a warp leads); PlayScene leaves once
	 * the dialogue on screen is read, a cleared mission first saying its closing lines.
	 */
	public static void endLevel(int scene) {
		if (gameState != 31) {
			nextScene = (short) scene;
			changeState(31);
			if (scene == 8 && stage < 6 && DialogueScript.missionDialogues[stage].length > 1) {
				PlayScene.openDialogue(DialogueScript.missionDialogues[stage][1], -1);
			}
		}
	}

	public static void changeState(int state) {
		gameState = state;
	}

	/**
	 * Reads what follows the chunks of a level's section: utf background image, i16 section of
	 * data/map.bin, i16 scrollInterval, i16 scrollStep, i16 path count, then each path as i16 entry
	 * count and its 9-byte entries.
	 */
	public static void readMapData(DataInputStream in) throws IOException {
		backgroundImage = Trig.loadImage(in.readUTF());
		MapLoader.loadLayer(in.readShort(), "data/map.bin");
		scrollInterval = in.readShort();
		scrollStep = in.readShort();
		byte[][] paths = new byte[in.readShort()][];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = new byte[in.readShort() * 9];
			in.readFully(paths[i]);
		}
		pathTables[stage] = paths;
	}

	/**
	 * The chunks are the level's actor definitions by id. Every row without flag 256 is placed
	 * now; the ship's row (a SkillController) comes first and takes the chosen hero's pack.
	 */
	public static void applyChunks(short[][] chunks) {
		actorDefs = chunks;
		for (int i = 0; i < chunks.length; i++) {
			if ((chunks[i][2] & 256) == 0) {
				Actor a = createActor(chunks[i]);
				if (a instanceof SkillController) {
					player = (SkillController) a;
					player.state[6] = (short) chosenHero;
					firstEnemyIndex = actorCount;
				}
			}
		}
	}

	/** Makes the actor of a definition row; GameData.kinds of its class names the kind, [14] its path. */
	public static Actor createActor(short[] def) {
		Actor a;
		switch (GameData.kinds[def[0]]) {
		case 1:
			a = new SkillController();
			break;
		case 2:
			a = new FlagTrigger();
			break;
		case 3:
			a = new ProgressTrigger();
			break;
		case 4:
			a = new TargetTrigger();
			break;
		case 5:
			a = new CountCheckTrigger();
			break;
		case 6:
			a = new WarpAction();
			break;
		default:
			a = new Walker();
		}
		a.pathIndex = def[14];
		a.loadState(def);
		return a;
	}

	/** Adds a loaded actor to actors and to its count group; a full table leaves it out. */
	public static void registerActor(Actor a) {
		if (actorCount < actors.length) {
			int group = GameData.countGroups[a.state[0]];
			if (group == 1) {
				groupA[groupACount++] = actorCount;
			} else if (group == 2) {
				groupB[groupBCount++] = actorCount;
			} else if (group == 3) {
				groupC[groupCCount++] = actorCount;
			}
			actors[actorCount++] = a;
		}
	}

	/** An actor wakes once the camera's top comes within 50 pixels of it. */
	public static void updateVisibility(Actor a) {
		a.visible = a.state[9] >= cameraY - 50;
	}

	/** A FlagTrigger fires once the camera's top reaches it. */
	public static boolean canActivate(Actor trigger) {
		return cameraY <= trigger.state[9];
	}

	/** A ProgressTrigger shows tutorial dialogue progressCode, closed by skill button progressCount. */
	public static void applyProgress(Actor trigger) {
		PlayScene.openDialogue(DialogueScript.dialogueLines[progressCode], progressCount);
	}

	/** The slot in actors of the actor with this id, or -1. */
	public static int toIndex(short id) {
		for (int i = actorCount; --i >= 0;) {
			if (actors[i] != null && actors[i].state[1] == id) {
				return i;
			}
		}
		return -1;
	}

	/** Check op of CountCheckTrigger: 0 equal, 1 at least, 2 at most. */
	public static boolean countCheck(int value, short op, short operand) {
		return op == 0 ? value == operand : op == 1 ? value >= operand : value <= operand;
	}

	public static void enterWarp(Actor warp) {
		endLevel(nextScene);
	}

	/** Most significant byte first. */
	public static short bytesToShort(byte high, byte low) {
		return (short) (high << 8 | low & 0xff);
	}

	/** A pick-up changed the ship's power. */
	public static void markPowerChanged() {
		powerFlag = true;
	}

	/** Spawns a particle for each row of particleGroups group id at (x, y), on side side. */
	public static void spawnEffect(int x, int y, short id, int side, int depth) {
		short[][] rows = TileLayers.particleGroups[id];
		for (int k = 0, i = 0; k < rows.length; k++) {
			while (i < particles.length && particles[i] != null) {
				i++;
			}
			if (i == particles.length) {
				return;
			}
			int[] p = new int[21];
			for (int j = 0; j < 14; j++) {
				p[j] = rows[k][j];
			}
			p[9] += x;
			p[10] += y;
			p[15] = side;
			int[] v = computeVelocity(p[5], p[4]);
			p[17] = v[0];
			p[18] = v[1];
			particles[i] = p;
		}
	}

	/** Steps the particle's frame ([19], its tick [20]) in animation anim of pack. */
	public static void updateParticle(AnimPack pack, short anim, int[] p) {
		short[] st = { (short) p[19], (short) p[20] };
		new AnimPlayer(pack).advance(anim, st);
		p[19] = st[0];
		p[20] = st[1];
	}

	/** The step (dx, dy) of speed along a 256-step angle. */
	public static int[] computeVelocity(int speed, int angle) {
		return new int[] { Trig.cosScaled(speed, angle), Trig.sinScaled(speed, angle) };
	}

	/** The particle's frame rect in the world. */
	public static short[] bulletRect(int[] p) {
		short[] r = GameData.objects[p[1]].getFrameRect(p[2], p[19]);
		Trig.moveRect(r, p[9], p[10]);
		return r;
	}

	public static void clearParticles() {
		particles = null;
	}

	public static void initParticles() {
		particles = new int[150][];
	}

	public static void setParticles(int[][] pool) {
		particles = pool;
	}

	/** A floating cannon on side 0 (left) or 1 (right) of (x, y). */
	public static SpriteAnimator createAnimator(int x, int y, int side) {
		SpriteAnimator s = new SpriteAnimator();
		s.setFacing(side);
		s.setPosition(x, y);
		return s;
	}

	/** A beam on side 0 (left) or 1 (right) of (x, y). */
	public static SkillEffect createEffect(int x, int y, int side) {
		SkillEffect e = new SkillEffect();
		e.setDirection(side);
		e.setPosition(x, y);
		return e;
	}
}
