package com.b.sound;

/**
 * The vibration setting, switched by the third toggle of the menu's options panel. While it is
 * enabled, SkillController vibrates for 200 ms on each hit. It lives as long as the process and is
 * not saved.
 */
public final class EffectConfig {

	private static final EffectConfig instance = new EffectConfig();

	/** On by default; the menu shows its toggle at frame 0 while it is on. */
	public boolean enabled = true;

	public static EffectConfig getInstance() {
		return instance;
	}
}
