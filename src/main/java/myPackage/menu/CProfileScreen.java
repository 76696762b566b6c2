/*
 * Keeps two high-score tables, one per game mode, each with up to max_profiles entries ranked best
 * first, and draws one of them. loadData fills the tables from shared preferences when the screen
 * is built. GreaterthanPrevScores decides whether a finished game's score earns a place, and
 * addProfile inserts it, re-sorts that mode in descending order, then persists the tables through
 * saveData. drawHighScores paints the mode selected by gameModeDisplayScore. A null slot means an
 * empty place, and the stored form mirrors this by saving an empty name.
 */
package myPackage.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import java.lang.reflect.Array;

import myPackage.TextEditor.TextEditor;
import myPackage.main.BikiniBomshellActivity;
import myPackage.main.Defines;
import myPackage.main.R;
import myPackage.main.StateCommonData;

public class CProfileScreen extends TextEditor {
	public static int max_profiles = 5;
	public static int MAXSTRINGLENGTH = 6;
	/**
	 * Indexed [mode][rank]; Array.newInstance with {2, max_profiles} yields 2 rows of 5 slots, all
	 * null until something fills them.
	 */
	private CProfileData[][] profiles;
	StateCommonData stateCommonData;
	/**
	 * Row of profiles that drawHighScores shows; it has to be 0 or 1 because the table has only
	 * two rows.
	 */
	public int gameModeDisplayScore;
	public String name;
	int dataLength;
	public int currentScore;
	int prevLength;
	private Context pContext;
	private Bitmap menuBg;

