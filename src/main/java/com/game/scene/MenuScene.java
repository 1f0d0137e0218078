/*
 * Runs the main menu for scene 3. render lays menuImage1 over menuImage a varying number of times
 * each frame, then draws the buttons, the options panel parts and a six-entry carousel. Presses
 * drive the options panel while optionsOpen is set; otherwise they highlight buttons and move or
 * fire the carousel. Releases fire the ordinary buttons. enter builds every sprite, matches the
 * three toggles to the current sound and effect settings and loads both images, which exit
 * releases.
 */
package com.game.scene;

import com.android.lcdui.Graphics;
import com.android.lcdui.Image;
import com.b.Game;
import com.b.game.GameUtils;
import com.b.sound.EffectConfig;
import com.b.sound.SoundManager;
import com.game.sprite.JumpSprite;

public final class MenuScene implements Scene {
	
	// 按钮精灵
	JumpSprite previousArrow, // 上一个箭头精灵
			nextArrow, // 下一个箭头精灵
			selectButton, // 选择按钮精灵
			startButton, // 开始按钮精灵
			helpButton, // 帮助按钮精灵
			levelButton, // 关卡按钮精灵
			shopButton, // 商店按钮精灵
			soundButton, // 声音按钮精灵
			clearButton, // 清除按钮精灵
			resetButton, // 重置按钮精灵
			aboutButton, // 关于按钮精灵
			modeButtons[], // 模式按钮精灵数组
			playButton, // 播放按钮精灵
			rankButton, // 排名按钮精灵
			exitButton, // 退出按钮精灵
			optionButton, // 选项按钮精灵
			backButton, // 返回按钮精灵
			hintButton, // 提示按钮精灵
			titleImage; // 标题图片精灵
	// 图片
	Image menuImage, // 菜单图片
			menuImage1; // 菜单图片1
	/**
	 * Switches onPress to panel-only handling and makes onRelease and onDrag return at once; set
	 * by the option button or carousel entry 2, cleared by panelCloseBox.
	 */
	boolean optionsOpen; // 选项是否打开
	// 选项按钮精灵
	JumpSprite optionsPanel, // 选项面板精灵
			panelCloseBox, // 关闭框精灵
			musicToggle, // 音乐开关精灵
			effectsToggle, // 声音开关精灵
			vibrateToggle; // 振动开关精灵
	/**
	 * Counts of menuImage1 overlays for successive renders; sequenceIndex walks it and wraps after
	 * the eighth entry.
	 */
	int[] sequenceSteps; // 序列步骤
	int sequenceIndex; // 序列索引
	/**
	 * Static, so the carousel keeps its place across visits; it stays within 0 to 5.
	 */
	static int menuSelection = 0; // 菜单选择索引
	public Image pendingImage; // 待处理图片

	public MenuScene() {
		this.sequenceSteps = new int[] { 2, 2, 1, 2, 0, 0, 1, 1 }; // 初始化序列步骤
		this.sequenceIndex = 0; // 初始化序列索引
		this.pendingImage = null; // 初始化待处理图片
	}

