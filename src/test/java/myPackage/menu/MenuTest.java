/*
 * Drives the menu tree from the main menu with GameHost and checks Menu.current_menu, the shown
 * screen and frame pixels. It covers the help and about text pages, each label's right end, the
 * per-mode high-score tables, the gallery and back-key navigation. High-score and gallery data are
 * seeded in SharedPreferences before the host is built, so the activity reads them at startup.
 */
package myPackage.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import myPackage.GameHost;
import myPackage.components.DrawText;
import myPackage.main.R;
import myPackage.main.StateCommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Colour seen at the screen centre while the gallery shows a locked image.
	 */
	private static final int LOCKED = 0xFF740C44;

	/**
	 * Taps 2 pixels inside the label's right edge, at the vertical middle of its on-screen row, to
	 * check that the whole label width answers.
	 */
	private static void tapRightEnd(GameHost host, int label) {
		host.tap(MenuStructure.menuLabelOffset + MenuStructure.labelWidth - 2,
				host.activity.pMenu.menuStruct.labelsOnScreenPos[label].y + MenuStructure.labelheight / 2);
	}

	@Test
	public void helpAndAboutPagesOpenAndGoBackByButtonAndBackKey() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.tapMenuLabel(3);
		assertEquals(1, Menu.current_menu);
		host.tapMenuLabel(0);
		assertTrue(host.screen() instanceof DrawText);
		assertTrue(host.screenText().contains(host.activity.getString(R.string.T_HELP_TEXT)));
		host.tapRightSoftKey();
		assertSame(host.activity.pMenu, host.screen());
		assertEquals(1, Menu.current_menu);
		host.tapMenuLabel(1);
		// The about page puts the title and version lines ahead of the about text.
		assertTrue(host.screenText().contains("Bikini Bomshell\nV1.0\n\n" + host.activity.getString(R.string.T_ABOUT_TEXT)));
		// the short text's body is stretched to fill the page's box
		assertEquals(0xFFF2FDD6, host.frame.getPixel(240, 620));
		host.back();
		assertSame(host.activity.pMenu, host.screen());
		assertEquals(1, Menu.current_menu);
	}

	@Test
	public void rightEndOfEachMenuLabelAnswers() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.tapMenuLabel(3);
		// In menu 1, the right end of label 1 leads to menu 3 and that of label 0 to menu 2; back
		// returns to menu 1 each time.
		tapRightEnd(host, 1);
		assertEquals(3, Menu.current_menu);
		host.back();
		tapRightEnd(host, 0);
		assertEquals(2, Menu.current_menu);
		host.back();
		host.back();
		host.tapMenuLabel(4);
		// In the high-score picker, label 1 shows the mode 1 table, menu 5, and label 0 shows mode
		// 0.
		tapRightEnd(host, 1);
		assertEquals(5, Menu.current_menu);
		assertEquals(1, host.activity.pMenu.pCommonData.oProfileScreen.gameModeDisplayScore);
		host.back();
		tapRightEnd(host, 0);
		assertEquals(0, host.activity.pMenu.pCommonData.oProfileScreen.gameModeDisplayScore);
		host.back();
		host.back();
		host.tapMenuLabel(0);
		// From New Game, three left soft keys step through to menu 11, where label 1 starts play
		// in mode 1.
		host.tapLeftSoftKey();
		host.tapLeftSoftKey();
		host.tapLeftSoftKey();
		assertEquals(11, Menu.current_menu);
		tapRightEnd(host, 1);
		assertEquals(2, StateCommonData.gameState);
		assertEquals(1, StateCommonData.gameMode);
	}

	@Test
	public void highScoreTablesShowEachModesTable() {
		// Rush slots 0 to 4 get 900 down to 500, written before the host starts so the table loads
		// them.
		SharedPreferences.Editor rush = RuntimeEnvironment.getApplication()
				.getSharedPreferences("bomshell_profiles", Context.MODE_PRIVATE).edit();
		for (int j = 0; j < 5; j++)
			rush.putString("profile1" + j + "Name", "r" + j).putInt("profile1" + j + "Score", 900 - 100 * j);
		rush.commit();
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.tapMenuLabel(4);
		assertEquals(12, Menu.current_menu);
		host.tapMenuLabel(1);
		assertEquals(5, Menu.current_menu);
		CProfileScreen table = host.activity.pMenu.pCommonData.oProfileScreen;
		assertEquals(1, table.gameModeDisplayScore);
		// the rush table is full down to 500; the normal one is empty
		assertFalse(table.GreaterthanPrevScores(500, 1));
		assertTrue(table.GreaterthanPrevScores(1, 0));
		host.back();
		assertEquals(12, Menu.current_menu);
		host.tapMenuLabel(0);
		assertEquals(0, table.gameModeDisplayScore);
		host.back();
		host.back();
		assertEquals(0, Menu.current_menu);
	}

	@Test
	public void gallerySwipesThroughFifteenImagesAndShowsLockedOnes() {
		// Only image 1 is marked unlocked; image 0 stays locked.
		RuntimeEnvironment.getApplication().getSharedPreferences("bomshell_game", Context.MODE_PRIVATE).edit()
				.putBoolean("gallaryImage1", true).commit();
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.tapMenuLabel(1);
		assertEquals(7, Menu.current_menu);
		MenuStructure gallery = host.activity.pMenu.menuStruct;
		assertEquals(0, gallery.eImageId);
		assertEquals(LOCKED, host.frame.getPixel(240, 400));
		// A right-to-left swipe moves forward from 0 to 1.
		host.swipe(400, 700, 300, 700);
		assertEquals(1, gallery.eImageId);
		assertNotEquals(LOCKED, host.frame.getPixel(240, 400));
		// Two left-to-right swipes from image 1 go back to 0 and then wrap to the last of the 15
		// images, 14.
		host.swipe(300, 700, 400, 700);
		host.swipe(300, 700, 400, 700);
		assertEquals(14, gallery.eImageId);
		host.back();
		assertEquals(0, Menu.current_menu);
	}

	@Test
	public void backOnTheMainMenuAsksToQuitAndBackOnMenusGoesUp() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		// Back on the main menu opens the quit prompt, menu 4, and the right soft key cancels it.
		host.back();
		assertEquals(4, Menu.current_menu);
		host.tapRightSoftKey();
		assertEquals(0, Menu.current_menu);
		host.tapMenuLabel(4);
		host.back();
		assertEquals(0, Menu.current_menu);
		host.tapMenuLabel(0);
		assertTrue(host.screen() instanceof DrawText);
		host.back();
		assertSame(host.activity.pMenu, host.screen());
		assertEquals(0, Menu.current_menu);
	}
}
