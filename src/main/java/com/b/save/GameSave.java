/*
 * Copies game state between fields on Game and named SaveStore records: scores, unlocked levels,
 * studyOver, the music switch, and the pay flag, items and prices. Each save opens a write, writes
 * values and commits. Each load runs only when hasRecord finds a non-empty record; otherwise the
 * Game fields keep their values. Records carry no field names, so each load must read in the exact
 * order its save wrote.
 */
package com.b.save;

import com.b.Game;

public final class GameSave {

	public static byte[][] buffers;
	public static boolean flags[];
	
	static {
		buffers = new byte[1][26];
		flags = new boolean[1];
	}
	
	/**
	 * 提交游戏成绩
	 * @param score 游戏成绩
	 * @param level 第几关
	 */
	public static int submitScore(int score, int level) {
		int ret = -1;
		// Reloading replaces any unsaved in-memory score with the stored one before comparing. A
		// higher score is kept only in Game.scores and returns 1, otherwise -1; persisting it is
		// left to saveScores.
		loadScores();
		if (score > Game.scores[level]) {
			Game.scores[level] = score;
			ret = 1;
		}
		return ret;
	}
	
	/**
	 * 读取排行榜数据
	 */
	public static void loadScores() {
    SaveStore mngr = SaveStore.getInstance();
    if(SaveStore.hasRecord("LeiDianOne_Score")) {
    	mngr.openRead("LeiDianOne_Score");
    	// Exactly six ints are read and written, so Game.scores needs at least six slots.
    	for(byte i=0; i<6; i++) {
        	Game.scores[i] = mngr.readInt();
    	}
    	mngr.closeRead();
    }
	}

/**
 * load关信息
 */
public static void loadLevels() {
    SaveStore mngr = SaveStore.getInstance();
    if(SaveStore.hasRecord("LeiDian_OpenLevel")) {
    	mngr.openRead("LeiDian_OpenLevel");
    	// The record holds one boolean per element of Game.openLevels; if the array grows, values
    	// past the stored ones read as false.
    	for(int i=0; i<Game.openLevels.length; i++) {
    		Game.openLevels[i] = mngr.readBoolean();
    	}
    	mngr.closeRead();
    }
	}

/**
 * 存档关信息
 */
public static void saveLevels() {
    SaveStore mngr = SaveStore.getInstance();
	mngr.openWrite("LeiDian_OpenLevel");
	for(int i=0; i<Game.openLevels.length; i++) {
		mngr.writeBoolean(Game.openLevels[i]);
	}
	mngr.commitWrite();
	}

/**
 * 保存排行榜数据
 */
public static void saveScores() {
    SaveStore mngr = SaveStore.getInstance();
	mngr.openWrite("LeiDianOne_Score");
	for(byte i=0; i<6; i++) {
		mngr.writeInt(Game.scores[i]);
	}
	mngr.commitWrite();
	}

/**
 * 保存是否学习完
 */
public static void saveStudyOver() {
  SaveStore mngr = SaveStore.getInstance();
	mngr.openWrite("LeiDian_studyOver");
	mngr.writeBoolean(Game.studyOver);
	mngr.commitWrite();
	}

/**
 * 学习是否完成
 */
public static void loadStudyOver() {
	  SaveStore mngr = SaveStore.getInstance();
	  if(SaveStore.hasRecord("LeiDian_studyOver")) {
		mngr.openRead("LeiDian_studyOver");
		Game.studyOver = mngr.readBoolean();
		mngr.closeRead();
	  }
}

/**
 * 是否播放音乐
 */
public static void saveMusicOpen() {
	  SaveStore mngr = SaveStore.getInstance();
		mngr.openWrite("LeiDian_MusicOpen");
		mngr.writeBoolean(Game.musicOpen);
		mngr.commitWrite();
}

/**
 * 是否播放音乐
 */
public static void loadMusicOpen() {
	  SaveStore mngr = SaveStore.getInstance();
	  if(SaveStore.hasRecord("LeiDian_MusicOpen")) {
     		mngr.openRead("LeiDian_MusicOpen");
     		Game.musicOpen = mngr.readBoolean();
     		mngr.closeRead();
	  }
}

/**
 * 保存付费信息
 */
public static void savePay() {
  // Layout: the pay flag, one boolean per payItems entry, then payPrice1 to payPrice4 as ints.
  SaveStore mngr = SaveStore.getInstance();
	mngr.openWrite("LeiDian_PAY");
	mngr.writeBoolean(Game.payFlag);
	for(int i=0; i<Game.payItems.length; i++) {
		mngr.writeBoolean(Game.payItems[i]);
	}
	mngr.writeInt(Game.payPrice1);
	mngr.writeInt(Game.payPrice2);
	mngr.writeInt(Game.payPrice3);
	mngr.writeInt(Game.payPrice4);
	mngr.commitWrite();
}

/**
 * 载入付费信息
 */
public static void loadPay() {
  SaveStore mngr = SaveStore.getInstance();
  if(SaveStore.hasRecord("LeiDian_PAY")) {
	mngr.openRead("LeiDian_PAY");
	Game.payFlag = mngr.readBoolean();
	for(int i=0; i<Game.payItems.length; i++) {
		Game.payItems[i] = mngr.readBoolean();
	}
	Game.payPrice1 = mngr.readInt();
	Game.payPrice2 = mngr.readInt();
	Game.payPrice3 = mngr.readInt();
	Game.payPrice4 = mngr.readInt();
	mngr.closeRead();
  }
}
}