	@Override
	public void render(Graphics g) {
		int i = 0;
		if (Game.sceneId != 3)
			return; // 如果当前场景不是菜单场景，则返回
		if (this.menuImage != null) {
			g.drawImage(this.menuImage, 240, 400, 3); // 绘制菜单图片
			// The wrap check comes before the read, so the index used is always 0 to 7; after the
			// render that uses index 7 it becomes 8, and the next render resets it, so 2, 2, 1, 2,
			// 0, 0, 1, 1 repeats every eight frames.
			if (this.sequenceIndex >= this.sequenceSteps.length) {
				this.sequenceIndex = 0; // 如果序列索引超出序列步骤长度，则重置为0
			}
			// A step of 0 leaves only menuImage; a step of 2 draws menuImage1 twice at the same
			// spot.
			for (i = 0; i < this.sequenceSteps[this.sequenceIndex]; i++) {
				g.drawImage(this.menuImage1, 240, 400, 3); // 绘制菜单图片1
			}
			this.sequenceIndex += 1; // 更新序列索引
		}
		this.playButton.draw(g); // 绘制播放按钮精灵
		this.optionButton.draw(g); // 绘制选项按钮精灵
		this.aboutButton.draw(g); // 绘制关于按钮精灵
		this.rankButton.draw(g); // 绘制排名按钮精灵
		this.resetButton.draw(g); // 绘制重置按钮精灵
		// Panel parts are drawn every frame, open or not; where they appear depends on enter's
		// -210 shift and the launch calls.
		this.optionsPanel.draw(g); // 绘制选项面板精灵
		this.effectsToggle.draw(g); // 绘制声音开关精灵
		this.musicToggle.draw(g); // 绘制音乐开关精灵
		this.vibrateToggle.draw(g); // 绘制振动开关精灵
		// panelCloseBox is moved but not drawn. Its bounds still close the panel in onPress.
		this.panelCloseBox.updateMotion(); // 更新关闭框精灵的运动状态
		this.previousArrow.draw(g); // 绘制上一个箭头精灵
		this.nextArrow.draw(g); // 绘制下一个箭头精灵
		this.selectButton.draw(g); // 绘制选择按钮精灵
	}

