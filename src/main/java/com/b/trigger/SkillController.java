/*
 * Drives one actor. loadState copies its configuration into state and builds per-slot emitter
 * tables from TileLayers.emitterGroups. isDone runs a per-frame state machine that ticks those
 * emitters through tickSlots, and takeDamage applies a shield hit, damage or healing. Alongside,
 * startEffect1, startEffect2 and startChain create AnimPlayer objects over GameData.objects
 * entries; the matching draw methods advance them each frame and null them at the last frame, so
 * each draw call needs its start call first. takeDamage and drawBorder share the static hitFlash,
 * flashFrame and flashTimer.
 */
package com.b.trigger;

import com.android.activity.GameActivity;
import com.android.lcdui.Graphics;
import com.anim.core.AnimPack;
import com.anim.core.AnimPlayer;
import com.b.Game;
import com.b.a.SoundSynth;
import com.b.data.GameData;
import com.b.game.GameUtils;
import com.b.game.Trig;
import com.b.sound.EffectConfig;
import com.game.scene.GameScene2;
import com.b.sound.SoundManager;

public final class SkillController extends Actor
{
  boolean ready = false;
  /**
   * State indices naming each slot's row set in TileLayers.emitterGroups. Slot i reads
   * state[slotStateIndices[i]], and -1 there leaves the slot unloaded.
   */
  private static final byte[] slotStateIndices = { 28, 29, 30, 31, 32, 33, 27, 43 };
  // per slot: rows of {effect id, interval, remaining count, tick counter}
  private short[][][] slotFrameTable;

  /**
   * Set by takeDamage and cleared by the next tickSlots call, which then spawns from the slot
   * given in its override argument instead of the one chosen from state[34] and state[35].
   */
  public boolean slotOverride = false;
  /**
   * The derived slot numbers need slotStateIndices declared first, because static initializers run in
   * textual order. With 8 entries, hitSlot is 4, midSlot 5, lateSlot 6 and hurtSlot 7, so lateSlot
   * reads state[27] and hurtSlot reads state[43].
   */
  public static final byte hitSlot;
  private static final byte midSlot = (byte)(slotStateIndices.length - 4 + 1);
  private static final byte lateSlot = (byte)(slotStateIndices.length - 4 + 2);
  /**
   * Direction code read by moveBy and updateOffset: 3, 4 and 5 move toward smaller x, 0, 1 and 7
   * toward larger x, and 1, 2 and 3 toward larger y.
   */
  byte facing;

  public int posX;
  public int posY;
  /**
   * Frame array for action 3 of pack 88: advanceLockOn updates it and drawLockOn draws frame [0].
   */
  public short[] lockOnFrame = new short[2];

  /**
   * Static, so every instance shares it. States 0 and 1 count it up and compare it with state[36];
   * it is zeroed on respawn, on a survived hit and when state 7 ends.
   */
  public static int frameTick = 0;
  
  /**
   * Animation ids by actor state (row, state[3]) and direction (column, state[15]). Example: state
   * 3 with direction 6 gives 6, and with direction 2 gives 7; row 0 is all zeros.
   */
  public static final short[][] animTable = { 
    new short[8],
    new short[] {4, 4, 2, 3, 3, 3, 1, 4 },
    new short[] {5, 5, 5, 5, 5, 5, 5, 5 },
    new short[] {9, 9, 7, 8, 8, 8, 6, 9 },
    new short[] {9, 9, 7, 8, 8, 8, 6, 9 },
    new short[] {10, 10, 10, 10, 10, 10, 10, 10 },
    new short[] {11, 11, 11, 11, 11, 11, 11, 11 },
    new short[] {10, 10, 10, 10, 10, 10, 10, 10 }
  }; 
  
  /**
   * Set on every takeDamage call that gets past the shield and the state-31 check, heals included.
   */
  public static boolean hitFlash;
  static
  {
    hitSlot = (byte)(slotStateIndices.length - 4);
  }

  @Override
  public final void update()
  {
    // Both indices must lie in 0 to 7, the table's bounds.
    super.setAnim(animTable[state[3]][state[15]]);    
  }

  public static int flashFrame = 0;
  
  public static int flashTimer = 0;
  
