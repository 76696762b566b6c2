/*
 * Robolectric tests that build a fresh GameHost and drive the launched game through taps, soft
 * keys, back presses and idle time, then check the static state the game keeps in LogoScreens,
 * Menu, StateCommonData and SoundPlayer. They cover five paths: the launch sequence up to the main
 * menu, the billing check at launch, quitting from the main menu, sound switching in both menus,
 * and the banner's position. MediaPlayer shadows show which players are started or released. Frame
 * pixels show where the banner is drawn.
 */
package myPackage.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import myPackage.GameHost;
import myPackage.components.SoundPlayer;
import myPackage.menu.LogoScreens;
import myPackage.menu.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void logoThenSoundPromptThenSplashThenMainMenu() {
		GameHost host = new GameHost();
		// Idling 4000 reaches the jump logo, and 300 more reaches the sound prompt; the prompt
		// must be answered before the splash appears.
		host.idle(4000);
		assertEquals(LogoScreens.STATE_JUMPLOGO, LogoScreens.currentState);
		host.idle(300);
		assertEquals(LogoScreens.STATE_ACTIVATE_SOUND, LogoScreens.currentState);
		host.tapRightSoftKey();
		assertEquals(LogoScreens.STATE_SPLASH, LogoScreens.currentState);
		// A tap anywhere on the splash, here mid-screen, leaves it for game state 1 with the main
		// menu as menu 0.
		host.tap(240, 400);
		assertEquals(1, StateCommonData.gameState);
		assertEquals(0, Menu.current_menu);
		assertEquals(R.string.T_NEW_GAME, host.activity.pMenu.menuStruct.labels[0].label_text_id);
	}

	@Test
	public void billingIsCheckedAndTransactionsRestoredAtLaunch() {
		GameHost host = new GameHost();
		host.idle(100);
		// onBillingSupported(true) restores the transactions; RESULT_OK marks the database done
		assertTrue(host.activity.getPreferences(Context.MODE_PRIVATE).getBoolean("db_initialized", false));
		// The billing stub restores no transactions and no purchase is requested here, so the game
		// stays unbought.
		assertFalse(host.activity.pCommonData.bPurchaseGame);
	}

	@Test
	public void quitFromTheMainMenuFinishesTheActivity() {
		GameHost host = new GameHost();
		// The flag picks the answer at the sound prompt; with true, the host ends with sound
		// active.
		host.toMainMenu(false);
		// Label 5 opens menu 4, the quit prompt, where the left soft key confirms.
		host.tapMenuLabel(5);
		assertEquals(4, Menu.current_menu);
		host.tapLeftSoftKey();
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void soundIsSwitchedAtThePromptInTheMainMenuAndInThePauseMenu() {
		List<MediaPlayer> players = new ArrayList<>();
		GameHost host = new GameHost();
		// The listener is set after the host is built, so only players created from here on are
		// recorded, in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		host.toMainMenu(true);
		// The last player made on the way to the menu is the looping menu music; the first
		// recorded one has been released by then.
		MediaPlayer menuMusic = players.get(players.size() - 1);
		assertTrue(SoundPlayer.isSoundActive);
		assertEquals(State.STARTED, shadowOf(menuMusic).getState());
		assertTrue(menuMusic.isLooping());
		assertEquals(State.END, shadowOf(players.get(0)).getState());

		host.tapMenuLabel(2); // Sound On -> off
		assertFalse(SoundPlayer.isSoundActive);
		assertEquals(R.string.T_SOUND_OFF, StateCommonData.T_SOUND_TEXT_ID);
		assertEquals(State.END, shadowOf(menuMusic).getState());
		// Keeping the count lets players.get(created) pick the first player the next toggle makes:
		// the non-looping trigger, made before the menu music restarts.
		int created = players.size();
		host.tapMenuLabel(2); // Sound Off -> on: the trigger, then the menu music again
		assertTrue(SoundPlayer.isSoundActive);
		assertFalse(players.get(created).isLooping());
		assertEquals(State.STARTED, shadowOf(players.get(players.size() - 1)).getState());

		host.startNewGame(0);
		MediaPlayer ingameMusic = players.get(players.size() - 1);
		assertEquals(State.STARTED, shadowOf(ingameMusic).getState());
		// Back opens the pause menu and releases the in-game music.
		host.back(); // pause menu
		assertEquals(State.END, shadowOf(ingameMusic).getState());
		host.tapIngameLabel(1); // Sound On -> off
		assertFalse(SoundPlayer.isSoundActive);
		host.tapIngameLabel(1); // Sound Off -> on plays the trigger once
		MediaPlayer trigger = players.get(players.size() - 1);
		assertEquals(State.STARTED, shadowOf(trigger).getState());
		assertFalse(trigger.isLooping());
		host.tapIngameLabel(0); // Resume: in-game music again
		MediaPlayer resumed = players.get(players.size() - 1);
		assertTrue(resumed.isLooping());

		// Pausing the controller releases whatever music is playing.
		host.controller.pause();
		assertEquals(State.END, shadowOf(resumed).getState());
	}

	@Test
	public void bannerShowsAtTheTopOutsideTheGameAndAtTheBottomInGame() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		// 0xFF505050 is the stub banner's background colour, sampled 25 pixels from the top here
		// and from the bottom in game.
		assertEquals(0xFF505050, host.frame.getPixel(240, 25));
		host.startNewGame(0);
		assertEquals(0xFF505050, host.frame.getPixel(240, StateCommonData.screenHeight - 25));
		assertFalse(0xFF505050 == host.frame.getPixel(240, 25));
	}
}
