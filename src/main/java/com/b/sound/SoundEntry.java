package com.b.sound;

import android.content.res.AssetFileDescriptor;

import com.android.activity.GameActivity;

import java.io.IOException;

/**
 * One row of SoundManager's table. Music (type 0) is only named here: play() opens its asset into
 * a new MediaPlayer on every track change. An effect (type 1) is loaded into the SoundPool once,
 * here, and played later by its poolId.
 */
final class SoundEntry {

	/** String.valueOf(id): the key SoundManager stores the entry under and play() looks up. */
	final String key;
	/** 0 music, 1 effect. */
	final byte type;
	final int id;
	/** Asset path, opened with openFd, so the asset must be stored uncompressed. */
	final String path;
	/** The SoundPool's sample id; stays 0 for music. */
	int poolId;

	/**
	 * outer is unused: the entry takes the manager twice, as an inner class of it would. The
	 * manager is passed in because SoundManager.instance is still null while its constructor
	 * builds the table.
	 */
	SoundEntry(SoundManager outer, SoundManager manager, int id, byte type, String path) throws IOException {
		this.key = String.valueOf(id);
		this.type = type;
		this.id = id;
		this.path = path;
		if (type == 1) {
			AssetFileDescriptor assetFileDescriptor = GameActivity.activity.getResources().getAssets().openFd(path);
			this.poolId = manager.soundPool.load(assetFileDescriptor, 1);
			assetFileDescriptor.close();
		}
	}
}