  /**
   * Each call advances the hit flash. hitFlash clears once flashTimer passes 10, which is the 11th
   * call after takeDamage resets it.
   */
  public static void drawBorder(Graphics g)
  {
    g.setColor(0xff0000);
    
    flashTimer++;
    
    if (flashTimer > 10)
    {
      hitFlash = false;
    }
    
    // flashFrame wraps before the increment, so it cycles 1 to 8 and starts at 1 after takeDamage.
    // Frames 7 and 8 stack four passes of the outline, 5 and 6 three, 3 and 4 two, and 1 and 2
    // only the base pass.
    if (flashFrame > 7)
    {
      flashFrame = 0;
    }
    
    flashFrame++;
    
    if (flashFrame > 6)
    {
      // Outline inset 3 px inside the 480 by 800 screen: top, bottom, left and right edges.
      g.drawBlurredLine(0, 3, 480, 3, 5, 5.0F);
      g.drawBlurredLine(0, 797, 480, 797, 5, 5.0F);
      g.drawBlurredLine(3, 3, 3, 797, 5, 5.0F);
      g.drawBlurredLine(477, 3, 477, 797, 5, 5.0F);
      
      g.drawBlurredLine(0, 3, 480, 3, 5, 5.0F);
      g.drawBlurredLine(0, 797, 480, 797, 5, 5.0F);
      g.drawBlurredLine(3, 3, 3, 797, 5, 5.0F);
      g.drawBlurredLine(477, 3, 477, 797, 5, 5.0F);
      
      g.drawBlurredLine(0, 3, 480, 3, 5, 5.0F);
      g.drawBlurredLine(0, 797, 480, 797, 5, 5.0F);
      g.drawBlurredLine(3, 3, 3, 797, 5, 5.0F);
      g.drawBlurredLine(477, 3, 477, 797, 5, 5.0F);
    }
    else
      if (flashFrame > 4)
      {
        g.drawBlurredLine(0, 3, 480, 3, 5, 5.0F);
        g.drawBlurredLine(0, 797, 480, 797, 5, 5.0F);
        g.drawBlurredLine(3, 3, 3, 797, 5, 5.0F);
        g.drawBlurredLine(477, 3, 477, 797, 5, 5.0F);
        
        g.drawBlurredLine(0, 3, 480, 3, 5, 5.0F);
        g.drawBlurredLine(0, 797, 480, 797, 5, 5.0F);
        g.drawBlurredLine(3, 3, 3, 797, 5, 5.0F);
        g.drawBlurredLine(477, 3, 477, 797, 5, 5.0F);
      }
      else
        if (flashFrame > 2)
        {
          g.drawBlurredLine(0, 3, 480, 3, 5, 5.0F);
          g.drawBlurredLine(0, 797, 480, 797, 5, 5.0F);
          g.drawBlurredLine(3, 3, 3, 797, 5, 5.0F);
          g.drawBlurredLine(477, 3, 477, 797, 5, 5.0F);
          
          g.drawBlurredLine(0, 3, 480, 3, 5, 5.0F);
          g.drawBlurredLine(0, 797, 480, 797, 5, 5.0F);
          g.drawBlurredLine(3, 3, 3, 797, 5, 5.0F);
          g.drawBlurredLine(477, 3, 477, 797, 3, 3.0F);
          // Returning here skips the base pass, so this stage draws two layers, not three.
          return;
        }
    // base border, also drawn on top of the two thicker stages
    g.drawBlurredLine(0, 3, 480, 3, 5, 5.0F);
    g.drawBlurredLine(0, 797, 480, 797, 5, 5.0F);
    g.drawBlurredLine(3, 3, 3, 797, 5, 5.0F);
    g.drawBlurredLine(477, 3, 477, 797, 5, 5.0F);
  }

