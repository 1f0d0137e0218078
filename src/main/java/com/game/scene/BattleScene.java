/*
 * Runs the hero and item selection screen. enter builds every sprite and copies emitter data,
 * onKey advances one tick of emitters and particles, render draws the frame, and onPress handles
 * taps, so enter must run before the other methods. The methods share Game statics: selectedHero,
 * selectedItem, particles and the item animators. mode is the scene id to return to, and when it
 * is 5 the screen works as a fixed-hero variant. In that variant the hero slots ignore taps, the
 * start button is hidden, and the previous particle array is kept in enter and handed back in
 * exit.
 */
package com.game.scene;

import com.anim.core.AnimPack;
import com.anim.core.AnimPlayer;
import com.android.lcdui.Graphics;
import com.android.lcdui.Image;
import com.b.Game;
import com.b.data.GameData;
import com.b.game.KeyInput;
import com.b.game.Trig;
import com.b.sound.SoundManager;
import com.game.sprite.JumpSprite;
import com.game.sprite.LevelData;
import com.game.sprite.TextBlock;
import com.b.trigger.SkillEffect;
import com.b.trigger.SpriteAnimator;
import com.b.trigger.TileLayers;

public final class BattleScene implements Scene {

	/**
	 * Scene id passed to Game.changeScene when the screen is left by the back button or key
	 * 131072. The value 5 also selects the fixed-hero variant.
	 */
	public static byte mode;

	public static void reset() {
		mode = 21;
	}

	JumpSprite[] slots;

	JumpSprite[][] rowPairs;
	TextBlock[] towerIcons;
	JumpSprite infoBox;
	JumpSprite[] heroPanels;
	JumpSprite[] levelButtons;
	JumpSprite cancelButton;

	JumpSprite heroCard;

	JumpSprite panelTop;
	JumpSprite panelBottom;

	JumpSprite statusBox;
	JumpSprite scoreBar;

	JumpSprite startButton;
	JumpSprite backButton;
	JumpSprite[] heroFrames;
	JumpSprite closeButton;

	Image lockIcon;

	/**
	 * Counts onKey calls in a 0 to 90 cycle, and is zeroed by enter and whenever another hero slot
	 * is tapped.
	 */
	static int tick;

	/**
	 * Indexed by hero number, these two tables supply the arguments that heroCard.setAnimation
	 * uses for the selected hero.
	 */
	public static final int[] unitTypes = { 0, 1, 2 };
	public static final int[][] unitLevels = {
		new int[1],
		new int[1],
		new int[1]
	};

	/**
	 * Indexed by Game.selectedItem (0 to 3), these two tables supply the animation that panelTop
	 * and panelBottom show for the selected item.
	 */
	public static final short[] spriteIds = {
		68,
		69,
		70,
		71,
	};

	public static final short[][] spriteFrames = {
		new short[1],
		new short[1],
		new short[1],
		new short[1],
	};

	/**
	 * Set when an unpaid item is tapped, so that the next enter clears selectedItem even in mode
	 * 5.
	 */
	public static boolean quit = false;

	int heroX;
	int heroY;
	int panelTopX;
	int panelBottomX;
	int panelTopY;
	int panelBottomY;
	/**
	 * Holds the caller's particle array for the length of a mode-5 visit.
	 */
	static int[][] savedParticles = new int[150][];

	/**
	 * Indexed as [hero][column], each entry is a working copy of an emitter group. Each emitter
	 * row holds {effect id, period, remaining count, counter}.
	 */
	short[][][][] effectsSetA;
	JumpSprite leftPanel;
	JumpSprite rightPanel;

	/**
	 * One row per hero. Each value names a TileLayers.emitterGroups entry that enter() copies. Only
	 * column 3 is stepped in onKey.
	 */
	static final byte[][] effectIndexA = {
		{0, 6, 7, 8},
		{1, 9, 10, 11},
		{2, 12, 13, 14},
	};

	/**
	 * Indexed as [slot][0], like effectsSetA. Slots 0 to 3 drive panelBottom for items 0 to 3, and
	 * slots 4 to 7 drive panelTop.
	 */
	short[][][][] effectsSetB;

	/**
	 * Rows 0 to 3 feed the bottom panel and rows 4 to 7 the top panel. Only item 3 differs between
	 * them (43 against 44).
	 */
	static final byte[][] effectIndexB = {
		{40}, {41}, {42}, {43},
		{40}, {41}, {42}, {44},
	};

