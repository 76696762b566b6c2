/*
 * Runs a 7 by 7 match-three board as a View, redrawn every 20 ms by RefreshHandler, which calls
 * update and invalidate so that onDraw runs again. The flow follows StateCommonData.ingameState.
 * While playing, updateGame calls processGame, which plays accepted swaps, marks runs with
 * markRemovableTiles, steps the explode-and-fall animation in resolveTileAnimations, and checks
 * score checkpoints and end conditions. The other states show the shell opening, cutscenes,
 * unlocked gallery pictures, purchase prompts, name entry and high scores, and key_Press moves
 * between them on a tap. SetupIngameMenu and updateKeyRegion are called alongside state switches
 * to rebuild the touch regions in pCRegion. saveGame copies the live round into the p-prefixed
 * fields and shared preferences, getRecords reads them back, and setUpNewGame restores from them
 * when a continue flag is set.
 */
package myPackage.game;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;
import java.util.Random;

import myPackage.TextEditor.TextEditor;
import myPackage.components.CAnimation;
import myPackage.components.CRegion;
import myPackage.components.DrawText;
import myPackage.components.Rectangle;
import myPackage.components.SoundPlayer;
import myPackage.components.TextComponent;
import myPackage.main.BikiniBomshellActivity;
import myPackage.main.Defines;
import myPackage.main.R;
import myPackage.main.StateCommonData;
import myPackage.menu.Menu;
import myPackage.menu.MenuStructure;

/**
 * All board, timer and score state lives in instance fields. ingameMenuLabelPointer,
 * currentIngameMenu and the three message strings are static, so every instance of this view
 * shares them.
 */
public class CIngame extends View
{
    /**
     * Text that drawAnimatedText lays along a circle; nothing else in the view reads it.
     */
    private static final String QUOTE = "Nobody uses Java anymore. It's this big heavyweight ball and chain.";
    /**
     * Created on the first drawAnimatedText call and kept, so the rotation is started only once.
     */
    private Animation anim;
    /**
     * no_of_elements bounds every random element pick: 6 at setup, 7 after a win. gameCounter
     * counts play ticks and, in the shell state, shell frames. swapTiles steps 0 (idle), 1 (swap
     * accepted), 2 (tiles drawn half way), 3 (types exchanged, waiting for the match check).
     * animCounter counts ticks inside the current animation phase.
     */
    int no_of_elements,gameCounter,swapTiles,animCounter;
    /**
     * tempArray holds the seven new types that enter row 0 during one falling step.
     * elementOffsetX/Y centre each element type's first frame in a 37-pixel cell, and
     * sparklesOffsetX/Y do the same for the three sparkle frames.
     */
    int []tempArray,elementOffsetX,elementOffsetY,sparklesOffsetX,sparklesOffsetY;
    /**
     * firstSelect is true between the first and second fire press. animationOn is true while
     * matches explode or fall, and it blocks cursor keys. tempArrayFilled keeps tempArray from
     * being drawn again within one falling step. halfDisplay flips on every falling tick.
     */
    boolean firstSelect,animationOn,tempArrayFilled,halfDisplay;
    /**
     * Position, blink counter and value of the bonus popup that markRemovableTiles raises when one
     * pass matches four or more tiles.
     */
    int fishY,fishX,fishCntr,bonusScore;
    /**
     * pAnimation holds the tile, element and selection frames, and perlAnimation the shell frames;
     * setUpNewGame reloads both.
     */
    public CAnimation pAnimation,perlAnimation;
    /**
     * animType is the phase of the clear-and-fall pipeline used by resolveTileAnimations and the
     * draw methods: 0 explosion, 1 tile animation, 3 falling.
     */
    int tilesStartX,tilesStartY,animType;
    public static int        ingameMenuLabelPointer,currentIngameMenu;
    int                      prevIngameMenu;
    public MenuStructure   ingameMenuStructure;
    Rectangle                playerRect;
    /**
     * timeCntr counts down in ticks of sInGameTimer milliseconds, so 1000/sInGameTimer = 10 ticks
     * make one second. timeLimit is the full length that the time bar and time bonuses are
     * measured against.
     */
    int                      matchCount,timeCntr,timeLimit,sInGameTimer = 100;
    /**
     * shuffleNum is how many reshuffles remain before the round ends. nextCheckPoint is the score
     * that starts the next shell opening.
     */
    int                      shuffleNum,nextCheckPoint;
    /**
     * levelChkpt is the score at which the level bar starts, maxPearlAnim is the shell step (1 to
     * 5), and targetPearl is which pearl (0 to 3) the shell shows.
     */
    int                      levelChkpt,itotalScore,maxPearlAnim,targetPearl;
    /**
     * Touch regions for the current state. setUpNewGame replaces this object, and SetupIngameMenu
     * and updateKeyRegion empty and refill it.
     */
    public CRegion              pCRegion;
    public static String     cutsceneMsg,shuffleMsg,endGameMSg;
    public TextEditor pTextEditor;
    public DrawText pDrawText;

    /**
     * Bitmaps decoded by loadIngameImages and dropped by unloadIngameImages; each is null between
     * those calls, and the paint methods read them without null checks.
     */
    public  Bitmap hud;
    public  Bitmap watchImg;
    public  Bitmap timeBgImg;
    public  Bitmap scoreImg;
    public  Bitmap bonusImg;
    public  Bitmap bonusNoImg;
    public  Bitmap sparklesImg;
    public  Bitmap allPearlsImg;
    public  Bitmap shellBgImg;
    public  Bitmap galleryBg;
    public  Bitmap galleryBgTitle;
    public  Bitmap numpadImg;
    public  Bitmap numpadClickImg;
    public  Bitmap clearButtonImg;
    public  Bitmap clearClickImg;
    public  Bitmap pauseImg;
    
    /**
     * Board cells indexed [row][column], 7 by 7. Each cell keeps its draw position and its element
     * type, which is Defines.BLANK while the cell is emptied.
     */
    CEachTile [][] oTiles;
    /**
     * One flag per action: 0 left, 1 right, 2 up, 3 down, 4 fire. key_Press sets at most one, and
     * resolveKeys consumes and clears them on the next idle tick.
     */
    boolean[] keyClick;
    /**
     * oSelection[0] is the moving cursor; oSelection[1] holds the cell picked by the first fire
     * press.
     */
    public Selection[] oSelection;
    /**
     * Shared paint for most draws; colour, style and text settings carry over from one draw method
     * to the next unless set or reset again.
     */
    public Paint pPaint = new Paint();
    Paint         mPaint = new Paint();
    boolean       bBlink = true;
    /**
     * Seeded with a fixed value, so each new view replays the same sequence of random numbers.
     */
    Random        random = new Random(50000L);
    /**
     * Calls since bBlink last flipped; displayTapToContinue flips it every 15 calls.
     */
    int           blink = 0;
    Context       pContext;
    StateCommonData pStateCommonData;
    public Path           path          = new Path();
    public ArrayList<Path> _graphics     = new ArrayList<>();
    boolean moveUp,moveDown,moveLeft,moveRight;
    /**
     * Time of the last whole 100 ms timer step. A value of 0 means the next idle tick only records
     * the current time and charges no elapsed time.
     */
    long prevTime =0 ;
    public Bitmap gameOverOrWinImg;
    /**
     * Scratch rectangles reused by every sprite-strip draw, so painting does not allocate them on
     * each frame.
     */
    Rect clipingRect, destinatioRect;
    /**
     * Last numpad or clear key pressed on the name screen, used to draw that key's pressed image.
     */
    int keyPress = 0;
    /**
     * endGame is set when no move is left or the time has run out, and the tap after the shuffle
     * message clears it. missionComplete marks a win.
     */
    boolean endGame,missionComplete,showFish;

    // values kept for saving and restoring a game
    int [][] pPuzzleArray;
    /**
     * saveGame fills these from the live fields before writing them, getRecords fills them from
     * storage, and setUpNewGame copies them back when a continue flag is set.
     */
    int pGameMode,pLevelChkpt,pMaxPearlAnim,pNextCheckPoint,pShuffleNum,pTargetPearl,pTimeCntr,ptotalScore;

