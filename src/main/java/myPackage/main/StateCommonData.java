/*
 * Holds shared game state and helpers: static screen metrics and bitmaps, fonts sized from
 * density, and a five-entry high-score table kept in parallel name and score arrays. The
 * constructor loads the font and background bitmaps, then builds the profile screen with this
 * object. Scores enter through setStringProperty, which sorts the table by descending score,
 * inserts or replaces an entry and persists it with savePrefs. loadPrefs restores the table and
 * re-sorts it. top_score and isValidScore test a score against the table, and drawButtons paints
 * the bottom soft-key labels.
 */
package myPackage.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import myPackage.components.JavaReader;
import myPackage.components.TextComponent;
import myPackage.menu.CProfileScreen;

public class StateCommonData {
	public final static byte NO_OF_MODES  						= 2;
	public static int screenHeight, screenWidth, softkeyH, softkeyW, gameState, gameMode;
	
	public CProfileScreen oProfileScreen;
	public JavaReader pJavaReader;
	
	public static Bitmap menuLable;
	public static Bitmap ingameBgImg;
	// Gallery Images arrays
	public Bitmap []galleryImg;
	public static boolean []galleryImages  							= new boolean[Defines.NO_OF_GALLERY_IMAGES];

	Context pContext;
	
	/**
	 * Capacity of the high-score table, set to 5 in the constructor; it sizes both arrays and
	 * bounds every scan of them.
	 */
	private final int top;
	int players;
	/**
	 * score[i] belongs to player_name[i], and every swap moves both together; filled entries must
	 * sit together from index 0, since each scan stops at the first null name.
	 */
	int[] score;
	String[] player_name;
	
	boolean booleanValue;
	int intValue;
	long longValue;
	boolean played;
	String stringValue;
	
	public static float FONT_HEIGHT_SMALL_DIP = 15;
	public final static float FONT_HEIGHT_BIG_DIP   = 18;

	public static int FONT_HEIGHT_SMALL    ;
	public static int FONT_HEIGHT_BIG 		 	;
	
	
	public static boolean 	bMenuContinue 			= false;
	public static boolean 	bCont 	    			= false;
	
	public static int 			T_SOUND_TEXT_ID 	;
	public Typeface  		externalFont;
	public TextComponent    pTextComponent;
	public static byte      ingameState;
	public boolean bPurchaseGame = false;
	
	public static int menuLablePointer 				= 0;
	
	public StateCommonData(Context pContext) 
	{
		top=5;
		players=0;
		player_name=new String[top];
		score=new int[top];
		
		galleryImg   = new Bitmap[Defines.NO_OF_GALLERY_IMAGES];
		this.pContext = pContext;
		externalFont = Typeface.createFromAsset(pContext.getAssets(), "fonts/foliom.ttf");
		// Converts dip to pixels, rounding to the nearest value: with scale 1.5, 18*1.5+0.5=27.5
		// gives 27, and 15*1.5+0.5=23 gives 23.
		FONT_HEIGHT_BIG            	= (int)(FONT_HEIGHT_BIG_DIP * BikiniBomshellActivity.scale + 0.5f);
		FONT_HEIGHT_SMALL        	= (int)(FONT_HEIGHT_SMALL_DIP * BikiniBomshellActivity.scale + 0.5f);
		
		pJavaReader = new JavaReader();
		bCont = false;
		bMenuContinue = false;
		//game image
		BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.ingamebg);
		ingameBgImg = tmpDrawable.getBitmap();
		