	/**
	 * Set by onKey from tick: 0 up to 25, 1 for 26 to 50, 2 for 51 to 75 and 3 for 76 to 90.
	 */
	int animPhase;

	// Advances the emitters of the selected item's effect set and spawns a particle whenever one is due.
	private void stepEffects(int centerX, int centerY, boolean pairSecond) {
		// pairSecond selects the upper half of effectsSetB. For example, item 2 with pairSecond
		// uses row 6, which was copied from group 42.
		int offset = pairSecond == true ? Game.selectedItem + 4 : Game.selectedItem;

		// The counter grows on every call. A particle spawns when the counter is a multiple of the
		// period and the count is nonzero. For example, with period 5 and count 3 it spawns on
		// calls 5, 10 and 15, and then the count reaches 0 and it stops. A negative count moves
		// further from zero, so it keeps firing. The period is a divisor, so it must be nonzero
		// while the count is nonzero.
		for (int i = 0; i < effectsSetB[offset][0].length; i++) {
			effectsSetB[offset][0][i][3]++;
			if (effectsSetB[offset][0][i][2] < 0 || effectsSetB[offset][0][i][2] > 0) {
				if (effectsSetB[offset][0][i][3] != 0 && effectsSetB[offset][0][i][3] % effectsSetB[offset][0][i][1] == 0) {
					Game.spawnEffect(centerX, centerY, effectsSetB[offset][0][i][0], 0, -2);
					effectsSetB[offset][0][i][2]--;
					effectsSetB[offset][0][i][3] = 0;
				}
			}
		}
	}

	@Override
	public void render(Graphics g) {
		// Draws nothing unless scene 20 is the current scene.
		if (Game.sceneId != 20) {
			return;
		}

		g.setClipRect(0, 0, 480, 800);

		// Later draw calls paint over earlier ones, so this order sets the layering.
		infoBox.draw(g);
		statusBox.draw(g);
		cancelButton.draw(g);

		// In mode 5 the hero can't be changed, so only the selected hero's slot is drawn.
		if (mode == 5) {
			slots[Game.selectedHero].draw(g);
		} else {
			for (int i = 0; i < slots.length; i++) {
				slots[i].draw(g);
			}
		}

		heroCard.draw(g);

		// A selectedItem of -1 means no item is selected, and the two panels are hidden.
		if (Game.selectedItem >= 0) {
			panelTop.draw(g);
			panelBottom.draw(g);
		}

		for (int i = 0; i < rowPairs.length; i++) {
			rowPairs[i][0].draw(g);
			rowPairs[i][1].draw(g);
		}

		// The extra side panels appear only for item 2.
		if (Game.selectedItem == 2) {
			leftPanel.draw(g);
			rightPanel.draw(g);
		}

		heroPanels[Game.selectedHero].draw(g);

		// closeButton shows variant 0 while an item is selected and variant 1 otherwise.
		if (Game.selectedItem >= 0) {
			levelButtons[Game.selectedItem].draw(g);
			closeButton.setVariant(0);
			closeButton.draw(g);
		} else {
			closeButton.setVariant(1);
			closeButton.draw(g);
		}

		scoreBar.draw(g);
		heroFrames[Game.selectedHero].draw(g);

		// Slot 1 is an index into GameData.objects and slots 9 and 10 are the position. A particle
		// whose slot 12 is negative stays hidden until onKey counts it up to zero.
		if (Game.particles != null) {
			for (int i = 0; i < Game.particles.length; i++) {
				if (Game.particles[i] != null && Game.particles[i][12] >= 0) {
					int animId = Game.particles[i][1];
					if (animId >= 0 && animId < GameData.objects.length) {
						AnimPack pack = GameData.objects[animId];
						// A fresh player is built for each particle on every frame, so no playback
						// state carries over between frames.
						AnimPlayer player = new AnimPlayer(pack);
						if (pack != null) {
							player.draw(g, Game.particles[i][2], Game.particles[i][19], Game.particles[i][9], Game.particles[i][10], false);
						}
					}
				}
			}
		}

		if (mode != 5) {
			startButton.draw(g);
		}

		backButton.draw(g);

		// Overlays the lock icon on the centre of each locked hero slot.
		for (int i = 0; i < Game.heroUnlocked.length; i++) {
			if (Game.heroUnlocked[i] == false) {
				// Anchor 3 centres the image on the computed midpoint of the slot.
				g.drawImage(lockIcon, slots[i].bounds.getLeft() + slots[i].bounds.getWidth() / 2, slots[i].bounds.getTop() + slots[i].bounds.getHeight() / 2, 3);
			}
		}
	}

