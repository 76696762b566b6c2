package myPackage.components;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound at a time: the menu and in-game music looped, the trigger sound once.
 * isSoundActive is the sound setting that the screens read and switch.
 */
public class SoundPlayer {
	public static boolean isSoundActive;
	/**
	 * At most one player exists; play releases the previous one before making the next.
	 */
	private static MediaPlayer player;

	/**
	 * Stops what is playing first. MediaPlayer.create gives null when the sound cannot be
	 * opened, and then nothing plays.
	 */
	public static void play(Context context, int resId, boolean loop) {
		// Stops first, so the old sound is released even when the new one fails to open.
		stop(context);
		player = MediaPlayer.create(context, resId);
		if (player != null) {
			player.setLooping(loop);
			player.start();
		}
	}

	public static void stop(Context context) {
		if (player != null) {
			player.stop();
			player.release();
			// Cleared after release so a second stop, or a play after it, does nothing more to the
			// released player.
			player = null;
		}
	}
}
