/*
 * Plays the game's audio through one lazily created instance: effects go through a SoundPool, and
 * looping background tracks go through a single MediaPlayer that is rebuilt for each new track.
 * The constructor registers each sound under a numeric id with a type and an asset path, and
 * play() picks the route from the entry's type. currentMusicId remembers the last requested track
 * even while music is off, so enableMusic can start it again.
 */
package com.b.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.android.activity.GameActivity;

import java.util.Hashtable;

public final class SoundManager {

	public static SoundManager instance;

	SoundPool soundPool;
	MediaPlayer mediaPlayer;

	public int lastSoundId;
	public float effectVolume;
	public float musicVolume;
	public boolean musicEnabled;
	public boolean effectsEnabled;
	public int currentMusicId;
	Hashtable sounds = new Hashtable();

	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	private SoundManager() {
		this.lastSoundId = -1;
		this.effectVolume = 1f;
		this.musicVolume = 1f;
		this.musicEnabled = true;
		this.effectsEnabled = true;
		this.currentMusicId = -1;
		// Up to 10 effect streams can sound at once, on the same stream type the MediaPlayer uses.
		this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
		// All registration sits in one try block, so an exception from one entry skips every entry
		// after it.
		try {
			// type 0: looping music, type 1: sound effect
			SoundEntry entry = new SoundEntry(this, this, 0, (byte) 0, "sound/menu0.mp3");
			sounds.put(entry.key, entry); 
			
			entry = new SoundEntry(this, this, 4, (byte) 0, "sound/bg0.ogg");
			sounds.put(entry.key, entry); 
			entry = new SoundEntry(this, this, 5, (byte) 0, "sound/bg1.ogg");
			sounds.put(entry.key, entry); 
			entry = new SoundEntry(this, this, 6, (byte) 0, "sound/bg2.ogg");
			sounds.put(entry.key, entry); 

			// Ids 7 to 10 reuse the bg files under new ids, and ids 11 and 12 below share one
			// effect file.
			entry = new SoundEntry(this, this, 7, (byte) 0, "sound/bg0.ogg");
			sounds.put(entry.key, entry); 
			entry = new SoundEntry(this, this, 8, (byte) 0, "sound/bg1.ogg");
			sounds.put(entry.key, entry); 
			entry = new SoundEntry(this, this, 9, (byte) 0, "sound/bg2.ogg");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 10, (byte) 0, "sound/bg0.ogg");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 11, (byte) 1, "sound/xuanze0.wav");
			sounds.put(entry.key, entry); 
			entry = new SoundEntry(this, this, 12, (byte) 1, "sound/xuanze0.wav");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 21, (byte) 1, "sound/zidan0.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 22, (byte) 1, "sound/zidan1.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 23, (byte) 1, "sound/zidan2.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 24, (byte) 1, "sound/zidan3.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 16, (byte) 1, "sound/bomb0.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 17, (byte) 1, "sound/bomb1.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 18, (byte) 1, "sound/bomb2.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 19, (byte) 1, "sound/bomb3.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 25, (byte) 1, "sound/bombskill.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 26, (byte) 1, "sound/alarm.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 27, (byte) 1, "sound/success.mp3");
			sounds.put(entry.key, entry); 

			entry = new SoundEntry(this, this, 28, (byte) 1, "sound/fail.mp3");
			sounds.put(entry.key, entry); 
			
			entry = new SoundEntry(this, this, 29, (byte) 1, "sound/addbullet.mp3");
			sounds.put(entry.key, entry); 
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void play(int soundId) {
		// Entries are looked up by the decimal string of the id; an id with no entry under that
		// string does nothing.
		String key = String.valueOf(soundId);
		if (sounds.containsKey(key)) {
			SoundEntry entry = (SoundEntry) sounds.get(key);
			if (entry != null) {
				if (entry.type == 0) {
					if (musicEnabled) {
						if (mediaPlayer != null) {
							// Requesting the track already playing returns early, so calling play
							// repeatedly does not restart it.
							if ((soundId == currentMusicId) && mediaPlayer.isPlaying()) {
								return;
							}
							mediaPlayer.stop();
							mediaPlayer.release();
							mediaPlayer = null;
							currentMusicId = soundId;
						}
						mediaPlayer = new MediaPlayer();
						// The id is set before loading, so a track that fails to load is still the
						// one enableMusic retries.
						currentMusicId = entry.id;
						try {
							AssetFileDescriptor assetFileDescriptor = GameActivity.activity.getResources().getAssets().openFd(entry.path);
							mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
							mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
							assetFileDescriptor.close();
							mediaPlayer.prepare();
							mediaPlayer.setLooping(true);
							mediaPlayer.start();
							// This is the only place musicVolume is applied, so later changes
							// reach the player only when a new track is built.
							mediaPlayer.setVolume(musicVolume, musicVolume);
						} catch (Exception e) {
							// A track that cannot play leaves no player behind.
							e.printStackTrace();
							mediaPlayer.release();
							mediaPlayer = null;
						}
					} else {
						// With music off, the request is only remembered for enableMusic to play
						// later.
						currentMusicId = entry.id;
					}
				} else if (effectsEnabled) {
					// The arguments are left and right volume, priority 0, no loop and normal
					// rate.
					soundPool.play(entry.poolId, effectVolume, effectVolume, 0, 0, 1f);
				}
			}
		}
	}
	public final void playAlarm() {
		String key = String.valueOf(26);
		if (sounds.containsKey(key)) {
			SoundEntry entry = (SoundEntry) sounds.get(key);
			if (entry != null && effectsEnabled) {
				// A loop count of 1 makes the alarm play twice.
				soundPool.play(entry.poolId, effectVolume, effectVolume, 0, 1, 1f);
			}
		}
	}
	public final void enableMusic(){
		musicEnabled=true;
		// While currentMusicId is still -1, no entry matches and nothing plays.
		play(currentMusicId);
	}
	public final void disableMusic(){
		musicEnabled=false;
		// The player is released, so pauseMusic and resumeMusic do nothing until play() builds a
		// new player.
		if(mediaPlayer!=null){
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer=null;
		}
	}
	public final void pauseMusic(){
		if(mediaPlayer!=null){
			mediaPlayer.pause();
		}
	}
	public final void resumeMusic(){
		if(mediaPlayer!=null){
			mediaPlayer.start();
		}
	}
}