	@Override
	public void onPress(int x, int y) {
		// In mode 5 the hero slots ignore taps.
		if (mode != 5) {
			for (int i = 0; i < slots.length; i++) {
				// Tapping the slot that is already selected does nothing.
				if (slots[i].bounds.contains(x, y) && Game.selectedHero != i) {
					SoundManager.getInstance().play(12);
					Game.selectedHero = i;
					tick = 0;
					heroCard.setAnimation(false, unitTypes[i], unitLevels[i][0]);
					slots[i].play();
				}
			}

			// Every unselected slot that is not on frame 1 is reset to variant 0, frame 1. A null
			// resource counts as not being on frame 1.
			for (int i = 0; i < slots.length; i++) {
				if (Game.selectedHero != i) {
					JumpSprite slot = slots[i];
					if (slot.resource != null ? !slot.resource.isFrame(1) : true) {
						slots[i].setVariant(0);
						slots[i].setFrame(1);
					}
				}
			}
		}

		// rowPairs has 4 rows, the same count as towerIcons, and payItems is indexed in the same
		// way.
		for (int i = 0; i < rowPairs.length; i++) {
			if (towerIcons[i].bounds.contains(x, y)) {
				// A paid item becomes the selection. An unpaid item is still recorded, the screen
				// moves to scene 52, and quit is set. The return means that a tap on an icon never
				// reaches the close, start or back checks.
				if (Game.payItems[i] == true) {
					if (Game.selectedItem != i) {
						SoundManager.getInstance().play(12);
						Game.selectedItem = i;
						panelTop.setAnimation(false, spriteIds[Game.selectedItem], spriteFrames[Game.selectedItem][0]);
						panelBottom.setAnimation(false, spriteIds[Game.selectedItem], spriteFrames[Game.selectedItem][0]);
					}
				} else {
					Game.selectedItem = i;
					Game.changeScene(52);
					quit = true;
				}
				return;
			}
		}

		if (closeButton.bounds.contains(x, y)) {
			if (Game.selectedItem >= 0) {
				Game.selectedItem = -1;
			}
		}

		// A locked hero ignores the start tap. Because of the else-if, a start tap outside mode 5
		// never reaches the back check.
		if (mode != 5 && startButton.bounds.contains(x, y)) {
			if (Game.heroUnlocked[Game.selectedHero]) {
				Game.chosenHero = Game.selectedHero;
				Game.changeScene(4);
			}
		} else if (backButton.bounds.contains(x, y)) {
			// Must match the key 131072 branch in onKey. Both build item animators from player
			// state 8 and 9, add skill effects only for item 2, and clear everything when no
			// item is selected.
			if (mode == 5) {
				if (Game.selectedItem >= 0) {
					Game.itemActive = true;

					if (Game.itemAnimators == null) {
						Game.itemAnimators = new SpriteAnimator[2];
					}

					Game.itemAnimators[0] = Game.createAnimator(Game.player.state[8], Game.player.state[9], 0);
					Game.itemAnimators[1] = Game.createAnimator(Game.player.state[8], Game.player.state[9], 1);
					Game.itemAnimators[0].setExtraSlot(true);
					Game.itemAnimators[1].setExtraSlot(false);
					Game.itemAnimators[0].initAnimation();
					Game.itemAnimators[1].initAnimation();

					if (Game.selectedItem == 2) {
						if (Game.itemEffects == null) {
							Game.itemEffects = new SkillEffect[2];
						}

						Game.itemEffects[0] = Game.createEffect(Game.player.state[8], Game.player.state[9], 0);
						Game.itemEffects[1] = Game.createEffect(Game.player.state[8], Game.player.state[9], 1);
						Game.itemEffects[0].resetState();
						Game.itemEffects[1].resetState();
					} else {
						if (Game.itemEffects != null) {
							Game.itemEffects[0] = null;
							Game.itemEffects[1] = null;
							Game.itemEffects = null;
						}
					}
				} else {
					if (Game.itemAnimators != null) {
						Game.itemAnimators[0] = null;
						Game.itemAnimators[1] = null;
						Game.itemAnimators = null;
					}

					if (Game.itemEffects != null) {
						Game.itemEffects[0] = null;
						Game.itemEffects[1] = null;
						Game.itemEffects = null;
					}
				}
			}

			// Leaves for whichever scene mode names, in both variants.
			Game.changeScene(mode);
		}
	}

