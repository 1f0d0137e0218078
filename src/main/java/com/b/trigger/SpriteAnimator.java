/*
 * Runs an effect emitter that follows the player. initAnimation picks the animation pack for
 * Game.selectedItem and copies that slot's trigger rows from TileLayers.emitterGroups.
 * tickAnimation then moves the emitter beside the player and spawns effects from those rows at
 * fixed tick intervals. draw renders the current action at the emitter position relative to the
 * camera, and playAction advances it. setExtraSlot takes effect only if called before
 * initAnimation, and until initAnimation runs the triggers are null, so ticking spawns nothing.
 */
package com.b.trigger;

import com.anim.core.AnimPack;
import com.anim.core.AnimPlayer;
import com.android.lcdui.Graphics;
import com.b.Game;
import com.b.data.GameData;

public final class SpriteAnimator {
	private static final byte[] layerIndices;
	public static final short[] itemPacks;
	public static final short[][] defaultActions;
	public int posX;
	public int posY;
	public int facing;
	short animIndex;
	short actionIndex;
	private short[][] triggers;
	short[] actionArgs;
	public boolean extraSlot;
	/**
	 * state is -1 until initAnimation sets it to 0; tickAnimation acts only in state 0, and
	 * prevState keeps the value that was replaced.
	 */
	int state;
	int prevState;

	static {
		// Maps the area slot 0..4 to the emitterGroups index that holds its trigger data.
		layerIndices = new byte[] { 40, 41, 42, 43, 44 };
		// Indexed by Game.selectedItem, so it must be 0..3.
		itemPacks = new short[] { 68, 69, 70, 71 };
		defaultActions = new short[][] { new short[1], new short[1], new short[1],
				new short[1] };
	}

	public SpriteAnimator() {
		this.actionArgs = new short[2];
		this.extraSlot = false;
		this.state = -1;
		this.prevState = -1;
	}

	public final void initAnimation() {
		// selectedItem indexes itemPacks and is then used as a slot index, so it must be 0..3.
		this.animIndex = SpriteAnimator.itemPacks[Game.selectedItem];
		this.prevState = this.state;
		this.state = 0;
		this.actionIndex = SpriteAnimator.defaultActions[0][0];
		this.actionArgs[1] = 0;
		this.actionArgs[0] = 0;
		final short[][][] emitterGroups = TileLayers.emitterGroups;
		int layerIndex;
		if (this.extraSlot) {
			if (Game.selectedItem == 3) {
				// With extraSlot in area 3, this uses the extra fifth slot.
				layerIndex = Game.selectedItem + 1;
			} else {
				layerIndex = Game.selectedItem;
			}
		} else {
			layerIndex = Game.selectedItem;
		}
		// The row count comes from emitterGroups[layerIndex] but the data comes from emitterGroups[sourceLayer].
		// The source must have no more rows than that and at most 4 columns per row.
		this.triggers = new short[emitterGroups[layerIndex].length][4];
		final byte sourceLayer = SpriteAnimator.layerIndices[layerIndex];
		for (int row = 0; row < emitterGroups[sourceLayer].length; ++row) {
			for (int col = 0; col < emitterGroups[sourceLayer][row].length; ++col) {
				this.triggers[row][col] = emitterGroups[sourceLayer][row][col];
			}
		}
	}

	public final void setFacing(final int facing) {
		this.facing = facing;
	}

	/**
	 * A facing of 0 places the emitter 80 pixels left of x, and any other facing places it 80
	 * pixels right; x = 200 gives 120 or 280.
	 */
	public final void setPosition(final int x, final int y) {
		if (this.facing == 0) {
			this.posX = x - 80;
		} else {
			this.posX = x + 80;
		}
		this.posY = y;
	}

	public final void draw(final Graphics g) {
		try {
			if (this.animIndex < 0) {
				System.out.println("没有对应的动画");
				return;
			}
			// A new AnimPlayer is built on every call, so it carries nothing between frames;
			// actionArgs[0] is passed as the frame argument.
			final AnimPack animPack = GameData.objects[this.animIndex];
			final AnimPlayer player = new AnimPlayer(animPack);
			if (animPack == null) {
				System.out.println("对应的动画没有动画数据");
			} else if (this.actionIndex < 0) {
				System.out.println("没有对应的Action");
			} else {
				player.draw(g, this.actionIndex, this.actionArgs[0], this.posX
						- Game.cameraX, this.posY - Game.cameraY, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setExtraSlot(final boolean extraSlot) {
		this.extraSlot = extraSlot;
	}

	public final void tickAnimation() {
		this.setPosition(Game.player.state[8], Game.player.state[9]);
		switch (this.state) {
		case 0:
			// Ticks only outside game state 31 unless the intro has finished, and on stages 21 and
			// 22 only once subStateReady is set.
			if ((Game.gameState != 31 || Game.introFinished) && (Game.subStateReady || (Game.stageId != 22
					&& Game.stageId != 21))) {
				final int x = this.posX;
				final int y = this.posY;
				if (this.triggers != null) {
					// Each trigger row: effect id, interval, remaining plays, tick counter
					for (int i = 0; i < this.triggers.length; ++i) {
						++this.triggers[i][3];
						// A row fires when its remaining plays are nonzero and its counter reaches
						// a multiple of interval / tickMillis; an interval of 500 with tickMillis
						// 50 fires every 10 ticks. A negative play count moves further from zero
						// with each decrement, and an interval below tickMillis gives a zero
						// divisor, which throws.
						if ((this.triggers[i][2] < 0 || this.triggers[i][2] > 0)
								&& this.triggers[i][3] != 0
								&& this.triggers[i][3]
										% (this.triggers[i][1] / Game.tickMillis) == 0) {
							Game.spawnEffect(x, y, this.triggers[i][0], 2, -2);
							--this.triggers[i][2];
							this.triggers[i][3] = 0;
						}
					}
					break;
				}
				break;
			}
			break;
		default:
			break;
		}
	}

	public final void playAction() {
		try {
			// Advances only when animIndex is above zero and actionIndex is non-negative; advance
			// receives actionArgs, the same array that draw reads its frame from.
			if (this.animIndex > 0 && this.actionIndex >= 0) {
				final AnimPack animPack = GameData.objects[this.animIndex];
				final AnimPlayer player = new AnimPlayer(animPack);
				if (animPack == null) {
					System.out.println("动画数据不存在!");
				} else if (this.actionIndex < 0) {
					System.out.println("对应的动画Action不存在");
				} else {
					player.advance(this.actionIndex, this.actionArgs);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
