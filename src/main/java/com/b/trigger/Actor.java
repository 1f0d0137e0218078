package com.b.trigger;

import com.android.lcdui.Graphics;
import com.b.Game;
import com.b.data.GameData;
import com.b.game.Trig;
import com.anim.core.AnimPack;
import com.anim.core.AnimPlayer;
import com.engine.anim.Effect;
import java.util.Vector;

/**
 * 游戏中所有活动实体的基类。
 *
 * 状态数组索引（共20个槽）:
 *   [0] 类ID             [1] 实体ID           [2] 标志
 *   [3] 状态码
 *   [6] 动画包索引 (GameData.objects)  [7] 动画ID
 *   [8] 世界X坐标        [9] 世界Y坐标
 *  [10] 碰撞矩形X        [11] 碰撞矩形Y      [12] 碰撞矩形宽度  [13] 碰撞矩形高度
 *  [15] 模式
 */
public abstract class Actor {
   public short[] state;
   public short previousState;
   public short stateTime;

   // Animation frame state, advanced by advanceAnim()
   public short[] frameState = new short[2];

   // Collision bounding box: [x, y, width, height]
   public short[] bounds = new short[4];

   public int depth;
   public byte[][] dataTable;
   public byte[][] extraTable;
   public short auxCode;
   public byte[] payload;
   public boolean visible;
   public boolean dirty;
   public int pathIndex;
   public short counter = 0;

   // Cleared by reset()
   public Vector queue = new Vector();
   public int pathStep = 0;

   // Active visual effects pool (max 20 concurrent)
   public Effect[] effects = new Effect[20];

   /** When set, reaching the last frame of the scene animation changes the game state to 31. */
   public static boolean sceneChangePending;

   /** When set, reaching the last frame of the scene animation posts event 6; skill controllers skip their own frame meanwhile. */
   public static boolean effectPending;

   public static int offsetX;
   public static int offsetY;

   /** Angles (0-255 scale) of the 8 directions. */
   public static final short[] DIRECTION_ANGLES = new short[]{0, 32, 64, 96, 128, 160, 192, 224};

   // Counts paint calls while the lock-on effect blinks
   public static int frameCounter = 0;

   public static short packId = 90;
   public static short animIndex = 0;
   public static short[] animState = new short[2];

   public abstract void update();
   public abstract boolean isDone();
   public void takeDamage(int damage) {}

   /**
    * Draws this actor's current animation frame and, for skill controllers,
    * the lock-on effect and the active skill effects.
    *
    * @param g    canvas
    * @param x    screen draw X
    * @param y    screen draw Y
    */
   public void paint2(Graphics g, int x, int y) {
      try {
         short pic = state[6];
         // A negative pack index means the actor has no image.
         if (pic < 0) return;

         AnimPack pack = GameData.objects[pic];
         AnimPlayer player = new AnimPlayer(pack);
         if (pack == null) {
            System.out.println(">>paint(): Cant paint! maybe you don't set \"Pack Anim?\" to \"No\"!!" +
               " Or you dont select this animation into this scene! Or has error in load animation\n\t" +
               "actorID=" + state[1] + "\n\tclassID=" + state[0]);
         } else if (state[7] >= 0) {
            // Draw current animation frame
            if (!(this instanceof SkillController) || !effectPending) {
               // While effectPending is set, skill controllers skip their own frame. The lock-on
               // and skill effects below still draw.
               player.draw(g, state[7], this.frameState[0], x, y, false);
            }

            // Lock-on targeting effect, blinking while its timer is below 20
            if (this instanceof SkillController && Game.shieldActive) {
               if (Game.shieldTime < 20) {
                  // While the timer is below 20, the counter runs 1, 2, 3, 4 and then resets.
                  // Frames 1 and 2 draw, 3 and 4 skip, which gives the blink.
                  if (++frameCounter % 3 != 0) {
                     if (frameCounter % 4 == 0) {
                        frameCounter = 0;
                     } else {
                        Game.player.advanceLockOn();
                        Game.player.drawLockOn(g);
                     }
                  }
               } else {
                  Game.player.advanceLockOn();
                  Game.player.drawLockOn(g);
               }
            }

            // Active effect renderers
            if (this instanceof SkillController && SkillController.effect1Running) {
               SkillController.drawEffect1(g);
            }
            if (this instanceof SkillController && SkillController.effect2Running) {
               SkillController.drawEffect2(g);
            }
            if (this instanceof SkillController && SkillController.chainRunning) {
               Game.player.drawChain(g);
            }
            if (this instanceof SkillController && SkillController.hitFlash) {
               SkillController.drawBorder(g);
            }
         }
      } catch (Exception e) {
         // Paint errors are printed and not rethrown, so the caller's loop continues.
         e.printStackTrace();
      }
   }

