/*
 * Boot loading scene. enter starts a LoadingThread that calls runStage until the shared stage
 * counter reaches 100. Meanwhile the UI side animates the loading text as a wave, and onKey
 * switches to scene 3 once the counter gets there. runStage does one block of work per call: save
 * data, game data, the data.bin tables for TileLayers, strings, atlas, animation packs, UI and
 * sound. Some steps jump the counter ahead, so most values between 10 and 100 do no work.
 */
package com.game.scene;

import java.io.DataInputStream;

import com.android.lcdui.Graphics;
import com.android.lcdui.Image;
import com.anim.core.AnimPack;
import com.b.Game;
import com.b.b.UiConstants;
import com.b.data.GameData;
import com.b.game.GameUtils;
import com.b.save.GameSave;
import com.b.sound.SoundManager;
import com.b.trigger.TileLayers;
import com.game.sprite.LevelData;

public final class LoadingScreen implements Scene
{
	public static Image titleImage, titleShadow;
	public static int frameTicks;
	static Image loadingImageA, loadingImageB, loadingImageC,
		loadingImageD;
	/**
	 * Written by the loader thread and read by onKey on the UI thread. volatile makes the 100
	 * check see the thread's latest value.
	 */
	static volatile int stage;
	public static String[][] textTable;
	public static int[] alphaTable;
	public static int speed;
	static int index;
	private int charOffset;
	String loadingText;
	
	static {
		LoadingScreen.stage = 0;
		LoadingScreen.textTable = new String[][] {
			{
			"三十年前",
			"虫族和人族联手偷袭神族",
			"神族大败",
			"神族暗影堂战士拼死抵抗来掩护神族撤退",
			"太空中一片混乱",
			"最后只有少部分暗影堂突围而出。。。"
			},
			{
			"三十年后",
			"虫族和人族只有拥有了短暂的繁荣",
			"神族修生养息后准备实行毁灭性复仇",
			"又一场太空混战即将开始。。。"
			}
		};
		// 40 entries: slots 0 to 5 keep Java's default 0, then values rise to 255 at slot 22 and
		// stay there.
		final int[] alphaTab = new int[40];
		alphaTab[6] = 10;
		alphaTab[7] = 20;
		alphaTab[8] = 30;
		alphaTab[9] = 40;
		alphaTab[10] = 50;
		alphaTab[11] = 60;
		alphaTab[12] = 70;
		alphaTab[13] = 80;
		alphaTab[14] = 100;
		alphaTab[15] = 120;
		alphaTab[16] = 150;
		alphaTab[17] = 160;
		alphaTab[18] = 180;
		alphaTab[19] = 200;
		alphaTab[20] = 220;
		alphaTab[21] = 240;
		alphaTab[22] = 255;
		alphaTab[23] = 255;
		alphaTab[24] = 255;
		alphaTab[25] = 255;
		alphaTab[26] = 255;
		alphaTab[27] = 255;
		alphaTab[28] = 255;
		alphaTab[29] = 255;
		alphaTab[30] = 255;
		alphaTab[31] = 255;
		alphaTab[32] = 255;
		alphaTab[33] = 255;
		alphaTab[34] = 255;
		alphaTab[35] = 255;
		alphaTab[36] = 255;
		alphaTab[37] = 255;
		alphaTab[38] = 255;
		alphaTab[39] = 255;
		alphaTable = alphaTab;
		speed = 0;
		index = 0;
	}
	
	public LoadingScreen() {
		charOffset = 0;
		loadingText = "很努力加载中...";
	}
	