		BitmapDrawable tmpDrawable1 = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.button0);
		menuLable = tmpDrawable1.getBitmap();
		// setting profile screen instance
		if(oProfileScreen == null)
			oProfileScreen = new CProfileScreen(pContext, this);
	}
	
	public void savePrefs(){
		String prefs_name = pContext.getResources().getString(R.string.T_PREFS_FILE_NAME);
        SharedPreferences settings = BikiniBomshellActivity.getInstance().getSharedPreferences(prefs_name,0);

        SharedPreferences.Editor editor = settings.edit();
    	// Only non-null slots get name and score keys; keys written earlier for slots that are now
    	// empty stay in the file.
    	editor.putInt("Players", players);
        for(int i=0;i<top;i++){
        if(player_name[i]!=null){
        	editor.putString("name"+i, player_name[i]);
        	editor.putInt("score"+i, score[i]);
        }
            
        }
        editor.commit();
	}
	public void loadPrefs(){
		String prefs_name = pContext.getResources().getString(R.string.T_PREFS_FILE_NAME);
        SharedPreferences settings = BikiniBomshellActivity.getInstance().getSharedPreferences(prefs_name,0);
        // Reads entries 0 to players-1 in order, falling back to a null name and a score of 0 when
        // a key is absent.
        players=settings.getInt("Players", 0);
        int p=players;
        int i=0;
        while(p-->0){
        	player_name[i]=settings.getString("name"+i, null);
        	score[i]=settings.getInt("score"+i, 0);
        	i++;
        
        }
        // n counts the filled names from index 0, stopping at the first null or at top.
        int n=0;
        while (player_name[n] != null) {
			if (++n == top)
				break;
		}
        // Exchange sort into descending score order, carrying names along; for example, scores 40,
        // 90, 70 become 90, 70, 40.
        for (int ii = 0; ii < n - 1; ii++)
        {
            for (int j = ii + 1; j < n; j++)
            {
                if (score[j] > score[ii])
                {
                    int tempscore = score[ii];
                    score[ii] = score[j];
                    score[j] = tempscore;

                    String pl = player_name[ii];
                    player_name[ii] = player_name[j];
                    player_name[j] = pl;
                }
            }
        }
	}
	public void savePurchaseData(){
		String prefs_name = pContext.getResources().getString(R.string.T_PREFS_PURCHASE_GAME);
        SharedPreferences settings = BikiniBomshellActivity.getInstance().getSharedPreferences(prefs_name,0);

        SharedPreferences.Editor editor = settings.edit();
    	editor.putBoolean("bPurchaseGame", bPurchaseGame);
        editor.commit();
	}
	
	public void loadPurchaseData(){
		String prefs_name = pContext.getResources().getString(R.string.T_PREFS_PURCHASE_GAME);
        SharedPreferences settings = BikiniBomshellActivity.getInstance().getSharedPreferences(prefs_name,0);
        // Defaults to false when nothing has been saved yet.
        bPurchaseGame = settings.getBoolean("bPurchaseGame", false);
	}

	/**
	 * key is the player name and val the score; synchronized, so concurrent callers cannot
	 * interleave the sort and the insert.
	 */
	public synchronized void setStringProperty(String key, int val) 
	{
		
		int n = 0;
		while (player_name[n] != null) {
			if (++n == top)
				break;
		}
		for (int ii = 0; ii < n - 1; ii++) {
			for (int j = ii + 1; j < n; j++) {
				if (score[j] > score[ii]) {
					int tempscore = score[ii];
					score[ii] = score[j];
					score[j] = tempscore;

					String pl = player_name[ii];
					player_name[ii] = player_name[j];
					player_name[j] = pl;
				}
			}
		}
		// players is recomputed from the filled count rather than trusted from the loaded value.
		players=n;
		boolean bDuplicate = false;

		// When the table is full, val enters only by overwriting the last, lowest slot: with
		// scores 90,70,50,40,30, a val of 45 gives 90,70,50,40,45. Order is restored on the next
		// sort here or in loadPrefs; a val that is not higher changes nothing.
		if (players == top && val > score[top - 1]) {
			player_name[top - 1] = key;
			score[top - 1] = val;
		} else if (players < top) {
			// When there is room, an identical name-and-score pair is not added twice; any other
			// entry is appended at slot players.
			for (int i = 0; i < top; i++) {
				if (player_name[i] != null) {
					if (player_name[i].equals(key) && score[i] == val) {
						bDuplicate = true;
						break;
					}
				}
			}
			if (!bDuplicate) {
				player_name[players] = key;
				score[players] = val;
				players ++;
			}
		}
		// Saves even when the table is unchanged.
		savePrefs();
		return;
		
	}
	public boolean isValidScore(int val){
        // True when val ties or beats the top score, or beats the last slot; empty slots hold 0,
        // so any positive score passes while the table has room.
        if (val >= score[0]|| val > score[score.length - 1])
                return true;
        else
            return false;
    }
	public boolean top_score( int t) {
		boolean _topscore = true;
		try {
			for(int i = 0;i<player_name.length; i++){
				System.out.println("player_name "+i+"   "+player_name[i]);
			}
			
			int n = 0;
			while (player_name[n] != null) {
				if (++n == top)
					break;
			}

			// Returns false only for a full table and a score no higher than the lowest; any
			// exception is printed and leaves the result true.
			if ((n == top) && t <= score[top - 1])
				_topscore = false;

			return _topscore;
		} catch (Exception e) {
			System.out.println("Exception in TopScore : " + e);
		}
		return _topscore;
	}
	public static void sout(String str) {
		System.out.println(str);
	}
	/**
	 * alignLeft and alignRight are string resource ids, and -1 skips that side. The baseline sits
	 * near the soft-key band's middle: screenHeight 800, softkeyH 60 and FONT_HEIGHT_BIG 27 give
	 * 27/2=13, (60-13)/2=23, so 800-23+1=778. The caller's Paint is left with centered alignment,
	 * the external font, the big size and white color.
	 */
	public void drawButtons(int  alignLeft,int  alignRight,
			Canvas g, boolean bRect, Paint pPaint) {
		// Generic Method for drawing language based text in Game Form's

		int buttonY = screenHeight
				- (softkeyH - FONT_HEIGHT_BIG / 2) / 2 + 1;

		pPaint.setTextAlign(Paint.Align.CENTER);

		pPaint.setTypeface(externalFont);
		pPaint.setTextSize(FONT_HEIGHT_BIG);
		pPaint.setAntiAlias(true);
		String str;

		if(alignLeft != -1)
		{
			if(pContext.getResources().getString(alignLeft)!=null)
			{
				str = pContext.getResources().getString(alignLeft);
				
				pPaint.setColor(Defines.COLOR_BACKGROUND_PINK);
				
				// The left button fills a softkeyW by softkeyH box at the bottom-left, with its
				// text centered at softkeyW/2.
				g.drawRect(0, screenHeight - softkeyH, softkeyW, screenHeight + 1, pPaint);
				
				pPaint.setColor(Defines.COLOR_WHITE);

				g.drawText(str,softkeyW >> 1, buttonY, pPaint);
			}
		}
		if(alignRight != -1)
		{
			if(pContext.getResources().getString(alignRight)!=null)
			{
				str = pContext.getResources().getString(alignRight);
				
				pPaint.setColor(Defines.COLOR_BACKGROUND_PINK);
				
				// The right button mirrors the left one against the right edge.
				g.drawRect(screenWidth - softkeyW, screenHeight - softkeyH, screenWidth, screenHeight + 1,pPaint);
				
				pPaint.setColor(Defines.COLOR_WHITE);
				g.drawText(str, screenWidth - softkeyW / 2, buttonY, pPaint );
			}
		}
	}
}