   public final void setState(short newState) {
      // Record previous state before overwriting
      this.previousState = this.state[3]; // index 3 = state code
      this.state[3] = newState;
      // update() runs at once with the new state and a zero stateTime.
      this.stateTime = 0;
      this.update();
   }

   public final void setPosition(short x, short y) {
      this.state[8] = x;
      this.state[9] = y;
   }

   /** Allocates the 20-slot state array from data and registers this actor. */
   public void loadState(short[] data) {
      this.allocState(data, 20);
   }

   /** Allocates state[size], copies at most 20 values from data, registers this actor. */
   public final void allocState(short[] data, int size) {
      // Slots past those copied stay 0. The size must be at least min(data.length, 20), or
      // arraycopy throws.
      this.state = new short[size];
      System.arraycopy(data, 0, this.state, 0,
            data.length < 20 ? data.length : 20);
      // Every call registers the actor again.
      Game.registerActor(this);
   }

   /**
    * Draw all active visual effects at the given screen offsets;
    * an effect whose draw reports it finished is removed from the pool.
    */
   public final void drawEffects(Graphics g, int offsetX, int offsetY) {
      for (int i = 0; i < this.effects.length; ++i) {
         // An effect whose draw returns true is finished and frees its slot.
         if (this.effects[i] != null && this.effects[i].draw(g, offsetX, offsetY) && this.effects[i] != null) {
            this.effects[i] = null;
         }
      }
   }

   public final void setMode(short mode) {
      // update() only runs when the mode actually changes.
      if (this.state[15] != mode) {
         this.state[15] = mode;
         this.update();
      }
   }

   /** Direction from this actor to world point (toX, toY), snapped to 8 directions. */
   public final short directionTo(int toX, int toY) {
      return directionOf(toX - state[8], toY - state[9]);  // state[8]=worldX, state[9]=worldY
   }

   public final void setAnim(short animId) {
      this.state[7] = animId;
      // Clears the frame state so the new animation starts from its first frame.
      this.frameState[1] = 0;
      this.frameState[0] = 0;
   }

   public final void addFlag(int flag) {
      this.state[2] |= flag;  // state[2] = flag bitmask
   }

   public final void removeFlag(int flag) {
      this.state[2] &= ~flag;  // clears the given mask bits
   }

   public final boolean hasFlag(int flag) {
      return (this.state[2] & flag) != 0;
   }

   // ---- Actor type bit-masks from GameData.classFlags[] ----
   public static final boolean isBlocked(int mask) {
      // Bit 0 of the class's load flags marks a blocking actor.
      return (mask & 1) != 0;
   }

   public final boolean isSolidActor() {
      return isBlocked(GameData.classFlags[this.state[0]]);
   }

   public final short[] getHitBox() {
      short[] frame = GameData.objects[this.state[6]].getFrameRect(0, 0);
      // While lock-on is active, a skill controller's rect comes from pack 88, animation 3, at the
      // lock-on effect's current frame.
      if (Game.shieldActive && this instanceof SkillController) {
         AnimPack targetingEffect = GameData.objects[88];
         frame = targetingEffect.getFrameRect(3, Game.player.lockOnFrame[0]);
      }
      // The rect is moved to the actor's world position.
      Trig.moveRect(frame, this.state[8], this.state[9]);
      return frame;
   }

   public final void scrollWithBackground() {
      // The interval check keeps the modulo from dividing by zero. Every scrollInterval ticks, the
      // actor moves up by scrollStep.
      if (Game.scrollTime > 0 && Game.scrollInterval > 0 && Game.tickCount % Game.scrollInterval == 0) {
         this.setPosition(this.state[8], (short)(this.state[9] - Game.scrollStep));
      }
   }