	@Override
	public void onRelease(int x, int y) {

	}

	@Override
	public void onDrag(int x, int y) {

	}

	@Override
	public void enter() {
		// The array is kept before clearParticles runs, so that exit can restore it.
		if (mode == 5) {
			savedParticles = Game.particles;
		}

		Game.clearParticles();
		Game.initParticles();

		short[][][] layerData = TileLayers.emitterGroups;
		// Rows are copied into fresh width-4 arrays because stepping mutates counters and counts.
		// Each entry therefore restarts the emitters and leaves emitterGroups untouched. A source row
		// longer than 4 would overflow.
		effectsSetA = new short[3][4][][];
		for (int pack = 0; pack < 3; pack++) {
			for (int state = 0; state < effectsSetA[pack].length; state++) {
				if (effectIndexA[pack][state] != -1) {
					effectsSetA[pack][state] = new short[layerData[effectIndexA[pack][state]].length][4];
					for (int i = 0; i < layerData[effectIndexA[pack][state]].length; i++) {
						for (int j = 0; j < layerData[effectIndexA[pack][state]][i].length; j++) {
							effectsSetA[pack][state][i][j] = layerData[effectIndexA[pack][state]][i][j];
						}
					}
				}
			}
		}

		effectsSetB = new short[8][1][][];
		// Copies the 8 groups named by effectIndexB in the same way as set A, using only state 0.
		for (int pack = 0; pack < 8; pack++) {
			for (int state = 0; state < effectsSetB[pack].length; state++) {
				if (effectIndexB[pack][state] != -1) {
					effectsSetB[pack][state] = new short[layerData[effectIndexB[pack][state]].length][4];
					for (int i = 0; i < layerData[effectIndexB[pack][state]].length; i++) {
						for (int j = 0; j < layerData[effectIndexB[pack][state]][i].length; j++) {
							effectsSetB[pack][state][i][j] = layerData[effectIndexB[pack][state]][i][j];
						}
					}
				}
			}
		}

		infoBox = new JumpSprite(3, 2);
		statusBox = new JumpSprite(3, 1);

		cancelButton = new JumpSprite(3, 3);

		heroPanels = new JumpSprite[3];
		levelButtons = new JumpSprite[4];

		heroPanels[0] = new JumpSprite(3, 6);
		heroPanels[1] = new JumpSprite(3, 8);
		heroPanels[2] = new JumpSprite(3, 7);

		levelButtons[0] = new JumpSprite(3, 12);
		levelButtons[1] = new JumpSprite(3, 15);
		levelButtons[2] = new JumpSprite(3, 14);
		levelButtons[3] = new JumpSprite(3, 13);

		towerIcons = new TextBlock[4];
		towerIcons[0] = new TextBlock(3, 4);
		towerIcons[1] = new TextBlock(3, 11);
		towerIcons[2] = new TextBlock(3, 10);
		towerIcons[3] = new TextBlock(3, 9);

		closeButton = new JumpSprite(3, 36);
		closeButton.setVariant(0);

		slots = new JumpSprite[3];
		slots[0] = new JumpSprite(3, 5);
		slots[1] = new JumpSprite(3, 25);
		slots[2] = new JumpSprite(3, 24);

		for (int i = 0; i < slots.length; i++) {
			slots[i].setVariant(0);
		}

		scoreBar = new JumpSprite(3, 33);
		heroFrames = new JumpSprite[3];
		heroFrames[0] = new JumpSprite(3, 34);
		heroFrames[1] = new JumpSprite(3, 35);
		heroFrames[2] = new JumpSprite(3, 29);

		rowPairs = new JumpSprite[4][2];
		rowPairs[0][0] = new JumpSprite(3, 17);
		rowPairs[0][1] = new JumpSprite(3, 16);
		rowPairs[1][0] = new JumpSprite(3, 19);
		rowPairs[1][1] = new JumpSprite(3, 18);
		rowPairs[2][0] = new JumpSprite(3, 21);
		rowPairs[2][1] = new JumpSprite(3, 20);
		rowPairs[3][0] = new JumpSprite(3, 22);
		rowPairs[3][1] = new JumpSprite(3, 23);

		// Outside mode 5, each entry starts at hero 0. In mode 5 the earlier hero stays selected.
		if (mode != 5) {
			Game.selectedHero = 0;
		}

		heroCard = new JumpSprite(LevelData.getRect(3, 26));
		heroCard.setAnimation(false, unitTypes[Game.selectedHero], unitLevels[Game.selectedHero][0]);
		heroCard.anchor = 33;

		// The anchor point becomes the origin for the hero emitters in onKey. The heroCard bounds
		// also mark where particles are dropped.
		short[] points = heroCard.bounds.pointAt(heroCard.anchor);
		heroX = points[0];
		heroY = points[1];
		animPhase = 0;

		slots[Game.selectedHero].play();

		// selectedItem survives only in mode 5 when quit is false. In every other case it is
		// cleared.
		if (quit) {
			Game.selectedItem = -1;
		} else {
			if (mode != 5) {
				Game.selectedItem = -1;
			}
		}

		panelTop = new JumpSprite(3, 27);
		// Bounds are shifted before pointAt is read, so the emitter origin follows the shift:
		// x +40 and y -10 for the top panel.
		panelTop.bounds.setLeft(panelTop.bounds.getLeft() + 40);
		panelTop.bounds.setTop(panelTop.bounds.getTop() - 10);
		panelBottom = new JumpSprite(3, 28);
		// The bottom panel narrows by 40 and rises by 10, to match the top panel's shift.
		panelBottom.bounds.setWidth(panelBottom.bounds.getWidth() - 40);
		panelBottom.bounds.setTop(panelBottom.bounds.getTop() - 10);

		panelTop.anchor = 36;
		panelBottom.anchor = 40;

		short[] panelTopPos = panelTop.bounds.pointAt(panelTop.anchor);
		panelTopX = panelTopPos[0];
		panelTopY = panelTopPos[1];

		short[] panelBottomPos = panelBottom.bounds.pointAt(panelBottom.anchor);
		panelBottomX = panelBottomPos[0];
		panelBottomY = panelBottomPos[1];

		// A selection kept over from mode 5 needs its panel animation rebuilt on the new sprites.
		if (Game.selectedItem >= 0) {
			panelTop.setAnimation(false, spriteIds[Game.selectedItem], spriteFrames[Game.selectedItem][0]);
			panelBottom.setAnimation(false, spriteIds[Game.selectedItem], spriteFrames[Game.selectedItem][0]);
		}

		startButton = new JumpSprite(3, 31);
		backButton = new JumpSprite(3, 32);

		tick = 0;

		// The side panels copy the shifted panel bounds and then rise by a further 10.
		leftPanel = new JumpSprite(3, 27);
		leftPanel.bounds.setLeft(panelTop.bounds.getLeft());
		leftPanel.bounds.setTop(panelTop.bounds.getTop() - 10);
		rightPanel = new JumpSprite(3, 28);
		rightPanel.bounds.setWidth(panelBottom.bounds.getWidth());
		rightPanel.bounds.setTop(panelBottom.bounds.getTop() - 10);
		leftPanel.anchor = panelTop.anchor;
		rightPanel.anchor = panelBottom.anchor;
		leftPanel.setAnimation(true, 3, 10);
		rightPanel.setAnimation(true, 3, 10);

		// The icon is loaded only when it is missing. exit releases it and sets it to null, so
		// each entry loads it again.
		if (lockIcon == null) {
			lockIcon = Trig.loadImage("suo");
		}

		KeyInput.reset();
	}