	public CProfileScreen(Context context, StateCommonData pStateCommonData) {
		super(context, pStateCommonData, MAXSTRINGLENGTH);
		dataLength = 2;
		currentScore = 0;
		prevLength = 0;
		pContext = context;
		int[] dimensions = {2, max_profiles};
		profiles = (CProfileData[][]) Array.newInstance(CProfileData.class, dimensions);
		stateCommonData = pStateCommonData;
		// Loading here, before any score can be added, means GreaterthanPrevScores and addProfile
		// compare against the saved entries.
		loadData();

		BitmapDrawable tmpBitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.menubg);
		menuBg = tmpBitmapDrawable.getBitmap();
	}

	public void initialiseProfileScreen(int score) {
		currentScore = score;
		// Keeps the score and starts the inherited TextEditor with empty text.
		activate("");
	}

	/**
	 * A score qualifies while the mode has any null slot, or when it is strictly higher than the
	 * last slot's score: with a full table ending in 30, a score of 30 fails and 31 passes. The
	 * last-slot test only runs when no slot is null, so it never reads a null entry, and it relies
	 * on the table being sorted highest first.
	 */
	public boolean GreaterthanPrevScores(int score, int mode) {
		boolean bQualifies = false;
		for (int i = 0; i < max_profiles; i++) {
			if (profiles[mode][i] == null) {
				bQualifies = true;
				break;
			}
		}

		if (bQualifies == false && score > profiles[mode][profiles[mode].length - 1].score) {
			bQualifies = true;
		}

		return bQualifies;
	}

	/**
	 * Fills the first null slot. If no slot is empty, the loop reaches the last slot and
	 * overwrites it only when the new score is higher. Sorting afterwards moves the new entry to
	 * its rank: in [90,70,50,40,30], 60 replaces 30 and the sort turns the table into
	 * [90,70,60,50,40].
	 */
	public void addProfile(String name, int score, int mode) {
		boolean save = false;
		for (int j = 0; j < profiles[mode].length; j++) {
			if (profiles[mode][j] == null) {
				profiles[mode][j] = new CProfileData();
				profiles[mode][j].profileName = name;
				profiles[mode][j].score = score;
				StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_HIGHSCORE_SCREEN;
				save = true;
				break;
			} else if (j == profiles[mode].length - 1) {
				if (profiles[mode][j].score < score) {
					profiles[mode][j].profileName = name;
					profiles[mode][j].score = score;
				}
				// This assignment also runs when the score did not beat the last entry, so a full
				// table still leads to the high-score screen.
				StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_HIGHSCORE_SCREEN;
				save = true;
			}
		}
		sort(false, mode);

		// Both paths of the loop set save, so the preferences are rewritten even when the table
		// did not change.
		if (save) {
			StateCommonData.bCont = false;
			BikiniBomshellActivity.getInstance().pIngame.saveGame();
			saveData();
		}
	}

	/**
	 * Lays out a pink table of max_profiles rows of FONT_HEIGHT_BIG, with half a font height
	 * between rows and two font heights of header room. With FONT_HEIGHT_BIG 20, rectH is 5*20 +
	 * 10*4 + 40 = 180.
	 */
	public void drawHighScores(Canvas g, Paint pPaint) {
		int offSet = 10;
		int lableHeight = StateCommonData.menuLable.getHeight();
		int lableWidth = StateCommonData.menuLable.getWidth();
		int rectH = max_profiles * StateCommonData.FONT_HEIGHT_BIG + (StateCommonData.FONT_HEIGHT_BIG >> 1) * (max_profiles - 1) + StateCommonData.FONT_HEIGHT_BIG * 2;
		int rectW = StateCommonData.screenWidth - 2 * offSet;
		// Addition binds before the shift, so rectY is (screenHeight/8 + screenHeight - rectH) >>
		// 1; with screenHeight 480 and rectH 180 that gives (60 + 300) >> 1 = 180.
		int rectX = offSet, rectY = (StateCommonData.screenHeight >> 3) + (StateCommonData.screenHeight - rectH) >> 1;
		int y = rectY;
		// draw background
		g.drawBitmap(menuBg, (StateCommonData.screenWidth - menuBg.getWidth()) / 2, 
						 (StateCommonData.screenHeight - menuBg.getHeight()) / 2, pPaint);

		// draw table bar
		g.drawBitmap(StateCommonData.menuLable, rectX, rectY - lableHeight, pPaint);

		// draw table body
		pPaint.setColor(Defines.COLOR_BACKGROUND_PINK);
		// The right edge is rectW + offSet = screenWidth - offSet, which gives equal margins on
		// both sides.
		g.drawRect(rectX, rectY, rectW + offSet, rectY + rectH, pPaint);

		// draw title
		pPaint.setColor(Defines.COLOR_WHITE);
		pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
		String title = pContext.getString(R.string.T_HIGH_SCORE);
		g.drawText(title, lableWidth / 2 + offSet, rectY - (StateCommonData.FONT_HEIGHT_BIG >> 1), pPaint);

		// draw scores
		pPaint.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
		// Only slot 0 is checked: addProfile fills the first null slot, so an empty slot 0 means
		// the mode has no record.
		if (profiles[gameModeDisplayScore][0] == null) {
			// draw message: there is no high score
			String str = pContext.getString(R.string.T_NO_RECORD);
			g.drawText(str, StateCommonData.screenWidth / 2, rectH / 2 + rectY + (StateCommonData.FONT_HEIGHT_BIG >> 1), pPaint);
		} else {
			// Skips the two header rows. Each later row sits 1.5 font heights below the previous
			// one, with names at a quarter of the width and scores at three quarters.
			y += StateCommonData.FONT_HEIGHT_BIG * 2;
			for (int i = 0; i < profiles[gameModeDisplayScore].length; i++) {
				if (profiles[gameModeDisplayScore][i] != null) {
					g.drawText(profiles[gameModeDisplayScore][i].profileName, StateCommonData.screenWidth >> 2, (StateCommonData.FONT_HEIGHT_BIG + (StateCommonData.FONT_HEIGHT_BIG >> 1)) * i + y, pPaint);
					g.drawText(profiles[gameModeDisplayScore][i].score + "", StateCommonData.screenWidth - (StateCommonData.screenWidth >> 2), (StateCommonData.FONT_HEIGHT_BIG + (StateCommonData.FONT_HEIGHT_BIG >> 1)) * i + y, pPaint);				
				}
			}
		}

		stateCommonData.drawButtons(-1, R.string.T_BACK, g, true, pPaint);
	}

	/**
	 * Exchange sort that compares each slot with every later one. Pairs involving a null are
	 * skipped, so empty slots are not moved. Passing false gives highest first, the order that
	 * addProfile and the last-slot test in GreaterthanPrevScores depend on.
	 */
	public void sort(boolean ascending, int mode) {
		if (ascending == false) {
			for (int i = 0; i < profiles[mode].length; i++) {
				for (int j = i + 1; j < profiles[mode].length; j++) {
					if (profiles[mode][i] != null && profiles[mode][j] != null) {
						if (profiles[mode][i].score < profiles[mode][j].score) {
							CProfileData temp = profiles[mode][i];
							profiles[mode][i] = profiles[mode][j];
							profiles[mode][j] = temp;
						}
					}
				}
			}
		} else {
			for (int i = 0; i < profiles[mode].length; i++) {
				for (int j = i + 1; j < profiles[mode].length; j++) {
					if (profiles[mode][i] != null && profiles[mode][j] != null) {
						if (profiles[mode][i].score > profiles[mode][j].score) {
							CProfileData temp = profiles[mode][i];
							profiles[mode][i] = profiles[mode][j];
							profiles[mode][j] = temp;
						}
					}
				}
			}
		}

	}

	/**
	 * Reads keys built as "profile" + mode + rank, so mode 1, rank 3 uses "profile13Name" and
	 * "profile13Score". An empty name, which saveData writes for empty slots, leaves the slot
	 * null, and slots already filled in memory are not overwritten.
	 */
	public void loadData() {
		String prefs_name = pContext.getResources().getString(R.string.T_PROFILE_DATA);
		SharedPreferences prefs = BikiniBomshellActivity.getInstance().getSharedPreferences(prefs_name, 0);
		if (prefs != null) {
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < profiles[i].length; j++) {
					String name = prefs.getString("profile" + i + j + "Name", "");
					int score = prefs.getInt("profile" + i + j + "Score", 0);
					if (!name.equals("") && profiles[i][j] == null) {
						profiles[i][j] = new CProfileData();
						profiles[i][j].profileName = name;
						profiles[i][j].score = score;
					}
				}
			}
		} else {
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < profiles[gameModeDisplayScore].length; j++) {
					if (profiles[i][j] != null) {
						profiles[i][j].resetProfile();
					}
				}
			}
		}
	}

	/**
	 * True when either mode has an entry in slot 0, that is, when there is at least one record to
	 * clear.
	 */
	public boolean checkIfDataResetable() {
		boolean isResetable = false;
		for (int i = 0; i < 2; i++) {
			if (profiles[i][0] != null) {
				isResetable = true;
			}
		}
		return isResetable;
	}

	/**
	 * Clears each entry's fields, then drops the entries so every slot is null. Only memory
	 * changes here; the stored preferences keep the old tables until saveData runs.
	 */
	public void resetData() {
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < profiles[gameModeDisplayScore].length; j++) {
				if (profiles[i][j] != null) {
					profiles[i][j].resetProfile();
				}
			}
		}
		
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < profiles[i].length; j++) {
				if (profiles[i][j] != null) {
					profiles[i][j] = null;
				}
			}
		}
	}

	/**
	 * Writes all 2 x max_profiles slots. Null slots are stored as an empty name and 0, so loadData
	 * treats them as empty and keys left from earlier entries are overwritten.
	 */
	public void saveData() {
		String prefs_name = pContext.getResources().getString(R.string.T_PROFILE_DATA);
	    SharedPreferences prefs = BikiniBomshellActivity.getInstance().getSharedPreferences(prefs_name, 0);
		SharedPreferences.Editor editor = prefs.edit();		
		
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < profiles[i].length; j++) {
				if (profiles[i][j] != null) {
					editor.putString("profile" + i + j + "Name", profiles[i][j].profileName);
					editor.putInt("profile" + i + j + "Score", profiles[i][j].score);
				} else {
					editor.putString("profile" + i + j + "Name", "");
					editor.putInt("profile" + i + j + "Score", 0);
				}
			}
		}
		// commit writes synchronously and returns only after the values are stored.
		editor.commit();
	}
}
