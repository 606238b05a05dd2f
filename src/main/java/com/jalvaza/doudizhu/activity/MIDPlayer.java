/*
 * Wraps a SoundPool that preloads each resource in sound_pools, keyed by array index. Sounds play
 * at a volume derived from the music stream level read at construction. play keeps the last stream
 * id so that setVolume and stopSoundPool act on that stream, and setVolume also saves the new
 * level to preferences.
 */
package com.jalvaza.doudizhu.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class MIDPlayer
{
	// SoundPool声明
	private SoundPool soundPool;
	/** 音频池 */
	private static int[] sound_pools = {};
	private HashMap<Integer, Integer> soundMap;
	private SharedPreferences sp = null;
	public MIDPlayer(Context context) {
		sp = context.getSharedPreferences("spf_name_music", 0);
		initSounds(context);
	}

	private void initSounds(Context context) {
		soundPool = new SoundPool(sound_pools.length, AudioManager.STREAM_MUSIC, 100);
		soundMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < sound_pools.length; i++) {
			// Map keys are array indexes, so playSoundPool and play take an index into
			// sound_pools, not a resource id.
			soundMap.put(i, soundPool.load(context, sound_pools[i], 1));
		}

		AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		maxVolume = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/*
	 * 播放音乐
	 */
	public void playSoundPool(int soundId) {
		// The stored system stream volume, as a fraction of the maximum, is passed as both channel
		// volumes.
		soundPool.play(soundMap.get(soundId), volumeRatio(), volumeRatio(), 2, 0, 1);
	}

	private float volumeRatio() {
		// Gives the level as a fraction; for example, 5 of a maximum 15 gives 0.333. A zero
		// maximum gives silence instead of dividing by zero.
		return maxVolume > 0 ? (float) streamVolume / maxVolume : 0f;
	}

	AudioManager audioManager = null;

	/** 最大音量值  */  
    private int maxVolume = 0;  
    /** 当前音量值  */  
    private int streamVolume;
	/*
	 * 播放音乐
	 */     
	public void play(int sound, int uLoop) {
		// Plays at full channel volume regardless of the stored level; uLoop is the SoundPool loop
		// count, where -1 loops forever.
		stremId = soundPool.play(soundMap.get(sound), 1, 1, 2, uLoop, 1);
	}

	private int stremId = 0;
	/*
	 * 设置音量
	 * 
	 */
	public void setVolume(int leftVolume) {
		soundPool.resume(stremId);
		// The step is stored; the channel volume is its fraction of maxVolume.
		streamVolume = leftVolume;
		soundPool.setVolume(stremId, volumeRatio(), volumeRatio());
		// commit writes the level under the key "sound" synchronously.
		sp.edit().putInt("sound",leftVolume).commit();
	}

	/*
	 * 停止
	 */
	public void stopSoundPool() {
		if ( soundPool!= null ) {
			soundPool.stop(stremId);
			// After release the pool cannot play again, so this instance is finished.
			soundPool.release();
		}
	}
}
