package myPackage;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import myPackage.main.BikiniBomshellActivity;
import myPackage.main.StateCommonData;
import myPackage.menu.MenuStructure;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part that a phone plays: starts the activity, runs the main looper in 20 ms steps
 * and draws the window onto a bitmap at each step, and hands on touches and the Back key.
 */
public class GameHost {
	public final ActivityController<BikiniBomshellActivity> controller;
	public final BikiniBomshellActivity activity;
	public Bitmap frame;

	public GameHost() {
		// Robolectric's MediaPlayer plays any sound, for ten minutes.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
		// setup() takes the activity through create, start and resume, so it is on screen before
		// the first step.
		controller = Robolectric.buildActivity(BikiniBomshellActivity.class).setup();
		activity = controller.get();
	}

	/** Each step also lasts 20 ms of real time, since the game's timers read the real clock. */
	public void idle(int ms) {
		// Rounds up to whole 20 ms steps: idle(30) runs two steps, idle(0) runs none and leaves
		// frame unchanged.
		for (int t = 0; t < ms; t += 20) {
			// The deadline is taken before the step, so the time spent idling and drawing counts
			// toward the 20 ms.
			long end = System.nanoTime() + 20_000_000L;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			View window = activity.getWindow().getDecorView();
			// A new bitmap at the window's current size each step; frame holds only the last one
			// drawn.
			frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
			window.draw(new Canvas(frame));
			long left = end - System.nanoTime();
			if (left > 0) {
				try {
					// Nanoseconds split into milliseconds and remainder: 12,345,678 ns sleeps 12
					// ms and 345,678 ns.
					Thread.sleep(left / 1_000_000L, (int) (left % 1_000_000L));
				} catch (InterruptedException e) {
					// Keeps the interrupt flag set for the caller; the loop goes on.
					Thread.currentThread().interrupt();
				}
			}
		}
	}

	private void touch(int action, long downTime, int x, int y) {
		// Every event of one gesture carries the same downTime, as a real touch does; the event
		// time is now.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		// A 20 ms step after each event lets the game handle it before the next one arrives.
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

	/** The Back key, pressed and released, handed to the activity as a phone does. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(20);
	}

	public void tapLeftSoftKey() {
		// Centres of the bottom-left and bottom-right soft keys, read from StateCommonData at tap
		// time.
		tap(StateCommonData.softkeyW / 2, StateCommonData.screenHeight - StateCommonData.softkeyH / 2);
	}

	public void tapRightSoftKey() {
		tap(StateCommonData.screenWidth - StateCommonData.softkeyW / 2,
				StateCommonData.screenHeight - StateCommonData.softkeyH / 2);
	}

	/** Taps label i of the main menu or one of its menus, drawn at menuLabelOffset. */
	public void tapMenuLabel(int i) {
		tap(MenuStructure.menuLabelOffset + MenuStructure.labelWidth / 2,
				activity.pMenu.menuStruct.labelsOnScreenPos[i].y + MenuStructure.labelheight / 2);
	}

	/** Taps label i of the in-game menu, drawn centred. */
	public void tapIngameLabel(int i) {
		tap(StateCommonData.screenWidth / 2,
				activity.pIngame.ingameMenuStructure.labelsOnScreenPos[i].y + MenuStructure.labelheight / 2);
	}

	/** From the logo through the sound prompt (Yes or No) and the splash to the main menu. */
	public void toMainMenu(boolean sound) {
		// The wait must end with the sound prompt on show, since the soft key tapped next answers
		// it.
		idle(4300);
		if (sound) {
			tapLeftSoftKey();
		} else {
			tapRightSoftKey();
		}
		idle(100);
		tap(240, 400);
	}

	/** From the main menu's New Game through synopsis, cutscene and how-to-play to the board. */
	public void startNewGame(int modeLabel) {
		// New Game, then three left soft keys through synopsis, cutscene and how-to-play, then the
		// mode label: 0 as in the default mode, 1 for Rush.
		tapMenuLabel(0);
		tapLeftSoftKey();
		tapLeftSoftKey();
		tapLeftSoftKey();
		tapMenuLabel(modeLabel);
		idle(100);
	}

	/** The screen on show: the first view of the activity's main frame. */
	public View screen() {
		return activity.oMainFrame.getChildAt(0);
	}

	/** The texts of every TextView of the screen on show, one a line. */
	public String screenText() {
		StringBuilder text = new StringBuilder();
		collectText(screen(), text);
		return text.toString();
	}

	private static void collectText(View view, StringBuilder text) {
		// Depth first, so texts come in view order; a TextView's own children are not searched.
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