	@Override
	public void exit() {
		// The particles are cleared before the saved array is restored, so the restored array is
		// not wiped.
		Game.clearParticles();

		if (lockIcon != null) {
			lockIcon.release();
			lockIcon = null;
		}

		if (mode == 5) {
			Game.setParticles(savedParticles);
		}
	}

	@Override
	public void onKey() {
		tick++;

		// Example: tick 91 resets to 0 and leaves animPhase at 3 for that call, and the next call
		// starts the cycle again at 1.
		if (tick > 90) {
			tick = 0;
		} else if (tick > 75) {
			animPhase = 3;
		} else if (tick > 50) {
			animPhase = 2;
		} else if (tick > 25) {
			animPhase = 1;
		} else {
			animPhase = 0;
		}

		// Only column 3 of the selected hero's emitters is stepped, and it spawns at heroX and
		// heroY, using the same rule as stepEffects.
		for (int i = 0; i < effectsSetA[Game.selectedHero][3].length; i++) {
			effectsSetA[Game.selectedHero][3][i][3]++;
			if (effectsSetA[Game.selectedHero][3][i][2] < 0 || effectsSetA[Game.selectedHero][3][i][2] > 0) {
				if (effectsSetA[Game.selectedHero][3][i][3] != 0 && effectsSetA[Game.selectedHero][3][i][3] % effectsSetA[Game.selectedHero][3][i][1] == 0) {
					Game.spawnEffect(heroX, heroY, effectsSetA[Game.selectedHero][3][i][0], 0, -2);
					effectsSetA[Game.selectedHero][3][i][2]--;
					effectsSetA[Game.selectedHero][3][i][3] = 0;
				}
			}
		}

		// The panel emitters run only while an item is selected. The top panel uses the upper half
		// of effectsSetB.
		if (Game.selectedItem >= 0) {
			stepEffects(panelTopX, panelTopY, true);
			stepEffects(panelBottomX, panelBottomY, false);
		}

		for (int i = 0; i < Game.particles.length; i++) {
			if (Game.particles[i] != null) {
				int animationId = Game.particles[i][1];

				// An animation id of -1 means the particle has no animation to advance.
				if (animationId != -1) {
					AnimPack pack = GameData.objects[animationId];

					if (pack != null) {
						Game.updateParticle(pack, (short) Game.particles[i][2], Game.particles[i]);
					}
				}

				int x = Game.particles[i][9];
				int y = Game.particles[i][10];

				// toArray is read as left, top, width, height. A particle whose position falls
				// outside the heroCard rectangle is removed before it moves.
				short[] bounds = heroCard.bounds.toArray();
				if (Trig.pointInRange(x, y, bounds[0], bounds[1], bounds[0] + bounds[2], bounds[1] + bounds[3]) == false) {
					Game.particles[i] = null;
				}
			}

			if (Game.particles[i] != null) {
				// Type 0 adds acceleration (slots 7 and 8) to velocity (slots 17 and 18) and then
				// falls through to type 1, which adds velocity to position. Type 2 moves by
				// computeVelocity of slots 5 and 4. Any other type doesn't move.
				switch (Game.particles[i][0]) {
				case 0:
					Game.particles[i][17] += Game.particles[i][7];
					Game.particles[i][18] += Game.particles[i][8];
				case 1:
					Game.particles[i][9] += Game.particles[i][17];
					Game.particles[i][10] += Game.particles[i][18];
					break;
				case 2: {
					int[] h = Game.computeVelocity(Game.particles[i][5], Game.particles[i][4]);
					Game.particles[i][9] += h[0];
					Game.particles[i][10] += h[1];
					break;
				}
				}

				// Slot 12 drifts toward 0 or 1: a negative value counts up and a value above 1
				// counts down. For example, -3 stays hidden for three ticks, and 5 reaches 1 after
				// four ticks.
				if (Game.particles[i][12] < 0) {
					Game.particles[i][12]++;
				}

				if (Game.particles[i][12] > 1) {
					Game.particles[i][12]--;
				}
			}
		}

		if (KeyInput.isPressed(131072)) {
			if (mode == 5) {
				if (Game.selectedItem >= 0) {
					Game.itemActive = true;

					if (Game.itemAnimators == null) {
						Game.itemAnimators = new SpriteAnimator[2];
					}

					Game.itemAnimators[0] = Game.createAnimator(Game.player.state[8], Game.player.state[9], 0);
					Game.itemAnimators[1] = Game.createAnimator(Game.player.state[8], Game.player.state[9], 1);
					Game.itemAnimators[0].setExtraSlot(true);
					Game.itemAnimators[1].setExtraSlot(false);
					Game.itemAnimators[0].initAnimation();
					Game.itemAnimators[1].initAnimation();

					if (Game.selectedItem == 2) {
						if (Game.itemEffects == null) {
							Game.itemEffects = new SkillEffect[2];
						}

						Game.itemEffects[0] = Game.createEffect(Game.player.state[8], Game.player.state[9], 0);
						Game.itemEffects[1] = Game.createEffect(Game.player.state[8], Game.player.state[9], 1);
						Game.itemEffects[0].resetState();
						Game.itemEffects[1].resetState();
					} else {
						if (Game.itemEffects != null) {
							Game.itemEffects[0] = null;
							Game.itemEffects[1] = null;
							Game.itemEffects = null;
						}
					}
				} else {
					if (Game.itemAnimators != null) {
						Game.itemAnimators[0] = null;
						Game.itemAnimators[1] = null;
						Game.itemAnimators = null;
					}

					if (Game.itemEffects != null) {
						Game.itemEffects[0] = null;
						Game.itemEffects[1] = null;
						Game.itemEffects = null;
					}
				}
			}

			Game.changeScene(mode);
		}
	}
}