  /** every frame, spawn the effects of the active slots */
  private void tickSlots(int x, int y, int override)
  {
    // Effects spawn 20 px above the given y.
    int playerY = y - 20;
    int[] targets = {-1,-1};

    // Choosing targets[0]: a negative state[35] picks midSlot and a positive one picks nothing.
    // With state[35] at 0, a positive state[34] picks the slot numbered by the fire-power level
    // state[22], which runs 0 to 3. isDone increments state[34] before calling here, so after
    // loadState the usual case is the fire-power slot. Example: power 2 with state[35] at 0 ticks
    // slot 2, whose rows came from state[30].
    if (state[35] < 0)
    {
      targets[0] = midSlot;
    }
    else if (state[35] > 0)
    {
      targets[0] = -1;
    }
    else if (state[34] > 0)
    {
      targets[0] = this.state[22];
      Game.powerFlag = false;
    }
    
    // isDone only counts state[34] up from 0, so in the shown code it turns negative only when the
    // short wraps past 32767.
    if (state[34] < 0)
    {
      targets[1] = hitSlot;
    }

    // a pending hit forces the given slot
    if (slotOverride)
    {
      // All callers in the shown code pass state[22], so the override is the current fire-power
      // slot even when state[35] had chosen midSlot or nothing.
      targets[0] = override;
      slotOverride = false;
    }
    
    for (int j = 0 ; j < targets.length; j++)
    {
      int i = targets[j];

      // A slot whose state index was -1 stays null and spawns nothing.
      if (i < 0 || slotFrameTable[i] == null)
        continue;

      for (int q = 0; q < slotFrameTable[i].length; ++q)
      {
        // The counter climbs on every call. A row fires when its count is nonzero and its counter
        // is a nonzero multiple of the interval; the count then drops by one and the counter
        // restarts. Example: interval 3 and count 2 fire on the third and sixth calls, then stop.
        // A negative count keeps firing, and an interval of 0 makes the % throw
        // ArithmeticException.
        ++slotFrameTable[i][q][3];
        if ((slotFrameTable[i][q][2] < 0 || slotFrameTable[i][q][2] > 0)
      && slotFrameTable[i][q][3] != 0
      && slotFrameTable[i][q][3] % slotFrameTable[i][q][1] == 0)
        {
          Game.spawnEffect(x, playerY, slotFrameTable[i][q][0],
              0, -2);

          --slotFrameTable[i][q][2];
          slotFrameTable[i][q][3] = 0;
        }
      }
    }
  }

  /**
   * True when the frame array's current frame, entry 0, equals frame; the draw methods pass the
   * last frame index of an action to detect its end.
   */
  private static boolean firstEquals(short[] frameState, int frame)
  {
    return frameState[0] == frame;
  }

  /**
   * Only resets the clip to the full 480 by 800 screen; nothing is drawn.
   */
  public static void drawBackground(Graphics g)
  {
    g.setClipRect(0, 0, 480, 800);
  }

  public static void drawEffect1(Graphics canvas)
  {
    try
    {
      canvas.setClipRect(0, 0, 480, 800);
      // Each call prepares, advances action 2 into effect1Params and draws that frame at
      // Game.player's position minus the camera. Calling it before startEffect1 or after the
      // effect ends reaches null fields, and the exception is only printed.
      effect1Player.prepare();
      effect1Player.advance(
        2, effect1Params);
      effect1Player.draw(canvas,
        2, effect1Params[0],
        Game.player.state[8] - Game.cameraX,
        Game.player.state[9] - Game.cameraY, false);
      // Reaching the last frame of action 2 releases the player and nulls the fields, so
      // effect1Running turning false signals the end.
      if (firstEquals(effect1Params, effect1Data.frameCounts[2] - 1)){
        effect1Player.release();
        effect1Data = null;
        effect1Player = null;
        effect1Params = null;
        effect1Running = false;
      }
    }
    catch (Exception x)
    {
      x.printStackTrace();
    }
  }

  public static boolean effect1Running;

  public static short[] effect1Params;
  public static AnimPack effect1Data;
  public static AnimPlayer effect1Player;

  public static boolean effect2Running;
  public static short[] effect2Params;
  public static AnimPack effect2Data;
  public static AnimPlayer effect2Player;

  public static void drawEffect2(Graphics canvas)
  {
    try
    {
      canvas.setClipRect(0, 0, 480, 800);
      effect2Player.prepare();
      effect2Player.advance(1, effect2Params);
      // Same flow as drawEffect1 for action 1, drawn 20 px higher; it ends at frameCounts[1] - 1.
      effect2Player.draw(canvas,
        1, effect2Params[0],
        Game.player.state[8] - Game.cameraX,
        Game.player.state[9] - Game.cameraY - 20, false);
      if (firstEquals(effect2Params, effect2Data.frameCounts[1] - 1)){
        effect2Player.release();
        effect2Data = null;
        effect2Player = null;
        effect2Params = null;
        effect2Running = false;
      } 
    }
    catch (Exception x)
    {
      x.printStackTrace();
    }
  }

  public static void reset2()
  {
 
  }

  /**
   * Uses pack 88 and action 2, with a fresh two-entry frame array starting at frame 0. A second
   * call replaces the fields; only drawEffect1 releases a player.
   */
  public static void startEffect1()
  {
    effect1Data = GameData.objects[88];
    effect1Player = new AnimPlayer(effect1Data);
    effect1Player.setAction(2);
    effect1Params = new short[2];
    effect1Player.setFrame(0);
    effect1Running = true;
  }

