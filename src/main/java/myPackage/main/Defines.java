/*
 * Collects the constants shared across the game: grid size and tile geometry, element and pearl
 * kinds, colours, key codes, animation ids, layout coordinates, button ids, and the state numbers
 * for the menu and in-game state machines. Most are compile-time constants. RUSH_MODE_TIME_IN_MIN
 * and SCORING_RATE_CHEAT are non-final statics that other code may reassign. Fields in the nested
 * interfaces are implicitly public static final.
 */
package myPackage.main;

public class Defines 
{
	public static final int RESET_VALUE		 = -1;		//default value
	public static final int TILE_WIDTH		 = 37;		//each tile width (for creating pieces)
	public static final int TILE_HEIGHT		 = 37;		//each tile height (for creating pieces)
	public static final int HORIZ_SPACING	 = 1;		//Horizontal space between tiles
	public static final int VERT_SPACING	 = 1;		//vertical space between tiles
	public static final int TILES_SPACING	 = 1;		//space between tiles
	public static final int START_X			 = 28;		//default start x pos for BG
	public static final int START_Y			 = 57;		//default Start y pos for BG
	/**
	 * Together with COL_NUM, this gives a 7 by 7 matrix of 49 cells.
	 */
	public static final int ROW_NUM			 = 7;		//Total Row no of game matrix
	public static final int COL_NUM			 = 7;		//Total column no of game matrix
	public static final int TILES			 = 8;
    /**
     * Not final, unlike its neighbours, so the rush-mode duration can be changed at run time.
     */
    public static int 		RUSH_MODE_TIME_IN_MIN	=	13;
	public static final int MAX_PEARL_ANIM	 = 5;
	
	public static final int NO_OF_FRAMES	=	6;		//if images has multiple frame
	
	/**
	 * Pearl ids run 0 to 3 but are declared out of order; MAX_PEARLS is their count, one past the
	 * largest id.
	 */
	public static final byte WHITE_PEARL	= 0;
	public static final byte BLUE_PEARL		= 2;
	public static final byte MAX_PEARLS		= 4;
	public static final byte BLACK_PEARL	= 3;
	public static final byte PINK_PEARL		= 1;

	/**
	 * NONE and EMPTY are negative, so they can never equal a pearl id from 0 to 3.
	 */
	public static final byte NONE			= -1;
	public static final byte EMPTY			= -2;
	
	
	/**
	 * Both counts equal the seven element kinds numbered 0 to 6 below. SELECTION (7) and BLANK (9)
	 * lie outside that range, so neither can be mistaken for a real element.
	 */
	public static final int NO_OF_ELEMENTS		= 7;
	public static final int MAX_ELEMENTS		= 7;
	public static final int	BLANK				= 9;	//Default tile
	
	//for each different type of game element
	public static final int  SEAHORSE		= 0;
	public static final int  OYSTER			= 2;
	public static final int  RED_FISH		= 3;
	public static final int  SEA_SHELL		= 4;
	public static final int  PINK_STAR		= 1;
	public static final int  YELLOW_STAR	= 5;
	public static final int  YELLOW_FISH	= 6;
		
	
	/**
	 * Equals NO_OF_ELEMENTS, the first id past the element kinds.
	 */
	public static final int  SELECTION		= 7;	//Selection
    
    
    
    //COLORS
	public static final int COLOR_BACKGROUND_PINK		=	0xFF740C44;
	/**
	 * Colours are packed ARGB with alpha 0xFF, so all are opaque; this yellow is the same value as
	 * COLOR_SUB_MENU_BACKGROUND.
	 */
	public static final int COLOR_BACKGROUND_YELLOW		=	0xFFF2FDD6;

    public static final int COLOR_ABOUT_BACKGROUND      =	0xFFF7FFEF;
    public static final int COLOR_SUB_MENU_BACKGROUND   =   0xFFF2FDD6;
    public static final int COLOR_HEADING_BLUE          =   0xFF03426C;
    public static final int COLOR_BUTTON_BG             =   0xFF8F3264;
    public static final int COLOR_WHITE                 =   0xFFFFFFFF;
    public static final int COLOR_BLACK                 =   0xFF000000;
    public static final int COLOR_DARK_BLUE              =   0xFF066591;
 
	
	// Key constants
	public static final int K_LEFT  = 0;
	public static final int K_RIGHT = 1;
	public static final int K_UP    = 2;
	public static final int K_DOWN  = 3;
	public static final int K_OK    = 4;
	/**
	 * Count of the five K_ constants, one past K_OK.
	 */
	public static final int KEYS_DECLARED = 5;
	public static final int NO_OF_SPARKLES=3;
	
	
	public static final int SCORING_RATE	  = 50;
	/**
	 * Non-final, unlike SCORING_RATE, so it can be changed while running.
	 */
	public static int SCORING_RATE_CHEAT	=	1;
	
