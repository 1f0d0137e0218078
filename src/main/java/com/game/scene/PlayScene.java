package com.game.scene;

import com.android.lcdui.Graphics;
import com.anim.core.AnimPlayer;
import com.b.Game;
import com.b.b.DialogueScript;
import com.b.data.GameData;
import com.b.game.GameUtils;
import com.b.game.KeyInput;
import com.b.game.Trig;
import com.b.save.GameSave;
import com.b.sound.SoundManager;
import com.b.trigger.Actor;
import com.b.trigger.CountCheckTrigger;
import com.b.trigger.MapLoader;
import com.b.trigger.SkillController;
import com.b.trigger.SkillEffect;
import com.b.trigger.SpriteAnimator;
import com.b.trigger.TargetTrigger;
import com.b.trigger.Walker;
import com.engine.anim.Effect;

/**
 * Scenes 4 and 5, the level itself. Entering 4 loads the level Game.stage and the next tick plays
 * it as 5; entering 5 again (from the pause menu or the item choice) goes on with the same level.
 * The ship follows touch drags and fires by itself; a dialogue on screen pauses the level until
 * it is read. render draws the level whichever scene is current.
 */
public final class PlayScene implements Scene {

	/** The skill buttons down the right edge: full fire power, shield, floating cannons, nuke. */
	static final String[] SKILLS = { "火力", "护盾", "浮游炮", "核弹" };
	/** Who says a dialogue line, by its third field. */
	static final String[] SPEAKERS = { "警告", "洛克", "裁判官", "内加法" };

	/** The dialogue on screen (DialogueScript lines), or null. */
	public static String[][] dialogue;
	/** The line shown, and the skill button that closes the last line (-1: any tap). */
	static int line, wait;
	int lastX, lastY;
	/** The skill button held down, or -1. */
	int pressed = -1;
	/** Kills when the ship was last hit; the kills since then are the current combo. */
	int hitKills;

	public PlayScene() {
		Game.eventQueue = this;
	}

	/** Shows lines; wait names the skill button that closes the last one, -1 for any tap. */
	public static void openDialogue(String[][] lines, int skill) {
		dialogue = lines;
		line = 0;
		wait = skill;
		speak();
	}

	/** A warning line (spoken by no one) sounds the alarm. */
	private static void speak() {
		if ("0".equals(dialogue[line][1])) {
			SoundManager.getInstance().playAlarm();
		}
	}

	/** Event 6: the MISSION banner has played; the ship is in and a mission begins with its lines. */
	public void post(byte event) {
		if (event == 6) {
			Game.introFinished = true;
			if (Game.stage < 6) {
				openDialogue(DialogueScript.missionDialogues[Game.stage][0], -1);
			}
		}
	}

	@Override
	public void enter() {
		if (Game.sceneId == 4) {
			Game.prepareLevel();
			GameData.loadChunk(Game.stage);
			Game.startLevel();
		} else {
			SoundManager.getInstance().resumeMusic();
		}
		pressed = -1;
		KeyInput.reset();
	}

	@Override
	public void exit() {
	}

	@Override
	public void onKey() {
		if (Game.sceneId == 4) {
			Game.changeScene(5);
		} else if (KeyInput.isPressed(131072)) {
			SoundManager.getInstance().pauseMusic();
			Game.changeScene(6);
		} else if (dialogue == null) {
			tick();
		}
	}