  public static void startEffect2()
  {
    // Same setup as startEffect1 with pack 96 and action 1, for drawEffect2.
    effect2Data = GameData.objects[96];
    effect2Player = new AnimPlayer(effect2Data);
    effect2Player.setAction(1);
    effect2Params = new short[2];
    effect2Player.setFrame(0);
    effect2Running = true;
  }

  public static boolean chainRunning;
  public static int chainStep = 0;

  public static short[][] chainFrames;
  public static AnimPack chainData;
  public static AnimPlayer[] chainPlayers;
  /**
   * Counts calls in drawChain's dimming phase; startChain and the chain's end reset it.
   */
  public static int dimCounter = 0;
  /**
   * Action played by every chain player.
   */
  public static short effectId = 1;
  public static short skillAnimId = 88;
  public static short initialState = 0;
  public static short startState = 1;

  /**
   * Nine players share one AnimPack, each with its own two-entry frame array in chainFrames.
   * drawChain staggers their starts and clears them all at the end.
   */
  public static void startChain()
  {
    chainRunning = true;
    chainStep = 0;
    chainPlayers = new AnimPlayer[9];
    chainFrames = new short[9][2];
    dimCounter = 0;
    chainData = GameData.objects[88];
    for (int q = 0; q < chainPlayers.length; ++q)
    {
      chainPlayers[q] = new AnimPlayer(chainData);
    }
    SoundManager.getInstance().play( 25 );
  }

  /**
   * Rebuilds slot i from emitterGroups as fresh 4-column rows, so counts and counters restart and the
   * shared table is never modified. Source rows shorter than 4 leave zeros. A state value of -1
   * keeps the previous table.
   */
  private void loadSlotFrames(int i)
  {
    short[][][] table = TileLayers.emitterGroups;
    // The slot's state entry is an index into emitterGroups, so any value other than -1 must be in
    // range.
    short value = state[slotStateIndices[i]];
    if (value != -1)
    {
      slotFrameTable[i] = new short[table[value].length][4];
      for (int f = 0; f < table[value].length; ++f)
      {
        for (int q = 0; q < table[value][f].length; ++q)
        {
          slotFrameTable[i][f][q] = table[value][f][q];
        }
      }
    }
  }

  /**
   * Keeps the fire-power level state[22] within 0 to 3: a positive x raises it by one, zero or
   * negative lowers it by one. tickSlots uses the level as a slot number, and the death drop count
   * depends on it.
   */
  protected final void adjustFirePower(int x)
  {
    if (x > 0)
    {
      if (state[22] < 3){
        ++state[22];
      }
    }
    else
    {
      if (state[22] > 0)
      {
        --state[22];
      }
    }
  }

  /**
   * Set by setInputDirection and read in isDone: 0 to 7 are directions, 8 and 9 are commands each
   * state handles, and -1 is none. Its default is 0, a direction.
   */
  private byte inputDirection;

  /** moves by the given step along the facing, kept inside the screen and map */
  public final void moveBy(int x, int y)
  {
    short px = state[8];
    short py = state[9];

    boolean chgy = false;
    boolean chgx = false;

    // For any facing, the y step is first subtracted whenever the result stays more than 20 px
    // below the camera top.
    if (py - y > Game.cameraY + 20)
    {
      py -= y;
      chgy = true;
    }

    if (facing == 4
        || facing == 5
        || facing == 3)
    {
      // Moves toward smaller x only if px - x stays above two tile widths. Example: tileWidth 16,
      // px 40 and x 5 give 40 - 32 = 8 > 5, so px becomes 35.
      if (px - (MapLoader.tileWidth << 1) > x)
      {					
        px -= x;
        chgx = true;
      }
    }

    // y movement
    if ((facing == 2
      || facing == 1
      || facing == 3)
           && py + y < Game.cameraY + 800 - 15)
    {
      // For facings 1, 2 and 3 the step is then added, limited to 15 px above the screen's lower
      // edge; the test uses py after the subtraction above.
      py += y;
      chgy = true;
    }
    // Moves toward larger x only while px + x stays two tile widths short of the map's pixel
    // width.
    if ((facing == 0
      || facing == 7
      || facing == 1)
           && px + x < MapLoader.mapPixelWidth - (MapLoader.tileWidth << 1))
    {					
      px += x;
      chgx = true;
    }
    // Only axes that passed a limit test take the new value; the other keeps state[8] or state[9].
    this.setPosition((chgx ? px : state[8]),
                     ((chgy ? py : state[9])));
  }