	@Override
	public void onPress(int x, int y) {
		// While the panel is open, only its four controls react and the rest of the menu ignores
		// presses.
		if (this.optionsOpen) {
			if (this.panelCloseBox.bounds.contains(x, y)) {
				// All five parts get the same launch value, -10 here and 10 on opening, so they
				// move as one block.
				this.optionsPanel.launch(-10); // 启动选项面板精灵
				this.panelCloseBox.launch(-10); // 启动关闭框精灵
				this.musicToggle.launch(-10); // 启动音乐开关精灵
				this.effectsToggle.launch(-10); // 启动声音开关精灵
				this.vibrateToggle.launch(-10); // 启动振动开关精灵
				this.optionsOpen = false; // 关闭选项
			} else if (this.musicToggle.bounds.contains(x, y)) {
				// Each toggle flips a shared setting and sets variant 1 for off and 0 for on, the
				// same mapping enter uses.
				if (SoundManager.getInstance().musicEnabled) {
					SoundManager.getInstance().musicEnabled = false; // 禁用音乐
					// For music the flag alone is not all: disableMusic follows clearing it, and
					// enableMusic follows setting it.
					SoundManager.getInstance().disableMusic(); // 禁用音乐
					this.musicToggle.setVariant(1); // 设置音乐开关精灵的旋转角度为1
				} else {
					SoundManager.getInstance().musicEnabled = true; // 启用音乐
					SoundManager.getInstance().enableMusic(); // 启用音乐
					this.musicToggle.setVariant(0); // 设置音乐开关精灵的旋转角度为0
				}
			} else if (this.effectsToggle.bounds.contains(x, y)) {
				if (SoundManager.getInstance().effectsEnabled) {
					SoundManager.getInstance().effectsEnabled = false; // 禁用声音效果
					this.effectsToggle.setVariant(1); // 设置声音开关精灵的旋转角度为1
				} else {
					// The flag is set before play(11), so the confirmation sound is requested only
					// once effects are on; switching them off plays nothing.
					SoundManager.getInstance().effectsEnabled = true; // 启用声音效果
					SoundManager.getInstance().play(11); // 播放声音效果
					this.effectsToggle.setVariant(0); // 设置声音开关精灵的旋转角度为0
				}
			} else if (this.vibrateToggle.bounds.contains(x, y)) {
				if (EffectConfig.getInstance().enabled) {
					EffectConfig.getInstance().enabled = false; // 禁用效果配置
					this.vibrateToggle.setVariant(1); // 设置振动开关精灵的旋转角度为1
				} else {
					EffectConfig.getInstance().enabled = true; // 启用效果配置
					this.vibrateToggle.setVariant(0); // 设置振动开关精灵的旋转角度为0
				}
			}
		} else {
			// Each of the five buttons is highlighted or cleared on its own; their actions wait
			// for onRelease.
			if (this.playButton.bounds.contains(x, y)) {
				this.playButton.setVariant(1); // 设置播放按钮精灵的旋转角度为1
			} else {
				this.playButton.setVariant(0); // 设置播放按钮精灵的旋转角度为0
			}
			if (this.rankButton.bounds.contains(x, y)) {
				this.rankButton.setVariant(1); // 设置排名按钮精灵的旋转角度为1
			} else {
				this.rankButton.setVariant(0); // 设置排名按钮精灵的旋转角度为0
			}
			if (this.aboutButton.bounds.contains(x, y)) {
				this.aboutButton.setVariant(1); // 设置关于按钮精灵的旋转角度为1
			} else {
				this.aboutButton.setVariant(0); // 设置关于按钮精灵的旋转角度为0
			}
			if (this.optionButton.bounds.contains(x, y)) {
				this.optionButton.setVariant(1); // 设置选项按钮精灵的旋转角度为1
			} else {
				this.optionButton.setVariant(0); // 设置选项按钮精灵的旋转角度为0
			}
			if (this.resetButton.bounds.contains(x, y)) {
				this.resetButton.setVariant(1); // 设置重置按钮精灵的旋转角度为1
			} else {
				this.resetButton.setVariant(0); // 设置重置按钮精灵的旋转角度为0
			}
			// The arrows move the carousel on press and wrap: from 0, previous gives 5; from 5,
			// next gives 0. selectButton's variant follows the selection.
			if (this.previousArrow.bounds.contains(x, y)) {
				if (--menuSelection < 0) {
					menuSelection = 5; // 如果菜单选择索引小于0，则重置为5
				}
				this.selectButton.setVariant(menuSelection); // 设置选择按钮精灵的旋转角度为菜单选择索引
			} else if (this.nextArrow.bounds.contains(x, y)) {
				if (++menuSelection > 5) {
					menuSelection = 0; // 如果菜单选择索引大于5，则重置为0
				}
				this.selectButton.setVariant(menuSelection); // 设置选择按钮精灵的旋转角度为菜单选择索引
			} else if (this.selectButton.bounds.contains(x, y)) {
				switch (menuSelection) {
				case 0: // 如果菜单选择索引为0
					SoundManager.getInstance().play(11); // 播放声音效果
					// With studyOver, play goes to scene 21 at stage 0. Otherwise it sets stage 6,
					// clears the indices and sets pendingSelection to -1 before scene 4.
					if (Game.studyOver) {
						Game.stage = 0; // 重置游戏阶段为0
						Game.changeScene(21); // 设置当前场景为21
					} else {
						Game.stage = 6; // 重置游戏阶段为6
						Game.levelIndex = 0; // 重置关卡索引为0
						Game.stepIndex = 0; // 重置步骤索引为0
						Game.pendingSelection = -1; // 重置待处理选择为-1
						Game.changeScene(4); // 设置当前场景为4
					}
					break;
				case 1: // 如果菜单选择索引为1
					// Entries 1 and 5 call gameSave.saveStudyOver and loadStudyOver and stay on
					// the menu.
					SoundManager.getInstance().play(11); // 播放声音效果
					Game.gameSave.saveStudyOver();
					break;
				case 2: // 如果菜单选择索引为2
					// Unlike the other entries, opening the panel plays no sound.
					this.optionsOpen = true; // 打开选项
					this.optionsPanel.launch(10); // 启动选项面板精灵
					this.panelCloseBox.launch(10); // 启动关闭框精灵
					this.musicToggle.launch(10); // 启动音乐开关精灵
					this.effectsToggle.launch(10); // 启动声音开关精灵
					this.vibrateToggle.launch(10); // 启动振动开关精灵
					break;
				case 3: // 如果菜单选择索引为3
					SoundManager.getInstance().play(11); // 播放声音效果
					HelpScene.helpMode = 0; // 重置帮助模式为0
					Game.changeScene(16); // 设置当前场景为16
					break;
				case 4: // 如果菜单选择索引为4
					SoundManager.getInstance().play(11); // 播放声音效果
					Game.changeScene(15); // 设置当前场景为15
					break;
				case 5: // 如果菜单选择索引为5
					SoundManager.getInstance().play(11); // 播放声音效果
					Game.gameSave.loadStudyOver();
					break;
				}
			}
		}
	}

