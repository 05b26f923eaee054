/*
 * Robolectric tests of MusicPlayer together with the static SettingsFlags. Sounds play through the
 * SoundPool at the scaleY volume unless enabled is set. release saves scaleX, scaleY and enabled
 * into the USER_DATA preferences.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorlador.las_vegas.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import app.tables.SettingsFlags;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * SettingsFlags fields are static, so they are reset after each test to keep one test's values
	 * out of the next.
	 */
	@After
	public void resetSettings() {
		SettingsFlags.enabled = false;
		SettingsFlags.scaleX = 0;
		SettingsFlags.scaleY = 0;
	}

	@Test
	public void soundsPlayAtTheSoundVolumeUnlessSilenced() {
		int soundId = MusicPlayer.loadSound(context, R.raw.win);
		ShadowSoundPool pool = shadowOf(MusicPlayer.soundPool);
		SettingsFlags.scaleY = 0.4f;
		MusicPlayer.playSound(context, soundId);
		assertTrue(pool.wasResourcePlayed(R.raw.win));
		// The left volume equals scaleY exactly, 0.4 here.
		assertEquals(0.4f, pool.getResourcePlaybacks(R.raw.win).get(0).leftVolume, 0f);

		pool.clearPlayed();
		SettingsFlags.enabled = true;
		MusicPlayer.playSound(context, soundId);
		// With enabled set to true, no playback is recorded after clearPlayed.
		assertFalse(pool.wasResourcePlayed(R.raw.win));
	}

	@Test
	public void closingTheSettingsKeepsVolumesUnderTheKeysTheActivitiesRead() {
		SettingsFlags.scaleX = 0.3f;
		SettingsFlags.scaleY = 0.6f;
		SettingsFlags.enabled = true;
		MusicPlayer.release(context);
		SharedPreferences prefs = context.getSharedPreferences("USER_DATA", Context.MODE_PRIVATE);
		// scaleX is stored as the music volume and scaleY as the sound volume, under these exact
		// key names, which reading code must match.
		assertEquals(0.3f, prefs.getFloat("MUSIC_VOLUMN", 0), 0f);
		assertEquals(0.6f, prefs.getFloat("SOUND_VOLUMN", 0), 0f);
		// enabled is saved under SILENCE_SWITCH, so true here means silenced.
		assertTrue(prefs.getBoolean("SILENCE_SWITCH", false));
	}
}