	// Runs one loading step per call; some steps jump ahead to skip idle stages.
	public static void runStage() {
		// Incremented before dispatch, so the first call does stage 1. Traced from 0: calls 1 to 9
		// work, 9 jumps to 48, 49 is empty, 50 jumps to 75, 76 to 79 are empty, 80 jumps to 95, 96
		// to 98 are empty, 99 applies the sound flags, and 100 ends the LoadingThread loop. That
		// makes 21 calls in all.
		++stage;
		if (stage == 1) {
			Game.initialize();
			GameSave.loadScores();
			GameSave.loadLevels();
			GameSave.loadStudyOver();
			GameSave.loadMusicOpen();
			GameSave.loadPay();
		} else if (stage == 2) {
			GameData.loadHeader();
		} else if (stage == 3) {
			try
			{
				DataInputStream di = GameUtils.openDataStream("data/data.bin");
				// The file starts with three blocks, each prefixed by an int byte length; they are
				// skipped, then one more int is read and dropped. Every read below must match the
				// file layout in exactly this order.
				di.skip(di.readInt());
				di.skip(di.readInt());
				di.skip(di.readInt());
				di.readInt();
				final short layer0Count = di.readShort();
				// Each section is a short group count, then, per group, a short entry count and
				// that many fixed-size records; here each record is 4 shorts.
				final short[][][] emitterGroups = new short[layer0Count][][];
				for (int i = 0; i < layer0Count; ++i) {
					final short entryCount = di.readShort();
					final short[][] group = new short[entryCount][];
					for (int j = 0; j < entryCount; ++j) {
						group[j] = new short[] {
							di.readShort(),
							di.readShort(),
							di.readShort(),
							di.readShort()
						};
					}
					emitterGroups[i] = group;
				}
				TileLayers.emitterGroups = emitterGroups;
				final short layer1Count = di.readShort();
				final short[][][] particleGroups = new short[layer1Count][][];
				for (int k = 0; k < layer1Count; ++k) {
					final short entryCount = di.readShort();
					final short[][] group = new short[entryCount][];
					for (int l = 0; l < entryCount; ++l) {
						// 14 shorts per record; slot 4 is an angle in degrees, rewritten in place.
						final short[] entry = new short[14];
						entry[0] = di.readShort();
						entry[1] = di.readShort();
						entry[2] = di.readShort();
						entry[3] = di.readShort();
						entry[4] = di.readShort();
						// Negative degrees are moved up into 0 to 360 first. For example, -90
						// becomes 270, and 256 - 270*256/360 = 256 - 192 = 64. An angle of 0
						// becomes 256, not 0.
						if (entry[4] < 0) {
							entry[4] += 360;
						}
						// degrees to a 256-step angle
						entry[4] = (short)(256 - entry[4] * 256 / 360);
						entry[5] = di.readShort();
						entry[6] = di.readShort();
						entry[7] = di.readShort();
						entry[8] = di.readShort();
						entry[9] = di.readShort();
						entry[10] = di.readShort();
						entry[11] = di.readShort();
						entry[12] = di.readShort();
						entry[13] = di.readShort();
						group[l] = entry;
					}
					particleGroups[k] = group;
				}
				TileLayers.particleGroups = particleGroups;
				final short layer2Count = di.readShort();
				final short[][][] layer2 = new short[layer2Count][][];
				for (int groupIndex = 0; groupIndex < layer2Count; ++groupIndex) {
					final short entryCount = di.readShort();
					final short[][] group = new short[entryCount][];
					for (int entryIndex = 0; entryIndex < entryCount; ++entryIndex) {
						// 5 shorts per record.
						group[entryIndex] = new short[] {
							di.readShort(),
							di.readShort(),
							di.readShort(),
							di.readShort(),
							di.readShort()
						};
					}
					layer2[groupIndex] = group;
				}
				TileLayers.layer2 = layer2;
				final short length = di.readShort();
				final short[][] walkerPaths = new short[length][];
				for (int i2 = 0; i2 < length; ++i2) {
					// The stored count is of pairs and is doubled into a value count; each value
					// is one signed byte widened to short. A path with count 0 is never assigned,
					// because the assignment sits inside the inner loop, so its slot stays null.
					final int valueCount = di.readShort() << 1;
					final short[] data = new short[valueCount];
					for (int i3 = 0; i3 < valueCount; ++i3) {
						data[i3] = di.readByte();
						walkerPaths[i2] = data;
					}
				}
				TileLayers.walkerPaths = walkerPaths;
				final short layer3Count = di.readShort();
				final short[][][] walkerRoutes = new short[layer3Count][][];
				for (int i4 = 0; i4 < layer3Count; ++i4) {
					final short entryCount = di.readShort();
					final short[][] group = new short[entryCount][];
					for (int i5 = 0; i5 < entryCount; ++i5) {
						// 3 shorts per record.
						group[i5] = new short[] {
							di.readShort(),
							di.readShort(),
							di.readShort()
						};
					}
					walkerRoutes[i4] = group;
				}
				TileLayers.walkerRoutes = walkerRoutes;
				di.close();
			}
			catch (Exception e)
			{
				// A read failure is printed and the step still finishes. Tables assigned before
				// the failure stay set, later ones keep their old values, and close is not
				// reached.
				e.printStackTrace();
			}
		} else if (stage == 4) {
			Game.initResources();
		} else if (stage == 5) {
			GameData.loadStrings();
		} else if (stage == 6) {
			GameData.loadTriples();
		} else if (stage == 7) {
			GameData.loadNames(0);
		} else if (stage == 8) {
			LevelData.getInstance();
			LevelData.loadAtlas();
		} else if (stage == 9) {
			AnimPack.load("data/a.bin", Game.animPackIds,
				GameData.objects, GameData.banks);
			AnimPack.init(GameData.banks);
			// The next call increments to 49, which does nothing.
			stage = 48;
		} else if (stage == 50) {
			Game.initUI();
			Game.initLayout();
			stage = 75;
		} else if (stage == 80) {
			Game.initSound();
			stage = 95;
		} else if (stage == 99) {
			// Music and effects both follow the single isSoundOn setting.
			SoundManager.getInstance().musicEnabled = Game.instance.isSoundOn();
			SoundManager.getInstance().effectsEnabled = Game.instance.isSoundOn();
		}
	}
	