	public static final int CHECKPOINT_INCR =	1000;
	// animations
	public static final int ELEMENT_DISSOLVE_ANIM 	= 0;
	
	/**
	 * Animation ids run 0 to 3, with no gaps.
	 */
	public static final int 			TILE_ROTATE_ANIM 	= 1;
	
	public static final int			FISH_SWIM_ANIM		= 2;
	public static final int			ELEMENT_FILL_ANIM 	= 3;


	/**
	 * Fixed pixel positions and sizes used for on-screen layout.
	 */
	public interface PORTING
	{
		 /** TIMEBAR IMAGE TOP_COORDINATES */
	    public static final int TIME_BAR_IMG_X = 125;
	    public static final int TIME_BAR_IMG_Y = 16;
	    public static final int TIME_BAR_IMG_WIDTH = 135;
	    
		
		public static final int LEVEL_BAR_X	=	103;
		public static final int LEVEL_BAR_Y	=	6;
		
		public static final int LEVEL_BAR_WIDTH	=	164;
		
		public static final int NUMPAD_ROW2_X_OFFSET	=	29;
		public static final int NUMPAD_ROW2_Y_OFFSET	=	12;
		/**
		 * Half the screen height, e.g. 480 >> 1 = 240. This is not a compile-time constant. It is
		 * evaluated once, when PORTING is first initialised, and keeps the height StateCommonData
		 * held at that moment.
		 */
		public static final int NUMPAD_Y					=	(StateCommonData.screenHeight>>1);
		public static final int NUMPAD_BUTTON_HEIGHT	=	45;
		public static final int NUMPAD_BUTTON_OFFSET	=	12;
		public static final int NUMPAD_BUTTON_WIDTH		=	45;
		
		public static final int TOTAL_SCORE_X	=	81;
		public static final int TOTAL_SCORE_Y	=	20;
		
		public static final int WATCH_IMG_X		=	107;
		public static final int WATCH_IMG_Y		=	13;
		
		/**
		 * Static interface methods build the arrays. The fields they fill are implicitly final,
		 * but the array contents themselves stay writable.
		 */
		public static int[] initSparklesAnimSeq()
		{
			// Five steps that climb from index 0 to 2 and back down to 0.
			return new int[] {0,1,2,1,0};
		}
		public static int[] sparklesAnimSeq	= initSparklesAnimSeq();

		public static int[][] initSparklesArray()
		{
			// Three rows of four values each, one row per NO_OF_SPARKLES (3).
			return new int[][] {{0,1,6,9},{6,0,7,12},{13,0,10,13}};
		}
		public static int[][] sparklesArray	= initSparklesArray();
		
		public static final int GALLERY_IMG_RECT_X		=	23;
		public static final int GALLERY_IMG_RECT_Y		=	35;
		
		public static final int GALLERY_IMG_RECT_WIDTH		=	274;
		public static final int GALLERY_IMG_RECT_HEIGHT		=	257;
		
	}
	
    /**
     * Button ids 10 to 18 are passed to setId and checked in click and key handlers;
     * TextComponent.onKeyDown switches on the first three.
     */
    public interface ONCLICKID
    {
		public static final byte INSTRUCTION_BACK_BUTTON	=	10;
		public static final byte ABOUT_BACK_BUTTON		=	11;
		public static final byte INGAME_INSTRUCTION_BACK_BUTTON	=	12;
		public static final byte SYNOPSIS_BACK_BUTTON		=	13;
		public static final byte CUTSCENE_BACK_BUTTON		=	14;
		public static final byte HOW_TO_PLAY_BACK_BUTTON	=	15;
		public static final byte SYNOPSIS_SELECT_BUTTON		=	16;
		public static final byte CUTSCENE_SELECT_BUTTON		=	17;
		public static final byte HOW_TO_PLAY_SELECT_BUTTON	=	18;
		
		
	}
	
    /**
     * STATE_SIZE is the count of the three states 0 to 2.
     */
    public interface	STATES
    {
    	public static final byte		STATE_INIT					=	0;
    	public static final byte		STATE_MENU				=	1;
    	public static final byte		STATE_INGAME				=	2;
    	public static final byte		STATE_SIZE					=	3;
    }
    public interface	MenuStates
    {
    	public static final byte		MENU_STATE_MAIN					=	0;
    	
