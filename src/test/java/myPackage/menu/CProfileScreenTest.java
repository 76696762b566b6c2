/*
 * Fills the normal-mode table, mode 0, with 100 to 500 and checks that a new score must beat the
 * lowest strictly. Adding 50 and then 600 leaves the best five in descending order. The test then
 * reads them back under keys profile<mode><rank>Name and Score, and reloads them into a new
 * CProfileScreen.
 */
package myPackage.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import myPackage.main.BikiniBomshellActivity;
import myPackage.main.StateCommonData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The per-mode high-score tables: ranking check, insert, sort, save and load. */
@RunWith(RobolectricTestRunner.class)
public class CProfileScreenTest {

	@Test
	public void tablesRankAndKeepTheBestFivePerModeAcrossLoads() {
		BikiniBomshellActivity activity = Robolectric.buildActivity(BikiniBomshellActivity.class).setup().get();
		CProfileScreen table = new StateCommonData(activity).oProfileScreen;
		// An empty table accepts even a score of 0.
		assertTrue(table.GreaterthanPrevScores(0, 0));
		int[] scores = {300, 100, 500, 200, 400};
		for (int i = 0; i < 5; i++)
			table.addProfile("n" + scores[i], scores[i], 0);
		// Each addProfile leaves the in-game state at 6.
		assertEquals(6, StateCommonData.ingameState);
		// full normal table: the lowest is 100; the rush table is still empty
		assertFalse(table.GreaterthanPrevScores(100, 0));
		assertTrue(table.GreaterthanPrevScores(101, 0));
		assertTrue(table.GreaterthanPrevScores(1, 1));

		// 50 is below the lowest, 100, and is dropped; 600 goes first and pushes 100 out, leaving
		// 200 as the new lowest.
		table.addProfile("low", 50, 0);
		table.addProfile("top", 600, 0);
		SharedPreferences saved = activity.getSharedPreferences("bomshell_profiles", Context.MODE_PRIVATE);
		String[] expected = {"top", "n500", "n400", "n300", "n200"};
		for (int j = 0; j < 5; j++)
			assertEquals(expected[j], saved.getString("profile0" + j + "Name", ""));
		assertEquals(600, saved.getInt("profile00Score", 0));
		// Empty rush slots are still written, as empty names, so the "x" default never comes back.
		assertEquals("", saved.getString("profile10Name", "x"));

		CProfileScreen loaded = new CProfileScreen(activity, table.stateCommonData);
		// The reloaded table keeps 200 as its lowest, so only 201 and up rank.
		assertFalse(loaded.GreaterthanPrevScores(200, 0));
		assertTrue(loaded.GreaterthanPrevScores(201, 0));
	}
}