	@Override
	public final void render(final Graphics g) {
		Game.drawBackground(g);
		g.setColor(16777215);
		g.setFont(UiConstants.fontSizeLarge);
		// Character i appears once charOffset reaches i and takes its height from
		// waveHeights[charOffset - i]. Each character therefore follows the same curve one step
		// behind its left neighbour.
		for (int i = 0; i < loadingText.length(); ++i) {
			if (charOffset - i >= 0) {
				// With charOffset 3, characters 0 to 3 are drawn at heights waveHeights[3], [2],
				// [1] and [0], each UiConstants.widthA further right than the last, starting at x
				// 5.
				g.drawString(loadingText.substring(i, i + 1), 5 + UiConstants.widthA * i,
					795 - UiConstants.waveHeights[charOffset - i], 36);
			}
		}
	}
	
	@Override
	public final void onPress(final int x, final int y) {
	}
	
	@Override
	public final void onRelease(final int x, final int y) {
	}
	
	@Override
	public final void onDrag(final int x, final int y) {
	}
	
	@Override
	public final void enter() {
		// Each enter restarts from stage 0 and starts a new LoadingThread, which runs every stage
		// again.
		LoadingScreen.stage = 0;
		charOffset = 0;
		frameTicks = 0;
		new LoadingThread(this).start();
	}
	
	@Override
	public final void exit() {
		// Releases whichever images are set and clears the references.
		if (titleImage != null) {
			titleImage.release();
		}
		titleImage = null;
		titleShadow = null;
		if (LoadingScreen.loadingImageA != null) {
			LoadingScreen.loadingImageA.release();
			LoadingScreen.loadingImageA = null;
		}
		if (LoadingScreen.loadingImageB != null) {
			LoadingScreen.loadingImageB.release();
			LoadingScreen.loadingImageB = null;
		}
		if (LoadingScreen.loadingImageC != null) {
			LoadingScreen.loadingImageC.release();
			LoadingScreen.loadingImageC = null;
		}
		if (LoadingScreen.loadingImageD != null) {
			LoadingScreen.loadingImageD.release();
			LoadingScreen.loadingImageD = null;
		}
	}
	
	@Override
	public final void onKey() {
		++frameTicks;
		// Advanced twice per call, here and after the scene check, so the wave moves two steps per
		// tick.
		++charOffset;
		final int[] loadingTable = UiConstants.waveHeights;
		// Switches once the loader thread has pushed stage to 100.
		if (LoadingScreen.stage >= 100) {
			Game.changeScene(3);
		}
		++charOffset;
		// Wrapping to the text length restarts the wave. waveHeights must have more entries than
		// loadingText has characters, or render reads past its end.
		if (charOffset > UiConstants.waveHeights.length - 1) {
			charOffset = loadingText.length();
		}
	}
}
