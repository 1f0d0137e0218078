/*
 * Shows and applies a beam anchored 80 px to one side of a point and 15 px above it. drawFrames
 * plays Game.beamImages in the order of Game.beamFrameIds, holding each image for its
 * Game.beamFrameTimes count. checkHit recentres the beam on Game.player and, on frames with a
 * positive id, damages the first overlapping Walker. resetState and playAnimation manage a
 * separate AnimPlayer frame array.
 */
package com.b.trigger;

import com.android.lcdui.Graphics;
import com.anim.core.AnimPack;
import com.anim.core.AnimPlayer;
import com.b.Game;
import com.b.data.GameData;
import com.b.game.Trig;

public final class SkillEffect
{
	public static final short[] DEFAULT_PACKS = { 86 };
	public static final short[][] DEFAULT_ACTIONS = { new short[1] };
	
	public int posX;
	public int posY;
	
	public int direction;	
		
	public int frameIndex;
	public int delayCounter;
	
	short animId;
	short actionId;
	short[] animParams = new short[2];
	
	short[] hitRect = new short[4];
	int lastIndex = -1;
	int prevIndex = -1;
	
	
	public final void resetState()
	{
		this.animId = DEFAULT_PACKS[0];		
		this.frameIndex = 0;
		// The previous lastIndex moves to prevIndex before lastIndex returns to 0.
		this.prevIndex = this.lastIndex;
		this.lastIndex = 0;
		this.actionId = DEFAULT_ACTIONS[0][0];
		this.animParams[1] = 0;
		this.animParams[0] = 0;
	}
	
	public final void setDirection(int dir)
	{
		direction = dir;
	}
	
	public final void setPosition(int x, int y)
	{
		// Direction 0 places the beam 80 px left of x; any other value places it 80 px right.
		if (direction == 0){
			posX = x - 80;
		}else{
			posX = x + 80;
		}
		posY = y - 15;
	}
	
	public final void drawFrames(Graphics canvas)
	{
		if (frameIndex >= Game.beamFrameIds.length)
		{
			frameIndex = 0;
			delayCounter = 0;
		}
		// Example with frame times {2, 3}: frame 0 is drawn on two calls and frame 1 on three; the
		// index then runs past the end and wraps on the next call.
		if (delayCounter < Game.beamFrameTimes[this.frameIndex])
		{
			if (Game.beamImages[Game.beamFrameIds[this.frameIndex]] != null)
			{
				canvas.drawImage(
					Game.beamImages[Game.beamFrameIds[this.frameIndex]],
					this.posX - Game.cameraX, 
					this.posY - Game.cameraY, 
					33);
			}
			this.delayCounter++;
		}
		if (this.delayCounter >= Game.beamFrameTimes[this.frameIndex])
		{
			this.delayCounter = 0;
			this.frameIndex++;
		}
	}
	
	public final void checkHit()
	{
		{
			setPosition(Game.player.state[8], Game.player.state[9]);
		}
		int currentIndex = lastIndex;
		
		// only frames with a positive id deal damage
		if (frameIndex < Game.beamFrameIds.length 
			&& Game.beamFrameIds[frameIndex] > 0)
		{
			// The hit column is 30 px wide and reaches 800 px above posY.
			hitRect[0] = (short)(posX - 15);
			hitRect[1] = (short)(posY - 800);
			hitRect[2] = (short)(posX + 15);
			hitRect[3] = (short)(posY);

			for (int j = Game.firstEnemyIndex; j < Game.actors.length; j++)
			{
				if ( Game.actors[j] == null
					|| Game.actors[j].state[3] == 1 
					|| !(Game.actors[j] instanceof Walker))
				{
					continue;
				}
				short[] hitBox = Game.actors[j].getHitBox();
				if (Trig.rectsOverlap(
					hitBox,
					hitRect))
				{
					(Game.actors[j]).takeDamage(3);
					break;
				}
			}
		}
	}
	
	public final void playAnimation()
	{
		try
		{
			// A fresh player is built on each call, so progress lives only in animParams.
			if (this.animId > 0
				&& this.actionId >= 0)
			{
				AnimPack data = GameData.objects[this.animId];
				AnimPlayer player = new AnimPlayer(data);
				if (data == null)
				{
					System.out.println("动画数据不存在!");
				}
				else if (this.actionId < 0)
				{
					System.out.println("对应的动画Action不存在");
				}
				else
				{
					player.advance(this.actionId,
						this.animParams);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