   /**
    * Follow the path assigned to this actor.
    *
    * Each path entry (9 bytes) encodes:
    *   entry[0..1]   tick of the entry — compared with Game.pathTick
    *   entry[2]      animation ID
    *   entry[4..5]   world X
    *   entry[6..7]   world Y
    *   entry[8]      flags (2 or 4: stop, 8: end of path)
    *
    * Between two entries the position is interpolated linearly by Game.tickCount,
    * which runs three frames per tick.
    */
   public final void followPath() {
      byte[] pathData = Game.pathTables[Game.stage][this.pathIndex];
      int pathEntryCount = pathData.length / 9;
      int offset;

      // ---- Phase 1: find the entry for the current tick ----
      while (true) {
         // Recomputed on each pass because pathStep moves while scanning.
         offset = this.pathStep * 9;
         byte entryFlags = pathData[offset + 8];
         if (Game.pathTick == Game.bytesToShort(pathData[offset + 0], pathData[offset + 0 + 1])) {
            // The entry's position, animation and flags are applied only on the first of the
            // tick's three frames. The other two frames leave them alone.
            if (Game.tickCount % 3 == 0) {
               // Flag 4 stays set while the entry has neither stop bit (2 or 4). Either stop bit
               // clears it.
               if ((entryFlags & 2) != 2 && (entryFlags & 4) != 4) {
                  this.addFlag(4);
               } else {
                  this.removeFlag(4);
               }
               // The end-of-path bit detaches the actor from its path before any position is
               // applied.
               if ((entryFlags & 8) == 8) {
                  this.pathIndex = -1;
                  return;
               }
               int animId = pathData[offset + 2] & 0xFF;
               this.state[8] = Game.bytesToShort(pathData[offset + 4], pathData[offset + 4 + 1]);
               this.state[9] = Game.bytesToShort(pathData[offset + 6], pathData[offset + 6 + 1]);
               this.setAnim((short) animId);
            }
            break;
         }

         // Past the last entry, or between this entry and the next
         if (Game.pathTick > Game.bytesToShort(pathData[pathData.length - 9 + 0], pathData[pathData.length - 9 + 0 + 1])
               || Game.pathTick > Game.bytesToShort(pathData[offset + 0], pathData[offset + 0 + 1])
               && Game.pathTick < Game.bytesToShort(pathData[offset + 9 + 0], pathData[offset + 9 + 0 + 1])) {
            break;
         }

         // Before this entry: scan backward
         if (Game.pathTick < Game.bytesToShort(pathData[offset + 0], pathData[offset + 0 + 1])) {
            --this.pathStep;
            // The tick lies before the first entry, so flag 4 is cleared, the step is clamped to 0
            // and the actor does not move this frame.
            if (this.pathStep < 0) {
               this.removeFlag(4);
               this.pathStep = 0;
               return;
            }
            continue;
         }

         // At or past the next entry: scan forward
         if (Game.pathTick >= Game.bytesToShort(pathData[offset + 9 + 0], pathData[offset + 9 + 0 + 1])) {
            ++this.pathStep;
         }
      }

      // ---- Phase 2: linear interpolation between current and next entry ----
      if (this.pathStep < --pathEntryCount) {
         short srcX  = Game.bytesToShort(pathData[offset + 4], pathData[offset + 4 + 1]);
         short srcY  = Game.bytesToShort(pathData[offset + 6], pathData[offset + 6 + 1]);
         short destX = Game.bytesToShort(pathData[offset + 4 + 9], pathData[offset + 4 + 9 + 1]);
         short destY = Game.bytesToShort(pathData[offset + 6 + 9], pathData[offset + 6 + 9 + 1]);
         int tickSpan = (Game.bytesToShort(pathData[offset + 9 + 0], pathData[offset + 9 + 0 + 1])
               - Game.bytesToShort(pathData[offset + 0], pathData[offset + 0 + 1])) * 3;
         // Elapsed frames since this entry's tick. Example: entry tick 10, next tick 12, tickCount
         // 33 gives tickSpan 6 and elapsed 3, so X moves from 100 halfway to 160, giving 130.
         int elapsed  = Game.tickCount - Game.bytesToShort(pathData[offset + 0], pathData[offset + 0 + 1]) * 3;
         this.state[8] = (short)(srcX + (destX - srcX) * elapsed / tickSpan);
         this.state[9] = (short)(elapsed * (destY - srcY) / tickSpan + srcY);
      }
   }

   /** 检查动画帧状态是否归零 */
   public final boolean isStill() {
      return this.frameState[0] == 0 && this.frameState[1] == 0;
   }

   /** Advances the frame state of the current animation. */
   public final void advanceAnim() {
      try {
         short objectIndex = state[6];
         short animIndex = state[7];
         if (objectIndex >= 0 && animIndex >= 0) {
            AnimPack objPack = GameData.objects[objectIndex];
            AnimPlayer player = new AnimPlayer(objPack);
            if (objPack != null && animIndex >= 0) {
               // Exceptions while advancing are swallowed, and the frame state keeps whatever
               // advance() left.
               player.advance(animIndex, this.frameState);
            }
         }
      } catch (Exception ignored) {
      }
   }

