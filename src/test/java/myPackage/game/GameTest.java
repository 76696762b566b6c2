/*
 * Runs the game end to end through GameHost. Each test boots the activity, taps its way from the
 * logo to a menu or the board, and checks the static game state, the screen text, drawn pixels and
 * what was written to SharedPreferences or the purchase database. Some tests set CIngame fields
 * such as the score or the clock to reach a state without playing to it, then let idle run the
 * game loop so it reacts. MarketBillingService is set back to unpaid answers after every test.
 */
package myPackage.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.android.vending.billing.MarketBillingService;

import myPackage.GameHost;
import myPackage.billing.PurchaseDatabase;
import myPackage.components.DrawText;
import myPackage.main.R;
import myPackage.main.StateCommonData;
import myPackage.menu.Menu;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	@After
	public void storeAnswersUnpaidAgain() {
		// @After runs even when the test fails, so a paid setting never reaches the next test.
		MarketBillingService.answerPurchasesAsPaid(false);
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	private static void tapCell(GameHost host, int row, int col) {
		CIngame game = host.activity.pIngame;
		// Cells lie 38 pixels apart from the board origin and +19 hits a cell's centre: (1,2), for
		// example, is tapped at tilesStartX + 95, tilesStartY + 57.
		host.tap(game.tilesStartX + 38 * col + 19, game.tilesStartY + 38 * row + 19);
	}

	/**
	 * The copy keeps the types as they are now, so a later board can be compared with
	 * assertArrayEquals.
	 */
	private static int[][] board(CIngame game) {
		int[][] types = new int[7][7];
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 7; j++)
				types[i][j] = game.oTiles[i][j].elementType;
		return types;
	}

	/** A board with no run of three on which swapping (0,2) and (1,2) makes one: 5 5 5 in row 0. */
	private static void setBoardWithOneMove(CIngame game) {
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 7; j++)
				game.oTiles[i][j].elementType = (i + 2 * j) % 6;
		game.oTiles[0][0].elementType = 5;
		game.oTiles[0][1].elementType = 5;
		game.oTiles[1][2].elementType = 5;
	}

	/** Plays the five shells from 1000 to 5000 points: the fifth gives the pearl. */
	private static void openFiveShells(GameHost host) {
		CIngame game = host.activity.pIngame;
		for (int shell = 1; shell <= 5; shell++) {
			// Setting the score exactly to nextCheckPoint lets the game open the next shell within
			// the following frames; the checkpoint is read afresh on each pass.
			game.itotalScore = game.nextCheckPoint;
			host.idle(40);
			assertEquals(10, StateCommonData.ingameState);
			// The centre tap closes the shell screen, state 10, before the next score is set.
			host.tap(240, 400);
		}
	}

	@Test
	public void newGameGoesThroughSynopsisCutsceneAndHowToPlayToTheBoard() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.tapMenuLabel(0);
		// With no saved game, label 0 is New Game. It leads to the synopsis, then menu 9, then the
		// how-to-play text, then mode menu 11.
		assertTrue(host.screenText().contains(host.activity.getString(R.string.T_SYNOPSIS_TEXT)));
		host.tapLeftSoftKey();
		assertEquals(9, Menu.current_menu);
		host.tapLeftSoftKey();
		assertTrue(host.screenText().contains(host.activity.getString(R.string.T_HOW_2_PLAY_TXT)));
		host.tapLeftSoftKey();
		assertEquals(11, Menu.current_menu);
		host.tapMenuLabel(0);
		assertEquals(2, StateCommonData.gameState);
		assertEquals(7, StateCommonData.ingameState);
		assertEquals(0, StateCommonData.gameMode);
		CIngame game = host.activity.pIngame;
		// A normal game starts with 7 shuffles, on a board that has a move but no run of three
		// already standing.
		assertEquals(7, game.shuffleNum);
		assertFalse(game.noMove());
		assertFalse(game.markRemovableTiles());
	}

	@Test
	public void swapThatLinesUpThreeExplodesWithSparklesScoresAndRefills() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.startNewGame(0);
		CIngame game = host.activity.pIngame;
		setBoardWithOneMove(game);
		tapCell(host, 1, 2);
		// This second tap is cell (0,2); swapping it with (1,2) lines up 5 5 5 along row 0.
		host.tap(game.tilesStartX + 38 * 2 + 19, game.tilesStartY + 19);
		boolean sparkles = false;
		for (int frame = 0; frame < 10; frame++) {
			host.idle(20);
			// The colour is looked for at the centre of (0,0) over ten 20 ms frames, and any one
			// hit passes, since a single frame could miss it.
			sparkles |= host.frame.getPixel(game.oTiles[0][0].cellPosX + 18, game.oTiles[0][0].cellPosY + 18) == 0xFFFFFFA0;
		}
		assertTrue(sparkles);
		assertTrue(game.itotalScore >= 100);
		// Two more seconds let the explosion and refill finish; afterwards every tile must again
		// hold one of the six types 0..5.
		host.idle(2000);
		assertFalse(game.animationOn);
		for (int[] row : board(game))
			for (int type : row)
				assertTrue(type >= 0 && type < 6);
	}

	@Test
	public void shellsGiveAPearlAndAGalleryImageThenUnpaidPurchaseIsCancelled() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.startNewGame(0);
		openFiveShells(host);
		CIngame game = host.activity.pIngame;
		// After the fifth shell the pearl screen is state 14, gallery image 0 is unlocked and
		// written as gallaryImage0, and the score stands at 6000 against the 5000 set for the last
		// shell.
		assertEquals(14, StateCommonData.ingameState);
		assertTrue(StateCommonData.galleryImages[0]);
		assertFalse(StateCommonData.galleryImages[1]);
		assertEquals(6000, game.itotalScore);
		assertTrue(prefs("bomshell_game").getBoolean("gallaryImage0", false));
		host.tap(240, 400);
		assertEquals(21, StateCommonData.ingameState);

		// In state 21 the left soft key sends the purchase and shows a progress dialog. The unpaid
		// answer closes that dialog and leads to state 23 with the user-cancelled text.
		host.tapLeftSoftKey();
		Dialog progress = ShadowDialog.getLatestDialog();
		host.idle(100);
		assertEquals(23, StateCommonData.ingameState);
		assertFalse(progress.isShowing());
		assertEquals(host.activity.getString(R.string.T_USER_CANCELED), game.ingameMenuStructure.popupText);
		assertFalse(host.activity.pIngame.pStateCommonData.bPurchaseGame);

		// Leaving from here keeps the score in the store but no game to continue.
		host.tapRightSoftKey();
		assertEquals(1, StateCommonData.gameState);
		assertEquals(6000, prefs("bomshell_game").getInt("itotalScore", 0));
		assertFalse(prefs("bomshell_game").getBoolean("bMenuContinue", true));
	}

	@Test
	public void paidPurchaseShowsTheSuccessPopupSavesTheFlagAndTheItem() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.startNewGame(0);
		openFiveShells(host);
		host.tap(240, 400);
		assertEquals(21, StateCommonData.ingameState);
		// Set before the tap that sends the request, so the answer to this purchase comes back
		// paid.
		MarketBillingService.answerPurchasesAsPaid(true);
		host.tapLeftSoftKey();
		host.idle(100);
		assertEquals(22, StateCommonData.ingameState);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(prefs("bomshell_purchase").getBoolean("bPurchaseGame", false));
		PurchaseDatabase db = new PurchaseDatabase(host.activity);
		Cursor items = db.queryAllPurchasedItems();
		assertTrue(items.moveToFirst());
		// Column 0 of the cursor is _id, the product id that updatePurchase stored with quantity
		// 1.
		assertEquals("productid.fullversion", items.getString(0));
		items.close();
		db.close();
		// play goes on with the next pearl's cutscene
		host.tap(240, 400);
		// After the success popup, the next pearl's cutscene is state 13; a tap then returns to
		// play in state 7.
		assertEquals(13, StateCommonData.ingameState);
		assertEquals(host.activity.getString(R.string.T_INGAME_CUTSCENE_TEXT_1),
				host.activity.pIngame.ingameMenuStructure.popupText);
		host.tap(240, 400);
		assertEquals(7, StateCommonData.ingameState);
	}

	@Test
	public void pauseMenuHelpAndQuitSaveTheGame() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.startNewGame(0);
		CIngame game = host.activity.pIngame;
		game.itotalScore = 700;
		// A tap 10 pixels in from the top right corner opens pause menu 2.
		host.tap(StateCommonData.screenWidth - 10, 10);
		assertEquals(2, StateCommonData.ingameState);
		assertEquals(2, CIngame.currentIngameMenu);
		// Label 2 opens help in a DrawText screen, and Back puts the game view itself back on
		// show. Label 3 opens quit prompt 19, which the left soft key confirms.
		host.tapIngameLabel(2);
		assertTrue(host.screen() instanceof DrawText);
		assertTrue(host.screenText().contains(host.activity.getString(R.string.T_HELP_TEXT)));
		host.back();
		assertSame(game, host.screen());
		host.tapIngameLabel(3);
		assertEquals(19, CIngame.currentIngameMenu);
		host.tapLeftSoftKey();
		assertEquals(1, StateCommonData.gameState);
		SharedPreferences saved = prefs("bomshell_game");
		assertTrue(saved.getBoolean("bMenuContinue", false));
		assertEquals(700, saved.getInt("itotalScore", 0));
		// With a game saved, main menu label 0 reads Continue instead of New Game.
		assertEquals(R.string.T_CONTINUE, host.activity.pMenu.menuStruct.labels[0].label_text_id);
	}

	@Test
	public void continueRestoresTheSavedGameAndNewGameFirstAsksToLoseIt() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.startNewGame(1);
		CIngame game = host.activity.pIngame;
		game.itotalScore = 700;
		game.shuffleNum = 4;
		// Taken before leaving, so the continued board can be compared cell by cell.
		int[][] saved = board(game);
		// Back on the board opens the pause menu; label 3 and the left soft key then quit and
		// save.
		host.back();
		host.tapIngameLabel(3);
		host.tapLeftSoftKey();

		host.tapMenuLabel(0);
		assertEquals(7, StateCommonData.ingameState);
		assertArrayEquals(saved, board(game));
		assertEquals(700, game.itotalScore);
		assertEquals(1, StateCommonData.gameMode);
		assertEquals(4, game.shuffleNum);

		host.back();
		host.tapIngameLabel(3);
		host.tapLeftSoftKey();
		// With a game saved, label 1 starts a new game through menu 6; accepting there removes the
		// saved score before the synopsis shows.
		host.tapMenuLabel(1);
		assertEquals(6, Menu.current_menu);
		host.tapLeftSoftKey();
		assertTrue(host.screenText().contains(host.activity.getString(R.string.T_SYNOPSIS_TEXT)));
		assertFalse(prefs("bomshell_game").contains("itotalScore"));
	}

	/** Rush mode with the clock at 0: time-out message, lose screen, then the score check. */
	private static void endRushGameWith(GameHost host, int score) {
		host.startNewGame(1);
		CIngame game = host.activity.pIngame;
		game.itotalScore = score;
		game.timeCntr = 0;
		// With the clock at 0, the next frames end the Rush game in state 18. A tap leads to lose
		// screen 11, and the tap after that runs the score check.
		host.idle(40);
		assertEquals(18, StateCommonData.ingameState);
		host.tap(240, 400);
		assertEquals(11, StateCommonData.ingameState);
		host.tap(240, 400);
	}

	@Test
	public void lowScoreWithAFullTableGoesToTheMenuAndARankingOneIsEntered() {
		SharedPreferences.Editor table = prefs("bomshell_profiles").edit();
		for (int j = 0; j < 5; j++)
			table.putString("profile1" + j + "Name", "p" + j).putInt("profile1" + j + "Score", 500 - 100 * j);
		table.commit();
		GameHost host = new GameHost();
		host.toMainMenu(false);
		// 50 is below the lowest entry, 100, so the game goes straight to main menu 0 and asks for
		// no name.
		endRushGameWith(host, 50);
		assertEquals(1, StateCommonData.gameState);
		assertEquals(0, Menu.current_menu);

		// 250 beats slot 3's 200, so name entry opens in state 5.
		endRushGameWith(host, 250);
		assertEquals(5, StateCommonData.ingameState);
		// On the on-screen numpad at y 428, x 182 is key 2 and x 239 is key 3; two quick taps on 2
		// give B, as in TextEditorTest.
		host.tap(182, 428); // 2: A
		host.tap(182, 428); // 2 again: B
		host.tap(239, 428); // 3: D
		assertEquals("BD", host.activity.pIngame.pTextEditor.currentText);
		host.tapLeftSoftKey();
		assertEquals(6, StateCommonData.ingameState);
		SharedPreferences saved = prefs("bomshell_profiles");
		assertEquals("BD", saved.getString("profile13Name", ""));
		assertEquals(250, saved.getInt("profile13Score", 0));
		// The old slot 3 entry, p3, moves down to slot 4 to make room for the new score.
		assertEquals("p3", saved.getString("profile14Name", ""));
		host.tapRightSoftKey();
		assertEquals(1, StateCommonData.gameState);
	}

	@Test
	public void backPausesResumesAndLeavesTheInGamePages() {
		GameHost host = new GameHost();
		host.toMainMenu(false);
		host.startNewGame(0);
		// Back on the board pauses (state 2) and Back again resumes (7). Back in the quit prompt
		// returns to pause menu 2 and does not go to the board.
		host.back();
		assertEquals(2, StateCommonData.ingameState);
		host.back();
		assertEquals(7, StateCommonData.ingameState);
		host.back();
		host.tapIngameLabel(3);
		host.back();
		assertEquals(2, CIngame.currentIngameMenu);
		assertEquals(2, StateCommonData.ingameState);
	}
}