	/** One tick of play: actors, particles and their hits, items, the camera, the level's end. */
	private void tick() {
		SkillController ship = Game.player;
		Game.pathTick = ++Game.tickCount / 3;
		if (Actor.effectPending) {
			Actor.advanceSceneAnim();
		}
		if (Game.shieldActive && --Game.shieldTime <= 0) {
			Game.shieldActive = false;
		}
		// A trigger that fired leaves, but a CountCheckTrigger stays until its checks hold and a
		// TargetTrigger until the ship has reached it. A walker below the screen is gone.
		for (int i = 0; i < Game.actorCount && dialogue == null; i++) {
			Actor a = Game.actors[i];
			if (a == null) {
				continue;
			}
			if (!a.visible) {
				Game.updateVisibility(a);
				if (!a.visible) {
					continue;
				}
			}
			boolean done = a.isDone();
			if (Game.pendingFlag != 0) {
				ship.addFlag(Game.pendingFlag);
				Game.pendingFlag = 0;
			}
			if (a instanceof CountCheckTrigger) {
				done = CountCheckTrigger.outcome != 0;
				if (done) {
					Game.endLevel(CountCheckTrigger.outcome > 0 ? 8 : 7);
				}
			} else if (a instanceof TargetTrigger) {
				done = Game.targetActor == a;
			}
			if (a.pathIndex >= 0) {
				a.followPath();
			}
			a.advanceAnim();
			done |= a instanceof Walker && a.state[9] > Game.cameraY + 900;
			if (done || a instanceof Walker && a.state[3] == 1) {
				Game.actorStates[i] = -2;
			}
			if (done) {
				Game.actors[i] = null;
				if (a == ship) {
					Game.endLevel(7);
				}
			}
		}
		int[][] ps = Game.particles;
		for (int i = 0; i < ps.length; i++) {
			int[] p = ps[i];
			if (p != null) {
				Game.updateParticle(GameData.objects[p[1]], (short) p[2], p);
				if (p[0] == 0) {
					p[17] += p[7];
					p[18] += p[8];
				}
				p[9] += p[17];
				p[10] += p[18];
				if (++p[16] == p[6] || !Trig.pointInRange(p[9], p[10], Game.cameraX - 60, Game.cameraY - 60,
						Game.cameraX + 540, Game.cameraY + 860) || p[3] > 0 && hit(p)) {
					ps[i] = null;
				}
			}
		}
		if (Game.itemAnimators != null) {
			for (SpriteAnimator s : Game.itemAnimators) {
				s.tickAnimation();
				s.playAction();
			}
		}
		if (Game.itemEffects != null) {
			for (SkillEffect e : Game.itemEffects) {
				e.checkHit();
				e.playAnimation();
			}
		}
		if (Game.tickCount == 1 || SkillController.hitFlash && SkillController.flashTimer == 0) {
			hitKills = Game.kills;
		}
		Game.comboCount = Math.max(Game.comboCount, Game.kills - hitKills);
		if (Game.scrollTime > 0 && Game.tickCount % Game.scrollInterval == 0) {
			Game.cameraY -= Game.scrollStep;
			Game.scrollTime--;
		}
		if (Game.gameState == 31 && dialogue == null) {
			leave();
		}
	}