    /**
     * Only paint, focus and the text editor are prepared here before the refresh loop starts. The
     * board, images and menus stay unbuilt until resume(false) calls setUpNewGame.
     */
    public CIngame(Context context, StateCommonData pCommonData)
    {
        super(context);
        pPuzzleArray            = new int[7][7];
        pContext                = context;
        pStateCommonData        = pCommonData;
    
        // mRedrawHandler already exists here because field initialisers run before the constructor
        // body. This first post starts the 20 ms loop that update keeps re-arming.
        mRedrawHandler.sleep(20);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setColor(0xFFFFFF00);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3);
        setFocusable(true);
	    setFocusableInTouchMode(true);
	    clipingRect = new Rect();
	    destinatioRect = new Rect();
        pTextEditor  = new TextEditor(pContext,pStateCommonData,6);
    }
    /**
     * Rotates the whole view about the screen centre from 0 to 360 degrees over 10 seconds and
     * then back, without end; the canvas argument is not used.
     */
    private void createAnim(Canvas pCanvas) {
		anim = new RotateAnimation(0, 360, StateCommonData.screenWidth / 2, StateCommonData.screenHeight / 2);
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(10000);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		startAnimation(anim);
	}

	/**
	 * Draws QUOTE along a clockwise circle centred on the screen, with a radius of half the
	 * shorter side; a 480 by 800 screen gives centre (240, 400) and radius 240.
	 */
	public void drawAnimatedText(Canvas pCanvas){
		if (anim == null) {
			createAnim(pCanvas);
		}

		Path path = new Path();
		int x = StateCommonData.screenWidth / 2;
		int y = StateCommonData.screenHeight / 2;
		int r = Math.min(x, y);
		path.addCircle(x, y, r, Path.Direction.CW);

		Paint paint = new Paint();
		paint.setColor(0xFF0000FF);
		paint.setTextSize(30);
		paint.setAntiAlias(true);

		pCanvas.drawTextOnPath(QUOTE, path, 0, 30, paint);
	}
    /**
     * With bTAPI false the bitmaps are dropped and loadIngameImages must run before the next
     * paint; with bTAPI true the view keeps everything.
     */
    public void suspend (boolean bTAPI){
        if(!bTAPI){
            unloadIngameImages();
        }
    }
    
    /**
     * With bTAPI false a fresh game is set up and play starts at once. With bTAPI true an
     * interrupted game moves from play to the pause menu, and any other state is left as it was.
     */
    public void resume (boolean bTAPI){
    	requestFocusFromTouch();
    	requestFocus();
        if(!bTAPI){
            pTextEditor.activate("");
            StateCommonData.ingameState =  Defines.IngameStates.GAME_MODE_INGAME;
            // Must run before updateKeyRegion, which uses the pCRegion and tilesStartX/Y that
            // setUpNewGame creates.
            setUpNewGame();
            updateKeyRegion();
            if(SoundPlayer.isSoundActive){
                SoundPlayer.play(pContext,R.raw.ingame,true);
            }
        }else {
            if(StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_INGAME){
                StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_PAUSE_MENU;
                SetupIngameMenu(Defines.IngameStates.GAME_MODE_PAUSE_MENU, true);
            }
        }
    }
    
    /**
     * Each bitmap is nulled, so loadIngameImages reloads only what is missing. They come from the
     * resources' shared drawables, so they are not recycled here.
     */
    public void unloadIngameImages(){
        if(hud != null){
            hud = null;
        }
        if(watchImg != null){
            watchImg = null;
        }
        if(timeBgImg != null){
            timeBgImg = null;
        }
        if(scoreImg != null){
            scoreImg = null;
        }
        if(bonusImg != null){
            bonusImg = null;
        }
        if(bonusNoImg != null){
            bonusNoImg = null;
        }
        if(sparklesImg != null){
            sparklesImg = null;
        }
        if(allPearlsImg != null){
            allPearlsImg = null;
        }
        if(shellBgImg != null){
            shellBgImg = null;
        }
        if(galleryBgTitle != null){
            galleryBgTitle = null;
        }
        if(galleryBg != null){
            galleryBg = null;
        }
        if(numpadImg != null){
            numpadImg = null;
        }
        if(numpadClickImg != null){
            numpadClickImg = null;
        }
        if(clearButtonImg != null){
            clearButtonImg = null;
        }
        if(clearClickImg != null){
            clearClickImg = null;
        }
        if(pauseImg != null){
            pauseImg = null;
        }
        // System.gc only asks for a collection; the runtime may ignore the request.
        System.gc();
    }
    
    /**
     * Decodes each bitmap only when its field is null, so a call after a partial unload reloads
     * just what is missing. Every paint path reads these fields directly, so this must run before
     * drawing.
     */
    public void loadIngameImages(){
        if(hud == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.hud);
            hud = tmpDrawable.getBitmap();
        }
        if(watchImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.watch);
            watchImg = tmpDrawable.getBitmap();
        }
        if(timeBgImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.h3);
            timeBgImg = tmpDrawable.getBitmap();
        }
        if(scoreImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.h2);
            scoreImg = tmpDrawable.getBitmap();
        }
        if(bonusImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.bonus);
            bonusImg = tmpDrawable.getBitmap();
        }
        if(bonusNoImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.bonusno);
            bonusNoImg = tmpDrawable.getBitmap();
        }
        if(sparklesImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.sparkals);
            sparklesImg = tmpDrawable.getBitmap();
        }
        if(allPearlsImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.c0);
            allPearlsImg = tmpDrawable.getBitmap();
        }
        if(shellBgImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.shellbg);
            shellBgImg = tmpDrawable.getBitmap();
        }
        if(galleryBgTitle == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.gallerybg);
            galleryBgTitle = tmpDrawable.getBitmap();
        }
        if(galleryBg == null){
            BitmapDrawable tmpDrawable ;
            // Screens shorter than 500 pixels get bg and taller ones bg1; a 480-pixel screen takes
            // bg and an 800-pixel screen bg1.
            if(StateCommonData.screenHeight < 500 )
                tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.bg);
            else
                tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.bg1);
            galleryBg = tmpDrawable.getBitmap();
        }
        if(numpadImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.numpad);
            numpadImg = tmpDrawable.getBitmap();
        }
        if(numpadClickImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.numpadclick);
            numpadClickImg = tmpDrawable.getBitmap();
        }
        if(clearButtonImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.clear);
            clearButtonImg = tmpDrawable.getBitmap();
        }
        if(clearClickImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.clearclick);
            clearClickImg = tmpDrawable.getBitmap();
        }
        if(pauseImg == null){
            BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.pause);
            pauseImg = tmpDrawable.getBitmap();
        }
    }
    
    
    /**
     * nextLong % maxValue lies between -(maxValue-1) and maxValue-1, and Math.abs folds it into
     * 0..maxValue-1; for example -7 % 6 = -1 gives 1. maxValue must be positive, because a
     * remainder by zero throws ArithmeticException.
     */
    public int getRandom(int maxValue)
    {
        return Math.abs((int)(random.nextLong() % maxValue));
        
    }
    
    /**
     * Builds a new board in three passes: random types, then breaking straight runs of three, then
     * up to 15 attempts to create a possible move.
     */
    void shuffleBoard() {
	int i,j,k,	   l;

	for( i = 0; i < 7; i++) {				//  Fill board with random elements, runs of the same color allowed for now
		for( j = 0; j < 7; j++) {
			// Each cell is reset through initTile before it gets a new type, so flags left from
			// the previous board do not carry over.
			oTiles[i][j].initTile();
			oTiles[i][j].elementType = getRandom(no_of_elements);
		}
	}

	for(i = 0; i < 7; i++) {		//each row
		for( j = 0; j < 7; j++) {
			// j < 5 keeps j+2 inside the row.
			if((j < 5)&&(j >= 0)){
				if((oTiles[i][j+1].elementType   ==  oTiles[i][j].elementType)&&
					(oTiles[i][j+2].elementType  ==  oTiles[i][j].elementType)) {		// Found 3 in a row, change one color
					// Raises the third cell's type by one, wrapping at no_of_elements. With 6
					// types, three 4s become 4, 4, 5, and three 5s become 5, 5, 0.
					oTiles[i][j+2].elementType++;
					oTiles[i][j+2].elementType %= no_of_elements;
				}
			}
			// Same check down the column; i < 5 keeps i+2 inside the board.
			if((i < 5)&&(i >= 0)){		//each column
				if((oTiles[i+1][j].elementType == oTiles[i][j].elementType)&&
				   (oTiles[i+2][j].elementType == oTiles[i][j].elementType)) {		//  Found 3 in a column, change one color
					oTiles[i+2][j].elementType++;
					oTiles[i+2][j].elementType %= no_of_elements;
				}
			}

		}  // j
	}  // i
	//try to make at least one move possible
	for( k = 0; k < 15 ; k++) {
		// While noMove finds no possible move, the types of a random cell (i, j) and its mirror
		// (j, i) are exchanged. The loop stops at the first board that has a move, or after 15
		// tries, leaving the board as it is.
		if( noMove()) {
			int rowNo = getRandom(7);
			int colNo = getRandom(7);
			i = rowNo;
			j = colNo;
			l = oTiles[i][j].elementType;
			oTiles[i][j].elementType = oTiles[j][i].elementType;
			oTiles[j][i].elementType = l;
		}
		else
			break;
	}
}
    
    /**
     * Rebuilds everything for a round: touch regions, the pause menu structure, animations and
     * images, and then either fresh counters or the p-prefixed saved values. It then builds the 7
     * by 7 cells with their screen positions and the centring offsets. resume calls it before
     * updateKeyRegion.
     */
    public void setUpNewGame()
    {
        prevTime=0;
        pCRegion = new CRegion(7);
        ingameMenuStructure = new MenuStructure(pContext, pStateCommonData);
        ingameMenuStructure.setMenuStructure(7, 24);
        SetupIngameMenu(Defines.IngameStates.GAME_MODE_PAUSE_MENU, true);
        ingameMenuLabelPointer =  0;
        pAnimation     =  new CAnimation( pContext,pStateCommonData);
        pAnimation.load("allanimations.ani", R.drawable.allanimation, 0);
        perlAnimation = new CAnimation(pContext,pStateCommonData);
        perlAnimation.load("perlanim.ani", R.drawable.seashells, 0);
        endGame         = false;
        loadIngameImages();
        
        // Neither continue flag is set: a fresh round starts with the full time, zero score, the
        // first checkpoint and the first shell step.
        if(!StateCommonData.bMenuContinue && !StateCommonData.bCont){
            // Minutes times 60 seconds times 10 ticks per second; a two-minute setting would give
            // 2 * 60 * 10 = 1200 ticks.
            timeCntr        = Defines.RUSH_MODE_TIME_IN_MIN * 60 * (1000/sInGameTimer);
            timeLimit       = timeCntr;
            levelChkpt      = 0;
            itotalScore     = 0;
            nextCheckPoint  = Defines.CHECKPOINT_INCR;
            maxPearlAnim    = 1;
            targetPearl     = 0;
        }
        else{
            // Restores the saved round. The mode is also pushed to the profile screen so its score
            // display matches the restored mode.
            StateCommonData.gameMode = pGameMode;
            pStateCommonData.oProfileScreen.gameModeDisplayScore =pGameMode;
            levelChkpt      = pLevelChkpt;
            maxPearlAnim    = pMaxPearlAnim;
            nextCheckPoint  = pNextCheckPoint;
            timeCntr        = pTimeCntr;
            // timeLimit is always the full length, so the time bar shows the restored timeCntr as
            // a share of a whole round.
            timeLimit       = Defines.RUSH_MODE_TIME_IN_MIN * 60 * (1000/sInGameTimer);
            itotalScore     = ptotalScore;
            targetPearl     = pTargetPearl;
            // A saved pearl above 3 is brought back by one subtraction of 4, so 4 becomes 0.
            if(targetPearl > 3)
                targetPearl -=4;
        }
        // Shuffles left before the round ends: 7 in mode 0, 9 otherwise; a continued game keeps
        // its saved count.
        shuffleNum      = 9;
        if(StateCommonData.gameMode == Defines.NORMAL_MODE)
            shuffleNum = 7;
        if(StateCommonData.bMenuContinue || StateCommonData.bCont)
            shuffleNum = pShuffleNum;
        showFish = false;
        fishCntr = 0;
        // The bonus popup is anchored at the screen centre; >> 1 halves the width and the height.
        fishX = StateCommonData.screenWidth >> 1;
        fishY = StateCommonData.screenHeight >> 1;
        tilesStartX = 0;
        tilesStartY = 0;
        elementOffsetX = new int[7];
        elementOffsetY = new int[7];
        keyClick = new boolean[5];
        oSelection = new Selection[2];
        for(int i = 0; i < 2; i++)
    		oSelection[i] = new Selection();
        oTiles = new CEachTile[7][7];
		for(int i = 0; i < 7; i++)
			for(int j = 0; j < 7; j++)
				oTiles[i][j] = new CEachTile();
		tempArray = new int[7];
		sparklesOffsetX = new int[3];
        sparklesOffsetY = new int[3];
        
        // Six element types, numbered 0 to 5, feed the board. This is set after the continue
        // branch, so restored cells keep their saved types.
        no_of_elements = 6;
        firstSelect = false;
        gameCounter = 0;
        swapTiles = 0;
        animationOn = false;
        tempArrayFilled = false;
        matchCount = 0;
        animCounter = 0;
        int k = 0;
        // Frame 0 of animation 8 is the cell background; its size plus one pixel of gap sets the
        // pitch between cells.
        Rectangle nextFrame = pAnimation.GetNextFrame(8, k);
        System.out.println("NextFrame width :"+nextFrame.w);
        // Centres the 7-cell board horizontally: with 37-pixel frames on a 320-pixel-wide screen,
        // (320 - 7*38) >> 1 = 27.
        tilesStartX = (StateCommonData.screenWidth-(7 *(nextFrame.w+1))) >> 1;
        // Multiplication binds before subtraction, so this centres vertically the same way as the
        // line above despite the different brackets.
        tilesStartY = (StateCommonData.screenHeight-7 *(nextFrame.h+1)) >> 1;
        int i;
        // A continued game places the saved types from pPuzzleArray without reshuffling, so the
        // board looks as it was left.
        if(StateCommonData.bMenuContinue || StateCommonData.bCont){
        	for( i = 0; i < 7; i++) {
    			for(int j = 0; j < 7; j++) {
    				oTiles[i][j].cellPosX = tilesStartX + (nextFrame.w+1)*j;
    				oTiles[i][j].cellPosY = tilesStartY + (nextFrame.h+1)*i;
    				oTiles[i][j].initTile();
    				oTiles[i][j].elementType = pPuzzleArray[i][j];
    			}
    		}
        }
        else{
    		for( i = 0; i < 7; i++) {
    			for(int j = 0; j < 7; j++) {
    				oTiles[i][j].cellPosX = tilesStartX + (nextFrame.w+1)*j;
    				oTiles[i][j].cellPosY = tilesStartY + (nextFrame.h+1)*i;
    				oTiles[i][j].initTile();
    				oTiles[i][j].elementType = getRandom(no_of_elements);
    			}
    		}
    		// shuffleBoard draws every type again and then breaks the straight runs of three it
    		// finds, replacing the random fill of the loop above.
    		shuffleBoard();
        }
        // k runs over 7 element indices, so offsets also exist for the seventh type used after a
        // win; only the first 3 indices also set sparkle offsets.
        for(k = 0; k < 7; k++){
			Rectangle elementFrame = pAnimation.GetNextFrame(k, 0);
			// Centres element k in a 37-pixel cell: a frame 29 pixels wide gets (37 - 29) / 2 = 4.
			elementOffsetX[k] = (37-elementFrame.w)/2;
			elementOffsetY[k] = (37-elementFrame.h)/2;
			if(k < 3) {
				// The shift binds more loosely than the subtraction, so this is (37 - width) >> 1;
				// a sparkle 21 pixels wide gets 8.
				sparklesOffsetX[k] = (37-Defines.PORTING.sparklesArray[k][2]>>1);
				sparklesOffsetY[k] = (37-Defines.PORTING.sparklesArray[k][3]>>1);
		    }
		}
		// The cursor starts on the top-left cell.
		oSelection[0].rowSel = 0;
        oSelection[0].colSel = 0;
        for(i = 0; i < 5; i++)
        	keyClick[i] = false;
    }
    
    /**
     * Switches the in-game menu to curr_menu and rebuilds its labels and touch regions. bReset
     * restarts the menu's label state; callers pass false when returning to a menu so that its
     * selected label is kept.
     */
    public void SetupIngameMenu(int curr_menu,boolean bReset)
    {
	ingameMenuStructure.screenRect.set(0,0,StateCommonData.screenWidth,StateCommonData.screenHeight);
	// -1 forces the pause menu with a reset; after the assignments below, prevIngameMenu also ends
	// as the pause menu.
	if(curr_menu == -1)
		{
		prevIngameMenu =  Defines.IngameStates.GAME_MODE_PAUSE_MENU;
		curr_menu = Defines.IngameStates.GAME_MODE_PAUSE_MENU;
		currentIngameMenu = Defines.IngameStates.GAME_MODE_PAUSE_MENU;
		bReset = true;
		}
	// prevIngameMenu keeps the menu that was shown before this call.
	prevIngameMenu = currentIngameMenu;
	currentIngameMenu = curr_menu;

       ingameMenuStructure.setNoOfLabelsOnScreen(7);
       ingameMenuStructure.setViewType(0);

    	if(bReset ){
    	 	ingameMenuStructure.menus[curr_menu].reset();
	}
    	int noOfLabelsInMainMenu =  5;
    	ingameMenuStructure.setActiveArea(noOfLabelsInMainMenu);
    	int [] T_Label_ids;
    	int [] Switch_To_Next_Menu;
    	switch (curr_menu) {
		case Defines.IngameStates.GAME_MODE_PAUSE_MENU: // in-game menu
			// Among these cases, only the pause menu shows the oAdvFrame view; the help screen and
			// the quit alert hide it.
			BikiniBomshellActivity.getInstance().oAdvFrame.setVisibility(View.VISIBLE);

    		// The sound label's text id comes from shared state, so it reads on or off as last
    		// toggled in handle_select_events.
    		T_Label_ids         = new int[]{R.string.T_RESUME,StateCommonData.T_SOUND_TEXT_ID,R.string.T_HELP,R.string.T_MAIN_MENU};
            // Per-label targets in label order: resume and sound stay on this menu (-1), while
            // help and main menu lead to menus 20 and 19.
            Switch_To_Next_Menu =  new int[]{-1,-1,20,19};
            int No_OF_Labels              =  T_Label_ids.length;
            ingameMenuStructure.setActiveArea(No_OF_Labels);
            ingameMenuStructure.set_menu_and_labels(curr_menu,T_Label_ids,Switch_To_Next_Menu,-1,-1,No_OF_Labels,-1,-1,-1,-1);
	    ingameMenuStructure.set_label_x_y(curr_menu,T_Label_ids,No_OF_Labels);
        pCRegion.removeAllKeyRegion();
        CRegion.keyRegionCount = No_OF_Labels;
        // One region per label, centred horizontally at that label's y position and tagged
        // KEY_SOFTKEY_LEFT, so a tap reaches handle_select_events through key_Released.
        for(int i = 0; i < No_OF_Labels; i++){
             pCRegion.setKeyRegion(i, ((StateCommonData.screenWidth - MenuStructure.labelWidth)>> 1) , ingameMenuStructure.labelsOnScreenPos[i].y, MenuStructure.labelWidth,MenuStructure.labelheight, Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);
        }
        // regionId ends equal to the number of regions added.
        CRegion.regionId = No_OF_Labels;
    		break;
    	case Defines.IngameStates.GAME_STATE_INSTRUCTION: // help screen
    		{
                    // Regions are cleared because the help screen replaces this view; its back
                    // button is tagged INGAME_INSTRUCTION_BACK_BUTTON.
                    pCRegion.removeAllKeyRegion();
                    pDrawText  = new DrawText(pContext,pStateCommonData);
                    pDrawText.setScreen(R.string.T_HELP,R.string.T_HELP_TEXT,R.string.T_BACK,Defines.ONCLICKID.INGAME_INSTRUCTION_BACK_BUTTON);
		            pDrawText.requestFocusFromTouch();
		            pDrawText.requestFocus();
		            BikiniBomshellActivity.getInstance().oAdvFrame.setVisibility(View.INVISIBLE);
		            BikiniBomshellActivity.getInstance().setScreen(pDrawText);
		            
    		}break;
        // Purchase prompt: the bottom-right region is tagged 1 and the bottom-left region 0.
        // key_Press treats 0 as buy and 1 as decline.
        case 21: // purchase prompt
            ingameMenuStructure.setPopupText(R.string.T_PURCHASE_GAME, StateCommonData.screenWidth,
                Layout.Alignment.ALIGN_CENTER);
            pCRegion.removeAllKeyRegion();
            CRegion.keyRegionCount = 2;
            CRegion.regionId = 0;
            pCRegion.setKeyRegion(CRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyW, StateCommonData.screenHeight - StateCommonData.softkeyH, StateCommonData.softkeyW ,
                        StateCommonData.softkeyH, 1);
            CRegion.regionId++;
            pCRegion.setKeyRegion(CRegion.regionId, 0, StateCommonData.screenHeight - StateCommonData.softkeyH, StateCommonData.softkeyW,
                        StateCommonData.softkeyH, 0);
            CRegion.regionId++;
    		break;
	   // Quit confirmation: yes and no sit as two softkey regions in the bottom corners. A
	   // confirmed select reaches handle_select_events, which saves and leaves.
	   case Defines.IngameStates.GAME_STATE_MAIN_MENU_ALERT: // quit game confirmation
      	   		BikiniBomshellActivity.getInstance().oAdvFrame.setVisibility(View.INVISIBLE);

                    ingameMenuStructure.setPopupText(R.string.T_QUIT_GAME_TEXT, StateCommonData.screenWidth,
                        Layout.Alignment.ALIGN_CENTER);
			       	ingameMenuStructure.set_menu_and_labels(curr_menu,null,null,-1,-1,0,-1,2,R.string.T_YES,R.string.T_NO);
			       pCRegion.removeAllKeyRegion();
			       CRegion.keyRegionCount = 2;
			       CRegion.regionId = 0;
			       pCRegion.setKeyRegion(CRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyW, StateCommonData.screenHeight - StateCommonData.softkeyH, StateCommonData.softkeyW ,
                        StateCommonData.softkeyH, Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);
                CRegion.regionId++;
                pCRegion.setKeyRegion(CRegion.regionId, 0, StateCommonData.screenHeight - StateCommonData.softkeyH, StateCommonData.softkeyW,
                        StateCommonData.softkeyH, Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);
                CRegion.regionId++;
		        break;
	case Defines.IngameStates.GAME_MODE_NAMEINPUT_SCREEN: // name input numpad
    		pCRegion.removeAllKeyRegion();
    		// Name-entry numpad: 9 digit keys, a clear key and two softkeys make 12 regions.
    		CRegion.keyRegionCount = 12;
    		CRegion.regionId = 0;
    		int posX,posY;
                for(int i = 0; i < 9; i++){
                   // Indices 0 to 4 form the top row at 57-pixel steps. Indices 5 to 8 form a
                   // second row 57 pixels lower and shifted 29 pixels right, so i = 6 sits at the
                   // numpad's left edge + 29 + 57.
                   if(i > 4){
                       posY = Defines.PORTING.NUMPAD_Y + 6 + 12 + 45;
                       posX = ((StateCommonData.screenWidth - numpadImg.getWidth())>> 1) + 29 + (i - 5)*57;
                   }
                   else{
                        posY = Defines.PORTING.NUMPAD_Y + 6;
                        posX = ((StateCommonData.screenWidth - numpadImg.getWidth())>> 1)+ i*57;
                    }
                    // Each 45-pixel key is tagged KEY_NUM1 + i, which relies on KEY_NUM1 to
                    // KEY_NUM9 being consecutive codes.
                    pCRegion.setKeyRegion(CRegion.regionId, posX , posY,  45,45, i + Defines.KEY_CONSTANT.KEY_NUM1);
                    CRegion.regionId++;
                }
         // Reads numpadImg and clearButtonImg, so loadIngameImages must have run before this case
         // is set up.
         pCRegion.setKeyRegion(CRegion.regionId, (StateCommonData.screenWidth -clearButtonImg.getWidth())>> 1, Defines.PORTING.NUMPAD_Y + numpadImg.getHeight() + 12 , clearButtonImg.getWidth() ,clearButtonImg.getHeight(),
                       Defines.KEY_CONSTANT.KEY_CLEAR);
         CRegion.regionId++;
         pCRegion.setKeyRegion(CRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyW, StateCommonData.screenHeight - StateCommonData.softkeyH, StateCommonData.softkeyW ,
                        StateCommonData.softkeyH, Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);
         CRegion.regionId++;
         pCRegion.setKeyRegion(CRegion.regionId, 0, StateCommonData.screenHeight - StateCommonData.softkeyH, StateCommonData.softkeyW,
                        StateCommonData.softkeyH, Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);
         CRegion.regionId++;
    	break;
    	}
    }
    
    /**
     * Rebuilds the touch regions for the current state: the pause menu starts empty, and play gets
     * the pause button plus the 49 cells. Callers run this before SetupIngameMenu, whose label
     * regions would otherwise be wiped by the clear here.
     */
    public void updateKeyRegion(){
	 int softKeyW,softKeyH;
	 softKeyW = StateCommonData.softkeyW;
	 softKeyH = StateCommonData.softkeyH;
	 switch(StateCommonData.ingameState){
	 case Defines.IngameStates.GAME_MODE_PAUSE_MENU:
	     pCRegion.removeAllKeyRegion();
	     break;
	 case Defines.IngameStates.GAME_MODE_INGAME:
	     CRegion.keyRegionCount = 1;
	     pCRegion.removeAllKeyRegion();
	     CRegion.regionId = 0;
                // pause button in the top right corner
                pCRegion.setKeyRegion(CRegion.regionId, StateCommonData.screenWidth - (softKeyW + 20), 0, softKeyW + 20 ,
                        softKeyH+20, Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);
                CRegion.regionId++;
                // The cell regions are counted apart from keyRegionCount and are numbered again
                // from 0.
                CRegion.tileKeyRegionCount = 49;
                CRegion.regionId = 0;
                for(int i = 0; i < 7; i++){
                    for(int j = 0;j < 7; j++){
       	             // Each 38-pixel square carries its row and column with KEY_FIRE; row 2,
       	             // column 3 starts at (tilesStartX + 114, tilesStartY + 76). The 38 equals the
       	             // cell pitch only for 37-pixel frames.
       	             pCRegion.setKeyRegion(CRegion.regionId, tilesStartX + j*38, tilesStartY + i*38, 38 ,	38,
       		i,j,Defines.KEY_CONSTANT.KEY_FIRE);
                        CRegion.regionId++;
                    }
                }
	     break;
	 }
    }

    /**
     * Re-arming the handler here keeps the 20 ms redraw loop running; each handled message calls
     * this and then invalidate.
     */
    public void update()
    {
        mRedrawHandler.sleep(20);
    }
    @Override
    public void onDraw(Canvas pCanvas) {
       // Outside the pause menu the game advances one tick per frame before painting, so game
       // speed follows the redraw rate. In the pause menu the board is painted frozen, with the
       // menu on top.
       if(StateCommonData.ingameState != Defines.IngameStates.GAME_MODE_PAUSE_MENU){
           updateGame();
          paintIngame(pCanvas);
         }else{
           paintIngame(pCanvas);
           ingameMenuStructure.displayIngameSubmenu(pCanvas,currentIngameMenu,pPaint);
       }
    }

    /**
     * Only the back key is handled here; every other key goes to the View default. Touches and
     * game keys arrive through key_Press and key_Released instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean keyDown;

        keyDown = true;
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            switch(StateCommonData.ingameState){
            case Defines.IngameStates.GAME_MODE_PAUSE_MENU: // in-game menu shown
            	// Back from the quit alert returns to the pause menu; back from the pause menu
            	// itself resumes play.
            	if(currentIngameMenu == Defines.IngameStates.GAME_STATE_MAIN_MENU_ALERT)
            	{
			updateKeyRegion();
            		SetupIngameMenu(Defines.IngameStates.GAME_MODE_PAUSE_MENU, true);                
            	}
		else {
                    // Zeroing prevTime keeps the paused time from being charged to the rush timer.
                    prevTime=0;
                     if(SoundPlayer.isSoundActive){
                      SoundPlayer.play(pContext,R.raw.ingame,true);
                     }
                    StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_INGAME;
		    updateKeyRegion();
		}
            break;
            case Defines.IngameStates.GAME_MODE_INGAME: // playing
                SoundPlayer.stop(pContext);
                StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_PAUSE_MENU;
                updateKeyRegion();
                SetupIngameMenu(Defines.IngameStates.GAME_MODE_PAUSE_MENU, true);
                break;
            case Defines.IngameStates.GAME_MODE_NAMEINPUT_SCREEN: // name input
                System.out.println("pTextEditor.currentText :"+pTextEditor.currentText);
                // With no name typed, back abandons the round: the saved record is cleared and the
                // main menu is shown. Otherwise back deletes through the editor's clear key.
                if(pTextEditor.currentText.equalsIgnoreCase("")){
                    unloadIngameImages();
                    clearRecord();
                    Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                    StateCommonData.gameState = Defines.STATES.STATE_MENU;                       
                    StateCommonData.menuLablePointer = 0;
                    BikiniBomshellActivity.getInstance().pMenu.resume(false);
                    BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                    BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                    BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
                }else {
                    pTextEditor.keyPressed(Defines.KEY_CONSTANT.KEY_CLEAR);
                }
                break;
            case Defines.IngameStates.GAME_MODE_HIGHSCORE_SCREEN: // high scores
                unloadIngameImages();
                Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                StateCommonData.gameState = Defines.STATES.STATE_MENU;                
                StateCommonData.menuLablePointer = 0;
                BikiniBomshellActivity.getInstance().pMenu.resume(false);
                BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
                break;
            // Back on a purchase prompt declines. The continue flags are cleared before saving, so
            // the saved round is not offered as a continue.
            case 21:
            case 23: // purchase prompt
                StateCommonData.bMenuContinue = false;
                StateCommonData.bCont         =  false;
                saveGame();
                unloadIngameImages();
                Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                StateCommonData.gameState = Defines.STATES.STATE_MENU;                
                StateCommonData.menuLablePointer = 0;
                BikiniBomshellActivity.getInstance().pMenu.resume(false);
                BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
                break;
            default:
                // Other states step back one menu when the menu structure allows it.
                handle_clr_events();
            }
            break;
        default:
            keyDown = super.onKeyDown(keyCode, event);
        }
        return keyDown;
    }
    
    /**
     * A Handler created with no looper argument binds to the creating thread, so update and
     * invalidate run on the thread that builds this view.
     */
    private RefreshHandler mRedrawHandler = new RefreshHandler();

    public class RefreshHandler extends Handler
    {
    
    	@Override
    	public void handleMessage(Message msg)
    	{
    				CIngame.this.update();
    				CIngame.this.invalidate();
    	}
    
    	public void sleep(long delayMillis)
    	{
    		// Dropping any pending message first keeps at most one refresh queued, so extra sleep
    		// calls delay the next frame rather than add frames.
    		this.removeMessages(0);
    		sendMessageDelayed(obtainMessage(0), delayMillis);
    	}
    }
    
    /**
     * Draws a score of up to six digits from a strip of ten digit images. Leading zeros are
     * skipped, but each digit keeps its own slot, so numbers always end in the same place. For
     * 4052, slots 0 and 1 stay empty and 4, 0, 5, 2 fill slots 2 to 5; a score of 0 draws one zero
     * in slot 5.
     */
    public void draw_digits(Canvas pCanvas, int totalScore, int xPos, int yPos) {
        int  i,       b,        t, wt, ht, value;
        b = 100000;
        boolean started = false;
        wt = scoreImg.getWidth() / 10;
        ht =   scoreImg.getHeight();
	    t=totalScore;
        for( i = 0; i < 6; i++ ) {
		// The score must be below 1000000 for this first digit to stay within 0 to 9.
		value = t / b; //getting the digits one by one
            if(value != 0)
                started = true;
            if( started || i == 5 ) {
            	int left = value * wt;
                clipingRect.set(left,0,left+wt,ht);
            	destinatioRect.set(xPos+(wt+1)*i,yPos,xPos+(wt+1)*i+wt,yPos+ht);
        		pCanvas.drawBitmap(scoreImg, clipingRect, destinatioRect, pPaint);
                
        	}
            t = t % b;
            b = b / 10;
        } //for
    
    }//draw Digits method
    /**
     * Draws the level bar, the hud frame, the rush-mode time bar and the score text, in that
     * order.
     */
    public void displayHUD(Canvas pCanvas){
    	Rectangle timeBarRect = new Rectangle(128,18,Defines.PORTING.TIME_BAR_IMG_WIDTH,1);
    	// Time bar width is the full width scaled by the remaining share: 900 of 1800 ticks on a
    	// 120-pixel bar gives 60. timeLimit must not be zero.
    	int barW               = (timeBarRect.w*timeCntr)/timeLimit;
    	int div;
        Rectangle levelBarRect = new Rectangle(Defines.PORTING.LEVEL_BAR_X,Defines.PORTING.LEVEL_BAR_Y,Defines.PORTING.LEVEL_BAR_WIDTH,1);
        div = 30;
        // One pixel per 30 points above levelChkpt: a score of 7500 with levelChkpt 6000 gives 50
        // pixels, capped at LEVEL_BAR_WIDTH.
        int levelW = (itotalScore-levelChkpt)/div;
        levelBarRect.w = levelW;
        if(levelBarRect.w >= Defines.PORTING.LEVEL_BAR_WIDTH)
        	levelBarRect.w = Defines.PORTING.LEVEL_BAR_WIDTH;
        	// Five one-pixel lines in different shades are stacked to give the level bar depth;
        	// the time bar below does the same with four.
        	pPaint.setColor(0xFFFF007F);
        	pCanvas.drawRect(levelBarRect.x,levelBarRect.y , levelBarRect.x+levelBarRect.w,levelBarRect.y+levelBarRect.h, pPaint);
        	pPaint.setColor(0xFFFFA2D0);
        	pCanvas.drawRect(levelBarRect.x,levelBarRect.y+1 , levelBarRect.x+levelBarRect.w,levelBarRect.y+1+levelBarRect.h, pPaint);
        	pPaint.setColor(0xFFFF007F);
        	pCanvas.drawRect(levelBarRect.x,levelBarRect.y+2 , levelBarRect.x+levelBarRect.w,levelBarRect.y+2+levelBarRect.h, pPaint);
        	pPaint.setColor(0xFFC2005A);
        	pCanvas.drawRect(levelBarRect.x,levelBarRect.y+3 , levelBarRect.x+levelBarRect.w,levelBarRect.y+3+levelBarRect.h, pPaint);
        	pPaint.setColor(0xFF920056);
        	pCanvas.drawRect(levelBarRect.x,levelBarRect.y+4 , levelBarRect.x+levelBarRect.w,levelBarRect.y+4+levelBarRect.h, pPaint);
        	
        // The bars are painted first, so the hud bitmap lands on top of them.
        pCanvas.drawBitmap(hud, 0, 0, pPaint);
        if(StateCommonData.gameMode == Defines.RUSH_MODE){
            pCanvas.drawBitmap(watchImg,Defines.PORTING.WATCH_IMG_X, Defines.PORTING.WATCH_IMG_Y, pPaint);
            timeBarRect.w = barW;
            if(timeBarRect.w >= Defines.PORTING.TIME_BAR_IMG_WIDTH)
            	timeBarRect.w = Defines.PORTING.TIME_BAR_IMG_WIDTH;
            	pPaint.setColor(0xFF00E500);
            	pCanvas.drawRect(timeBarRect.x,timeBarRect.y , timeBarRect.x+timeBarRect.w,timeBarRect.y+timeBarRect.h, pPaint);
            	pPaint.setColor(0xFF5F9A5D);
            	pCanvas.drawRect(timeBarRect.x,timeBarRect.y+1 , timeBarRect.x+timeBarRect.w,timeBarRect.y+1+timeBarRect.h, pPaint);
            	pPaint.setColor(0xFF2AA72A);
            	pCanvas.drawRect(timeBarRect.x,timeBarRect.y+2 , timeBarRect.x+timeBarRect.w,timeBarRect.y+2+timeBarRect.h, pPaint);
            	pPaint.setColor(0xFF147C14);
            	pCanvas.drawRect(timeBarRect.x,timeBarRect.y+3 , timeBarRect.x+timeBarRect.w,timeBarRect.y+3+timeBarRect.h, pPaint);
            pCanvas.drawBitmap(timeBgImg,Defines.PORTING.TIME_BAR_IMG_X, Defines.PORTING.TIME_BAR_IMG_Y, pPaint);
        }
        // reset clears the colour and style left by the bars and earlier draws before the centred
        // score text is drawn.
        pPaint.reset();
        pPaint.setTextAlign(Paint.Align.CENTER);
        pPaint.setColor(Defines.COLOR_WHITE);
        pPaint.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
        pCanvas.drawText(""+itotalScore, Defines.PORTING.TOTAL_SCORE_X, Defines.PORTING.TOTAL_SCORE_Y, pPaint);
    }
    /**
     * Draws each cell's background from animation 8. Animating cells use animCounter as their
     * frame only while animType is 1; every other cell uses frame 0.
     */
    public void displayTiles(Canvas pCanvas){
    	int k;
    	int frameX, frameY, frameNo = 0;
    	Rectangle elementFrame;
    	for( int i = 0; i < 7; i++) {
			for( int j = 0; j < 7; j++) {
				// Check for animation on or off
			if(oTiles[i][j].bAnimationOn && animType == 1)
				frameNo = animCounter;

				frameX = oTiles[i][j].cellPosX;
				frameY = oTiles[i][j].cellPosY;

				// Frame offsets are cumulative: frame 2 is placed at the cell plus the x and y
				// offsets of frames 0, 1 and 2.
				for( k = 0; k <= frameNo; k++) {
					elementFrame  = pAnimation.GetNextFrame(8,k);
					frameX  +=  elementFrame.x;
					frameY  +=  elementFrame.y;
				}
				pAnimation.Play(pCanvas, false, 8, frameNo, frameX, frameY,0, pPaint);
				// Reset for each cell so the next cell starts on frame 0.
				frameNo = 0;
			}  // j
		}  // i
    }
    /**
     * Draws each non-blank cell's element: explosion frames while exploding, a half-cell shift for
     * the two swapped cells and for falling cells on half ticks, and a sparkle over exploding
     * cells.
     */
    public void displayElements(Canvas pCanvas){
    	int k;
    	int frameX, frameY, frameNo = 0;
    	Rectangle elementFrame;
    	for( int i = 0; i < 7; i++) {
			for( int j = 0; j < 7; j++) {
			if(oTiles[i][j].elementType != Defines.BLANK) {

				// Check for animation on or off
				if(oTiles[i][j].bAnimationOn) {
					// During the explosion, animCounter 0 and 1 both show frame 0, and then the
					// frame trails the counter by one: counters 2, 3 and 4 show frames 1, 2 and 3.
					if(animType == 0 && animCounter <= 1)
						frameNo = 0;
					else if(animType == 0 && animCounter > 1)
						frameNo = animCounter - 1;
				}

				frameX = oTiles[i][j].cellPosX + elementOffsetX[oTiles[i][j].elementType];
				frameY = oTiles[i][j].cellPosY + elementOffsetY[oTiles[i][j].elementType];

				for( k = 0; k <= frameNo; k++) {
					elementFrame  = pAnimation.GetNextFrame(oTiles[i][j].elementType,k);
					frameX  +=  elementFrame.x;
					frameY  +=  elementFrame.y;
				}

				// swap animation
				if(swapTiles == 2) {
					if(i == oSelection[0].rowSel && j == oSelection[0].colSel) {
						if(oSelection[0].rowSel == oSelection[1].rowSel) {
							if(oSelection[0].colSel > oSelection[1].colSel)
								frameX  -= (oTiles[0][1].cellPosX - oTiles[0][0].cellPosX)>>1;
                            else
								frameX  += (oTiles[0][1].cellPosX - oTiles[0][0].cellPosX)>>1;
                        }
                        else if(oSelection[0].colSel == oSelection[1].colSel) {
							if(oSelection[0].rowSel > oSelection[1].rowSel)
								frameY  -= (oTiles[1][0].cellPosY - oTiles[0][0].cellPosY)>>1;
                            else
								frameY  += (oTiles[1][0].cellPosY - oTiles[0][0].cellPosY)>>1;
                        }
                    }
                    else if(i == oSelection[1].rowSel && j == oSelection[1].colSel) {
						if(oSelection[1].rowSel == oSelection[0].rowSel) {
							if(oSelection[1].colSel > oSelection[0].colSel)
								frameX  -= (oTiles[0][1].cellPosX - oTiles[0][0].cellPosX)>>1;
                            else
								frameX  += (oTiles[0][1].cellPosX - oTiles[0][0].cellPosX)>>1;
                        }
                        else if(oSelection[1].colSel == oSelection[0].colSel) {
							if(oSelection[1].rowSel > oSelection[0].rowSel)
								frameY  -= (oTiles[1][0].cellPosY - oTiles[0][0].cellPosY)>>1;
                            else
								frameY  += (oTiles[1][0].cellPosY - oTiles[0][0].cellPosY)>>1;
                        }
                    }
                }

				int ydiff;

				// On halfDisplay ticks a falling element is drawn half a cell lower, so each
				// one-row fall shows as two steps.
				if(halfDisplay && animType == 3 && oTiles[i][j].bAnimationOn) {
					ydiff = (oTiles[1][0].cellPosY - oTiles[0][0].cellPosY) >>1;
					pAnimation.Play(pCanvas, false, oTiles[i][j].elementType, frameNo, frameX,
						frameY+ydiff, 0, pPaint);
				}
				else {
					pAnimation.Play(pCanvas, false, oTiles[i][j].elementType, frameNo, frameX,
						frameY, 0, pPaint);
				}

				// Add Sparkles if object exploding
				if(oTiles[i][j].bAnimationOn && animType == 0) {
					// The sparkle frame comes from sparklesAnimSeq[animCounter], so that table
					// must have an entry for every explosion count 0..4.
					// Rect.set takes (left, top, right, bottom): the source is the sparkle's frame in
					// sparkals, the destination the cell position plus the sparkle offset.
					int f = Defines.PORTING.sparklesAnimSeq[animCounter];
					int[] sparkle = Defines.PORTING.sparklesArray[f];
					int sparkleX = oTiles[i][j].cellPosX + sparklesOffsetX[f];
					int sparkleY = oTiles[i][j].cellPosY + sparklesOffsetY[f];
					clipingRect.set(sparkle[0], sparkle[1], sparkle[0] + sparkle[2], sparkle[1] + sparkle[3]);
					destinatioRect.set(sparkleX, sparkleY, sparkleX + sparkle[2], sparkleY + sparkle[3]);
					pCanvas.drawBitmap(sparklesImg, clipingRect, destinatioRect, pPaint);
                    }
                    frameNo = 0;
                }
            }  // j
        }  // i
    }
    /**
     * Draws bonusScore centred on xPos from a strip of ten digits. It first counts the digits,
     * then starts the divisor at 100 for three or more digits and at 10 otherwise. A score of 50
     * has two digits, starts at xPos - wt and draws 5 then 0; a score of 150 draws 1, 5, 0.
     */
    public void draw_bonus_digits(Canvas pCanvas, int bonusScore, int xPos, int yPos) {
        int  i,       b,        t, wt, ht,noOfDigits,tmpNo,startPos,value;
        b = 100;
        boolean started = false;
            wt = bonusNoImg.getWidth() / 10;
        ht =   bonusNoImg.getHeight();
	    t=bonusScore;
	    tmpNo = bonusScore/10;
	    noOfDigits = 1;
	    while(tmpNo > 0){
		noOfDigits++;
		tmpNo = tmpNo/10;
	    }
	    if(noOfDigits < 3)
                b = 10;
                System.out.println("noOfDigits :"+noOfDigits);
            startPos = xPos - ((noOfDigits*wt)>>1);
        for( i = 0; i < noOfDigits; i++ ) {
		value = t / b; //getting the digits one by one
            if(value != 0)
                started = true;

            if( started || i == 2 ) {
            	int xPos1 = startPos + i*wt;
            	int yPos1 = yPos  ;
            	int clipX = value * wt;
                clipingRect.set(clipX,0,clipX+wt,ht);
            	destinatioRect.set(xPos1,yPos1,xPos1+wt,yPos1+ht);
        		pCanvas.drawBitmap(bonusNoImg, clipingRect, destinatioRect, pPaint);

        	}
            t = t % b;
            b = b / 10;
        } //for

    }
    public void displaySelection(Canvas pCanvas){
    	if(!animationOn){
    		int colSel,rowSel;
    		rowSel = oSelection[0].rowSel;
		    colSel = oSelection[0].colSel;
		    // The cursor blinks because its frame alternates with gameCounter % 2 on every play
		    // tick.
		    pAnimation.Play(pCanvas, false, Defines.SELECTION, gameCounter %2,
				oTiles[rowSel][colSel].cellPosX, oTiles[rowSel][colSel].cellPosY,0, pPaint);
		    // The first pick stays marked with frame 0 until the second fire press.
		    if(firstSelect) {
			rowSel = oSelection[1].rowSel;
		    	    colSel = oSelection[1].colSel;
			pAnimation.Play(pCanvas, false, Defines.SELECTION, 0,
				oTiles[rowSel][colSel].cellPosX, oTiles[rowSel][colSel].cellPosY,0, pPaint);
		    }
    	}
    	// fishCntr is set to 8 when a bonus is given, then cycles 0 to 7 in resolveTileAnimations.
    	// The popup therefore shows on counts 0 to 5 and hides on 6 and 7; the 8 itself hides it
    	// until the first animation tick.
    	if(animationOn && showFish && fishCntr <= 5){
			pCanvas.drawBitmap(bonusImg, fishX - (bonusImg.getWidth() >> 1),fishY - bonusImg.getHeight(), pPaint);
    		draw_bonus_digits(pCanvas, bonusScore, fishX, fishY + (bonusImg.getHeight() >>1)) ;
    	}
    }
    /**
     * Advances the shell frame counter once per paint, up to 2 * maxPearlAnim - 1.
     * displayShellOpen uses gameCounter >> 1, so each shell frame lasts two paints; step 3 stops
     * at counter 5, which is frame 2.
     */
    void processShellAnim(){
    	if(gameCounter  < (maxPearlAnim*2)-1){
    		gameCounter ++;
    	}
    }
    /**
     * Draws the tap prompt in a box one and a half times the text width on alternating runs of 15
     * calls, which makes it blink.
     */
    public void displayTapToContinue(Canvas pCanvas){
        if ( bBlink ){
            pPaint.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
            pPaint.setTextAlign(Paint.Align.CENTER);
            String text   = pContext.getString(R.string.T_TAP_TO_CONTINUE);
            int    width  = (int)(pPaint.measureText(text) + 0.5f);
            int    width1 = width + (width >> 1);
            int    h      = StateCommonData.FONT_HEIGHT_SMALL + (StateCommonData.FONT_HEIGHT_SMALL >> 1);
	    int    yOffset = -2;
            pPaint.setColor(0xFF750344);
            pCanvas.drawRect( ( StateCommonData.screenWidth - width1 ) >> 1, StateCommonData.screenHeight - h + yOffset, (( StateCommonData.screenWidth - width1 ) >> 1) + width1, StateCommonData.screenHeight - h + h,pPaint );
            pPaint.setColor(Defines.COLOR_WHITE);
            pPaint.setStyle(Paint.Style.STROKE);
            pCanvas.drawRect( ( StateCommonData.screenWidth - width1 ) >> 1, StateCommonData.screenHeight - h + yOffset, (( StateCommonData.screenWidth - width1 ) >> 1) + width1, StateCommonData.screenHeight - h + yOffset + h + 1,pPaint );
            pPaint.setStyle(Paint.Style.FILL);
            pCanvas.drawText(text, StateCommonData.screenWidth >> 1, StateCommonData.screenHeight - 4, pPaint);
        }

        // Counts every call, shown or not, so the on and off spans are equal.
        blink++;

        if ( blink >= 15 ) {
            bBlink = !bBlink;
            blink = 0;
        }
    }
    /**
     * Shows the shell background, the current shell frame, the pearl once the shell has moved past
     * frame 0, and a two-line message box.
     */
    void displayShellOpen(Canvas pCanvas){
    	int shellBgY = (StateCommonData.screenHeight - shellBgImg.getHeight()) >> 1;
    	pCanvas.drawBitmap(shellBgImg,(StateCommonData.screenWidth - shellBgImg.getWidth())>> 1, shellBgY, pPaint);
    	int index = gameCounter >> 1;
    	Rectangle perlRect = perlAnimation.GetNextFrame(0,index );
    	int shellWidth  = perlRect.w;
    	int shellHeight = perlRect.h;
    	perlAnimation.Play(pCanvas, false, 0, index, (StateCommonData.screenWidth-shellWidth)>> 1,
    	 		( (StateCommonData.screenHeight >> 1) - shellHeight),0, pPaint);
    	int startY =  (StateCommonData.screenHeight  - 128 - (StateCommonData.FONT_HEIGHT_BIG * 3) );
        int rectDy = ((StateCommonData.FONT_HEIGHT_BIG<< 1)+ ((StateCommonData.FONT_HEIGHT_BIG>> 1)));
   			 pPaint.setColor(0xFF750344);
   			pCanvas.drawRect(23, startY, 296, startY + rectDy,pPaint);
   			startY += StateCommonData.FONT_HEIGHT_SMALL ;
   			pPaint.setColor(Defines.COLOR_WHITE);
   			int pearlWidth = (allPearlsImg.getWidth() >> 1);
   			int pearlHeight = (allPearlsImg.getHeight() >> 1);
   			Rectangle tmpPerlRect = perlAnimation.GetNextFrame(0, 0);
   			int pearlX = ((StateCommonData.screenWidth - pearlWidth)>> 1);
   			   	int pearlY = (StateCommonData.screenHeight - pearlHeight - tmpPerlRect.h)>> 1;
   			   	// allPearlsImg is a 2 by 2 grid whose cells are half the image's width and height:
   			   	// pearl 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
   			   	switch(targetPearl){
   			   	case 0:
   			   		if(index !=0){
   			   		clipingRect.set(0,0,pearlWidth,pearlHeight);
   	            	destinatioRect.set(pearlX,pearlY,pearlX+pearlWidth,pearlY+pearlHeight);
   	        		pCanvas.drawBitmap(allPearlsImg, clipingRect, destinatioRect, pPaint);
   			   		}
   			   		String text   = pContext.getString(R.string.T_WHITE_PEARL);
   			   		pCanvas.drawText(text,StateCommonData.screenWidth >> 1, startY, pPaint);
   			   		break;
   			   	case 1:
   			        	if(index != 0){
   			        		clipingRect.set(pearlWidth,0,pearlWidth+pearlWidth,pearlHeight);
   	                		destinatioRect.set(pearlX,pearlY,pearlX+pearlWidth,pearlY+pearlHeight);
   	            			pCanvas.drawBitmap(allPearlsImg, clipingRect, destinatioRect, pPaint);
   			        	}
   			        	text   = pContext.getString(R.string.T_PURPLE_PEARL);
   			        	pCanvas.drawText(text,StateCommonData.screenWidth >> 1, startY, pPaint);
   			        	break;
   			   	case 2:
   			        	if(index != 0){
   			        		clipingRect.set(0,pearlHeight,pearlWidth,pearlHeight+pearlHeight);
   	                		destinatioRect.set(pearlX,pearlY,pearlX+pearlWidth,pearlY+pearlHeight);
   	            			pCanvas.drawBitmap(allPearlsImg, clipingRect, destinatioRect, pPaint);
   			        	}
   			        	 text   = pContext.getString(R.string.T_BLUE_PEARL);
   			        	pCanvas.drawText(text,StateCommonData.screenWidth >> 1, startY, pPaint);
   			        	break;
   			   	case 3:
   			        	if(index != 0){
   			        		clipingRect.set(pearlWidth,pearlHeight,pearlWidth+pearlWidth,pearlHeight+pearlHeight);
   	                		destinatioRect.set(pearlX,pearlY,pearlX+pearlWidth,pearlY+pearlHeight);
   	            			pCanvas.drawBitmap(allPearlsImg, clipingRect, destinatioRect, pPaint);
   			        	}
   			        	text   = pContext.getString(R.string.T_BLACK_PEARL);
   			        	pCanvas.drawText(text,StateCommonData.screenWidth >> 1, startY, pPaint);
   			        	break;
   			   	}
   			   startY += StateCommonData.FONT_HEIGHT_BIG ;
   			   // Frame 4 is reached only on the fifth step, where the counter caps at 2*5 - 1 = 9
   			   // and 9/2 = 4; on that step key_Press adds 1000 points.
   			   if(gameCounter/2 == 4){
   			        String text = pContext.getString(R.string.T_BONUS_1000_POINTS);
   			        pCanvas.drawText(text,StateCommonData.screenWidth >> 1, startY, pPaint);
   			   }
   			  else{
   			   // Steps 1 to 4 each show their own message; any other value shows none.
   			   switch(maxPearlAnim){
   			   case 1:
   			        String text   = pContext.getString(R.string.T_SHELL_OPENING_MSG1);
   			        pCanvas.drawText(text,StateCommonData.screenWidth >> 1, startY, pPaint);
   			        break;
   			   case 2:
   			        text   = pContext.getString(R.string.T_SHELL_OPENING_MSG2);
   			        pCanvas.drawText(text,StateCommonData.screenWidth >> 1, startY, pPaint);
   			        break;
   			   case 3:
   			        text   = pContext.getString(R.string.T_SHELL_OPENING_MSG3);
   			        pCanvas.drawText(text,StateCommonData.screenWidth >> 1, startY, pPaint);
   			        break;
   			   case 4:
   			        text   = pContext.getString(R.string.T_SHELL_OPENING_MSG4);
   			        pCanvas.drawText(text,StateCommonData.screenWidth >> 1, startY, pPaint);
   			        break;
   			   }
   			  }
   			displayTapToContinue(pCanvas);
    }
    /**
     * Chooses which gallery picture to show. A score in the first 1000 points above a multiple of
     * 6000 gives that multiple's index minus one; otherwise the highest unlocked picture is shown.
     */
    void displayUnlockedImage(Canvas pCanvas){
    	int temp;
    	temp = -1;
    	// For example, 12500 gives index 1 and 24500 gives index 3, while scores such as 5500 fall
    	// through to the flags below.
    	if(itotalScore >= 6000 && itotalScore < 7000)
            temp = 0;
    	else if(itotalScore >= 12000 && itotalScore < 13000)
            temp = 1;
    	else if(itotalScore >= 18000 && itotalScore < 19000)
            temp = 2;
    	else if(itotalScore >= 24000 && itotalScore < 25000)
            temp = 3;
    	else if(itotalScore >= 30000 && itotalScore < 31000)
            temp = 4;
    	else if(itotalScore >= 36000 && itotalScore < 37000)
            temp = 5;
    	else if(itotalScore >= 42000 && itotalScore < 43000)
            temp = 6;
    	else if(itotalScore >= 48000 && itotalScore < 49000)
            temp = 7;
    	else if(itotalScore >= 54000 && itotalScore < 55000)
            temp = 8;
    	else if(itotalScore >= 60000 && itotalScore < 61000)
            temp = 9;
    	else if(itotalScore >= 66000 && itotalScore < 67000)
            temp = 10;
    	else if(itotalScore >= 72000 && itotalScore < 73000)
            temp = 11;
    	else if(itotalScore >= 78000 && itotalScore < 79000)
            temp = 12;
    	else if(itotalScore >= 84000 && itotalScore < 85000)
            temp = 13;
    	else if(itotalScore >= 90000 && itotalScore < 91000)
            temp = 14;
    	else{
            // Each later true flag overwrites the earlier choice, so the highest unlocked index
            // wins; with flags 0 to 3 set, the result is 3.
            if(StateCommonData.galleryImages[0])
		        temp = 0;
            if(StateCommonData.galleryImages[1])
		        temp = 1;
            if(StateCommonData.galleryImages[2])
		        temp = 2;
            if(StateCommonData.galleryImages[3])
		        temp = 3;
            if(StateCommonData.galleryImages[4])
		        temp = 4;
            if(StateCommonData.galleryImages[5])
		        temp = 5;
            if(StateCommonData.galleryImages[6])
		        temp = 6;
            if(StateCommonData.galleryImages[7])
		        temp = 7;
            if(StateCommonData.galleryImages[8])
		        temp = 8;
            if(StateCommonData.galleryImages[9])
		        temp = 9;
            if(StateCommonData.galleryImages[10])
		        temp = 10;
            if(StateCommonData.galleryImages[11])
		        temp = 11;
            if(StateCommonData.galleryImages[12])
		        temp = 12;
            if(StateCommonData.galleryImages[13])
		        temp = 13;
            if(StateCommonData.galleryImages[14])
		        temp = 14;
    	}
    	// The picture is loaded on first use and kept in shared state.
    	if(pStateCommonData.galleryImg[temp] == null)
    		ingameMenuStructure.loadGalleryImages(temp);
    	pCanvas.drawBitmap(galleryBg, (StateCommonData.screenWidth - StateCommonData.ingameBgImg.getWidth())/2,
    		(StateCommonData.screenHeight - StateCommonData.ingameBgImg.getHeight() )/2,  pPaint);
    	pCanvas.drawBitmap(galleryBgTitle, 0,0,  pPaint);
    	if(temp != -1)
            pCanvas.drawBitmap(pStateCommonData.galleryImg[temp], (StateCommonData.screenWidth - pStateCommonData.galleryImg[temp].getWidth())>>1, (StateCommonData.screenHeight - pStateCommonData.galleryImg[temp].getHeight())>>1, pPaint);
    	// The text box sits three big-font lines above the bottom of the title plus the picture's
    	// height.
    	int startY =  (galleryBgTitle.getHeight()+pStateCommonData.galleryImg[temp].getHeight() - (StateCommonData.FONT_HEIGHT_BIG * 3) );
        int rectDy = ((StateCommonData.FONT_HEIGHT_BIG<< 1)+ ((StateCommonData.FONT_HEIGHT_BIG>> 1)));
   			 pPaint.setColor(0xFF750344);
   			pCanvas.drawRect(23, startY, 296, startY + rectDy,pPaint);
   			pPaint.setColor(Defines.COLOR_WHITE);
   			pPaint.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
   			pPaint.setTextAlign(Paint.Align.CENTER);
   			startY += StateCommonData.FONT_HEIGHT_SMALL;
   			String text =  pContext.getString(R.string.T_UNLOCK_TEXT1);
   			pCanvas.drawText(text, StateCommonData.screenWidth >> 1, startY, pPaint);
   			text =  pContext.getString(R.string.T_UNLOCK_TEXT2);
   			startY += StateCommonData.FONT_HEIGHT_BIG;
   			pCanvas.drawText(text, StateCommonData.screenWidth >> 1, startY, pPaint);
   			displayTapToContinue(pCanvas);
    }
    /**
     * Maps 0 to 4 to the five cutscene texts; any other index gives null.
     */
    public String getCutsceneMsgString(int index){
        String text = null;
            switch(index){
            case 0:
                text = pContext.getString( R.string.T_INGAME_CUTSCENE_TEXT_0);
                break;
            case 1:
                text = pContext.getString( R.string.T_INGAME_CUTSCENE_TEXT_1);
                break;
            case 2:
                text = pContext.getString( R.string.T_INGAME_CUTSCENE_TEXT_2);
                break;
            case 3:
                text = pContext.getString( R.string.T_INGAME_CUTSCENE_TEXT_3);
                break;
            case 4:
                text = pContext.getString( R.string.T_INGAME_CUTSCENE_TEXT_4);
                break;
            }
        return text;
    }
    /**
     * Frames the popup text in a box half the screen wide and two small-font lines taller than
     * popupRect, centred vertically. The text is whatever setPopupText last laid out.
     */
    public void displayCutScene(Canvas pCanvas){
        int textHeight = ingameMenuStructure.popupRect.h + (StateCommonData.FONT_HEIGHT_SMALL << 1);
        int textWidth = StateCommonData.screenWidth >> 1;
        int startY = (StateCommonData.screenHeight - textHeight )>> 1;
       pPaint.setColor(Defines.COLOR_WHITE);
       pPaint.setStyle(Paint.Style.STROKE);
       pCanvas.drawRect((StateCommonData.screenWidth - textWidth )>> 1, startY ,((StateCommonData.screenWidth - textWidth )>> 1) + textWidth, startY + textHeight , pPaint);
       pPaint.setColor(Defines.COLOR_BACKGROUND_YELLOW);
       pPaint.setStyle(Paint.Style.FILL);
       pCanvas.drawRect(((StateCommonData.screenWidth - textWidth )>> 1) + 1, startY + 1, ((StateCommonData.screenWidth - textWidth )>> 1) + textWidth , startY + textHeight , pPaint);

		// popupTextLayout draws from its own origin, so the canvas is moved to popupRect and moved
		// back afterwards for the draws that follow.
		pCanvas.translate(ingameMenuStructure.popupRect.x,ingameMenuStructure.popupRect.y);
		ingameMenuStructure.popupTextLayout.draw(pCanvas);
		pCanvas.translate(-ingameMenuStructure.popupRect.x,-ingameMenuStructure.popupRect.y);
		displayTapToContinue(pCanvas);
    }


    /**
     * gameOverOrWinImg must already be loaded, which the game-end and win paths do before entering
     * these states.
     */
    public void displayGameOver(Canvas pCanvas){
        pCanvas.drawBitmap(gameOverOrWinImg, (StateCommonData.screenWidth - gameOverOrWinImg.getWidth())/2, (StateCommonData.screenHeight - gameOverOrWinImg.getHeight())/2, pPaint);
        displayTapToContinue(pCanvas);
    }
        
    /**
     * Draws the name-entry screen: the scored points, the name field filled by pTextEditor, the
     * numpad with its pressed key, and the save and menu softkeys.
     */
    public void displayNameInputScreen(Canvas pCanvas){
        int h;
        pPaint.setColor(Defines.COLOR_BACKGROUND_YELLOW);
        pCanvas.drawRect(0,0, StateCommonData.screenWidth, StateCommonData.screenHeight,pPaint);
        pPaint.setColor(Defines.COLOR_BLACK);
        pPaint.setStyle(Paint.Style.STROKE);
        int margin = 5;
        // Addition binds tighter than the shift, so the whole sum is doubled. A 40-pixel clear
        // key, a 120-pixel numpad and a 20-pixel font give (40 + 120 + 24 + 20) << 1 = 408.
        h = clearButtonImg.getHeight() + numpadImg.getHeight() + 24 + StateCommonData.FONT_HEIGHT_BIG <<1;                
        RectF tmpRect = new RectF();
        tmpRect.left = margin;
        tmpRect.top = (StateCommonData.screenHeight - h)>> 1;
        tmpRect.right = StateCommonData.screenWidth - margin;
        tmpRect.bottom = tmpRect.top + h;
        pCanvas.drawRoundRect(tmpRect, 30, 30, pPaint);
        pPaint.setStyle(Paint.Style.FILL);
        int yBase = ((StateCommonData.screenHeight >> 1) - StateCommonData.FONT_HEIGHT_BIG * 8 - 12) ;
        pPaint.setColor(0xFF750344);
        pCanvas.drawRect(tmpRect.left, yBase, tmpRect.right,StateCommonData.FONT_HEIGHT_BIG *4  + yBase, pPaint);
        pPaint.setStyle(Paint.Style.STROKE);
        pPaint.setColor(Defines.COLOR_BLACK);
        pCanvas.drawRect(tmpRect.left, yBase, tmpRect.right,StateCommonData.FONT_HEIGHT_BIG *4  + yBase, pPaint);
        pPaint.setStyle(Paint.Style.FILL);
        pPaint.setColor(Defines.COLOR_WHITE);
        String text = pContext.getString(R.string.T_YOU_SCORED);
        pCanvas.drawText(text, (StateCommonData.screenWidth >> 1), StateCommonData.FONT_HEIGHT_BIG  + yBase +  (StateCommonData.FONT_HEIGHT_BIG >> 1), pPaint);
        pCanvas.drawText(""+itotalScore, (StateCommonData.screenWidth >> 1), StateCommonData.FONT_HEIGHT_BIG * 3  + yBase, pPaint);
        yBase = ((StateCommonData.screenHeight >> 1) - StateCommonData.FONT_HEIGHT_BIG * 4 - 6) ;
        pPaint.setColor(0xFF750344);
        text = pContext.getString(R.string.T_YOUR_NAME);
        pCanvas.drawText(text, (StateCommonData.screenWidth >> 1), StateCommonData.FONT_HEIGHT_BIG + yBase, pPaint);
        pCanvas.drawRect(tmpRect.left + margin, (StateCommonData.FONT_HEIGHT_BIG * 2) + yBase, tmpRect.right - margin,StateCommonData.FONT_HEIGHT_BIG *3  + yBase + (StateCommonData.FONT_HEIGHT_BIG >> 1), pPaint);
        pTextEditor.paint(pCanvas,pPaint,(StateCommonData.FONT_HEIGHT_BIG * 2) + yBase);
        pPaint.setColor(0xFF750344);
        pCanvas.drawRect(margin, StateCommonData.screenHeight >> 1 , StateCommonData.screenWidth - margin ,(StateCommonData.screenHeight >> 1) + numpadImg.getHeight()+12+clearButtonImg.getHeight(),pPaint);
        pCanvas.drawBitmap(numpadImg, (StateCommonData.screenWidth - numpadImg.getWidth())/2, (StateCommonData.screenHeight + 12) >> 1,pPaint);
        pCanvas.drawBitmap(clearButtonImg, (StateCommonData.screenWidth - clearButtonImg.getWidth()+2)/2 , (StateCommonData.screenHeight >> 1) + numpadImg.getHeight() + 12, pPaint);
        if(ingameMenuStructure.isLabelPress){
            int left,top,right,bottom;
            // Top-row keys NUM1 to NUM5 take a 45-pixel tile at (key - NUM1) * 57 from
            // numpadClickImg, matching the touch regions; NUM3 starts at 114.
            if(keyPress >= Defines.KEY_CONSTANT.KEY_NUM1 && keyPress < Defines.KEY_CONSTANT.KEY_NUM6 ){
                left = (keyPress -Defines.KEY_CONSTANT.KEY_NUM1)*57;
                top = 0;
                right = left + 45;
                bottom = top + 45;
                clipingRect.set(left, top, right, bottom);
                left =  ((StateCommonData.screenWidth - numpadImg.getWidth())/2) + clipingRect.left;
                top = (StateCommonData.screenHeight + 12 ) >> 1;
                right = left + 45;
                bottom = top + 45;
                destinatioRect.set(left, top, right, bottom);
                pCanvas.drawBitmap(numpadClickImg, clipingRect, destinatioRect, pPaint);
            }else if(keyPress >= Defines.KEY_CONSTANT.KEY_NUM6 && keyPress <= Defines.KEY_CONSTANT.KEY_NUM9 ){
                // Bottom-row keys start 29 pixels in and 57 pixels down in the image, so NUM7
                // starts at 57 + 29 = 86.
                left = (keyPress -Defines.KEY_CONSTANT.KEY_NUM6)*57 + 29;
                top = 57;
                right = left + 45;
                bottom = top + 45;
                clipingRect.set(left, top, right, bottom);
                left =  ((StateCommonData.screenWidth - numpadImg.getWidth())/2) + clipingRect.left;
                // The pressed bottom-row key is drawn 12 + 45 pixels below the numpad's top, the
                // same offset its touch region uses.
                top = ((StateCommonData.screenHeight + 12 ) >> 1) + 12 + 45;
                right = left + 45;
                bottom = top + 45;
                destinatioRect.set(left, top, right, bottom);
                pCanvas.drawBitmap(numpadClickImg, clipingRect, destinatioRect, pPaint);
            }else if(keyPress == Defines.KEY_CONSTANT.KEY_CLEAR ){
                pCanvas.drawBitmap(clearClickImg, (StateCommonData.screenWidth - clearButtonImg.getWidth()+2)/2 , (StateCommonData.screenHeight >> 1) + numpadImg.getHeight() + 12, pPaint);
            }
        }
        // Save is offered only once a name has been typed; otherwise -1 is passed in its place.
        if(!pTextEditor.currentText.equalsIgnoreCase(""))
            pStateCommonData.drawButtons(R.string.T_SAVE, R.string.T_MENU, pCanvas, true, pPaint);
        else
            pStateCommonData.drawButtons( -1, R.string.T_MENU, pCanvas, true, pPaint);
    }

    /**
     * Draws the board layers for play, pause, shuffle and game-end states, then the overlay for
     * the current state. Each full-screen state listed below skips the board.
     */
    public void paintIngame(Canvas pCanvas)
    {
       if ((StateCommonData.ingameState != Defines.IngameStates.GAME_MODE_HIGHSCORE_SCREEN)
            && (StateCommonData.ingameState != Defines.IngameStates.GAME_MODE_NAMEINPUT_SCREEN)
            && (StateCommonData.ingameState != Defines.IngameStates.GAME_MODE_UNLOCKED_IMAGE)
            && (StateCommonData.ingameState != Defines.IngameStates.GAME_MODE_GAME_OVER)
            && (StateCommonData.ingameState != Defines.IngameStates.GAME_MODE_WIN_SCREEN)
            && (StateCommonData.ingameState != Defines.IngameStates.GAME_MODE_PEARL_ANIM)
            && (StateCommonData.ingameState != Defines.IngameStates.GAME_MODE_CUTSCENE)
            && (StateCommonData.ingameState != 21)
            && (StateCommonData.ingameState != 22)
            && (StateCommonData.ingameState != 23)) {
            pCanvas.drawBitmap(StateCommonData.ingameBgImg, (StateCommonData.screenWidth - StateCommonData.ingameBgImg.getWidth())/2, (StateCommonData.screenHeight - StateCommonData.ingameBgImg.getHeight())/2, pPaint);
           displayHUD(pCanvas);
           displayTiles(pCanvas);
           displayElements(pCanvas);
	   displaySelection(pCanvas);
        }
        switch(StateCommonData.ingameState){
        case Defines.IngameStates.GAME_MODE_NAMEINPUT_SCREEN: // name input
            displayNameInputScreen(pCanvas);
            break;
        case Defines.IngameStates.GAME_MODE_HIGHSCORE_SCREEN: // high scores
            pStateCommonData.oProfileScreen.drawHighScores(pCanvas,pPaint);
            break;
        case Defines.IngameStates.GAME_MODE_INGAME: // playing
            pCanvas.drawBitmap(pauseImg, StateCommonData.screenWidth - pauseImg.getWidth() -2, 2, pPaint);
            break;
        case Defines.IngameStates.GAME_MODE_PEARL_ANIM: // shell opening
        	// The shell animation advances here in paint, because in this state updateGame only
        	// hides oAdvFrame.
        	processShellAnim();
            displayShellOpen(pCanvas);
        	break;
        case Defines.IngameStates.GAME_MODE_GAME_OVER:
        case Defines.IngameStates.GAME_MODE_WIN_SCREEN: // lose or win screen
            displayGameOver(pCanvas);
        	break;
        case Defines.IngameStates.GAME_MODE_CUTSCENE:
            displayCutScene(pCanvas);
        	break;
        case Defines.IngameStates.GAME_MODE_UNLOCKED_IMAGE: // unlocked gallery image
            displayUnlockedImage(pCanvas);
        	break;
        // Shuffle and game end reuse the cutscene box over the board, showing the text set by
        // setShuffleMessage or setGameEndMessage.
        case Defines.IngameStates.GAME_MODE_SHUFFLE:
        	displayCutScene(pCanvas);
        	break;
        case Defines.IngameStates.GAME_MODE_GAME_END:
        	displayCutScene(pCanvas);
        	break;
        case 21:
        case 23: // purchase prompt
        	displayPurchaseScreen(pCanvas);
        	break;
        case 22: // purchase success
        	 displayPurchaseSuccessScreen(pCanvas);
        	break;
        }
    }
    /**
     * The box extends one big-font line above and below popupRect around the purchase text.
     */
    public void displayPurchaseScreen(Canvas pCanvas){
        pCanvas.drawBitmap(StateCommonData.ingameBgImg, (StateCommonData.screenWidth - StateCommonData.ingameBgImg.getWidth())/2, (StateCommonData.screenHeight - StateCommonData.ingameBgImg.getHeight())/2, pPaint);
        pPaint.setColor(0xFF750344);
   	    pCanvas.drawRect(ingameMenuStructure.popupRect.x, ingameMenuStructure.popupRect.y - StateCommonData.FONT_HEIGHT_BIG, ingameMenuStructure.popupRect.x + ingameMenuStructure.popupRect.w, ingameMenuStructure.popupRect.y + ingameMenuStructure.popupRect.h + StateCommonData.FONT_HEIGHT_BIG  ,pPaint);
	    pPaint.setColor(Defines.COLOR_BACKGROUND_YELLOW);
	    pCanvas.translate(ingameMenuStructure.popupRect.x,ingameMenuStructure.popupRect.y);
		ingameMenuStructure.popupTextLayout.draw(pCanvas);
		pCanvas.translate(-ingameMenuStructure.popupRect.x,-ingameMenuStructure.popupRect.y);
        pStateCommonData.drawButtons(R.string.T_YES,R.string.T_NO, pCanvas, false, pPaint);
    }
    /**
     * Same box as the purchase prompt, but with the blinking tap prompt, since key_Press moves on
     * after any tap in this state.
     */
    public void displayPurchaseSuccessScreen(Canvas pCanvas){
        pCanvas.drawBitmap(StateCommonData.ingameBgImg, (StateCommonData.screenWidth - StateCommonData.ingameBgImg.getWidth())/2, (StateCommonData.screenHeight - StateCommonData.ingameBgImg.getHeight())/2, pPaint);
        pPaint.setColor(0xFF750344);
   	    pCanvas.drawRect(ingameMenuStructure.popupRect.x, ingameMenuStructure.popupRect.y - StateCommonData.FONT_HEIGHT_BIG, ingameMenuStructure.popupRect.x + ingameMenuStructure.popupRect.w, ingameMenuStructure.popupRect.y + ingameMenuStructure.popupRect.h + StateCommonData.FONT_HEIGHT_BIG ,pPaint);
	    pPaint.setColor(Defines.COLOR_BACKGROUND_YELLOW);
	    pCanvas.translate(ingameMenuStructure.popupRect.x,ingameMenuStructure.popupRect.y);
		ingameMenuStructure.popupTextLayout.draw(pCanvas);
        pCanvas.translate(-ingameMenuStructure.popupRect.x,-ingameMenuStructure.popupRect.y);
        displayTapToContinue(pCanvas);
    }
    // returns false as soon as a move that makes a match exists, true when the board has none
	boolean noMove() {

	// Scans every cell for a pattern that one swap turns into three in a row, returning at the
	// first one found.
	int i,j;

	for(i = 0; i < 7; i++) {
		for( j = 0; j < 7; j++) {
			// For each cell it looks for an adjacent pair with a third equal cell one swap away:
			// one beyond, two behind, or diagonal at either end. It also looks for a gap pattern A
			// _ A with an A above or below the gap, first across and then down. For a row A A B A,
			// cell 0 matches its right neighbour and column 3 holds A, so a move exists. Each
			// index test guards the board edge.
			if( (j != 6 && oTiles[i][j].elementType  == oTiles[i][j+1].elementType && (
					(j < 4 && (oTiles[i][j].elementType  == oTiles[i][j+3].elementType)) ||
					(j < 5 && i != 0 && (oTiles[i][j].elementType  == oTiles[i-1][j+2].elementType)) ||
					(j < 5 && i != 6 && (oTiles[i][j].elementType  == oTiles[i+1][j+2].elementType)) ||
					(j > 1 && (oTiles[i][j].elementType  == oTiles[i][j-2].elementType)) ||
					(j != 0 && i != 0 && (oTiles[i][j].elementType  == oTiles[i-1][j-1].elementType)) ||
					(j != 0 && i != 6 && (oTiles[i][j].elementType  == oTiles[i+1][j-1].elementType)))) ||
				(j < 5 && oTiles[i][j].elementType  == oTiles[i][j+2].elementType && (
					(j != 6 && i != 0 && (oTiles[i][j].elementType  == oTiles[i-1][j+1].elementType)) ||
					(j != 6 && i != 6 && (oTiles[i][j].elementType  == oTiles[i+1][j+1].elementType)))) ||
				(i != 6 && oTiles[i][j].elementType  == oTiles[i+1][j].elementType && (
					(i < 4 && (oTiles[i][j].elementType  == oTiles[i+3][j].elementType)) ||
					(i < 5 && j != 0 && (oTiles[i][j].elementType  == oTiles[i+2][j-1].elementType)) ||
					(i < 5 && j != 6 && (oTiles[i][j].elementType  == oTiles[i+2][j+1].elementType)) ||
					(i > 1 && (oTiles[i][j].elementType  == oTiles[i-2][j].elementType)) ||
					(i != 0 && j != 0 && (oTiles[i][j].elementType  == oTiles[i-1][j-1].elementType)) ||
					(i != 0 && j != 6 && (oTiles[i][j].elementType  == oTiles[i-1][j+1].elementType)))) ||
				(i < 5 && oTiles[i][j].elementType  == oTiles[i+2][j].elementType && (
					(i != 6 && j != 0 && (oTiles[i][j].elementType  == oTiles[i+1][j-1].elementType)) ||
					(i != 6 && j != 6 && (oTiles[i][j].elementType  == oTiles[i+1][j+1].elementType)))))
			{
				return false;
			}
		}
	}
	return true;
    }
    
	/**
	 * Advances the clear-and-fall animation by one tick. Five explosion ticks end with the
	 * exploded cells blanked, four ticks of tile animation follow, then falling repeats until no
	 * blank remains, which ends the animation.
	 */
	void resolveTileAnimations() {
		boolean contAnim ;
		animCounter++;
		if(showFish){
			fishCntr++;
			if(fishCntr >= 8)
				fishCntr = 0;
		}
		// After counts 0 to 4 the explosion ends and the exploded cells become blank.
		if(animCounter == 5 && animType == 0) {		// Change from explosion to falling
			animType = 1;
			animCounter = 0;			// when explosions animation over

			for( int i = 0; i < 7; i++) {
				for( int j = 0; j < 7; j++) {
					if(oTiles[i][j].bAnimationOn) {
						oTiles[i][j].elementType = Defines.BLANK;
					}
				}  // j
			}  // i
		}
		else if(animCounter == 4 && animType == 1) { 		// Change from falling to falling
			// halfDisplay starts false, so the first falling tick only draws the half step.
			animCounter = 0;
            animType = 3;
			halfDisplay = false;
		}
		else if(animType == 3) {
			contAnim = false;
			// Stops at the first blank found; any blank keeps the fall going.
			for( int i = 0; i < 7; i++) {			// check empty squares
				for( int j = 0; j < 7; j++) {
					if(oTiles[i][j].elementType == Defines.BLANK) {
						contAnim = true;
						break;
					}
				}
				if( contAnim)
					break;
			}

			// No blank is left, so every cell's combo flags and counts are cleared, letting
			// markRemovableTiles mark fresh runs on the next idle tick.
			if( !contAnim) {	// stop animation if nothing falling
				for( int i = 0; i < 7; i++) {			// reset all square spots
					for( int j = 0; j < 7; j++) {
						oTiles[i][j].horizontalCombo = oTiles[i][j].verticalCombo = oTiles[i][j].bAnimationOn =  false;
						oTiles[i][j].horizontalCount = oTiles[i][j].verticalCount = 0;
			    }
				}
				animCounter = 0;
				animationOn = false;
				fishCntr = 0;
				showFish = false;
				return;
			}

			if(contAnim) {
				// Ticks alternate: one draws the half step, the next moves types down a row.
				halfDisplay = !halfDisplay;

				// Runs bottom-up so each animating cell copies the type above it before that upper
				// cell changes; row 0 takes its new type from tempArray. A column animating in
				// rows 0 to 5 shifts down one row per full step.
				for( int i = 6; i >= 0; i--) {
					for( int j = 0; j < 7; j++) {
						//Make Squares fall
						if(oTiles[i][j].bAnimationOn && !halfDisplay) {
							if(i == 0) {		// If top row, fill with random piece
								oTiles[i][j].elementType = tempArray[j];
								// Cleared so processGame draws a fresh top row before the next
								// move.
								tempArrayFilled = false;
							}
							else	// Otherwise make squares fall
								oTiles[i][j].elementType = oTiles[i-1][j].elementType;

							boolean blankAvailable = false;
							// A cell stops falling once no blank remains at or below it in its
							// column.
							for( int k = i ; k < 7; k++) {
								if(oTiles[k][j].elementType == Defines.BLANK) {
									blankAvailable = true;
				    	    	    break;
				    	    	}
				    	    }
				    	    if(!blankAvailable) {	// Falling completed if falling square above all squares.
				    	    	oTiles[i][j].horizontalCombo = oTiles[i][j].verticalCombo = oTiles[i][j].bAnimationOn = false;
							oTiles[i][j].horizontalCount = oTiles[i][j].verticalCount = 0;
				    	    }
				    	}

				    	// If an empty square found, activate the top of the combo again
				    	if(oTiles[i][j].bAnimationOn && oTiles[i][j].elementType == Defines.BLANK) {
				    		// A blank that is still animating re-activates the non-animating cells
				    		// above it, up to the first animating one, so the whole stack above a
				    		// gap falls.
				    		if(i > 0) {
						for( int k = i-1; k >= 0; k--) {
							if(oTiles[k][j].bAnimationOn)
								break;
							else
								oTiles[k][j].bAnimationOn = true;
						}
				    		}
                        }

			    }
			}

		} 	// If Any square moving downhill
	} 	// if Stop? else

}