  @Override
  public final void loadState(short[] data)
  {
    // data[22] seeds the pair state[23]/state[24], and data[23] the pair state[25]/state[26].
    // state[36] and state[37] take data[32] and data[31], in swapped order. state[22], state[34]
    // and state[35] start at 0.
    super.allocState(data, 47);
    state[20] = data[20];
    state[21] = data[21];
    state[22] = 0;
    state[23] = data[22];
    state[24] = data[22];
    state[25] = data[23];
    state[26] = data[23];
    state[27] = data[24];
    state[28] = data[25];
    state[29] = data[26];
    state[30] = data[27];
    state[31] = data[28];
    state[32] = data[29];
    state[33] = data[30];
    state[34] = 0;
    state[35] = 0;
    state[37] = data[31]; 
    state[36] = data[32];
    // Entries from state[38] up are read on death as actor definition indices, with -1 meaning no
    // drop; state[43] names hurtSlot's emitter group.
    state[38] = data[33];
    state[39] = data[34];
    state[40] = data[35];
    state[41] = data[36];

    state[42] = data[37];
    state[43] = data[38];
    state[44] = data[39];
    state[45] = data[40];
    state[46] = data[41];


    // Builds all eight slots the same way as loadSlotFrames. Slots whose state entry is -1 stay
    // null, and tickSlots and takeDamage skip them. This must run before isDone or takeDamage use
    // slotFrameTable.
    slotFrameTable = new short[8][][];
    short[][][] table = TileLayers.emitterGroups;
    for (int i = 0; i < slotFrameTable.length; ++i)
    {
      short value = state[slotStateIndices[i]];
      if (value != -1)
      {
        slotFrameTable[i] = new short[table[value].length][4];
        // copy frame data from emitterGroups
        for (int f = 0; f < table[value].length; ++f)
        {

          for (int q = 0; q < table[value][f].length; ++q)
          {
            slotFrameTable[i][f][q] = table[value][f][q];
          }
        }
      }
    }
  }

  public boolean finished;