	/**
	 * Enemy bullets hit the ship while it can be hit (states 2 and 3); the others hit the first
	 * walker they touch, pick-ups aside, and leave a spark on it.
	 */
	private static boolean hit(int[] p) {
		short[] r = Game.bulletRect(p);
		if (p[15] == 1) {
			SkillController ship = Game.player;
			if ((ship.state[3] == 2 || ship.state[3] == 3) && Trig.rectsOverlap(r, ship.getHitBox())) {
				ship.takeDamage(p[3]);
				return true;
			}
			return false;
		}
		for (int j = Game.firstEnemyIndex; j < Game.actorCount; j++) {
			Actor a = Game.actors[j];
			if (a instanceof Walker && a.visible && a.state[3] != 1 && a.state[22] >= 0
					&& Trig.rectsOverlap(r, a.getHitBox())) {
				a.takeDamage(p[3]);
				for (int k = 0; k < a.effects.length; k++) {
					if (a.effects[k] == null) {
						a.effects[k] = new Effect(GameData.objects[12], 0);
						break;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Leaves the finished level for Game.nextScene with the results of 8 or 7 and the level's best
	 * score saved; the tutorial is marked done instead.
	 */
	private static void leave() {
		if (Game.stage == 6) {
			Game.studyOver = true;
			GameSave.saveStudyOver();
			Game.stage = 0;
		} else if (Game.nextScene == 8) {
			Game.timeValue = Game.tickCount * Game.tickMillis / 1000;
			Game.scoreValue = Game.score;
			Game.levelValue = (Game.stage + 1) * 500;
			Game.coinValue = Game.score + Game.levelValue;
			GameScene2.setRecordRefresh(GameSave.submitScore(Game.coinValue, Game.stage) > 0);
			GameSave.saveScores();
		} else if (Game.nextScene == 7) {
			Game.levelCount = Game.score;
			Game.bonusCount = Game.stage + 1;
			Game.scoreCount = Game.score;
			GameScene.setRefreshEnabled(GameSave.submitScore(Game.score, Game.stage) > 0);
			GameSave.saveScores();
		}
		Game.changeScene(Game.nextScene);
	}

	/** Skill k can be used now. */
	private static boolean ready(int k) {
		SkillController ship = Game.player;
		return k == 0 ? ship.state[22] < 3 : k == 1 ? !Game.shieldActive
				: k == 2 || ship.state[25] > 0 && !SkillController.chainRunning;
	}

	private static void use(int k) {
		SkillController ship = Game.player;
		if (!ready(k)) {
			return;
		}
		if (k == 0) {
			ship.state[22] = 3;
			SkillController.startEffect1();
		} else if (k == 1) {
			Game.shieldActive = true;
			Game.shieldPoints = 30;
			Game.shieldTime = 200;
		} else if (k == 2) {
			BattleScene.mode = 5;
			Game.changeScene(20);
		} else {
			ship.state[25]--;
			SkillController.startChain();
		}
	}

	private static void box(Graphics g, int x, int y, int w, int h, int colour) {
		g.setClipRect(x, y, w, h);
		g.fillRectWithColor(colour);
		g.setClipRect(0, 0, 480, 800);
	}

	@Override
	public void render(Graphics g) {
		int cx = Game.cameraX;
		int cy = Game.cameraY;
		g.setClipRect(0, 0, 480, 800);
		// updateView hangs the background's two copies above and below this line.
		int h = Game.backgroundImage.getHeight();
		MapLoader.viewOffsetY = (short) ((h - cy % h) % h);
		MapLoader.updateView(g, cx, cy);
		// Backwards, so the ship (slot 0) comes out on top.
		for (int i = Game.actorCount; --i >= 0;) {
			Actor a = Game.actors[i];
			if (a != null && a.visible) {
				if (a instanceof TargetTrigger) {
					box(g, a.state[10] - cx, a.state[11] - cy, a.state[12] - a.state[10], a.state[13] - a.state[11],
							0x6040ff40);
				}
				a.paint2(g, a.state[8] - cx, a.state[9] - cy);
				a.drawEffects(g, a.state[8] - cx, a.state[9] - cy);
			}
		}
		for (int[] p : Game.particles) {
			if (p != null) {
				new AnimPlayer(GameData.objects[p[1]]).draw(g, p[2], p[19], p[9] - cx, p[10] - cy, false);
			}
		}
		if (Game.itemAnimators != null) {
			for (SpriteAnimator s : Game.itemAnimators) {
				s.draw(g);
			}
		}
		if (Game.itemEffects != null) {
			for (SkillEffect e : Game.itemEffects) {
				e.drawFrames(g);
			}
		}
		if (Actor.effectPending) {
			Actor.drawScene(g);
		}
		SkillController ship = Game.player;
		g.setClipRect(0, 0, 480, 800);
		g.setFont(Game.textFont);
		g.setColor(Game.powerFlag ? 0xffe040 : 0xffffff);
		g.drawString("分数 " + Game.score + "  生命 " + ship.state[18] + "  火力 " + (ship.state[22] + 1) + "  核弹 "
				+ ship.state[25], 10, 8, 20);
		// Normal, held or named by the dialogue, and unusable.
		for (int k = 0; k < 4; k++) {
			box(g, 404, 420 + k * 90, 70, 80,
					k == pressed || dialogue != null && wait == k ? 0xf0a030 : ready(k) ? 0x2a5db0 : 0x707070);
			g.setColor(0xffffff);
			g.drawString(SKILLS[k], 439, 460 + k * 90, 3);
		}
		if (dialogue != null) {
			String[] d = dialogue[line];
			box(g, 10, 60, 460, 200, 0xd0102040);
			g.setColor(0xffd040);
			g.drawString(SPEAKERS[Integer.parseInt(d[2])], 24, 70, 20);
			String[] rows = GameUtils.splitText(d[0], 430);
			for (int k = 0; k < rows.length; k++) {
				GameUtils.drawText(g, rows[k], 24, 104 + k * 28);
			}
			g.setColor(0xa0c0ff);
			g.drawString(line == dialogue.length - 1 && wait >= 0 ? "点击" + SKILLS[wait] : "点击继续", 456, 250, 40);
		}
	}

	@Override
	public void onPress(int x, int y) {
		int k = x >= 404 && x < 474 && y >= 420 && y < 770 && (y - 420) % 90 < 80 ? (y - 420) / 90 : -1;
		if (dialogue != null) {
			if (line < dialogue.length - 1) {
				line++;
				speak();
			} else if (wait < 0 || k == wait) {
				dialogue = null;
				if (wait >= 0) {
					use(wait);
				}
			}
		} else if (k >= 0) {
			pressed = k;
			use(k);
		}
		lastX = x;
		lastY = y;
	}

	@Override
	public void onDrag(int x, int y) {
		int dx = x - lastX;
		int dy = y - lastY;
		if (dialogue == null && pressed < 0 && (dx != 0 || dy != 0)) {
			SkillController ship = Game.player;
			ship.setInputDirection(Actor.directionOf(dx, dy));
			// moveBy steps up by its second argument, keeping the ship below the screen's top
			// edge; this keeps it above the bottom one.
			ship.setFacing(dx < 0 ? 4 : 0);
			ship.moveBy(Math.abs(dx), -Math.min(dy, Game.cameraY + 785 - ship.state[9]));
		}
		lastX = x;
		lastY = y;
	}

	@Override
	public void onRelease(int x, int y) {
		pressed = -1;
		Game.player.setInputDirection(8);
	}
}