/**
 * Swaps only the types; the cells keep their positions, and displayElements draws the halfway look
 * beforehand.
 */
void doSwapping(int r1, int c1, int r2, int c2) {
	int     boxTmp;
	boxTmp = oTiles[r1][c1].elementType;
	oTiles[r1][c1].elementType = oTiles[r2][c2].elementType;
	oTiles[r2][c2].elementType = boxTmp;
}
    /**
     * Starts the shell opening when the score reaches nextCheckPoint and moves the checkpoint on
     * by CHECKPOINT_INCR. Returning true makes processGame skip matching for that tick.
     */
    boolean checkScoreConditions(){
	boolean changeScreen = false;
	if(itotalScore >= nextCheckPoint){
                gameCounter = 0;
                StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_PEARL_ANIM;
                SoundPlayer.stop(pContext);
                nextCheckPoint += Defines.CHECKPOINT_INCR;
		changeScreen = true;
	}
	return changeScreen;
    }
    void markInUniDirection(int rowVal,int colVal, int direction) {
    // Counts equal neighbours to the right (direction 1) or downward (direction 3) by recursion,
    // adding to matchCount; callers must zero matchCount afterwards. Starting from column 0 of A A
    // A B, it adds 2. The recursion is at most six deep.
    switch(direction){
		case 1:
    		if(colVal < 6 && oTiles[rowVal][colVal].elementType  == oTiles[rowVal][colVal+1].elementType) {
    			matchCount ++;
    			markInUniDirection(rowVal,colVal+1, direction);
    		}
			break;
    	case 3:
    		if(rowVal < 6 && oTiles[rowVal][colVal].elementType  == oTiles[rowVal+1][colVal].elementType) {
				matchCount ++;
				markInUniDirection(rowVal+1,colVal, direction);
			}
			break;

    }
    }

    /**
     * Marks every straight run of three or more for removal and scores it. When the runs found in
     * one pass add up to four or more tiles, it also gives a bonus. Returns whether any run was
     * found.
     */
    boolean markRemovableTiles(){
 byte col,
     row;
int total_matches ;
int tmp;
boolean startAnim = false;

total_matches = 0;
		for(row = 0; row < 7; row++) {
				for( col = 0; col < 7; col++) {
				// Cells already inside a marked horizontal run are not used as starts, so a run of
				// four beginning at column 0 is not counted again from columns 1 and 2.
				if(!oTiles[row][col].horizontalCombo) {
					// Check colors to right-hand side
					if(col < 5) {
                        // Only columns 0 to 4 can start a three-cell run.
                        markInUniDirection(row,col,1);
						oTiles[row][col].horizontalCount = 0;
                        // matchCount counts the equal cells after the first, so 2 means three in a
                        // row; the run's cells are marked and the explosion phase restarts.
                        if( matchCount >= 2 ) {
							for(tmp = 0; tmp <= matchCount; tmp++) {
		    					oTiles[row][col+tmp].horizontalCombo = true;
		    					oTiles[row][col+tmp].bAnimationOn  = true;
		    					animType = 0;
		    					animCounter = 0;

		    				}

							oTiles[row][col].horizontalCount = matchCount + 1;

							// Pays matchCount times both rates: a run of three pays 2 shares and a
							// run of five pays 4.
							itotalScore += (matchCount * (Defines.SCORING_RATE_CHEAT * Defines.SCORING_RATE));
							startAnim = true;
                        }
		    				// Zeroed for the next start cell, since markInUniDirection only adds.
		    				matchCount = 0;
		    	}

				}

				// Vertical runs follow the same rules; rows 0 to 4 can start one.
				if( row < 5 && !oTiles[row][col].verticalCombo) {
				   markInUniDirection(row,col,3);
				   oTiles[row][col].verticalCount = 0;
				   if(matchCount >= 2) {
		    		    	startAnim = true;
						for(tmp = 0; tmp <= matchCount; tmp++) {
		    					oTiles[row + tmp][col].verticalCombo = true;
		    					oTiles[row + tmp][col].bAnimationOn  = true;
		    					animType = 0;
		    					animCounter = 0;
                }

						oTiles[row][col].verticalCount = matchCount + 1;// store number of elements on first row of combo

						itotalScore += (matchCount * (Defines.SCORING_RATE_CHEAT * Defines.SCORING_RATE));

		    	}
		    	matchCount = 0;
		    	}

		    	// Adds the run lengths stored on start cells, so a three-run and a four-run give
		    	// 7.
		    	total_matches += oTiles[row][col].horizontalCount + oTiles[row][col].verticalCount;	// total number of matches for bonuses

			    }

		    }  // for 7
		    // bonus
		    if(total_matches >= 4) {
		    		// Four or more matched tiles in one pass, either a single run of four or any
		    		// two runs, give a bonus. The popup is shown, ten seconds come back capped at
		    		// timeLimit, and (total - 3) * SCORING_RATE points are added, so a total of 4
		    		// adds one SCORING_RATE.
		    		showFish = true;
		    		fishCntr = 8;
		    		timeCntr += (1000/sInGameTimer) * 10;
		    		if(timeCntr > timeLimit)
		    			timeCntr = timeLimit;
				bonusScore = ((total_matches - 3) * Defines.SCORING_RATE);
				itotalScore += bonusScore;
		    }


		return startAnim;
    }

    // returns 0 when the two selected cells are not neighbours or no swap pattern produces a match
    int checkCanSwap() {
    	// oSelection[1] is the first pick and oSelection[0] is the cursor at the second fire
    	// press, as set by resolveKeys; the result is 1 when the swap is allowed.
    	int canSwap;
	int colSel_0,colSel_1,rowSel_0,rowSel_1;

	canSwap = 1;
	colSel_0 = oSelection[0].colSel;
	colSel_1 = oSelection[1].colSel;
	rowSel_0 = oSelection[0].rowSel;
	rowSel_1 = oSelection[1].rowSel;
	// Cells in different rows and different columns are refused at once. So in every later pattern
	// that compares only rows, the columns are equal, and the reverse. Each pattern then asks
	// whether the moved element lands beside two equal cells in a line. With row A B A A, picking
	// column 1 and then column 0 passes, because A moving right meets A A.
	if(colSel_0 != colSel_1 && rowSel_0 != rowSel_1)
			canSwap = 0;
	else if(!((colSel_0 <= 3 && colSel_0 >= 0 && (colSel_1 == colSel_0 + 1) && rowSel_1 == rowSel_0 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_0][colSel_0+2].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_0][colSel_0+3].elementType)) ||
		(colSel_0 >= 3 && colSel_0 <= 6 && (colSel_1 == (colSel_0 - 1)) && rowSel_1 == rowSel_0 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_0][colSel_0-2].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_0][colSel_0-3].elementType)) ||
		(rowSel_0 >= 3 && rowSel_0 <= 6 && colSel_1 == colSel_0 && rowSel_1 == (rowSel_0 - 1) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_0-2][colSel_0].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_0-3][colSel_0].elementType)) ||
		(rowSel_0 <= 3 && rowSel_0 >= 0 && colSel_1 == colSel_0 && rowSel_1 == (rowSel_0 + 1) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_0+2][colSel_0].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_0+3][colSel_0].elementType)) ||
		(colSel_1 <= 3 && colSel_1 >= 0 && colSel_0 == (colSel_1 + 1) && rowSel_0 == rowSel_1 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_1][colSel_1+2].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_1][colSel_1+3].elementType)) ||
		(colSel_1 >= 3 && colSel_1 <= 6 && colSel_0 == (colSel_1 - 1) && rowSel_0 == rowSel_1 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_1][colSel_1-2].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_1][colSel_1-3].elementType)) ||
		(rowSel_1 >= 3 && rowSel_1 <= 6 && colSel_0 == colSel_1 && rowSel_0 == (rowSel_1 - 1) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_1-2][colSel_1].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_1-3][colSel_1].elementType)) ||
		(rowSel_1 <= 3 && rowSel_1 >= 0 && colSel_0 == colSel_1 && rowSel_0 == (rowSel_1 + 1) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_1+2][colSel_1].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_1+3][colSel_1].elementType)) ||
		(((rowSel_0 == (rowSel_1 - 1)) || (rowSel_0 == (rowSel_1 + 1))) && colSel_1 <= 4 && colSel_1 >= 0 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1][colSel_1+1].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1][colSel_1+2].elementType)) ||
		(((rowSel_0 == (rowSel_1 - 1)) || (rowSel_0 == (rowSel_1 + 1))) && colSel_1 >= 2 && colSel_1 <= 7 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1][colSel_1-1].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1][colSel_1-2].elementType)) ||
		(((colSel_0 == (colSel_1 - 1)) || (colSel_0 == (colSel_1 + 1))) && rowSel_1 >= 0 && rowSel_1 <= 4 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1+1][colSel_1].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1+2][colSel_1].elementType)) ||
		(colSel_0 == (colSel_1 + 1) && rowSel_1 >= 2 && colSel_1 >= 0 && colSel_1 <= 5 && rowSel_1 <= 6 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1-1][colSel_1].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1-2][colSel_1].elementType)) ||
		(colSel_0 == (colSel_1 - 1) && rowSel_1 >= 2 && colSel_1 >= 1 && colSel_1 <= 6 && rowSel_1 <= 6 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1-1][colSel_1].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1-2][colSel_1].elementType)) ||
		(rowSel_1 == (rowSel_0 + 1) && rowSel_0 >= 0 && rowSel_0 <= 5 && colSel_0 <= 4 && colSel_0 >= 0 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0+1].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0+2].elementType)) ||
		(rowSel_1 == (rowSel_0 - 1) && colSel_0 <= 4 && colSel_0 >= 0 && rowSel_0 >= 1 && rowSel_0 <= 6 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0+1].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0+2].elementType)) ||
		(rowSel_1 == (rowSel_0 - 1) && colSel_0 >= 2 && rowSel_0 <= 6 && rowSel_0 >= 1 && colSel_0 <= 6 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0-1].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0-2].elementType)) ||
		(rowSel_1 == (rowSel_0 + 1) && rowSel_0 >= 0 && rowSel_0 <= 5 && colSel_0 >= 2 && colSel_0 <= 6 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0-1].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0-2].elementType)) ||
		(colSel_1 == (colSel_0 - 1) && rowSel_0 >= 0 && rowSel_0 <= 4 && colSel_0 >= 1 && colSel_0 <= 6 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0+1][colSel_0].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0+2][colSel_0].elementType)) ||
		(colSel_1 == (colSel_0 + 1) && rowSel_0 >= 0 && rowSel_0 <= 4 && colSel_0 >= 0 && colSel_0 <= 5 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0+1][colSel_0].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0+2][colSel_0].elementType)) ||
		(colSel_1 == (colSel_0 - 1) && rowSel_0 >= 2 && rowSel_0 <= 6 && colSel_0 >= 1 && colSel_0 <= 6 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0-1][colSel_0].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0-2][colSel_0].elementType)) ||
		(colSel_1 == (colSel_0 + 1) && rowSel_0 >= 2 && rowSel_0 <= 6 && colSel_0 >= 0 && colSel_0 <= 5 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0-1][colSel_0].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0-2][colSel_0].elementType)) ||
		(colSel_1 == (colSel_0 - 1) && colSel_1 >= 0 && colSel_1 <= 5 && rowSel_1 >= 1 && rowSel_1 <= 5 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1-1][colSel_1].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1+1][colSel_1].elementType)) ||
		(colSel_1 == (colSel_0 + 1) && colSel_1 >= 1 && colSel_1 <= 6 && rowSel_1 >= 1 && rowSel_1 <= 5 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1-1][colSel_1].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1+1][colSel_1].elementType)) ||
		(colSel_0 == (colSel_1 + 1) && colSel_0 >= 1 && rowSel_0 >= 1 && rowSel_0 <= 5 && colSel_0 <= 6 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0-1][colSel_0].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0+1][colSel_0].elementType)) ||
		(colSel_0 == (colSel_1 - 1) && colSel_0 >= 0 && colSel_0 <= 5 && rowSel_0 >= 1 && rowSel_0 <= 5 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0-1][colSel_0].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0+1][colSel_0].elementType)) ||
		(rowSel_1 == (rowSel_0 + 1) && rowSel_1 >= 1 && rowSel_1 <= 6 && colSel_1 >= 1 && colSel_1 <= 5 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1][colSel_1-1].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1][colSel_1+1].elementType)) ||
		(rowSel_1 == (rowSel_0 - 1) && rowSel_1 >= 0 && rowSel_1 <= 5 && colSel_1 >= 1 && colSel_1 <= 5 &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1][colSel_1-1].elementType) &&
		(oTiles[rowSel_0][colSel_0].elementType == oTiles[rowSel_1][colSel_1+1].elementType)) ||
		(rowSel_0 == (rowSel_1 + 1) && rowSel_0 >= 1 && rowSel_0 <= 6 && colSel_0 >= 1 && colSel_0 <= 5 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0-1].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0+1].elementType)) ||
		(rowSel_0 == (rowSel_1 - 1) && rowSel_0 >= 0 && rowSel_0 <= 5 && colSel_0 >= 1 && colSel_0 <= 5 &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0-1].elementType) &&
		(oTiles[rowSel_1][colSel_1].elementType == oTiles[rowSel_0][colSel_0+1].elementType))))
		canSwap = 0;
    // 1 makes processGame play the swap; 0 leaves the board unchanged and drops the pair.
    return canSwap;
    }

    /**
     * Applies the one pending action. Arrows move the cursor with wrap-around, so left from column
     * 0 goes to 6. The first fire stores the pick, and the second asks checkCanSwap.
     */
    void resolveKeys() {
	if( keyClick[0]) {
		if(oSelection[0].colSel == 0)
			oSelection[0].colSel = 6;
		else
			oSelection[0].colSel--;
	} else if( keyClick[1] ) {
		if(oSelection[0].colSel == 6)
			oSelection[0].colSel = 0;
		else
			oSelection[0].colSel++;
	} else if( keyClick[2] ) {
		if(oSelection[0].rowSel == 0)
			oSelection[0].rowSel = 6;
		else
			oSelection[0].rowSel--;
	} else if( keyClick[3] ) {
		if(oSelection[0].rowSel == 6)
			oSelection[0].rowSel = 0;
		else
			oSelection[0].rowSel++;
	} else if( keyClick[4] ) {
        	if( !firstSelect) {
			firstSelect = true;
			oSelection[1].rowSel = oSelection[0].rowSel;
			oSelection[1].colSel = oSelection[0].colSel;
        	} else {
			firstSelect = false;
			swapTiles = checkCanSwap();
        	}
    }


	// All flags are cleared so each press acts only once.
	keyClick[0] = keyClick[1] = keyClick[2] =
		keyClick[3] = keyClick[4] = false;
}
/**
 * Being out of shuffles takes priority over being out of time; with neither at zero, the popup
 * text is left unchanged.
 */