	@Override
	public void onRelease(int x, int y) {
		// Because entry 2 opens the panel on press, the release that follows returns here and does
		// nothing more.
		if (this.optionsOpen) {
			return; // 如果选项已经打开，则返回
		}
		// All highlights are cleared first, then each button whose bounds hold the point fires;
		// the checks are not chained, so overlapping bounds would fire more than one.
		this.playButton.setVariant(0); // 设置播放按钮精灵的旋转角度为0
		this.rankButton.setVariant(0); // 设置排名按钮精灵的旋转角度为0
		this.aboutButton.setVariant(0); // 设置关于按钮精灵的旋转角度为0
		this.optionButton.setVariant(0); // 设置选项按钮精灵的旋转角度为0
		this.backButton.setVariant(0); // 设置返回按钮精灵的旋转角度为0
		this.resetButton.setVariant(0); // 设置重置按钮精灵的旋转角度为0
		// Same branches as carousel entry 0.
		if (this.playButton.bounds.contains(x, y)) {
			SoundManager.getInstance().play(11); // 播放声音效果
			if (Game.studyOver) {
				Game.stage = 0; // 重置游戏阶段为0
				Game.changeScene(21); // 设置当前场景为21
			} else {
				Game.stage = 6; // 重置游戏阶段为6
				Game.levelIndex = 0; // 重置关卡索引为0
				Game.stepIndex = 0; // 重置步骤索引为0
				Game.pendingSelection = -1; // 重置待处理选择为-1
				Game.changeScene(4); // 设置当前场景为4
			}
		}
		if (this.rankButton.bounds.contains(x, y)) {
			SoundManager.getInstance().play(11); // 播放声音效果
			Game.changeScene(15); // 设置当前场景为15
		}
		if (this.resetButton.bounds.contains(x, y)) {
			SoundManager.getInstance().play(11); // 播放声音效果
			Game.changeScene(18); // 设置当前场景为18
		}
		if (this.aboutButton.bounds.contains(x, y)) {
			SoundManager.getInstance().play(11); // 播放声音效果
			HelpScene.helpMode = 0; // 重置帮助模式为0
			Game.changeScene(16); // 设置当前场景为16
		}
		// The option button opens the panel on release, after the highlights have been cleared.
		if (this.optionButton.bounds.contains(x, y)) {
			this.optionsOpen = true; // 打开选项
			this.optionsPanel.launch(10); // 启动选项面板精灵
			this.panelCloseBox.launch(10); // 启动关闭框精灵
			this.musicToggle.launch(10); // 启动音乐开关精灵
			this.effectsToggle.launch(10); // 启动声音开关精灵
			this.vibrateToggle.launch(10); // 启动振动开关精灵
		}
	}

	@Override
	public void onDrag(int x, int y) {
		// Drag highlighting is off while the panel is open.
		if (this.optionsOpen) {
			return;
		}
		if (this.playButton.bounds.contains(x, y)) {
			this.playButton.setVariant(1);
		} else {
			this.playButton.setVariant(0);
		}
		if (this.rankButton.bounds.contains(x, y)) {
			this.rankButton.setVariant(1);
		} else {
			this.rankButton.setVariant(0);
		}
		if (this.aboutButton.bounds.contains(x, y)) {
			this.aboutButton.setVariant(1);
		} else {
			this.aboutButton.setVariant(0);
		}
		if (this.optionButton.bounds.contains(x, y)) {
			this.optionButton.setVariant(1);
		} else {
			this.optionButton.setVariant(0);
		}
		if (this.resetButton.bounds.contains(x, y)) {
			this.resetButton.setVariant(1);
		} else
			this.resetButton.setVariant(0);
	}