    	public static final byte		MENU_STATE_HELP_MENU						=	1;
    	public static final byte		MENU_STATE_INSTRUCTION_SCREEN			=	2;
    	public static final byte		MENU_STATE_ABOUT_SCREEN					=	3;
    	
    	public static final byte		MENU_STATE_QUIT_CONFIRMATION_SCREEN			=	4;
    	public static final byte		MENU_STATE_HIGH_SCORE_SCREEN					=	5;
    	public static final byte		MENU_STATE_DATA_LOSS_CONFIRMATION			=	6;
    	
    	public static final byte		MENU_STATE_GALLARY									=	7;
    	public static final byte		MENU_STATE_SYNOPSIS_SCREEN								=	8;
    	public static final byte		MENU_STATE_CUT_SCENE_SCREEN	=		9;
    	public static final byte		MENU_STATE_HOW_TO_PLAY_SCREEN						=	10;
    	public static final byte		MENU_STATE_MODE_SELECTION							=	11;
    	public static final byte		MENU_STATE_MODE_SELECTION_HIGHSCORE_SCREEN			=	12;
    	
    	/**
    	 * 11 + 2 = 13, one past the largest menu id, 12.
    	 */
    	public static final byte		MENU_STATE_COUNT							=11+2;
    }
    
    /**
     * Eighteen dense key ids from 0 to 17.
     */
    public interface KEY_CONSTANT {
        public static final byte KEY_CLEAR = 17;
        public static final byte KEY_DOWN = 5;
        public static final byte KEY_RIGHT = 3;
        public static final byte KEY_UP = 4;
        public static final byte KEY_LEFT = 2;
        public static final byte KEY_SOFTKEY_LEFT = 0;
        public static final byte KEY_SOFTKEY_RIGHT = 1;
        public static final byte KEY_FIRE = 6;
        public static final byte KEY_NUM0 = 7;
        public static final byte KEY_NUM1 = 8;
        public static final byte KEY_NUM2 = 9;
        public static final byte KEY_NUM3 = 10;
        public static final byte KEY_NUM4 = 11;
        public static final byte KEY_NUM5 = 12;
        public static final byte KEY_NUM6 = 13;
        public static final byte KEY_NUM7 = 14;
        public static final byte KEY_NUM8 = 15;
        public static final byte KEY_NUM9 = 16;
        
    }
    
    /**
     * In-game ids start at 1 and skip 4.
     */
    public interface	IngameStates
    {
    	public static final byte		GAME_MODE_LOADING					=	1;
    	
    	public static final byte		GAME_MODE_PAUSE_MENU						=	2;
    	public static final byte		GAME_MODE_PLAY										=	3;
    	
    	public static final byte		GAME_MODE_NAMEINPUT_SCREEN						=	5;
    	public static final byte		GAME_MODE_HIGHSCORE_SCREEN						=	6;
    	public static final byte		GAME_MODE_INGAME								=	7;
    	public static final byte		GAME_MODE_PAUSE									=	8;
    	public static final byte		GAME_MODE_CONFIRM_EXIT							=	9;
    	public static final byte		GAME_MODE_PEARL_ANIM								=	10;
    	public static final byte		GAME_MODE_GAME_OVER									=	11;
    	public static final byte		GAME_MODE_WIN_SCREEN								=	12;
    	public static final byte		GAME_MODE_CUTSCENE									=	13;
    	public static final byte		GAME_MODE_UNLOCKED_IMAGE = 14;
    	public static final byte		GAME_MODE_SHUFFLE	=	15;
    	public static final byte		GAME_MODE_LEVEL_SCREEN	=	16;
    	public static final byte		GAME_MODE_SAVE_LOADING_SCREEN	=	17;
    	public static final byte		GAME_MODE_GAME_END	=	18;
    	public static final byte		GAME_STATE_MAIN_MENU_ALERT	=	19;
    	public static final byte		GAME_STATE_INSTRUCTION	=	20;
    	public static final byte		GAME_STATE_PURCHASE_GAME	=	21;
    	public static final byte		GAME_STATE_PURCHASE_SUCCESS	=	22;
    	public static final byte		GAME_STATE_PURCHASE_FAIL	=	23;
    	
    	/**
    	 * 22 + 2 = 24, one past the largest id, 23.
    	 */
    	public static final byte		GAME_STATE_COUNT							=22+2;
    }
    
	public static final int BONUS_NO_OF_SECONDS = 10;
	
	/**
	 * Game mode flag: 1 selects rush mode and 0 normal mode.
	 */
	public static final int RUSH_MODE	= 0x01;
	public static final int NORMAL_MODE	= 0x00;
	public static final int NO_OF_GALLERY_IMAGES	=	15;
}
