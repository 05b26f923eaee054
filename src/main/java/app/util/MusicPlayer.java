/*
 * Plays short effects from a SoundPool created on first load, and one looping track held in a
 * single static MediaPlayer; the silence flag in SettingsFlags gates both. Before play starts a
 * new track it releases the old one, so at most one MediaPlayer exists at a time.
 * release(Context), unlike release(), frees nothing and only writes the settings.
 */
package app.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

import app.tables.SettingsFlags;

/**
 * Sound effects through one SoundPool and looping background music through a MediaPlayer.
 * Volumes come from SettingsFlags (scaleX music, scaleY sound); SettingsFlags.enabled is the
 * silence switch.
 */
public class MusicPlayer {

	public static SoundPool soundPool;
	/** True once the sound pool exists. */
	public static boolean soundOn;
	private static MediaPlayer mediaPlayer;

	/** Loads a raw sound into the pool (created on first use) and returns its sound id. */
	public static int loadSound(Context context, int rawRes) {
		// The pool is built lazily on the first load, so playSound before any loadSound does
		// nothing. Up to eight streams can sound at once.
		if (soundPool == null) {
			soundPool = new SoundPool.Builder().setMaxStreams(8)
					.setAudioAttributes(new AudioAttributes.Builder()
							.setUsage(AudioAttributes.USAGE_GAME)
							.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build())
					.build();
			soundOn = true;
		}
		return soundPool.load(context, rawRes, 1);
	}

	public static void playSound(Context context, int soundId) {
		// Both channels use the sound volume scaleY. SettingsFlags.enabled being true means
		// silenced, so sound plays only while it is false.
		if (soundPool != null && soundOn && !SettingsFlags.enabled) {
			soundPool.play(soundId, SettingsFlags.scaleY, SettingsFlags.scaleY, 1, 0, 1f);
		}
	}

	public static void stopSound(int streamId) {
		if (soundPool != null) {
			soundPool.stop(streamId);
		}
	}

	/** Starts a raw track looping at the music volume; nothing plays while silenced. */
	public static void play(Context context, int rawRes) {
		if (SettingsFlags.enabled) {
			return;
		}
		// The running track is freed first, so calling play twice does not leave an older player
		// looping in the background.
		release();
		mediaPlayer = MediaPlayer.create(context, rawRes);
		// MediaPlayer.create returns null when the resource cannot be prepared. In that case
		// nothing plays and mediaPlayer stays null.
		if (mediaPlayer != null) {
			mediaPlayer.setLooping(true);
			mediaPlayer.setVolume(SettingsFlags.scaleX, SettingsFlags.scaleX);
			mediaPlayer.start();
		}
	}

	public static void setMusicVolume(float volume) {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(volume, volume);
		}
	}

	public static void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	/** Frees the music player. */
	public static void release() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Keeps the volumes and the silence switch set in the settings dialog, under the keys the
	 * activities read on resume. The music goes on playing.
	 */
	public static void release(Context context) {
		context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE).edit()
				.putFloat("MUSIC_VOLUMN", SettingsFlags.scaleX)
				.putFloat("SOUND_VOLUMN", SettingsFlags.scaleY)
				.putBoolean("SILENCE_SWITCH", SettingsFlags.enabled)
				.apply();
	}
}