  @Override
  public final boolean isDone()
  {
    boolean done = false;


    // Counts calls since loadState or the last respawn, for tickSlots.
    ++state[34];

    scrollWithBackground();

    boolean becameVisible;

    // Visibility is checked only while state[5] is non-negative and the actor is not yet visible.
    // On the call where it becomes visible, the state machine is skipped and false is returned.
    if (state[5] >= 0
        && visible == false)
    {
      Game.updateVisibility(this);
      becameVisible = visible;
    }
    else
    {
      becameVisible = false;
    }

    if (becameVisible == false)
    {
      // States 0 and 1 count frameTick and move to 2 and 3 once it passes state[36]. States 1 and
      // 3 continue while the input repeats state[15]; a new direction, 8 or 9 sends them back to 0
      // and 2. State 4 handles death, and state 7 holds a respawned actor until its y is less than
      // 400 px below the camera top.
      switch (state[3])
      {
        case 0:
        // The input switch below runs after this test, so its setState comes last when both apply.
        if (frameTick > state[36])
        {
          setState((short)2);
        }
        switch(inputDirection)
        {
          case -1:
          break;

          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          {
            state[15] = inputDirection;
            setState((short)1);
          }
          break;

          case 9:
            setState((short)2);
          break;

          case 8:
          break;
        }
        ++frameTick;
        // Emitters tick on every call in states 0 to 3, except outside challenge mode on stages 21
        // and 22.
        if (!GameScene2.challengeMode)
        {
          if (!(Game.stageId == 22 || Game.stageId == 21))
          {
            tickSlots(state[8], state[9], state[22]);
          }
        }
        else
        {
          tickSlots(state[8], state[9], state[22]);
        }
        break;

        case 1:
        if (frameTick > state[36])
        {
          setState((short)3);
        }
        switch(inputDirection)
        {
          case -1:
          break;

          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          {
            if (state[15] == inputDirection)
            {
              break;
            }
            setState((short)0);
          }
          break;

          case 8:
          setState((short)0);
          break;

          case 9:
          setState((short)2);
          // State 2 is set and then replaced, leaving state 0.
          setState((short)0);
          break;
        }
        ++frameTick;
        if (!GameScene2.challengeMode)
        {
          if (!(Game.stageId == 22 || Game.stageId == 21))
          {
            tickSlots(state[8], state[9], state[22]);
          }
        }
        else
        {
          tickSlots(state[8], state[9], state[22]);
        }
        break;

        case 2:
        switch (inputDirection)
        {
          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
          {
            state[15] = inputDirection;
            setState((short)3);
          }
          break;
          case 9:
          case 8:
          break;
        }
        // While gameState is 31 and the intro is unfinished, state 2 returns false before ticking
        // emitters.
        if (Game.gameState == 31
              && !Game.introFinished)
        {
          return done;
        }
        if (!GameScene2.challengeMode)
        {
          if (!(Game.stageId == 22 || Game.stageId == 21))
          {
            tickSlots(state[8], state[9], state[22]);
          }
        }
        else
        {
          tickSlots(state[8], state[9], state[22]);
        }
        break;

        case 3:
        switch(inputDirection)
        {
          case -1:
          break;

          case 0:
          case 1:
          case 2:
          case 3:
          case 4:
          case 5:
          case 6:
          case 7:
            if (state[15] == inputDirection)
            {
              break;
            }
            // a changed direction falls through
          case 8:
          case 9:
          setState((short)2);
          break;
        }
        if (!GameScene2.challengeMode)
        {
          if (!(Game.stageId == 22 || Game.stageId == 21))
          {
            tickSlots(state[8], state[9], state[22]);
          }
        }
        else
        {
          tickSlots(state[8], state[9], state[22]);
        }
        break;

        // death
        case 4:
        // Death runs only while flag 1024 is clear, and acts once isStill reports true.
        if (!super.hasFlag(1024))
        {
          super.stateTime++;
          state[35] = 0;

          if (isStill())
          {
            // drop items from the loot slots
            int amount = Trig.randomBelow(1 + state[22]);
            // The number of drops depends on the fire-power level. Each roll is made non-negative
            // and offset by 38 to select a state entry holding an actor definition; -1 entries
            // drop nothing. Drops appear near screen point 240, 400 plus a random offset.
            for (int b = 0; b < amount; ++b)
            {
              int random = Trig.randomBelow(5);
              random = Math.abs(random);
              random += 38;
              if (state[random] != -1)
              {
                Game.createActor(Game.actorDefs[state[random]]).setPosition(
                    (short)(Game.cameraX + 240 + Trig.randomBelow(10)),
                    (short)(Game.cameraY + 400 + Trig.randomBelow(10)));
              }
            }

            state[22] = 0;
            super.stateTime = 0;

            // state[23] loses one per death, and finishing happens at 0 or below; state[25]
            // refills to its cap state[26].
            state[23]--;
            state[25] = state[26];
            if(state[23] <= 0)
            {
              finished = true;

            }
            else
            {
              // respawn below the screen
              state[9] = (short)(Game.cameraY + 800);

              // State 7 holds until y is less than 400 px below the camera top. state[34] and the
              // shared frameTick restart, and the lateSlot emitters are rebuilt from state[27] so
              // their counts begin again.
              setState((short)7);

              state[34] = 0;

              frameTick = 0;

              if (state[27] != -1)
              {
                loadSlotFrames(lateSlot);
              }
            }
          }
        }
        break;
        case 7:
        {
          scrollWithBackground();
          if (state[9] - Game.cameraY < 400)
          {
            frameTick = 0;
            setState((short)0);
          }
          ++frameTick;
        }
        break;
        default:
        break;
      }
      // Only the death path sets finished, so this is the only way isDone returns true.
      done = finished;
    }

    return done;
  }

  @Override
  public final void takeDamage(int dm)
  {
    // an active shield takes the hit; a heal goes on to the health
    if (Game.shieldActive == true && dm > 0)
    {
      // A hit larger than the remaining shield empties it, yet the whole hit is still absorbed.
      // Example: 5 shield points against 8 damage turn the shield off with no health lost.
      if (Game.shieldPoints < dm)
      {
        Game.shieldActive = false;
        Game.shieldPoints = 0;
      }
      else
      {
        Game.shieldPoints -= dm;
      }
      return;
    }
    // In gameState 31 neither damage nor healing applies.
    if (31 == Game.gameState)
    {
      return;
    }
    if (EffectConfig.getInstance().enabled)
    {
      if (GameActivity.instance.vibrator != null)
      {
        GameActivity.instance.vibrator.vibrate(200L);
      }
    }
    // From here on, heals (dm of 0 or less) also set the override, the flash and the vibration.
    slotOverride = true;
    hitFlash = true;
    flashFrame = 0;
    flashTimer = 0;
    
    if (dm > 0)
    {
      // hurtSlot is reloaded from state[43]. Every one of its rows then spawns once, whatever its
      // interval or count.
      if (state[43] != -1)
      {
        loadSlotFrames(hurtSlot);
      }
      int dx = state[8];
      int dy = state[9];
      {
        if (slotFrameTable[hurtSlot] != null)
        {
          for (int i = 0; i < slotFrameTable[hurtSlot].length; ++i)
          {
            Game.spawnEffect(dx, dy, slotFrameTable[hurtSlot][i][0], 1, super.depth);
          }
        }
      }

      // A hit costs one fire-power level.
      adjustFirePower(-1);

      state[18] -= dm;
      // Outside challenge mode health never drops below 1, so only challenge mode reaches death
      // state 4.
      if (state[18] <= 0)
      {
        if (GameScene2.challengeMode)
        {
          setState((short)4);
        }
        else
        {
          // minimal HP of 1
          state[18] = 1;
        }
      }
      else
      {
        // A survived hit restarts frameTick and puts the actor in state 1.
        frameTick = 0;
        setState((short)1);
      }
    }
    // healing
    else
    {
      // don't overheal
      if (state[18] - dm < state[19])
      {
        state[18] -= dm;
      }
      else
      {
        state[18] = state[19];
      }
    }
  }