	@Override
	public void enter() {
		this.startButton = new JumpSprite(0, 5);

		this.helpButton = new JumpSprite(0, 2);
		this.helpButton.setFrame(8);

		this.levelButton = new JumpSprite(0, 3);

		this.shopButton = new JumpSprite(0, 4);
		this.shopButton.setFrame(8);

		this.soundButton = new JumpSprite(0, 6);
		this.soundButton.setFrame(8);
		this.soundButton.bounds.setLeft(this.soundButton.bounds.getLeft() + 185);

		this.previousArrow = new JumpSprite(0, 28);

		this.nextArrow = new JumpSprite(0, 29);

		this.selectButton = new JumpSprite(0, 27);
		// Restores the remembered carousel entry, since menuSelection outlives the scene instance.
		this.selectButton.setVariant(menuSelection);

		this.exitButton = new JumpSprite(0, 19);

		this.clearButton = new JumpSprite(0, 20);

		this.resetButton = new JumpSprite(0, 18);

		this.modeButtons = new JumpSprite[] { new JumpSprite(0, 10),
				new JumpSprite(0, 7), new JumpSprite(0, 16),
				new JumpSprite(0, 12) };

		this.hintButton = new JumpSprite(0, 14);

		this.playButton = new JumpSprite(0, 11);

		this.aboutButton = new JumpSprite(0, 17);

		this.rankButton = new JumpSprite(0, 13);

		this.optionButton = new JumpSprite(0, 8);

		this.backButton = new JumpSprite(0, 9);

		this.titleImage = new JumpSprite(0, 15);

		// Every highlightable button starts in variant 0.
		this.playButton.setVariant(0);
		this.aboutButton.setVariant(0);
		this.resetButton.setVariant(0);
		this.rankButton.setVariant(0);
		this.optionButton.setVariant(0);
		this.backButton.setVariant(0);

		this.menuImage = GameUtils.loadImage("menu");

		this.menuImage1 = GameUtils.loadImage("menu1");

		// A new visit restarts the overlay pattern and starts with the panel closed.
		this.sequenceIndex = 0;

		this.optionsOpen = false;

		this.optionsPanel = new JumpSprite(0, 21);

		this.panelCloseBox = new JumpSprite(0, 22);

		// The toggle variants mirror the current settings: 0 when enabled and 1 when disabled,
		// matching onPress.
		this.musicToggle = new JumpSprite(0, 25);
		if (SoundManager.getInstance().musicEnabled)
			this.musicToggle.setVariant(0);
		else {
			this.musicToggle.setVariant(1);
		}
		this.effectsToggle = new JumpSprite(0, 24);
		if (SoundManager.getInstance().effectsEnabled)
			this.effectsToggle.setVariant(0);
		else {
			this.effectsToggle.setVariant(1);
		}
		this.vibrateToggle = new JumpSprite(0, 23);
		if (EffectConfig.getInstance().enabled)
			this.vibrateToggle.setVariant(0);
		else {
			this.vibrateToggle.setVariant(1);
		}
		// All five panel parts move their top edge by -210 together, so their layout relative to
		// each other is kept.
		this.optionsPanel.bounds.setTop(this.optionsPanel.bounds.getTop() - 210);
		this.panelCloseBox.bounds.setTop(this.panelCloseBox.bounds.getTop() - 210);
		this.musicToggle.bounds.setTop(this.musicToggle.bounds.getTop() - 210);
		this.effectsToggle.bounds.setTop(this.effectsToggle.bounds.getTop() - 210);
		this.vibrateToggle.bounds.setTop(this.vibrateToggle.bounds.getTop() - 210);
		SoundManager.getInstance().play(0);
	}

	@Override
	public void exit() {
		// With both images nulled, render skips the background until enter loads them again; the
		// sprites stay until the next enter replaces them.
		if (this.menuImage != null) {
			this.menuImage.release();
			this.menuImage = null;
		}
		if (this.menuImage1 != null) {
			this.menuImage1.release();
			this.menuImage1 = null;
		}
	}

	/**
	 * Empty, so the menu reacts only to touch.
	 */
	@Override
	public void onKey() {
	}

}
