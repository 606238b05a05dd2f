/*
 * Plays one of two looping raw audio tracks at a stored volume. The constructor takes the activity
 * from LandlordActivity, makes a first MediaPlayer so setVolume has a player to act on, applies
 * CacheHoder.BG_VOLUME, then play swaps in a player for the chosen track. FreeMusic stops,
 * releases and clears the player.
 */
package com.jalvaza.doudizhu.activity;

import android.app.Activity;
import android.media.MediaPlayer;

import com.jalvaza.doudizhu.service.CacheHoder;

public class CMIDIPlayer {
	/**
	 * Play choice 0 selects the first entry and choice 1 the second.
	 */
	private int[] musicId = { R.raw.bg_normal, R.raw.start };
	private float volume;
	Activity activity = null;
	public MediaPlayer mediaPlayer;

	public CMIDIPlayer(int choice) {
		activity = LandlordActivity.CURRENTYACTIVITY;
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		setVolume(CacheHoder.BG_VOLUME);
		play(choice);
	}

	public float getVolume() {
		return volume;
	}

	public void play(int ID) {
		int id;
		// Any other choice leaves the current player unchanged.
		switch (ID) {
		case 0:
			id = musicId[0];
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(activity, id);
			// The stored volume is divided by 5; a volume of 5 gives full scale 1.0 and 2.5 gives
			// 0.5.
			mediaPlayer.setVolume(volume / 5, volume / 5);
			mediaPlayer.setLooping(true);
			break;
		case 1:
			id = musicId[1];
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(activity, id);
			mediaPlayer.setVolume(volume / 5, volume / 5);
			mediaPlayer.setLooping(true);
			break;
		}
	}

	public void FreeMusic() {
		if (mediaPlayer != null) {

			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 停止
	 * 
	 */
	public void StopMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	public void setVolume(Float volume) {
		this.volume = volume;
		mediaPlayer.setVolume(this.volume / 5, this.volume / 5);
	}

	/**
	 * 未在播放时开始播放
	 */
	public void startMusic() {
		if (mediaPlayer.isPlaying() != true) {
			mediaPlayer.start();
		}
	}

	public void pauseMusic() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}
}