  public final void setTarget(int x, int y)
  {
    this.posX = x;
    this.posY = y;
  }

  public short[] rect = new short[2];

  public short[] rect2 = new short[2];

  public short[] rect3 = new short[2];

  /**
   * A fresh AnimPlayer is built on each call. lockOnFrame[0] carries the frame of action 3 between
   * calls, and advanceLockOn advances it. Failures are silently ignored.
   */
  public final void drawLockOn(Graphics canvas)
  {
    canvas.setClipRect(0, 0, 480, 800);

    try{
    AnimPack data = GameData.objects[88];
    AnimPlayer player = new AnimPlayer(data);
    player.draw(
      canvas, 3, lockOnFrame[0],
      state[8] - Game.cameraX, state[9] - Game.cameraY, false);
    }catch (Exception e){}
  }
  public final void setInputDirection(int dir)
  {
    this.inputDirection = (byte)dir;
  }

  /**
   * Raises the count state[25] by one up to its cap state[26]; returns true even when already at
   * the cap.
   */
  public final boolean addBomb()
  {
    if (state[25] < state[26])
    {
      ++state[25];
    }
    return true;
  }

  public final void updateOffset()
  {
    // Sets the position 20 px above the current one, shifted 20 px along the facing. Example:
    // facing 3 gives x - 20 with y unchanged; facing 0 gives x + 20 and y - 20.
    int dx = state[8];

    int dy = (state[9] - 20);

    if (facing == 4
        || facing == 5
        || facing == 3)
    {
      dx = (dx - 20);
    }

    if (facing == 2
        || facing == 1
        || facing == 3)
    {
      dy = (dy + 20);
    }

    if (facing == 0
        || facing == 7
        || facing == 1)
    {
      dx = (dx + 20);
    }

    this.setPosition((short)dx,
           (short)dy
          );
  }

  public final void setFacing(int facing){
    this.facing = (byte)facing;
  }

  /**
   * The only state kept between calls is lockOnFrame, which advance updates for action 3.
   */
  public final void advanceLockOn()
  {
    try
    {
      AnimPack data = GameData.objects[88];
      AnimPlayer player = new AnimPlayer(data);
      player.advance(3, lockOnFrame);
    }
    catch (Exception x)
    {}
  }