void setGameEndMessage(int shuffleNumber,int timeCounter){
    if(shuffleNumber == 0){
        ingameMenuStructure.setPopupText(R.string.T_GAME_OVER_TEXT, StateCommonData.screenWidth >> 1,
                Layout.Alignment.ALIGN_CENTER);

    }else if(timeCounter == 0){
        ingameMenuStructure.setPopupText(R.string.T_TIME_OUT_TEXT, StateCommonData.screenWidth >> 1,
                Layout.Alignment.ALIGN_CENTER);
    }
}
/**
 * Chooses the shuffle text by the count left after spending one: 0 and 1 have their own texts, 2
 * to 9 share one, and any other count leaves the popup unchanged.
 */
void setShuffleMessage(int shuffleNumber){
    switch(shuffleNumber){
        case 0:
            ingameMenuStructure.setPopupText(R.string.T_SHUFFLE_MSG2, StateCommonData.screenWidth >> 1,
                    Layout.Alignment.ALIGN_CENTER);
            break;
        case 1:
            ingameMenuStructure.setPopupText(R.string.T_SHUFFLE_MSG1, StateCommonData.screenWidth >> 1,
                    Layout.Alignment.ALIGN_CENTER);
            break;
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
            ingameMenuStructure.setPopupText(R.string.T_SHUFFLE_MSG0, StateCommonData.screenWidth >> 1,
                    Layout.Alignment.ALIGN_CENTER);
            break;
    }
}
/**
 * Called while endGame is set. Mode 0 spends a shuffle, or ends the round when none remain. Mode 1
 * ends at once when time is out and otherwise behaves the same. The state change stops further
 * processGame calls until the player taps.
 */