   /**
    * Returns the same array on every call, overwritten each time. Copy it to keep a value.
    */
   public final short[] getBounds() {
      this.bounds[0] = this.state[10];
      this.bounds[1] = this.state[11];
      this.bounds[2] = this.state[12];
      this.bounds[3] = this.state[13];
      return this.bounds;
   }

   /** Clear this actor's pending state. */
   public final void reset() {
      this.dirty = false;
      this.queue.removeAllElements();
   }

   /** @return direction index 0-7 of the vector (dx, dy), or -1. */
   public static final short directionOf(int dx, int dy) {
      return quantizeDirection(Trig.angleOf(dx, dy));
   }

   /** Snap an angle (0-255) to one of 8 directions; -1 if none lies within 16 units. */
   public static final short quantizeDirection(int angle) {
      // Scans from index 7 down, so an angle exactly 16 from two directions takes the higher
      // index. For example, angle 16 gives 1.
      for (int i = 8; i-- > 0; ) {
         int diff = Math.abs(DIRECTION_ANGLES[i] - angle);
         // Wraps the difference around the 256-unit circle. For example, angle 250 is 6 away from
         // direction 0.
         if (diff > 128) diff = 256 - diff;
         if (diff <= 16) return (short) i;
      }
      return -1;
   }

   /** Angle (0-255) → 16-direction index in bands of 16 units. */
   public static final short toDirection16(int angle) {
      short dir;
      // Bands are offset by 8 so each direction is centred on a multiple of 16. Angles below 8 or
      // from 248 up fall through to 4.
      if (angle >= 8 && angle < 24) dir = 5;
      else if (angle >= 24 && angle < 40) dir = 6;
      else if (angle >= 40 && angle < 56) dir = 7;
      else if (angle >= 56 && angle < 72) dir = 8;
      else if (angle >= 72 && angle < 88) dir = 9;
      else if (angle >= 88 && angle < 104) dir = 10;
      else if (angle >= 104 && angle < 120) dir = 11;
      else if (angle >= 120 && angle < 136) dir = 12;
      else if (angle >= 136 && angle < 152) dir = 13;
      else if (angle >= 152 && angle < 168) dir = 14;
      else if (angle >= 168 && angle < 184) dir = 15;
      else if (angle >= 184 && angle < 200) dir = 0;
      else if (angle >= 200 && angle < 216) dir = 1;
      else if (angle >= 216 && angle < 232) dir = 2;
      else if (angle >= 232 && angle < 248) dir = 3;
      else dir = 4;
      return dir;
   }

   // ---- Static helpers ----

   /** 推进场景动画状态 */
   public static void advanceSceneAnim() {
      try {
         if (animState == null) animState = new short[2];
         AnimPack objPack = GameData.objects[packId];
         AnimPlayer player = new AnimPlayer(objPack);
         player.advance(animIndex, animState);
      } catch (Exception ignored) {
      }
   }

   /** Clips to the screen and draws the scene animation; on its last frame runs the pending actions. */
   public static void drawScene(Graphics g) {
      // Clips drawing to the full 480x800 screen before the scene animation.
      g.setClipRect(0, 0, 480, 800);
      try {
         AnimPack objPack = GameData.objects[packId];
         AnimPlayer player = new AnimPlayer(objPack);
         player.draw(g, animIndex, animState[0], offsetX, offsetY, false);
         // The pending actions run only when the last frame of the animation is drawn.
         if (animState[0] == objPack.frameCounts[animIndex] - 1) {
            if (sceneChangePending) {
               Game.stateChanged = true;
               Game.changeState(31);
               sceneChangePending = false;
            }
            if (effectPending) {
               Game.eventQueue.post((byte) 6);
               effectPending = false;
            }
            // advanceSceneAnim() reallocates the state as a new zero array, so advancing starts
            // over.
            animState = null;
         }
      } catch (Exception ignored) {
      }
   }

   /** Returns the first frame's rect of the given pack, moved to (x, y). */
   public static final short[] buildFrames(short typeId, int x, int y) {
      short[] frame = new short[0];
      // If the pack lookup fails, an empty array goes on to moveRect.
      try {
         frame = GameData.objects[typeId].getFrameRect(0, 0);
      } catch (Exception ignored) {
      }
      Trig.moveRect(frame, x, y);
      return frame;
   }
}