  /**
   * Call once per frame, and only while chainRunning; every call advances chainStep by one.
   */
  public final void drawChain(Graphics g)
  {
  try{
    // chainStep is read here before this call's increment, so this phase runs from the fifth call
    // on.
    if (chainStep > 3)
    {
      // the whole screen becomes the hit box
      short[] box = getHitBox();
      box[0] = 0;                        
      box[1] = (short)(0 + Game.cameraY);             
      box[2] = 480;             
      box[3] = (short)(800 + Game.cameraY);           
      
      // Each call hits only the first overlapping Walker, skipping actors in state 1 and those
      // whose state[0] is 15 or 17. Damage is 15 in challenge mode and 500 otherwise.
      for (int r = Game.firstEnemyIndex; r < Game.actors.length; r++)
      {
        if (Game.actors[r] == null
      || Game.actors[r].state[3] == 1)
        {
          continue;
        }
        if (!(Game.actors[r] instanceof Walker))
        {
          continue;
        }
        if (Game.actors[r].state[0] == 15
      || Game.actors[r].state[0] == 17)
        {
          continue;
        }
        short[] hitBox = Game.actors[r].getHitBox();
        if (Trig.rectsOverlap(hitBox, box))
        {
          if (GameScene2.challengeMode)
          {
            Game.actors[r].takeDamage(15);
          }
          else
          {
            Game.actors[r].takeDamage(500);
          }
          break;
        }
      }

      // remove the bullets on screen
      for (int q = 0; q < Game.particles.length; ++q)
      {
        if (Game.particles[q] == null)
        {
          continue;
        }

        // Only particles whose entry 15 is 1 are tested against the full-screen box.
        if (Game.particles[q][15] != 1)
        {
          continue;
        }

        if (Trig.rectsOverlap(Game.bulletRect(Game.particles[q]), box))
        {
          Game.particles[q] = null;
        }
      }
      
      // dimCounter runs 1, 2, 3, 0, so the screen darkens on one call in every four.
      ++dimCounter;  
      
      if (dimCounter > 3)
      {
        dimCounter = 0;
      }
      else
      if (dimCounter > 2)
      {
        GameUtils.fillScreen(g, 0x99000000);
      }
    }

    // Positions are screen coordinates. chainStep is tested after its increment, so player 1 starts on
    // the second call, players 2 and 3 on the third, player 8 on the fourth, players 4 and 5 on
    // the fifth, and players 6 and 7 on the sixth.
    if (!firstEquals(chainFrames[0], chainData.frameCounts[effectId] - 1))
    {
      chainPlayers[0].advance(effectId, chainFrames[0]);
      chainPlayers[0].draw(g, effectId, chainFrames[0][0], 240, 400, false);
    }
    ++chainStep;
    // The screen shake starts once, on the fifth call.
    if (chainStep == 5)
    {
      SoundSynth.startShake(600);
    }

    if (chainStep >= 2)
    {
      if (!firstEquals(chainFrames[1], chainData.frameCounts[effectId] - 1))
      {
        chainPlayers[1].advance(effectId, chainFrames[1]);
        chainPlayers[1].draw(g, effectId, chainFrames[1][0], 120, 300, false);
      }
    }

    if (chainStep >= 3)
    {
      if (!firstEquals(chainFrames[2], chainData.frameCounts[effectId] - 1))
      {
        chainPlayers[2].advance(effectId, chainFrames[2]);
        chainPlayers[2].draw(g, effectId, chainFrames[2][0], 360, 200, false);

        // Player 3 is gated by chainFrames[2]; pairs 4/5 and 6/7 likewise share their first
        // player's end test.
        chainPlayers[3].advance(effectId, chainFrames[3]);
        chainPlayers[3].draw(g, effectId, chainFrames[3][0], 120, 600, false);
      }
    }

    if (chainStep >= 4)
    {
      if (!firstEquals(chainFrames[8], chainData.frameCounts[effectId] - 1))
      {
        chainPlayers[8].advance(effectId, chainFrames[8]);
        chainPlayers[8].draw(g, effectId, chainFrames[8][0], 80, 450, false);
      }
    }

    if (chainStep >= 5)
    {
      if (!firstEquals(chainFrames[4], chainData.frameCounts[effectId] - 1))
      {
        chainPlayers[4].advance(effectId, chainFrames[4]);
        chainPlayers[4].draw(g, effectId, chainFrames[4][0], 130, 120, false);

        chainPlayers[5].advance(effectId, chainFrames[5]);
        chainPlayers[5].draw(g, effectId, chainFrames[5][0], 400, 450, false);
      }
    }

    if (chainStep >= 6)
    {
      if (!firstEquals(chainFrames[6], chainData.frameCounts[effectId] - 1))
      {
        chainPlayers[6].advance(effectId, chainFrames[6]);
        chainPlayers[6].draw(g, effectId, chainFrames[6][0], 420, 360, false);

        chainPlayers[7].advance(effectId, chainFrames[7]);
        chainPlayers[7].draw(g, effectId, chainFrames[7][0], 280, 650, false);
      }
    }

    // the last animation has ended: release everything
    if (firstEquals(chainFrames[6], chainData.frameCounts[effectId] - 1))
    {
      chainRunning = false;
      chainStep = 0;
      dimCounter = 0;
      for (int q = 0; q < chainPlayers.length; ++q)
      {
        chainPlayers[q] = null;
      }
      chainPlayers = null;
      chainData = null;
      return;
    }
   }catch (Exception e)
   {
    System.out.println("技能播放有错");
    e.printStackTrace();
   } 
  }

  private static final byte hurtSlot;
  static
  {
    hurtSlot = (byte)(slotStateIndices.length - 1);
  }
}
