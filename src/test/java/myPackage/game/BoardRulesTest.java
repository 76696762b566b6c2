/*
 * Drives the activity's own CIngame directly rather than through touches. newBoard starts a
 * normal-mode game and overwrites all 49 tiles with a fixed pattern. Each case then edits a few
 * tiles or counters, calls one rule method and reads the score, states and popup text it leaves.
 * Cases call newBoard again to reset between steps. The StateCommonData fields are static, so each
 * case sets the ones it reads.
 */
package myPackage.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import myPackage.main.BikiniBomshellActivity;
import myPackage.main.R;
import myPackage.main.StateCommonData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the board rests on: matches, scoring and bonus, swaps, no move left, end of game, records. */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
	private BikiniBomshellActivity activity;
	private CIngame game;

	@Before
	public void newBoard() {
		activity = Robolectric.buildActivity(BikiniBomshellActivity.class).setup().get();
		game = activity.pIngame;
		StateCommonData.gameMode = 0;
		game.setUpNewGame();
		// no run of three and no move anywhere
		for (int i = 0; i < 7; i++)
			for (int j = 0; j < 7; j++)
				game.oTiles[i][j].elementType = (i + 2 * j) % 6;
	}

	private void select(int row0, int col0, int row1, int col1) {
		game.oSelection[0].rowSel = row0;
		game.oSelection[0].colSel = col0;
		game.oSelection[1].rowSel = row1;
		game.oSelection[1].colSel = col1;
	}

	@Test
	public void runsOfThreeOrMoreScoreOnceAndBigCombosGiveABonus() {
		assertFalse(game.markRemovableTiles());
		assertEquals(0, game.itotalScore);

		// a run of 3 at the end of row 6 scores 2 x 50
		for (int j = 4; j < 7; j++)
			game.oTiles[6][j].elementType = 5;
		// Row 6 now reads 0 2 4 0 5 5 5, and only the three tiles set to 5 get their animation
		// flag, which the loop below checks tile by tile.
		assertTrue(game.markRemovableTiles());
		assertEquals(100, game.itotalScore);
		for (int j = 0; j < 7; j++)
			assertEquals(j >= 4, game.oTiles[6][j].bAnimationOn);
		assertFalse(game.showFish);

		// a run of 4 down column 0 scores 3 x 50 once, and 4 matches give a bonus of 50
		newBoard();
		for (int i = 3; i < 7; i++)
			game.oTiles[i][0].elementType = 5;
		assertTrue(game.markRemovableTiles());
		// Column 0 now reads 0 1 2 5 5 5 5 from the top; showFish comes up together with the
		// bonus, which the run of three above did not give.
		assertEquals(200, game.itotalScore);
		assertTrue(game.showFish);

		// a run of 3 across and one of 3 down make 6 matches: 100 + 100 + bonus (6 - 3) x 50
		newBoard();
		// Starting the clock at 0 makes the 100 read at the end exactly what this combo added.
		game.timeCntr = 0;
		game.oTiles[0][0].elementType = 5;
		game.oTiles[0][1].elementType = 5;
		game.oTiles[0][2].elementType = 5;
		game.oTiles[1][0].elementType = 5;
		game.oTiles[2][0].elementType = 5;
		game.oTiles[3][0].elementType = 0;
		assertTrue(game.markRemovableTiles());
		// Only five tiles hold 5, so the six matches count corner (0,0) once in the row run and
		// once in the column run.
		assertEquals(350, game.itotalScore);
		assertTrue(game.showFish);
		assertEquals(100, game.timeCntr);
	}

	@Test
	public void swapIsAllowedOnlyBetweenNeighboursThatMakeARun() {
		game.oTiles[0][0].elementType = 5;
		game.oTiles[0][1].elementType = 5;
		game.oTiles[1][2].elementType = 5;
		select(0, 2, 1, 2);
		assertEquals(1, game.checkCanSwap());
		select(1, 2, 0, 2);
		assertEquals(1, game.checkCanSwap());
		// neighbours with no run after the swap
		select(0, 3, 1, 3);
		// Swapped, the 1 from (1,3) lands in row 0 as 5 5 4 1 2 4 0 and the 0 lands in row 1, and
		// column 3 gets no three alike either, so the answer is 0.
		assertEquals(0, game.checkCanSwap());
		// a diagonal neighbour never swaps
		select(1, 2, 0, 1);
		assertEquals(0, game.checkCanSwap());
		// a vertical run: column 6 gets 5 5 _ and (2,5) moves in
		game.oTiles[0][6].elementType = 5;
		game.oTiles[1][6].elementType = 5;
		game.oTiles[2][5].elementType = 5;
		select(2, 5, 2, 6);
		assertEquals(1, game.checkCanSwap());
	}

	@Test
	public void noMoveLeftShufflesUntilNoneAreLeftThenTheGameEnds() {
		assertTrue(game.noMove());
		game.oTiles[1][2].elementType = 0;
		game.oTiles[0][1].elementType = 0;
		// (0,1) set to 0 makes row 0 start 0 0 4, and swapping (0,2) with the 0 now at (1,2) would
		// complete 0 0 0, so a move exists.
		assertFalse(game.noMove());

		newBoard();
		StateCommonData.ingameState = 7;
		// In play state 7, processGame finds no move and shuffles: the state becomes popup 15, and
		// shuffleNum drops from the 7 a normal game starts with to 6.
		game.processGame();
		assertEquals(15, StateCommonData.ingameState);
		assertEquals(6, game.shuffleNum);
		assertEquals(activity.getString(R.string.T_SHUFFLE_MSG0), game.ingameMenuStructure.popupText);
		// After key_Press(6, 0), play resumes in state 7 and the shuffled board has a move.
		game.key_Press(6, 0);
		assertEquals(7, StateCommonData.ingameState);
		assertFalse(game.noMove());

		newBoard();
		game.shuffleNum = 0;
		StateCommonData.ingameState = 7;
		game.processGame();
		// With no shuffles left, the same dead board ends the game in state 18 instead of
		// shuffling.
		assertEquals(18, StateCommonData.ingameState);
		assertEquals(activity.getString(R.string.T_GAME_OVER_TEXT), game.ingameMenuStructure.popupText);

		// Rush mode ends when the clock runs out, moves or not
		StateCommonData.gameMode = 1;
		game.setUpNewGame();
		assertEquals(9, game.shuffleNum);
		game.timeCntr = 0;
		StateCommonData.ingameState = 7;
		game.processGame();
		assertEquals(18, StateCommonData.ingameState);
		// The popup text tells the two endings apart: time-out here, game over in the normal-mode
		// case above.
		assertEquals(activity.getString(R.string.T_TIME_OUT_TEXT), game.ingameMenuStructure.popupText);
	}

	@Test
	public void savedGameIsReadBackAndClearedKeepingGalleryUnlocks() {
		SharedPreferences store = activity.getSharedPreferences("bomshell_game", Context.MODE_PRIVATE);
		// On an empty store, getRecords returns true and leaves no game to continue.
		assertTrue(game.getRecords());
		assertFalse(StateCommonData.bCont);
		assertEquals(0, game.pShuffleNum);

		StateCommonData.gameMode = 1;
		StateCommonData.bCont = true;
		StateCommonData.galleryImages[3] = true;
		game.itotalScore = 4200;
		game.timeCntr = 321;
		game.shuffleNum = 2;
		game.targetPearl = 1;
		game.saveGame();
		// The p fields are zeroed and the flags cleared, so every value asserted below can only
		// have come from the store.
		game.pShuffleNum = game.ptotalScore = game.pGameMode = game.pTimeCntr = game.pTargetPearl = 0;
		game.pPuzzleArray = new int[7][7];
		StateCommonData.bCont = StateCommonData.bMenuContinue = false;
		StateCommonData.galleryImages[3] = false;
		game.getRecords();
		assertEquals(4200, game.ptotalScore);
		assertEquals(1, game.pGameMode);
		assertEquals(321, game.pTimeCntr);
		assertEquals(2, game.pShuffleNum);
		assertEquals(1, game.pTargetPearl);
		// Cell (6,5) of the pattern is (6 + 10) % 6 = 4, read back from the saved board.
		assertEquals((6 + 2 * 5) % 6, game.pPuzzleArray[6][5]);
		assertTrue(StateCommonData.bCont && StateCommonData.bMenuContinue);
		assertTrue(StateCommonData.galleryImages[3]);

		game.clearRecord();
		// 15 keys remain after the clear, and the gallery unlock set above is among them while the
		// saved score is gone.
		assertEquals(15, store.getAll().size());
		game.getRecords();
		assertFalse(StateCommonData.bMenuContinue);
		assertTrue(StateCommonData.galleryImages[3]);
		assertEquals(0, game.ptotalScore);
	}
}
