package myPackage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import myPackage.main.BikiniBomshellActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that a phone plays: starts the activity, runs the main looper in 20 ms steps
 * and draws the window onto a bitmap at each step, and hands on touches and the Back key.
 */
public class GameHost {
	public final BikiniBomshellActivity activity;
	public Bitmap frame;

	public GameHost() {
		// Robolectric's MediaPlayer plays any sound for a second.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity = Robolectric.buildActivity(BikiniBomshellActivity.class).setup().get();
	}

	/** Each step also lasts 20 ms of real time, since the game's timers read the real clock. */
	public void idle(int ms) {
		for (int t = 0; t < ms; t += 20) {
			long end = System.nanoTime() + 20_000_000L;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			View window = activity.getWindow().getDecorView();
			frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(frame));
			long left = end - System.nanoTime();
			if (left > 0) {
				try {
					Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private void touch(int action, long downTime, int x, int y) {
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		idle(20);
	}

	public void tap(int x, int y) {
		long downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, downTime, x, y);
		touch(MotionEvent.ACTION_UP, downTime, x, y);
	}

	public void swipe(int x1, int y1, int x2, int y2) {
		long downTime = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, downTime, x1, y1);
		touch(MotionEvent.ACTION_MOVE, downTime, x2, y2);
		touch(MotionEvent.ACTION_UP, downTime, x2, y2);
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(20);
	}
}