void processEndGameCondition()  {
    switch(StateCommonData.gameMode){
    case 0:
        if(shuffleNum == 0)  {
            SoundPlayer.stop(pContext);
            StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_GAME_END;
            missionComplete = false;
            setGameEndMessage(shuffleNum,timeCntr);
        }
        else {
            SoundPlayer.stop(pContext);
            shuffleNum--;
            StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_SHUFFLE;
            setShuffleMessage(shuffleNum);
        }
        break;
    case 1:
        if( timeCntr == 0)  {
            SoundPlayer.stop(pContext);
            StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_GAME_END;
            missionComplete = false;
            setGameEndMessage(shuffleNum,timeCntr);
        }else if(shuffleNum == 0)  {
            SoundPlayer.stop(pContext);
            StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_GAME_END;
            missionComplete = false;
            setGameEndMessage(shuffleNum,timeCntr);
        }
        else {
            SoundPlayer.stop(pContext);
            shuffleNum--;
            StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_SHUFFLE;
            setShuffleMessage(shuffleNum);
        }
        break;
    }
}
    
    /**
     * One game tick in play: animation step, swap steps, checkpoint and match checks, key
     * handling, end detection, the rush timer and the final win test.
     */
    public void processGame()
    {
	int i,k;
	boolean changeScreen;

	// The round continues while a move exists and time remains, or while an animation is still
	// running; otherwise endGame triggers the shuffle or end logic below.
	if( (!noMove() && timeCntr != 0) || animationOn) {
		if( animationOn && swapTiles == 0) {
		    // A new top row of types is drawn once per falling step, before resolveTileAnimations
		    // can use it.
		    if(!tempArrayFilled && animType == 3) {
			for(k = 0; k < 7; k++){
			    tempArray[k] = getRandom(no_of_elements);
                        }
                        tempArrayFilled = true;
                    }

                    // The animation only advances when no swap is in progress.
                    resolveTileAnimations();
		}
        // Checked before swapTiles == 1 so that an accepted swap takes two ticks. First 1 becomes
        // 2 for the halfway picture; then 2 becomes 3 with the types exchanged and the explosion
        // phase selected.
        if(swapTiles == 2) {
            swapTiles++;
            doSwapping(oSelection[0].rowSel, oSelection[0].colSel,
                oSelection[1].rowSel, oSelection[1].colSel);

            animationOn = true;
            animType    = 0;
        }
        if(swapTiles == 1) {
            swapTiles++;
            animationOn = true;
        }

        // Matches are checked when the board is idle or right after a swap. A reached checkpoint
        // takes priority on that tick, and the new matches are found on the next one.
        if(      !animationOn || (swapTiles == 3)) {
            changeScreen = checkScoreConditions();
            if(!changeScreen){
    	        animationOn = markRemovableTiles();   // true when an animation was started
    	        swapTiles =0;
                // Keys act only here, so cursor moves and picks wait until the board is still.
                resolveKeys();
	        }
        }
	}
	else
		endGame = true;

        if(endGame){
            processEndGameCondition();
        }
        // The rush countdown runs only on idle play ticks; with prevTime at 0, the first tick only
        // records the time.
        if(StateCommonData.gameMode == Defines.RUSH_MODE && timeCntr >= 0 && StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_INGAME && !animationOn)  {
            long currentTime = System.currentTimeMillis();
            if(timeCntr != 0 && prevTime != 0){
            System.out.println("(currentTime - prevTime) :"+(currentTime - prevTime));
                // Counts whole 100 ms steps since prevTime: 350 ms takes 3 ticks off, and the 50
                // ms left over is carried forward by the update below.
                timeCntr = (int)(timeCntr - ((currentTime - prevTime)/100));
		    System.out.println("timeCntr :"+timeCntr);
			    if(timeCntr <= 0)
				timeCntr = 0;
            }
            // prevTime only moves forward once at least 100 ms have passed. Shorter gaps are not
            // lost: they add up until they reach a whole tick, and the part past the last whole
            // tick is carried to the next one.
            if(((currentTime - prevTime))/100 >= 1)
             prevTime = (prevTime == 0) ? currentTime : currentTime - (currentTime - prevTime) % 100;
        }
        // 90000 points wins outright: all pictures unlock, the win image is loaded and 7 element
        // types are used from then on.
        if(itotalScore >= 90000){
	        for(i = 0; i < Defines.NO_OF_GALLERY_IMAGES; i++ )
	            StateCommonData.galleryImages[i] = true;
	            SoundPlayer.stop(pContext);
                    StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_WIN_SCREEN;
                    BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.winscreen);
                    gameOverOrWinImg = tmpDrawable.getBitmap();
                    missionComplete = true;
                    no_of_elements = 7;
                    return;
        }
    }
    
    
    
    /**
     * Only the play state advances the game; the full-screen states hide oAdvFrame and wait for a
     * tap.
     */
    public void updateGame()
    {
        switch (StateCommonData.ingameState) {
        case Defines.IngameStates.GAME_MODE_NAMEINPUT_SCREEN:
        case Defines.IngameStates.GAME_MODE_HIGHSCORE_SCREEN:
        case Defines.IngameStates.GAME_MODE_PEARL_ANIM:
        case Defines.IngameStates.GAME_MODE_GAME_OVER:
        case Defines.IngameStates.GAME_MODE_WIN_SCREEN:
        case Defines.IngameStates.GAME_MODE_CUTSCENE:
        case Defines.IngameStates.GAME_MODE_UNLOCKED_IMAGE:
        case Defines.IngameStates.GAME_MODE_SHUFFLE:
        case Defines.IngameStates.GAME_MODE_GAME_END:
        case 21:
        case 22:
        case 23:
	            BikiniBomshellActivity.getInstance().oAdvFrame.setVisibility(View.INVISIBLE);
            break;
        case Defines.IngameStates.GAME_MODE_INGAME:
            BikiniBomshellActivity.getInstance().oAdvFrame.setVisibility(View.VISIBLE);
            // gameCounter drives the cursor blink in displaySelection.
            gameCounter++;
            processGame();

            break;
        default:
            BikiniBomshellActivity.getInstance().oAdvFrame.setVisibility(View.VISIBLE);
        }
    }
    
    
    /**
     * Handles a key or touch-region press for the current in-game state.
     */
    public void key_Press ( int iKeyCode , int labelPointer )
    {
	// Presses drive every state change here; releases are handled in key_Released.
	switch (StateCommonData.ingameState) {
        case Defines.IngameStates.GAME_MODE_NAMEINPUT_SCREEN: // name input
            // Digits and clear go to the editor, and the code is kept so the pressed key is drawn.
            if((iKeyCode >= Defines.KEY_CONSTANT.KEY_NUM1 && iKeyCode <= Defines.KEY_CONSTANT.KEY_NUM9) || iKeyCode == Defines.KEY_CONSTANT.KEY_CLEAR){
                keyPress = iKeyCode;
                pTextEditor.keyPressed(iKeyCode);
            }
            else if(iKeyCode == Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT){
                unloadIngameImages();
                System.out.println("Commming here.......!");
                clearRecord();
                Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                StateCommonData.gameState = Defines.STATES.STATE_MENU;               
                StateCommonData.menuLablePointer = 0;
                BikiniBomshellActivity.getInstance().pMenu.resume(false);
                BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
            }
            else if(iKeyCode == Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT && !pTextEditor.currentText.equalsIgnoreCase("")) {
                String name = pTextEditor.currentText;
                pStateCommonData.oProfileScreen.addProfile(name, itotalScore,StateCommonData.gameMode);
            }
            break;
        case Defines.IngameStates.GAME_MODE_HIGHSCORE_SCREEN: // high scores
            if(iKeyCode == Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT){
                unloadIngameImages();
                Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                StateCommonData.gameState = Defines.STATES.STATE_MENU;               
                StateCommonData.menuLablePointer = 0;
                BikiniBomshellActivity.getInstance().pMenu.resume(false);
                BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
            }
            break;
        case Defines.IngameStates.GAME_MODE_INGAME: // playing
            switch( iKeyCode ) {
                case Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT:
                    SoundPlayer.stop(pContext);
                    StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_PAUSE_MENU;
                    updateKeyRegion();
                    SetupIngameMenu(Defines.IngameStates.GAME_MODE_PAUSE_MENU, true);
                        break;
                // Each direction and fire key clears all flags and sets its own only when no
                // animation runs, so at most one action is pending for resolveKeys.
                case Defines.KEY_CONSTANT.KEY_LEFT :
                    for( int i = 0; i < 5; i++ )
                        keyClick[i] = false;
                    if( !animationOn )
                        keyClick[0] = true;
                    break;
                case Defines.KEY_CONSTANT.KEY_RIGHT :
                    for( int i = 0; i < 5; i++ )
                        keyClick[i] = false;
                    if( !animationOn )
                        keyClick[1] = true;
                    break;
                case Defines.KEY_CONSTANT.KEY_UP :
                    for( int i = 0; i < 5; i++ )
                        keyClick[i] = false;
                    if( !animationOn )
                        keyClick[2] = true;
                    break;
                case Defines.KEY_CONSTANT.KEY_DOWN :
                    for( int i = 0; i < 5; i++ )
                        keyClick[i] = false;
                    if( !animationOn )
                        keyClick[3] = true;
                    break;
                case Defines.KEY_CONSTANT.KEY_FIRE :
                    for( int i = 0; i < 5; i++ )
                        keyClick[i] = false;
                    if( !animationOn )
                        keyClick[4] = true;
                    break;
            }
            break;
        case Defines.IngameStates.GAME_MODE_PEARL_ANIM: // shell opening
            boolean showImage = false;
            // The fifth shell step unlocks gallery pictures; earlier steps just return to play
            // with the step raised.
            if(maxPearlAnim == 5){
            	// A score in the 1000 points below a multiple of 6000 unlocks the first pictures
            	// up to that multiple. For example, 23500 unlocks pictures 0 to 3; the 1000-point
            	// bonus below then makes it 24500, which displayUnlockedImage shows as picture 3.
            	if(itotalScore >= 89000 && itotalScore < 90000){
			for(int i = 0; i < Defines.NO_OF_GALLERY_IMAGES; i++)
		            	StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 83000 && itotalScore < 84000){
		for(int i = 0; i < 14; i++)
            	            StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 77000 && itotalScore < 78000){
		for(int i = 0; i < 13; i++)
            	           StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 71000 && itotalScore < 72000){
		for(int i = 0; i < 12; i++)
            	           StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 65000 && itotalScore < 66000){
		for(int i = 0; i < 11; i++)
            	           StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 59000 && itotalScore < 60000){
		for(int i = 0; i < 10; i++)
            	            StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 53000 && itotalScore < 54000){
		for(int i = 0; i < 9; i++)
            	            StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 47000 && itotalScore < 48000){
		for(int i = 0; i < 8; i++)
            	            StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 41000 && itotalScore < 42000){
		for(int i = 0; i < 7; i++)
            	            StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 35000 && itotalScore < 36000){
		for(int i = 0; i < 6; i++)
            	            StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 29000 && itotalScore < 30000){
		for(int i = 0; i < 5; i++)
            	           StateCommonData.galleryImages[i] = true;

			showImage = true;
            	}
                else if(itotalScore >= 23000 && itotalScore < 24000){
		for(int i = 0; i < 4; i++)
            	            StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 17000 && itotalScore < 18000){
		for(int i = 0; i < 3; i++)
            	            StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 11000 && itotalScore < 12000){
		for(int i = 0; i < 2; i++)
            	            StateCommonData.galleryImages[i] = true;
			showImage = true;
            	}
                else if(itotalScore >= 5000 && itotalScore < 6000){
            	    StateCommonData.galleryImages[0] = true;
			showImage = true;
            	}
            	else{
                    // Outside those bands, the first picture still locked is unlocked; if all are
                    // unlocked, showImage stays false.
                    if(!StateCommonData.galleryImages[0]){
            		StateCommonData.galleryImages[0] = true;
			showImage = true;
            	    }
                    else if(!StateCommonData.galleryImages[1]){
            		StateCommonData.galleryImages[1] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[2]){
            		StateCommonData.galleryImages[2] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[3]){
            		StateCommonData.galleryImages[3] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[4]){
            		StateCommonData.galleryImages[4] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[5]){
            		StateCommonData.galleryImages[5] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[6]){
            		StateCommonData.galleryImages[6] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[7]){
            		StateCommonData.galleryImages[7] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[8]){
            		StateCommonData.galleryImages[8] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[9]){
            		StateCommonData.galleryImages[9] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[10]){
            		StateCommonData.galleryImages[10] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[11]){
            		StateCommonData.galleryImages[11] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[12]){
            		StateCommonData.galleryImages[12] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[13]){
            		StateCommonData.galleryImages[13] = true;
            		showImage = true;
                    }
                    else if(!StateCommonData.galleryImages[14]){
            		StateCommonData.galleryImages[14] = true;
            		showImage = true;
                    }
            	}

		// The shell cycle restarts, the next checkpoint moves on, 1000 points are added, and the
		// level bar's base moves up by 6000.
		maxPearlAnim = 1;
                nextCheckPoint += Defines.CHECKPOINT_INCR;
                itotalScore += 1000;
                levelChkpt += 6000;
                if(!showImage){
                    // With no new picture, the next pearl is announced in a cutscene; pearl 3
                    // wraps to 0.
                    if(targetPearl == 3){
                        targetPearl = 0;
                        StateCommonData.ingameState         = Defines.IngameStates.GAME_MODE_CUTSCENE;
                    }
                    else {
                        targetPearl++;
                        StateCommonData.ingameState         = Defines.IngameStates.GAME_MODE_CUTSCENE;
                    }
                    // string resource ids for the pearl cutscene popups start here
                    ingameMenuStructure.setPopupText(R.string.T_INGAME_CUTSCENE_TEXT_0 + targetPearl, StateCommonData.screenWidth >> 1,
                            Layout.Alignment.ALIGN_CENTER);
                    SoundPlayer.stop(pContext);
                }
                else{
                    // The round is saved before the picture is shown, with the continue flags set
                    // only if the game was bought.
                    if(pStateCommonData.bPurchaseGame){
                        StateCommonData.bCont = true;
                        StateCommonData.bMenuContinue = true;
                        saveGame();
                    }
                    else{
                        StateCommonData.bCont = false;
                        StateCommonData.bMenuContinue = false;
                        saveGame();
                    }
		            StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_UNLOCKED_IMAGE;
                    SoundPlayer.stop(pContext);
                }
            }
            else{
                maxPearlAnim++;
                StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_INGAME;
                if(SoundPlayer.isSoundActive){
                    SoundPlayer.play(pContext,R.raw.ingame,true);
                }
            }
            // Restarts the counter used by the shell frames and the cursor blink.
            gameCounter = 0;
            break;
        case Defines.IngameStates.GAME_MODE_GAME_OVER: // lose screen
            StateCommonData.bMenuContinue = false;
            StateCommonData.bCont         =  false;
            if(itotalScore > 0){
		        // A score that beats an earlier one goes to name entry; SetupIngameMenu then
		        // builds the numpad regions.
		        if(pStateCommonData.oProfileScreen.GreaterthanPrevScores(itotalScore, StateCommonData.gameMode)){
		    	     if(gameOverOrWinImg != null)
		    	    	gameOverOrWinImg = null;
                            pStateCommonData.oProfileScreen.initialiseProfileScreen(itotalScore);
                            StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_NAMEINPUT_SCREEN;
                            SetupIngameMenu(StateCommonData.ingameState, false);
                }else {
                    clearRecord();
                    unloadIngameImages();
                    Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                    StateCommonData.gameState = Defines.STATES.STATE_MENU;                       
                    StateCommonData.menuLablePointer = 0;
                    BikiniBomshellActivity.getInstance().pMenu.resume(false);
                    BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                    BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                    BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
                    SoundPlayer.stop(pContext);
                }
            }
            else {
                clearRecord();
                unloadIngameImages();
                Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                StateCommonData.gameState = Defines.STATES.STATE_MENU;
                StateCommonData.menuLablePointer = 0;
                BikiniBomshellActivity.getInstance().pMenu.resume(false);
                BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
                SoundPlayer.stop(pContext);
            }
            break;
        // Same as game over, except the saved record is cleared first for every outcome.
        case Defines.IngameStates.GAME_MODE_WIN_SCREEN: // win screen
            StateCommonData.bMenuContinue = false;
            StateCommonData.bCont         =  false;
            clearRecord();
            if(itotalScore > 0){
		                if(pStateCommonData.oProfileScreen.GreaterthanPrevScores(itotalScore, StateCommonData.gameMode)){
		    	     if(gameOverOrWinImg != null)
		    	    	gameOverOrWinImg = null;
                            pStateCommonData.oProfileScreen.initialiseProfileScreen(itotalScore);
                            StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_NAMEINPUT_SCREEN;
                            SetupIngameMenu(StateCommonData.ingameState, false);
                }else {
                            unloadIngameImages();
                            Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                            StateCommonData.gameState = Defines.STATES.STATE_MENU;                       
                            StateCommonData.menuLablePointer = 0;
                            BikiniBomshellActivity.getInstance().pMenu.resume(false);
                            BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                            BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                            BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
                            SoundPlayer.stop(pContext);
                }
            }else {
                unloadIngameImages();
                Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                StateCommonData.gameState = Defines.STATES.STATE_MENU;								
                StateCommonData.menuLablePointer = 0;
                BikiniBomshellActivity.getInstance().pMenu.resume(false);
                BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
                SoundPlayer.stop(pContext);
            }
            
            break;
        // The cell regions are rebuilt because play resumes.
        case Defines.IngameStates.GAME_MODE_CUTSCENE: // cutscene
        	StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_INGAME;
            updateKeyRegion();
            if(SoundPlayer.isSoundActive){
                SoundPlayer.play(pContext,R.raw.ingame,true);
            }
            break;
        case Defines.IngameStates.GAME_MODE_UNLOCKED_IMAGE: // unlocked gallery image
            prevTime = 0;
            System.out.println("pStateCommonData.bPurchaseGame :" + pStateCommonData.bPurchaseGame);
            // An unbought game with targetPearl at 0 goes to the purchase prompt. Otherwise the
            // next pearl's cutscene follows until picture 14 is unlocked, after which the game is
            // won.
            if(!pStateCommonData.bPurchaseGame && targetPearl == 0){
                SoundPlayer.stop(pContext);
                StateCommonData.ingameState = 21;
                SetupIngameMenu(21, true);
            }
            else if(!StateCommonData.galleryImages[14]){
                System.out.println("StateCommonData.galleryImages[14] :" + StateCommonData.galleryImages[14]);
                if(targetPearl == 3){
                    targetPearl = 0;
                    SoundPlayer.stop(pContext);
                    maxPearlAnim = 1;
                    StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_CUTSCENE;
                }
                else {
                    targetPearl++;
                    SoundPlayer.stop(pContext);
                    StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_CUTSCENE;
                }
                ingameMenuStructure.setPopupText(R.string.T_INGAME_CUTSCENE_TEXT_0 + targetPearl, StateCommonData.screenWidth >> 1,
                        Layout.Alignment.ALIGN_CENTER);
            }
            else {
                for(int i = 0; i < Defines.NO_OF_GALLERY_IMAGES; i++)
                    StateCommonData.galleryImages[i] = true;
                SoundPlayer.stop(pContext);
                StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_WIN_SCREEN;
                BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.winscreen);
                gameOverOrWinImg = tmpDrawable.getBitmap();
                missionComplete = true;
                no_of_elements = 7;
            }
            break;
        // A tap after the shuffle message reshuffles and resumes play; zeroing prevTime keeps the
        // time spent on the message off the rush timer.
        case Defines.IngameStates.GAME_MODE_SHUFFLE: // shuffle message
            if(SoundPlayer.isSoundActive){
                SoundPlayer.play(pContext,R.raw.ingame,true);
            }
            prevTime = 0;
            endGame = false;
            shuffleBoard();
            StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_INGAME;
            break;
        case Defines.IngameStates.GAME_MODE_GAME_END: // game end message
            StateCommonData.bMenuContinue = false;
            StateCommonData.bCont         =  false;
            clearRecord();
            SoundPlayer.stop(pContext);
            // When the round was not completed, the lose image is loaded and the game over screen
            // shows before scores are checked.
            if(!missionComplete){
                StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_GAME_OVER;
                BitmapDrawable tmpDrawable = (BitmapDrawable)pContext.getResources().getDrawable(R.drawable.losescreen);
                gameOverOrWinImg = tmpDrawable.getBitmap();
            }
            else if(itotalScore > 0){
                if(pStateCommonData.oProfileScreen.GreaterthanPrevScores(itotalScore, StateCommonData.gameMode)){
                    if(gameOverOrWinImg != null)
                        gameOverOrWinImg = null;
                    pStateCommonData.oProfileScreen.initialiseProfileScreen(itotalScore);
                    StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_NAMEINPUT_SCREEN;
                    SetupIngameMenu(StateCommonData.ingameState, false);
                }else {
                    unloadIngameImages();
                    Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                    StateCommonData.gameState = Defines.STATES.STATE_MENU;
                    StateCommonData.menuLablePointer = 0;
                    BikiniBomshellActivity.getInstance().pMenu.resume(false);
                    BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                    BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                    BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
                    SoundPlayer.stop(pContext);
                }
            }
            else {
                unloadIngameImages();
                Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                StateCommonData.gameState = Defines.STATES.STATE_MENU;
                StateCommonData.menuLablePointer = 0;
                BikiniBomshellActivity.getInstance().pMenu.resume(false);
                BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
                SoundPlayer.stop(pContext);
            }
            break;
        case  21:
        case  23: // purchase prompt
            // Code 0, the left region, starts a purchase through the activity behind a progress
            // dialog. Code 1, the right region, declines: it saves without continue flags and
            // returns to the menu.
            if(iKeyCode == 0){
                int softKeys[] =  new int[]{1};
                int keyState[] =  new int[]{1};
                System.out.println("Here in Buy Resquest.........!");
                BikiniBomshellActivity.getInstance().bPurchaseInProgress = true;
                BikiniBomshellActivity.getInstance().oBuyInProgres = ProgressDialog.show(pContext, "Processing", "Please wait...");
                BikiniBomshellActivity.getInstance().makePurchaseRequest();
            }
            if(iKeyCode == 1){
                StateCommonData.bMenuContinue = false;
                StateCommonData.bCont         =  false;
                saveGame();
                unloadIngameImages();
                Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                StateCommonData.gameState = Defines.STATES.STATE_MENU;								
                StateCommonData.menuLablePointer = 0;
                BikiniBomshellActivity.getInstance().pMenu.resume(false);
                BikiniBomshellActivity.getInstance().pMenu.requestFocus();
                BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
                BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
            }
            break;
        // A tap after a successful purchase moves on to the next pearl's cutscene.
        case 22: // purchase success
            targetPearl++;
            SoundPlayer.stop(pContext);
            StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_CUTSCENE;
            ingameMenuStructure.setPopupText(R.string.T_INGAME_CUTSCENE_TEXT_0 + targetPearl, StateCommonData.screenWidth >> 1,
                            Layout.Alignment.ALIGN_CENTER);
            break;
    	case Defines.IngameStates.GAME_MODE_PAUSE_MENU: // in-game menu shown
	    	 // Only the highlighted label is recorded on press; the selection itself runs on
	    	 // release.
	    	 ingameMenuStructure.menus[currentIngameMenu].menu_label_pointer = labelPointer;
            break;
        }



    }
    
    /**
     * Handles a key or touch-region release for the current in-game state.
     */
    public void key_Released (int iKeyCode,int labelPointer)
    {
        // Outside the pause menu only play-state releases matter. In the pause menu the left
        // softkey selects the pressed label and the right softkey steps back.
        if(StateCommonData.ingameState != Defines.IngameStates.GAME_MODE_PAUSE_MENU)
		{
		switch(StateCommonData.ingameState)
			{
			case Defines.IngameStates.GAME_MODE_INGAME :
					switch ( iKeyCode )
					{
						case Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT :
				
							_graphics.clear();                        
							break;

						case Defines.KEY_CONSTANT.KEY_LEFT :
							moveLeft = false;
							break;

						case Defines.KEY_CONSTANT.KEY_RIGHT :
							moveRight = false;
							break;

						case Defines.KEY_CONSTANT.KEY_UP :
							moveUp = false;
							break;

						case Defines.KEY_CONSTANT.KEY_DOWN :
							moveDown = false;
							break;
					}

					break;
			}
		}
		else{
            switch ( iKeyCode ){
                case Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT:
	           		 ingameMenuStructure.menus[currentIngameMenu].menu_label_pointer = labelPointer;
                handle_select_events(labelPointer);
                    
                    break;
                case Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT:
                handle_clr_events();
                    break;
            }
        }
    }
    
   


    /**
     * Acts on the chosen label of the current in-game menu, then follows that label's next-menu
     * link unless play was resumed.
     */
    public void handle_select_events(int labelPointer)
    {
        boolean bSkip = false;
	    
        ingameMenuStructure.menus[currentIngameMenu].menu_label_pointer = labelPointer;
        
        switch(currentIngameMenu)
		{   
                case Defines.IngameStates.GAME_MODE_PAUSE_MENU:
                    // Ids -1 and -2 mark labels without an action.
                    if(ingameMenuStructure.labels[labelPointer].label_text_id != -1 && ingameMenuStructure.labels[labelPointer].label_text_id != -2) {
                		switch( ingameMenuStructure.labels[labelPointer].label_text_id ){
                		    case R.string.T_RESUME:
                			bSkip =  true;
                			prevTime = 0;
                			StateCommonData.ingameState = Defines.IngameStates.GAME_MODE_INGAME;
                                    updateKeyRegion();
                			if(SoundPlayer.isSoundActive){
				    SoundPlayer.play(pContext,R.raw.ingame,true);
				}
                 break;
                case R.string.T_HELP:

                            pCRegion.removeAllKeyRegion();
                            pStateCommonData.pTextComponent = new TextComponent(pContext,pStateCommonData);
                            pStateCommonData.pTextComponent.setScreen(R.string.T_HELP,R.string.T_HELP_TEXT,R.string.T_BACK,Defines.ONCLICKID.INGAME_INSTRUCTION_BACK_BUTTON);
			    pStateCommonData.pTextComponent.requestFocusFromTouch();
			    pStateCommonData.pTextComponent.requestFocus();
                            BikiniBomshellActivity.getInstance().setScreen(pStateCommonData.pTextComponent);

			    break;
	                default:
                switch(ingameMenuStructure.labels[labelPointer].label_text_id){
                    case R.string.T_SOUND_ON:
                        // Sound on turns into sound off and stops playback; sound off turns on and
                        // plays the short trigger sound.
                        StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_OFF;
                        SoundPlayer.isSoundActive = false;
                        SoundPlayer.stop(pContext);
                        break;
                    case R.string.T_SOUND_OFF:
                        StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_ON;
                        SoundPlayer.isSoundActive = true;
                        SoundPlayer.play(pContext,R.raw.trigger,false);
                    break;
                }
			    // Rebuilt so the sound label shows its new text.
			    SetupIngameMenu(currentIngameMenu,true);
			    break;
		}
                    }
                    break;

	        case Defines.IngameStates.GAME_STATE_MAIN_MENU_ALERT: // quit game confirmed
			// Quitting from the alert saves with both continue flags set, so the next setUpNewGame
			// restores this board.
			StateCommonData.bCont = true;
			StateCommonData.bMenuContinue = true;
			saveGame();
			unloadIngameImages();
			StateCommonData.gameState   = Defines.STATES.STATE_MENU;						                                    
		        Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
                StateCommonData.menuLablePointer = 0;
                BikiniBomshellActivity.getInstance().pMenu.resume(false);
                BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);

			break;
        }
        // Moving to a different menu resets it; staying on the same menu keeps its label state.
        if(!bSkip && ingameMenuStructure.isNextMenuPossible(currentIngameMenu,labelPointer)){
	    int nextMenu                                        = ingameMenuStructure.getNextMenu(currentIngameMenu,labelPointer);
	    boolean bReset                                       =  false;
	    if(nextMenu != currentIngameMenu){
		bReset =  true;
	    }
	    SetupIngameMenu(nextMenu,bReset);
	}
    }


    /**
     * Returns to the previous menu without a reset, keeping its selected label.
     */
    void handle_clr_events()
    {
        if(ingameMenuStructure.isBackMenuPossible(currentIngameMenu))
		{
		int backMenu =  ingameMenuStructure.getBackMenu(currentIngameMenu);
		SetupIngameMenu(backMenu,false);
		}
    }
    
    /**
     * Loads the saved round into the p-prefixed fields, along with the continue and gallery flags;
     * missing keys read as 0 or false. Board keys join the row and column digits, so row 1, column
     * 2 is puzzleArray12; the keys are unique because both indices run 0 to 6.
     */
    public boolean getRecords()
    {
	    boolean retVal =false;
	    String prefs_name  =  pContext.getResources().getString(R.string.T_GAME_DATA_PREFS);
	    SharedPreferences prefs  = BikiniBomshellActivity.getInstance().getSharedPreferences(prefs_name, 0);
	    if(prefs != null)
	    {
            int i,j;
            for(i = 0; i < 7; i++){
	           for(j = 0; j< 7; j++) {
                        pPuzzleArray[i][j] =  prefs.getInt("puzzleArray"+i+j,0);
                        
                        StateCommonData.sout("puzzleArray["+i+"]["+j+"]: "+pPuzzleArray[i][j]);
                    }
            }
            ptotalScore =  prefs.getInt("itotalScore", 0);
            StateCommonData.sout("ptotalScore: "+ptotalScore);
            pGameMode =  prefs.getInt("gameMode", 0);
            StateCommonData.sout("pGameMode: "+pGameMode);
            pTimeCntr =  prefs.getInt("timeCntr", 0);
            StateCommonData.sout("pTimeCntr: "+pTimeCntr);
            pTargetPearl =  prefs.getInt("targetPearl", 0);
            StateCommonData.sout("pTargetPearl: "+pTargetPearl);
            pMaxPearlAnim =  prefs.getInt("maxPearlAnim", 0);
            StateCommonData.sout("pMaxPearlAnim: "+pMaxPearlAnim);
            pLevelChkpt =  prefs.getInt("levelChkpt", 0);
            StateCommonData.sout("pLevelChkpt: "+pLevelChkpt);
            pNextCheckPoint =  prefs.getInt("nextCheckPoint",0);
            StateCommonData.sout("pNextCheckPoint: "+pNextCheckPoint);
            pShuffleNum =  prefs.getInt("shuffleNum",0);
            StateCommonData.sout("pShuffleNum: "+pShuffleNum);
            // The continue state is stored under a single key, and reading it sets both flags.
            StateCommonData.bCont =  prefs.getBoolean("bMenuContinue", false);
            StateCommonData.bMenuContinue = StateCommonData.bCont;
            StateCommonData.sout("StateCommonData.bMenuContinue: "+StateCommonData.bMenuContinue);
            StateCommonData.sout("StateCommonData.bCont: "+StateCommonData.bCont);
            for(i = 0; i< Defines.NO_OF_GALLERY_IMAGES; i++){
                StateCommonData.galleryImages[i] =  prefs.getBoolean("gallaryImage"+i, false);
                StateCommonData.sout("pGallaryImage["+i+"]: "+StateCommonData.galleryImages[i]);
            }
            return true;
	    }
	    return retVal;
    }
    /**
     * Copies the live round into the p-prefixed fields and writes them together with the continue
     * and gallery flags. The board is written only once oTiles exists; until then the board keys
     * keep their earlier stored values.
     */
    public boolean saveGame(){
            String prefs_name  =  pContext.getResources().getString(R.string.T_GAME_DATA_PREFS);
            SharedPreferences prefs                 = BikiniBomshellActivity.getInstance().getSharedPreferences(prefs_name, 0);
            SharedPreferences.Editor editor         =  prefs.edit();
            for(int i = 0; i < 7; i++){
                for(int j = 0; j< 7; j++) {
                        if(oTiles != null){
                            pPuzzleArray[i][j] =  oTiles[i][j].elementType;
                            editor.putInt("puzzleArray"+i+j, pPuzzleArray[i][j]);
                            StateCommonData.sout("puzzleArray["+i+"]["+j+"]: "+pPuzzleArray[i][j]);
                        }
                }
            }
            ptotalScore =  itotalScore;
            editor.putInt("itotalScore", ptotalScore);
            StateCommonData.sout("ptotalScore: "+ptotalScore);
            System.out.println("SAVE : StateCommonData.gameMode :"+StateCommonData.gameMode);
            pGameMode =  StateCommonData.gameMode;
            editor.putInt("gameMode", pGameMode);
            StateCommonData.sout("gameMode: "+pGameMode);
            pTimeCntr =  timeCntr;
            editor.putInt("timeCntr", pTimeCntr);
            StateCommonData.sout("timeCntr: "+pTimeCntr);
            pTargetPearl =  targetPearl;
            editor.putInt("targetPearl", pTargetPearl);
            StateCommonData.sout("targetPearl: "+pTargetPearl);
            pMaxPearlAnim =  maxPearlAnim;
            editor.putInt("maxPearlAnim", pMaxPearlAnim);
            StateCommonData.sout("maxPearlAnim: "+pMaxPearlAnim);
            pLevelChkpt =  levelChkpt;
            editor.putInt("levelChkpt", pLevelChkpt);
            StateCommonData.sout("levelChkpt: "+pLevelChkpt);
            pNextCheckPoint =  nextCheckPoint;
            editor.putInt("nextCheckPoint",pNextCheckPoint);
            StateCommonData.sout("nextCheckPoint: "+pNextCheckPoint);
            pShuffleNum =  shuffleNum;
            editor.putInt("shuffleNum",pShuffleNum);
            StateCommonData.sout("shuffleNum: "+pShuffleNum);
            editor.putBoolean("bMenuContinue", StateCommonData.bCont);
            StateCommonData.sout("StateCommonData.bCont: "+ StateCommonData.bCont);
            for(int i = 0; i< Defines.NO_OF_GALLERY_IMAGES; i++){
                editor.putBoolean("gallaryImage"+i, StateCommonData.galleryImages[i]);
                StateCommonData.sout("pGallaryImage["+i+"]: "+StateCommonData.galleryImages[i]);
            }
            // commit writes synchronously; its result is not checked, and the method always
            // returns true.
            editor.commit();
            return true;
    }
    public void clearRecord(){
        String prefs_name  =  pContext.getResources().getString(R.string.T_GAME_DATA_PREFS);
        SharedPreferences prefs                 = BikiniBomshellActivity.getInstance().getSharedPreferences(prefs_name, 0);
        SharedPreferences.Editor editor         =  prefs.edit();
        // clear() removes every key in this preferences file; the gallery unlock flags are put
        // back, since they outlive the game.
        editor.clear();
        for(int i = 0; i< Defines.NO_OF_GALLERY_IMAGES; i++)
            editor.putBoolean("gallaryImage"+i, StateCommonData.galleryImages[i]);
        editor.commit();
        StateCommonData.sout("Data record deleted sucessfully!....");
	    }
}
