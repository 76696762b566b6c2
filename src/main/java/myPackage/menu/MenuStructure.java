/*
 * Keeps the model and drawing code for the game's screen menus. A pool of CMenuLabels is reused by
 * whichever menu is current, one CMenuScreen per menu remembers its selection and links, and a
 * window of up to seven on-screen slots (labelsOnScreen with labelsOnScreenPos) maps each slot to
 * a label index. Setup runs in order: the constructor loads the shared static bitmaps,
 * setMenuStructure allocates the arrays, setActiveArea sizes textRect, set_menu_and_labels fills
 * the label pool for one menu, and set_label_x_y then fills and places the slots. scrollUp and
 * scrollDown move a menu's menu_label_pointer and shift the slot window. display and
 * displayIngameSubmenu draw the slots, popup screens draw a StaticLayout built by setPopupText,
 * and the gallery methods load bitmaps into the shared StateCommonData array and paint the
 * selected one.
 */
package myPackage.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import myPackage.components.JPoint;
import myPackage.components.Rectangle;
import myPackage.game.CIngame;
import myPackage.main.BikiniBomshellActivity;
import myPackage.main.Defines;
import myPackage.main.R;
import myPackage.main.StateCommonData;

public class MenuStructure {
	
	/**
	 * Used for every resource lookup (drawables and strings), so it must stay valid for as long as
	 * this structure draws.
	 */
	private Context pContext;
	/**
	 * Built only by setPopupText; the popup branches of display and displayIngameSubmenu draw it,
	 * so setPopupText has to run before any popup screen is shown.
	 */
	public StaticLayout popupTextLayout;
	// Fonts
	public static byte headingFontID;
	public static byte matterFontID;
	public static byte labelFontID;

	// Text display Area
	public Rectangle textRect; 
	/**
	 * Placed by setPopupText: its width is the requested display width, its height is the laid-out
	 * text height, and it is centred on the screen.
	 */
	public Rectangle popupRect;
	/**
	 * Used as a right-shift amount, so with 1 the gap between labels is half a label's height (a
	 * 62 px label gives a 31 px gap).
	 */
	public int lineSplacingFactor;
	
	public static final int VIEW_TYPES = 2;
	/**
	 * Only VIEW_TYPE_UP_DOWN has any effect; set_label_x_y, scrollDown and scrollUp do nothing to
	 * the slots for the other type.
	 */
	public int viewType; 
	public static final int VIEW_TYPE_UP_DOWN = 0;
	public static final int VIEW_TYPE_RIGHT_LEFT = 1;
	
	// Number of menus and labels in the structure
	public int noOfMenus;
	/**
	 * Length of the labels array, set by setMenuStructure; the reset and clear loops run over this
	 * count.
	 */
	public int noOfLabels;
	
	// Number of labels present on the screen
	public int noOfLabelsOnScreen;
	/**
	 * Default slot count copied into maxLabelsOnScreen by the constructor.
	 */
	public static final int LABELS_ON_SCREEN = 7;
	/**
	 * Number of slots in use; setMenuStructure forces it back to MAX_LABELS_ON_SCREEN, and
	 * setNoOfLabelsOnScreen can lower it afterwards.
	 */
	public int maxLabelsOnScreen;
	public static final int MAX_LABELS_ON_SCREEN = 7;
	/**
	 * Slot-to-label map: entry i holds the index of the label shown in slot i, or -1 for an empty
	 * slot. Scrolling rewrites this window, not the labels themselves.
	 */
	public int[] labelsOnScreen;
	/**
	 * Pixel position of each slot (not of each label); the draw loops read the y from here and the
	 * bitmap index from the slot number.
	 */
	public JPoint[] labelsOnScreenPos;

	// display Boundary (screen rectangle)
	public Rect screenRect;
	 
	/**
	 * One shared pool for all menus: set_menu_and_labels clears it and refills it from the front
	 * for the menu being shown.
	 */
	public CMenuLabels[] labels; 
	/**
	 * One entry per menu id, indexed directly by current_menu; unlike the labels, entries keep
	 * their selection pointer between visits until reset() runs.
	 */
	public CMenuScreen[] menus;
	
	public String popupText;
	public static int alertTexth;
	public static int alertTexty;
	public static int roundRectMargin;
	
	public static Bitmap leftArrowImage;
	public static Bitmap rightArrowImage;
	/**
	 * Replaced in the constructor by the left arrow bitmap's height; paintGallery uses it to
	 * centre both arrows.
	 */
	public static int arrowHeight = 20;
	public int arrowWidth = 1;
	
	/**
	 * Index of the gallery image on show; initGallery sets it to 0 and paintGallery uses it to
	 * index both gallery arrays.
	 */
	public int  eImageId = 0;
	
	/**
	 * Seven button bitmaps drawn by slot number, so the art a label gets depends on its position
	 * on screen, not on which label it is.
	 */
	public static Bitmap[] menuLabelImage;
	public static Bitmap menuRolloverImage;
	public static Bitmap menuBgImage;
	
	public static Bitmap galleryBgImage;
	public static Bitmap galleryTitleImage;
	
	/**
	 * Full screen width with the title bitmap's height times the activity scale, so the title is
	 * stretched to fit when drawn.
	 */
	public Rect GallaryTitleRect ;
	public TextPaint textPaint = new TextPaint(); 
	
	/**
	 * Top-left corner and size of the gallery picture, computed by initGallery from the first
	 * gallery bitmap and centred on the screen.
	 */
	public static float GALLERY_IMG_RECT_X;
	public static float GALLERY_IMG_RECT_Y;
	public static float GALLERY_IMG_RECT_WIDTH;
	public static float GALLERY_IMG_RECT_HEIGHT;
	
	TextView pTextView;
	
	/**
	 * Taken from the first button bitmap and used as the size of every slot in layout and drawing.
	 */
	public static int labelWidth;
	public static int labelheight;
	
	// Class to contain menu To Be Displayed
    public class CMenuScreen{
    	
    	/**
    	 * Starts with every id and link at -1 and an empty selection, the same state reset()
    	 * gives.
    	 */
    	public CMenuScreen(){
    		reset();
    		
    	}
    	
    	/**
    	 * In this class -1 means "none" for text ids, button ids and menu links; reset also clears
    	 * the selection pointer, so a reset menu opens on its first label.
    	 */
    	public void reset() {
    		headingText = null;   	
    		menu_label_pointer = 0;
			max_menu_labels = 0;
			next_menu = -1;
			back_menu = -1;
			heading_text_id = -1;    	
			headingTextWidth = 0;   	
			matter_text_id = -1;    	
			matterTextWidth = 0;   	
			right_button_id = -1;
			left_button_id = -1;    	
		}
    	
    	// Menu header text
    	public String headingText;
    	// Heading Text ID 
    	public int heading_text_id;   	
    	// Heading text width
    	public int headingTextWidth;   	
    	// Matter_text_id
    	public int matter_text_id;  	
    	// Matter text width
    	public int matterTextWidth;
    	// Right Button ID
    	public int right_button_id;   	
    	// Left Button ID
    	public int left_button_id;   
    	// Maximum menu labels
    	public int max_menu_labels; 
    	// next Menu
    	public int next_menu;
    	//Button back menu
    	public int back_menu;
    	// index of the currently selected label
    	public int menu_label_pointer; 
 	
    }
    	
    	// Class for Menu Labels
    	public class CMenuLabels {
        	/**
        	 * Starts in the cleared state that reset() produces.
        	 */
        	public CMenuLabels(){
        		reset();
        	}
        	
    		/**
    		 * -1 marks both "no text id" and "no link"; set_menu_and_labels relies on this,
    		 * because labels it does not fill keep these values.
    		 */
    		public void reset(){
    			if (labelText != null)
    				labelText = null;
    			
    			labelTextWidth = 0;
    			label_text_id = -1;
    			next_menu = -1;
    			back_menu = -1;
    			x_pos=0;
    			y_pos=0;
        		
        	}

			/**
			 * Copies text, width, id, next_menu and position from the given label; back_menu keeps
			 * this label's own value.
			 */
			public void set(CMenuLabels menuLabel) {
				labelText = menuLabel.labelText;
    			labelTextWidth = menuLabel.labelTextWidth;    			
    			label_text_id = menuLabel.label_text_id;
    			next_menu = menuLabel.next_menu;
    			x_pos=menuLabel.x_pos;
    			y_pos=menuLabel.y_pos;
    			
    		}
    		
        	// Label Text
        	public String labelText = null;
        	// Label Text Width
        	public int labelTextWidth;
        	
        	// Label ID
        	public int label_text_id;
        	
        	public int x_pos;
        	public int y_pos;
         	
        	// next Menu to activate
        	public int next_menu;
        	// Back Menu
        	public int back_menu;
        }
    	
    	/**
    	 * reset() is called here while all arrays are still null, so it only zeroes
    	 * noOfLabelsOnScreen; the real arrays appear in setMenuStructure.
    	 */
    	public MenuStructure(Context pContext,StateCommonData pCommonData){	
    		this.pStateCommonData=	pCommonData;
    		this.pContext	=	pContext;
    		labels = null;   	
        	menus = null;   	
        	labelsOnScreen = null;   	
        	labelsOnScreenPos = null;   	
        	viewType = VIEW_TYPE_UP_DOWN;    
        	maxLabelsOnScreen = LABELS_ON_SCREEN;    
        	popupRect = new Rectangle();
        	lineSplacingFactor = 1;
        	
    		// Left x of the menu labels, scaled with the display: a scale of 1.5 gives (int)37.5 =
    		// 37 px.
    		menuLabelOffset = (int) (BikiniBomshellActivity.scale*25);
    		reset();
    		screenRect = new Rect();
    		screenRect.set(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
    		// The bitmaps are static, so each new instance reloads them and replaces the ones any
    		// earlier instance was drawing.
    		MenuStructure.menuBgImage = ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.menubg)).getBitmap();
    		MenuStructure.menuLabelImage=new Bitmap[7];
    		for(int i=0;i<7;i++){
    			menuLabelImage[i]=getLableImage(i);
    		}
    		// Only the first button bitmap's size is read; the layout maths treats all seven
    		// buttons as that size.
    		labelWidth=menuLabelImage[0].getWidth();
    		labelheight=menuLabelImage[0].getHeight();
    		MenuStructure.menuRolloverImage =((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.rollover)).getBitmap();
    		MenuStructure.leftArrowImage =((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.leftarrow)).getBitmap();
    		// Both gallery arrows are later centred using this left-arrow height.
    		arrowHeight=MenuStructure.leftArrowImage.getHeight();
    		MenuStructure.rightArrowImage =((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.rightarrow)).getBitmap();
    		isLabelPress=false;
    	}
    	StateCommonData pStateCommonData;
    	
    	/**
    	 * Drops references only; no bitmap is recycled. The slot loop runs over maxLabelsOnScreen
    	 * entries, which setMenuStructure and setNoOfLabelsOnScreen keep within the allocated
    	 * seven.
    	 */
    	public void destroy() {
    		int i;    		 
    		 // Labels On Screen    		
    		if (labelsOnScreen != null)    		
    				labelsOnScreen = null;    		 
    		// Displayed Label's Position    		
    		if (labelsOnScreenPos != null){    		
    			for (i = maxLabelsOnScreen - 1; i >= 0; i--){   			
    					labelsOnScreenPos[i] = null;    			
    			}    		
    			labelsOnScreenPos = null;    		
    		}     		
    		// Labels    		
    		if (labels != null) {    		
    			for (i = noOfLabels - 1; i >= 0; i--){    			
    				if (labels[i] != null)    				
    					labels[i] = null;    			
    			}    		
    			labels = null;    		
    		}	    		
    		// Menus	    		
    		if (menus != null){    		
    			for (i = noOfMenus - 1; i >= 0; i--){	    			
    				if (menus[i] != null)    			
    					menus[i] = null;
    			}	    		
    			menus = null;
    		}
    	}  
    	
    	/**
    	 * Returns slots, every label and every menu to their cleared state, including each menu's
    	 * selection pointer; arrays that are still null are skipped.
    	 */
    	public void reset() {
    		int i;    
    		// Labels on Screen 
    		if (labelsOnScreen != null) {   		
    			resetLabelsOnScreen();   		
    		}    	
    		noOfLabelsOnScreen = 0;    	
    		// Labels    	
    		if (labels != null) {    		
    			for (i = noOfLabels - 1; i >= 0; i--)    		
    				labels[i].reset();   	
    		}	   	
    		// Menus   	
    		if (menus != null) {    		
    			for (i = noOfMenus - 1; i >= 0; i--)    		
    				menus[i].reset();    	
    		}    
    	}    	
    	
    	/**
    	 * Marks every slot empty (-1) with position (-1,-1) and the on-screen count 0; both slot
    	 * arrays must already be allocated.
    	 */
    	void resetLabelsOnScreen()  {
    		int i = maxLabelsOnScreen - 1;    	
    		for ( ; i >= 0; i--) {    	
    			labelsOnScreen[i] = -1;    		
    			labelsOnScreenPos[i].set(-1, -1);
    		}   	
    		noOfLabelsOnScreen = 0;  
    	}    	
    	
    	/**
    	 * Fills the first min(maxLabelsOnScreen, noOfLabels) slots with labels 0, 1, 2 and so on;
    	 * slots beyond that keep their old value. With 5 labels and 7 slots, slots 0..4 show
    	 * labels 0..4.
    	 */
    	void setLabelsOnScreen() {
    		int i = 0;    	
    		for ( ;i < maxLabelsOnScreen && i < noOfLabels; i++)    		
    			labelsOnScreen[i] = i;    
    	}    	    	    	
    	// To actually allocate memory for dymanic arrays of labels and menus
    	public void setMenuStructure(int maxNoOfLabels,int maxNoOfMenus) {
    		
    		int i;    	
    		
    		// A zero count for either array leaves the current structure untouched.
    		if( maxNoOfLabels ==0 || maxNoOfMenus == 0 )    	
    			return;    
    		// Destroying previous menu structure
    		destroy();   	
    		textRect = new Rectangle();
    		
    		{
    			// Overrides any earlier setNoOfLabelsOnScreen call, so a smaller slot count has to
    			// be set after this method.
    			maxLabelsOnScreen = MAX_LABELS_ON_SCREEN;
    		}
    		// array of displayable labels
    		labelsOnScreen = new int[maxLabelsOnScreen];
    		labelsOnScreenPos = new JPoint[maxLabelsOnScreen];
    		for (i = maxLabelsOnScreen - 1; i >= 0; i--)    	
    			labelsOnScreenPos[i] = new JPoint();
    			// Only the line above belongs to the preceding loop; this and the following steps
    			// run once.
    			noOfLabels = maxNoOfLabels;    	
    			labels = new CMenuLabels[maxNoOfLabels];
    			for (i = maxNoOfLabels - 1; i >= 0; i--)		
    				labels[i] = new CMenuLabels();
    			
    			noOfMenus = maxNoOfMenus;
    			menus = new CMenuScreen[maxNoOfMenus];
    			for (i = maxNoOfMenus - 1; i >= 0; i--)		
    				menus[i] = new CMenuScreen();
    			// Runs after allocation so every slot starts at -1 and each menu and label starts
    			// cleared.
    			reset();
    	}
    	
    	// To set max number of menu labels to one wanted to show on screen at a time. It should not exceed MAX_LABELS_ON_SCREEN
    	public void setNoOfLabelsOnScreen(int no_of_labels) {
    			if (no_of_labels <= MAX_LABELS_ON_SCREEN) {
    				maxLabelsOnScreen = no_of_labels;    		
    				}
    	}
    	
    	// To set View Type
    	public void setViewType(int view) {
    		
    		// An out-of-range view keeps the current viewType.
    		if (view >= VIEW_TYPES || view < 0) {    	
    		} else {    		
    			viewType = view;  		
    		}
    	}
    	
    	// To set Active Area for menu to be displayed
    	public void setActiveArea(int no_of_labels){
        	   textRect.reset();
        	   
         	if( no_of_labels > maxLabelsOnScreen){
         		no_of_labels = maxLabelsOnScreen;
         	}
         	
        	int patchHeight = labelheight;
     	    // An even height makes the right shift that gives the gap an exact half.
     	    if(patchHeight%2 != 0){
     	    	patchHeight += 1;
     	    }    		
     	    
     	   int intervalSpacing =  (patchHeight >> lineSplacingFactor);    		
           int margin = 0;
           int bottomMargin = 0;
           int totalMargin = margin + bottomMargin;
           // Calculation of active area co-ordinates for the rectangle

           textRect.x = 0;
           textRect.w = StateCommonData.screenWidth ;
       	   // The gap counts between labels only, so one gap is taken off the end.
       	   textRect.h = ((patchHeight + intervalSpacing) * no_of_labels) - intervalSpacing;
       	
       		// Both margins are zero here, so the band is clamped to the full screen height.
       		if( textRect.h > (StateCommonData.screenHeight - totalMargin) ) {
    	   		textRect.h = StateCommonData.screenHeight - totalMargin;
    		}
           
           // An even height keeps the centring shift that follows exact.
           if( ((textRect.h)%2) != 0 ) {
        	   textRect.h -= 1;
           }
           // menu height can't be more than (screenHeight - totalMargin)
           
           textRect.y = ((StateCommonData.screenHeight - totalMargin) - (textRect.h) ) >> 1;            	     
        	
    	} //setActiveArea()

    	/**
    	 * Only area.h is taken from the argument; x is 0 and the width is the screen width.
    	 * Example: FONT_HEIGHT_BIG 25 gives a gap of 24 and a margin of 48, so area.h 900 on an
    	 * 800 px screen is clamped to 752 and y = (800-752)>>1 = 24.
    	 */
    	public void setActiveArea(Rectangle area){
 	   		textRect.reset();
 	   		int patchHeight = StateCommonData.FONT_HEIGHT_BIG;
 	   		if(patchHeight%2 != 0){
 	   			patchHeight += 1;
 	   		}
    		   int intervalSpacing = StateCommonData.FONT_HEIGHT_BIG;
    		   if( ((intervalSpacing)%2) != 0 ) {
    			   intervalSpacing -= 1;
    		   }
    		   // Twice the gap, so the band always leaves at least that much of the screen height
    		   // uncovered.
    		   int margin = intervalSpacing << 1;
    		   if( ((margin)%2) != 0 ) {
    			   margin -= 1;
    		   }
    		   
    		   int totalMargin = margin ;
    		   //Calculation of active area co-ordinates for the rectangle
    		   textRect.x = 0;
    		   textRect.w = StateCommonData.screenWidth ;
    		   textRect.h = area.h;
    		   
    		   if( textRect.h > (StateCommonData.screenHeight - totalMargin) ) {
    			   textRect.h = StateCommonData.screenHeight - totalMargin;
    		   }
               
    		   if( ((textRect.h)%2) != 0 ) {
    			   textRect.h -= 1;
    		   }
    		   // Unlike the label version, this centres on the full screen height, not the height
    		   // less the margin.
    		   textRect.y = (StateCommonData.screenHeight - (textRect.h) ) >> 1;            	     
        	
    		   
   	} //setActiveArea()	
 /**
  * Static and rewritten by each constructor; set_label_x_y uses it as every label's x, and display
  * draws the buttons at it.
  */
 public static  int menuLabelOffset;

    	// To position the labels of one menu inside the active area
    	public void set_label_x_y(int current_menu, int []label_ids, int no_of_labels) {
    		// Resets the window to labels 0, 1, 2 and so on before positions are assigned, so a
    		// newly shown menu starts at the top.
    		setLabelsOnScreen();
    		// Starts from the unclamped count; the hidden entries are subtracted further down.
    		menus[current_menu].max_menu_labels = no_of_labels;
    		if (no_of_labels > maxLabelsOnScreen) {
    			no_of_labels = maxLabelsOnScreen;
    		}
    		// Counts are checked after the clamp, so asking for more labels than there are slots
    		// still lays out a full screen.
    		if (current_menu < 0 || current_menu >= noOfMenus || no_of_labels <= 0 || no_of_labels > noOfLabels) {
    			return;
    		}
    		int patchHeight = labelheight;
    		if (patchHeight % 2 != 0) {
    			patchHeight += 1;
    		}
    		int intervalSpacing = (patchHeight >> lineSplacingFactor);
    		// Hidden labels (-1) take no place on screen
    		int currentNoRemoved = 0;
    		if (label_ids != null) {
    			for (int i = 0; i < no_of_labels; i++) {
    				// Only the first no_of_labels ids are checked, so -1 entries past the slot
    				// count are not subtracted.
    				if (label_ids[i] == -1) {
    					currentNoRemoved++;
    				}
    			}
    		}
    		no_of_labels -= currentNoRemoved;
    		// Example: 9 ids with two -1 among the first seven give no_of_labels 7-2 = 5 on screen
    		// and max_menu_labels 9-2 = 7.
    		menus[current_menu].max_menu_labels -= currentNoRemoved;
    		if (viewType == VIEW_TYPE_UP_DOWN) {
    			// Only the up-down view records how many slots are in use; scrolling and drawing
    			// read this count.
    			noOfLabelsOnScreen = no_of_labels;
    			int x = menuLabelOffset;
    			int y = textRect.y;
    			for (int i = 0; i < no_of_labels; i++) {
    				labels[i].x_pos = x;
    				labels[i].y_pos = y;
    				// Label i sits in slot i because the window was just reset to the identity
    				// map.
    				labelsOnScreenPos[i].x = labels[i].x_pos;
    				labelsOnScreenPos[i].y = labels[i].y_pos;
    				y += patchHeight + intervalSpacing;
    			}
    		}
    	}

    	// To set Labels for ONLY one menu per call and Clear rest 
    public void  set_menu_and_labels(int current_menu, int []label_ids, int []switch_to_next_menu_ids, 
    			int heading_id, int matter_id, int elements, int next_menu, int back_menu,int l_button, int r_button){
        	byte page[];

        	if (current_menu < 0 || current_menu >= noOfMenus) {
        	    return;
        	}

        	int n;
        	// Leaves every slot at -1 and the on-screen count at 0, so nothing is drawn until
        	// set_label_x_y refills the slots.
        	resetLabelsOnScreen();
        	for (int j = 0; j < noOfLabels; j++) {
        	    labels[j].reset();
        	}
        	page = null;
        	menus[current_menu].heading_text_id = heading_id;

        	menus[current_menu].matter_text_id = matter_id;

            menus[current_menu].left_button_id = l_button; 
            menus[current_menu].right_button_id = r_button;

        	// First check is against the raw element count, hidden entries included; a tighter
        	// check against the visible count follows below.
        	if (menus[current_menu].menu_label_pointer< 0 || menus[current_menu].menu_label_pointer >= elements) {
        	    menus[current_menu].menu_label_pointer = 0;
        	}

        	n = 0;
        	int currentNoRemoved = 0;
        	if (label_ids != null) {
        	    for (int i = 0; i < elements; i++) {
        	        if (label_ids[i] != -1) {
        	            // Visible ids are packed to the front, while links are read at the
        	            // original index. Example: ids {A,-1,B} with links {5,6,7} give labels[0]
        	            // = A with link 5 and labels[1] = B with link 7.
        	            labels[n].label_text_id = label_ids[i];
        	            if (switch_to_next_menu_ids != null) {
        	                // A link array shorter than the id array leaves the remaining labels
        	                // with the -1 link set by reset.
        	                if(i < switch_to_next_menu_ids.length )
        	                	labels[n].next_menu = switch_to_next_menu_ids[i];
        	            }

        	            n++;
        	  
        	            // Once n reaches the pool size it stays at the last index, so any further
        	            // visible ids overwrite the last label.
        	            if (n >= labels.length) {
        	                n = labels.length - 1;
        	            }
        	        } else {
        	            currentNoRemoved++;
        	        }
        	    }
        	} else {
        	    // -2 marks "menu has no label texts"; the draw loops check labels[0] for this and
        	    // draw no labels at all.
        	    for (int a = noOfLabels - 1; a >= 0; a--) {
        	        labels[a].label_text_id = -2;
        	    }
        	}

        	if (label_ids != null) {
        	    menus[current_menu].max_menu_labels = elements - currentNoRemoved;
        	    // A saved selection past the last visible label goes back to the first.
        	    if (menus[current_menu].menu_label_pointer >= menus[current_menu].max_menu_labels)
        	        menus[current_menu].menu_label_pointer = 0;
        	} else {
        	    // With no ids the menu has no selectable labels, so both scroll methods only hold
        	    // the pointer at 0.
        	    menus[current_menu].max_menu_labels = 0;
        	}

        	menus[current_menu].next_menu = next_menu;
        	menus[current_menu].back_menu = back_menu;
    	}
    	
    	/**
    	 * Moves the selection one label down and slides the window when it passes the last slot;
    	 * on the last label it wraps to the first. Example: 10 labels in 7 slots showing 0..6, the
    	 * pointer goes 6 to 7, base = 7-6 = 1, and the slots show 1..7.
    	 */
    	public void scrollDown(int current_menu)
    	{
    		
    		if (viewType == VIEW_TYPE_UP_DOWN) {
    			if (menus[current_menu].menu_label_pointer < menus[current_menu].max_menu_labels - 1) {
    				menus[current_menu].menu_label_pointer++;
    				// Reads the last slot in use, so at least one slot must be filled
    				// (noOfLabelsOnScreen of 1 or more) before scrolling.
    				if (menus[current_menu].menu_label_pointer > labelsOnScreen[noOfLabelsOnScreen - 1]) {
    					int base = menus[current_menu].menu_label_pointer - (noOfLabelsOnScreen - 1);
    					// Slots past the last label become -1, which stops the draw loops.
    					for (int i = 0; i < maxLabelsOnScreen; i++) {
    						if (base + i < menus[current_menu].max_menu_labels)
    							labelsOnScreen[i] = base + i;
    						else
    							labelsOnScreen[i] = -1;
    					}
    				}
    			} else {
    				menus[current_menu].menu_label_pointer = 0;
    				if (menus[current_menu].max_menu_labels > 0) {
    					// Brings the window back to labels 0, 1, 2 and so on to match the wrapped
    					// pointer.
    					setLabelsOnScreen();
    				}
    			}
    		}
    		
    	}
    	
    	/**
    	 * Moves the selection one label up; if it goes above the first slot, the window restarts
    	 * at the pointer. Example: slots showing 3..9 with the pointer moving from 3 to 2 become
    	 * 2..8.
    	 */
    	public void scrollUp(int current_menu)
    	{
    		
    		
    		if (viewType == VIEW_TYPE_UP_DOWN) {
    			if (menus[current_menu ].menu_label_pointer > 0) {
    				menus[current_menu].menu_label_pointer--;
    				// The comparison relies on slot 0 holding a label index; with slot 0 at -1 no
    				// pointer value is below it.
    				if (menus[current_menu].menu_label_pointer < labelsOnScreen[0]) {
    					int base = menus[current_menu].menu_label_pointer;
    					for (int i = 0; i < maxLabelsOnScreen; i++) {
    						if (base + i < menus[current_menu].max_menu_labels)
    							labelsOnScreen[i] = base + i;
    						else
    							labelsOnScreen[i] = -1;
    					}	
    				}
    			} else {
    				// With a single label, or none, the pointer stays at 0 and the window is
    				// unchanged.
    				if (menus[current_menu ].max_menu_labels > 1) {
    					// wrap around to the last label
    					menus[current_menu].menu_label_pointer = menus[current_menu].max_menu_labels - 1;
    					// If the last label is beyond the first window, the slots on screen are
    					// filled backwards so they end on that label. For example, with 10 labels
    					// and 7 slots on screen it shows 3..9.
    					if (menus[current_menu].menu_label_pointer> noOfLabelsOnScreen - 1) {
    						// Only the slots in use are refilled, ending with the last label in
    						// the slot noOfLabelsOnScreen-1.
    						int base = menus[current_menu].menu_label_pointer;
    						for (int i = noOfLabelsOnScreen - 1; i >= 0; i--) {
    							labelsOnScreen[i] = base--;
    						}
    					}
    				}
    			}
    		}
    		
    	}
        
        // Returns whether the label or the menu leads to a next menu
        public boolean isNextMenuPossible(int current_menu, int labelPointer) {
            // labelPointer indexes the label pool, not a slot, so it must lie in 0..noOfLabels-1.
            return (labels[labelPointer].next_menu != -1 || menus[current_menu].next_menu != -1);
        }

        // Returns the next menu of the label, else of the menu, else -1
        public int getNextMenu(int current_menu, int labelPointer) {
            // The label's own link wins over the menu's: a label link of 5 with a menu link of 3
            // gives 5, and a label link of -1 gives 3.
            int nextMenu = -1;
            if (labels[labelPointer].next_menu != -1) {
                nextMenu = labels[labelPointer].next_menu;
            } else if (menus[current_menu].next_menu != -1) {
                nextMenu = menus[current_menu].next_menu;
            }
            return (nextMenu);
        }

        // Returns whether the menu has a back menu
        public boolean isBackMenuPossible(int current_menu) {
        	// Only the menu-wide back_menu is consulted here; the labels' back_menu values play no
        	// part.
        	if(menus[current_menu].back_menu != -1)
        		return true;
            return false;
        }
        
        public int getBackMenu(int current_menu){
        	if(menus[current_menu].back_menu != -1)
        		return menus[current_menu].back_menu;
            return -1;
        }
        
        /**
         * Indexes 0..6 map to the seven button drawables in order; any other index returns null.
         */
        public Bitmap getLableImage(int i)
    	{
    		Bitmap bmp=null;
    		switch(i)
    		{
    		case 0:
    	
    			BitmapDrawable bitmapOrg0=((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.button0));
    			bmp= bitmapOrg0.getBitmap();
            	break;
    		case 1:
    			BitmapDrawable bitmapOrg1=((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.button1));
    			bmp= bitmapOrg1.getBitmap();
    			break;
    		case 2:
    			BitmapDrawable bitmapOrg2=((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.button2));
    			bmp= bitmapOrg2.getBitmap();
    			break;
    		case 3:
    			BitmapDrawable bitmapOrg3=((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.button3));
    			bmp= bitmapOrg3.getBitmap();
    			break;
    		case 4:
    			BitmapDrawable bitmapOrg4=((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.button4));
    			bmp= bitmapOrg4.getBitmap();
    			break;
    		case 5:
    			BitmapDrawable bitmapOrg5=((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.button5));
    			bmp= bitmapOrg5.getBitmap();
    			break;
    		case 6:
    			BitmapDrawable bitmapOrg6=((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.button6));
    			bmp= bitmapOrg6.getBitmap();
    			break;
    		}
    		return bmp;
    	}

        // To display the ingame submenu (or the ingame popup for menu 19)
        public void displayIngameSubmenu(Canvas g,int current_menu,Paint pPaint)
        {
        		int i,k;
        		pPaint.setColor(Color.BLACK);
        		pPaint.setAntiAlias(true);
        		pPaint.setTextAlign(Align.CENTER);
        		pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
    
        		if(current_menu!=-1)
        		{
        			// The box starts at a quarter of the screen width and is half as wide; on a
        			// 480 px screen that is x 120 and width 240, with the height being the text
        			// height plus two big font heights.
        			if(current_menu==Defines.IngameStates.GAME_STATE_MAIN_MENU_ALERT)
    				{
        				pPaint.setColor(Defines.COLOR_BACKGROUND_YELLOW);
    					int x=StateCommonData.screenWidth>>2;
    					
    					int y1 = ((StateCommonData.screenHeight-popupTextLayout.getHeight()-(StateCommonData.FONT_HEIGHT_BIG<<1) ) >> 1);
    					int w1=(StateCommonData.screenWidth>>1);
    					int h1=popupTextLayout.getHeight()+(StateCommonData.FONT_HEIGHT_BIG<<1);
    				
    					g.drawRect( x,y1,x+w1, y1+h1, pPaint);
    					// Fills first, then draws the pink outline over the same rectangle, and
    					// puts the style back to FILL for the text.
    					pPaint.setStyle(Paint.Style.STROKE);
    					pPaint.setColor(Defines.COLOR_BACKGROUND_PINK);
    					g.drawRect( x,y1,x+w1, y1+h1, pPaint);
    					
    					
    					pPaint.setStyle(Paint.Style.FILL);
    					// The layout draws from its own origin, so the canvas is shifted to
    					// popupRect and shifted back afterwards for the drawing that follows.
    					g.translate(popupRect.x, popupRect.y);
    					popupTextLayout.draw(g);
    					
    					g.translate(-popupRect.x, -popupRect.y);
        			}
        			
        			else
        			{
        				pPaint.setColor(Defines.COLOR_BACKGROUND_YELLOW);
        				
                int lineSpacing = StateCommonData.FONT_HEIGHT_BIG >> lineSplacingFactor;
                
                // The box is sized for four labels plus two font heights, whatever the label
                // count. Example: label height 60 and font 24 give a gap of 12 and a height of
                // 72*4+48 = 336; on a 480 px screen y = (480-336-12)>>1 = 66.
                int w =  ((labelheight +lineSpacing) * 4) + (StateCommonData.FONT_HEIGHT_BIG<<1);
                int y = (StateCommonData.screenHeight - w - (StateCommonData.FONT_HEIGHT_BIG >> 1)) >> 1;
			
				g.drawRect((StateCommonData.screenWidth>>2),y,(StateCommonData.screenWidth>>1)+(StateCommonData.screenWidth>>2),y+w, pPaint);
				
        		// Publishes the selection through a shared static for other code to read.
        		StateCommonData.menuLablePointer= menus[current_menu].menu_label_pointer;
                 int tempCnt = noOfLabelsOnScreen;
                // Nothing to draw when the menu has no label texts
                if(labels[0].label_text_id == -2 && labels[0].labelText == null) {
                	tempCnt = 0;
                }
                // Stops at the first empty slot or at a slot whose label has id -1; labels marked
                // -2 are skipped by the continue below instead.
                for( i = 0 ;i < tempCnt && labelsOnScreen[i] !=-1 && labels[labelsOnScreen[i]].label_text_id != -1; 	i++ ){
                	k = labelsOnScreen[i];
                	boolean bSkip = false;
                	// bSkip is always false here, so the block runs for every slot the loop
                	// reaches.
                	if(bSkip== false ||  (labels[k].label_text_id!= -2 && labels[k].labelText == null)){
                		if(labels[k].label_text_id == -1 || labels[k].label_text_id == -2){
                			continue;
                		}
                		
                		// The pressed image appears only while isLabelPress is set and this slot
                		// shows the selected label.
                		if( (menus[current_menu].menu_label_pointer == k) && (isLabelPress == true) ){
                			g.drawBitmap(menuRolloverImage,(StateCommonData.screenWidth -labelWidth)>>1,labelsOnScreenPos[i].y,pPaint);
                		} else {
                			// The button art is chosen by slot number i, which stays below seven
                			// because no more slots exist.
                			g.drawBitmap(menuLabelImage[i],(StateCommonData.screenWidth -labelWidth)>>1,labelsOnScreenPos[i].y,pPaint);
                		}
                		pPaint.setTextAlign(Align.CENTER);
                		pPaint.setColor(Color.WHITE);
                		String str =  pContext.getResources().getString(labels[k].label_text_id);
                		
                		// Centres the text vertically on the button: with y 100, font 24 and label
                		// 60, the baseline is 100+24+18 = 142.
                		g.drawText(str, StateCommonData.screenWidth >>1, labelsOnScreenPos[i].y+StateCommonData.FONT_HEIGHT_BIG+((labelheight-StateCommonData.FONT_HEIGHT_BIG)>>1) , pPaint);
                	}
                } // for( i = 0 ;i < tempCnt
        			
    				}
    			// Buttons are drawn for both the alert and the label branches.
    			pStateCommonData.drawButtons(menus[current_menu].left_button_id,menus[current_menu].right_button_id,g,false,pPaint);
        		}        	
        }
        
  /**
   * Controls only whether the selected label is drawn with the rollover bitmap; the constructor
   * sets it to false.
   */
  public boolean isLabelPress; 
  
  // Returns the localised points text needed to unlock a gallery image
    public String getString(int eImageId)
	{					
    	// Ids 0..14 map to the fifteen score-point strings; any other id returns null.
    	String pointsText=null;
    	switch (eImageId) {
    	case 0:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_0);
    		break;
    	case 1:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_1);
    		break;
    	case 2:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_2);
    		break;
    	case 3:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_3);
    		break;
    	case 4:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_4);
    		break;
    	case 5:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_5);
    		break;
    	case 6:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_6);
    		break;
    	case 7:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_7);
    		break;
    	
    	case 8:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_8);
    		break;
    	
    	case 9:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_9);
    		break;
    	case 10:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_10);
    		break;
    	case 11:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_11);
    		break;
    	case 12:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_12);
    		break;
    	case 13:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_13);
    		break;
    	case 14:
    		pointsText= (String)pContext.getResources().getText(R.string.T_SCORE_POINTS_14);
    		break;
    	}
    	return pointsText;
    	
	}
  
 /**
  * Reloads every gallery bitmap and both backgrounds, then sizes and centres the picture rectangle
  * from the first image. The background and title always load, because unLoadGalleryImages has
  * just nulled them.
  */
 public void initGallery(){
	 	
	   eImageId = 0;
      	unLoadGalleryImages();
  		int i=0;
  		for (i = 0; i < Defines.NO_OF_GALLERY_IMAGES; i++){
  				loadGalleryImages(i);
  		}
  		
  		BitmapDrawable bitmapOrg;
		
  		Bitmap bitmap ;
  		// Screens under 500 px tall use the m drawables, others the l ones, the same rule
  		// loadGalleryImages applies, so the rectangle matches the image drawn.
  		if(StateCommonData.screenHeight < 500) {
			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m0));
  		}
  		else {
			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l0));	
  		}
  		
		bitmap = bitmapOrg.getBitmap();
		
		GALLERY_IMG_RECT_WIDTH = bitmap.getWidth();
    	GALLERY_IMG_RECT_HEIGHT = bitmap.getHeight();
    	
    	
    	// Centerise the gallery Image to the Screen
    	GALLERY_IMG_RECT_X = (StateCommonData.screenWidth - GALLERY_IMG_RECT_WIDTH);
    	// Centres horizontally: an 800 px screen with a 600 px image gives x = 100.
    	GALLERY_IMG_RECT_X  /= 2;
    	
    	GALLERY_IMG_RECT_Y = (StateCommonData.screenHeight - GALLERY_IMG_RECT_HEIGHT);
    	GALLERY_IMG_RECT_Y /= 2;
    	
    	// LoadImage
    	if(galleryBgImage == null) {
    		
    		
    		if(StateCommonData.screenHeight < 500) {
    			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.bg));
    	  	}
    	  	else {
    			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.bg1));	
    	  	}
    			
    		galleryBgImage = bitmapOrg.getBitmap();    		
 		
    	}
    	
    	if(galleryTitleImage == null) {
    		
    		bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.gallerybg));
    		galleryTitleImage = bitmapOrg.getBitmap();    		
    	}
    	
    	GallaryTitleRect = new Rect();
    	// The title is stretched to the full screen width and scaled in height; paintGallery draws
    	// it into this rectangle.
    	GallaryTitleRect.set(0,0 ,StateCommonData.screenWidth,(int)(galleryTitleImage.getHeight()*BikiniBomshellActivity.scale));	
  }
 
 
 /**
  * Draws in layers: white fill, centred background, stretched title, the current picture, a pink
  * lock panel with text when that picture is locked, the counter and the arrows. initGallery must
  * have run first, since this needs the loaded bitmaps and the rectangle.
  */
 public void paintGallery(Canvas g,Paint pPaint)
 {
	  pPaint.setColor(Color.WHITE);
	  g.drawRect(0.0f,0.0f,StateCommonData.screenWidth,StateCommonData.screenHeight,pPaint);

	  pPaint.setAntiAlias(true);
	  
	  g.drawBitmap(	galleryBgImage,(StateCommonData.screenWidth-galleryBgImage.getWidth())>>1 ,(StateCommonData.screenHeight-galleryBgImage.getHeight())>>1 , pPaint);	
	  
	  g.drawBitmap(	galleryTitleImage,null ,GallaryTitleRect , pPaint);	
	  
	 // Drawing Image
	  if ((eImageId != -1) && (pStateCommonData.galleryImg[eImageId] !=null) ) {
		  		
	 	// Drawn at its natural size at the rectangle's corner; the rectangle was sized from the
	 	// first image only.
	 	g.drawBitmap(	pStateCommonData.galleryImg[eImageId], 		GALLERY_IMG_RECT_X, 
 	 			GALLERY_IMG_RECT_Y,pPaint);	  
	  }
	  
	 // If Gallery Locked then Draw some rectangle for locked stuff
	  if(StateCommonData.galleryImages[eImageId] == false) {
		
		// A locked picture is covered by a filled pink panel the size of the picture rectangle.
		pPaint.setColor(Defines.COLOR_BACKGROUND_PINK);
	 	g.drawRect(			GALLERY_IMG_RECT_X,
				 	GALLERY_IMG_RECT_Y,
				 	GALLERY_IMG_RECT_X +GALLERY_IMG_RECT_WIDTH,
				 	GALLERY_IMG_RECT_Y +GALLERY_IMG_RECT_HEIGHT,
				 	pPaint);

		// Center the three lines of locked text vertically
		int textY = ((StateCommonData.screenHeight - (StateCommonData.FONT_HEIGHT_BIG *3)) >> 1);
		
		
		
		if(eImageId != -1) {
			pPaint.setColor(Defines.COLOR_BACKGROUND_YELLOW);
			pPaint.setTextAlign(Align.CENTER);
			pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
			// Points text for this picture, then the two fixed lines of the unlock message.
			String str =  getString(eImageId);		
	  		g.drawText(str, StateCommonData.screenWidth >>1, textY, pPaint);
	  		textY +=  (StateCommonData.FONT_HEIGHT_BIG + (StateCommonData.FONT_HEIGHT_BIG>>1));

			str =  (String)pContext.getResources().getText(R.string.T_POINTS_TO);
	  		g.drawText(str, StateCommonData.screenWidth >>1, textY	, pPaint);
	  		textY +=  (StateCommonData.FONT_HEIGHT_BIG + (StateCommonData.FONT_HEIGHT_BIG>>1));
	  		str =  (String)pContext.getResources().getText(R.string.T_UNLOCK);
	  		g.drawText(str, StateCommonData.screenWidth >>1, textY	, pPaint);
	  		
	  		
		}
	  }
	
	  {
		    pPaint.setColor(Defines.COLOR_BACKGROUND_PINK);
		    pPaint.setTextSize(18.0f * BikiniBomshellActivity.scale);
		    pPaint.setFakeBoldText(true);
		    System.out.println("GALLAR Y :"+GALLERY_IMG_RECT_Y);
		    System.out.println("Y :"+ ( GALLERY_IMG_RECT_Y - ((StateCommonData.FONT_HEIGHT_BIG >> 1)  * BikiniBomshellActivity.scale)  ));
		    // The counter is one-based against a fixed total of 15, so index 0 reads "1/15"; its
		    // baseline is 5 scaled pixels above the picture.
		    g.drawText((eImageId+1)+"/15", StateCommonData.screenWidth>>1, (	GALLERY_IMG_RECT_Y -  5*BikiniBomshellActivity.scale), pPaint);
		    // Leaves the shared paint at the small font size with no bold, for whatever draws
		    // after.
		    pPaint.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
		    pPaint.setFakeBoldText(false);
	  }
	  
	  
	  float x = 0.0f;
	  // Both arrows use the left arrow's height for centring; the left one sits at x 0 and the
	  // right one flush with the right edge.
	  float y = (StateCommonData.screenHeight - arrowHeight) / 2;
	  g.drawBitmap(leftArrowImage, x, y, pPaint);
	  x = StateCommonData.screenWidth - rightArrowImage.getWidth();
	  g.drawBitmap(rightArrowImage, x, y, pPaint);
	  
 }
 
public 	static final int galleryArrowOffset = 5;
 /**
  * Drops the 15 gallery bitmaps and both static gallery backgrounds; they are shared with the
  * resources' drawables, so they are nulled, not recycled, and initGallery() reloads them.
  */
 public void unLoadGalleryImages(){
	 for (int i=0; i<Defines.NO_OF_GALLERY_IMAGES;i++){
		
		 	if (pStateCommonData.galleryImg[i] != null){
		 		
		 			pStateCommonData.galleryImg[i] = null;
		 	}
	 }
	 
	 if (galleryBgImage != null){
		 galleryBgImage = null;
		 
	 }

     if (galleryTitleImage != null) {
    	 galleryTitleImage = null;
     }
	 
	 // Only a request; the runtime decides whether and when to collect.
	 System.gc();
 }
 
 
    
   /**
    * Ids 0..14 each load their m or l drawable into the shared galleryImg array; any other id
    * changes nothing.
    */
   public void loadGalleryImages(int imgId){
	   
	   BitmapDrawable bitmapOrg;
 		
 		// The height test matches initGallery, so every loaded picture comes from the same size
 		// set as the rectangle.
 		if(imgId == 0) {
 			
 			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m0));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l0));	
		  		}

    			pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
 		}
    	
 	if(imgId == 1) {
 			
 			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m1));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l1));	
		  		}

    			pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
 		}

 	if(imgId == 2) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m2));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l2));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 3) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m3));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l3));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 4) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m4));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l4));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 5) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m5));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l5));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 6) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m6));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l6));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 7) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m7));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l7));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 8) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m8));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l8));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 9) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m9));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l9));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 10) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m10));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l10));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 11) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m11));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l11));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 12) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m12));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l12));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 13) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m13));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l13));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}

 	if(imgId == 14) {
			
			 if(StateCommonData.screenHeight < 500) {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.m14));
		      }
		  		 else {
		   			bitmapOrg =  ((BitmapDrawable)pContext.getResources().getDrawable(myPackage.main.R.drawable.l14));	
		  		}
	
				pStateCommonData.galleryImg[imgId] = 	bitmapOrg.getBitmap();
		}
 	
   }	

    	// To display Current menu at and around current_menu passed
    	public void display(Canvas g,int current_menu,Paint pPaint)
    	{
    			int i, k;
    			pPaint.setColor(Color.WHITE);
    			pPaint.setAntiAlias(true);
    			pPaint.setTextAlign(Align.CENTER);
    			pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
    			
    			// Drawing Menu BG Image
    			g.drawBitmap(menuBgImage,(StateCommonData.screenWidth - menuBgImage.getWidth())>>1,(StateCommonData.screenHeight -menuBgImage.getHeight())>>1,pPaint);	
            	if(current_menu!=-1)
        		{
            		 // The heading is drawn just above textRect, and the popup text sits on a
            		 // yellow box the exact size of popupRect.
            		 if (current_menu == Defines.MenuStates.MENU_STATE_CUT_SCENE_SCREEN) {
            			 
            			 if(menus[current_menu].heading_text_id!=-1){
            				String str =  (String) pContext.getResources().getText(menus[current_menu].heading_text_id);
            				// The heading uses textRect from the last setActiveArea() call, with
            				// the CENTER alignment set above, so it is drawn at the rectangle's middle.
            				g.drawText(str, textRect.x + (textRect.w >> 1), textRect.y-2, pPaint);
            			}
            			 
    				    pPaint.setColor(Defines.COLOR_BACKGROUND_YELLOW);
    				    g.drawRect( popupRect.x ,popupRect.y,popupRect.x+popupRect.w, popupRect.y+popupRect.h,pPaint);
            				g.translate( popupRect.x,popupRect.y);
            				popupTextLayout.draw(g);
            				g.translate(-popupRect.x,-popupRect.y);
            			
    			} else if (current_menu == Defines.MenuStates.MENU_STATE_QUIT_CONFIRMATION_SCREEN || current_menu == Defines.MenuStates.MENU_STATE_DATA_LOSS_CONFIRMATION) {
    				
    					// The pink box reaches one big font height above and below the text.
    					// Example: a popupRect y of 300 and height 200 with font 24 gives a box
    					// from 276 to 524.
    					pPaint.setColor(Defines.COLOR_BACKGROUND_PINK);
    					g.drawRect( popupRect.x,popupRect.y-StateCommonData.FONT_HEIGHT_BIG,popupRect.x+popupRect.w, popupRect.y+popupRect.h+StateCommonData.FONT_HEIGHT_BIG,pPaint);	
    					 g.translate(popupRect.x,popupRect.y);					 
    					 
    					 popupTextLayout.draw(g);
    					 
    					 g.translate(-popupRect.x,-popupRect.y);
    				
    			}
    			else
    			{
    			{
    				if(current_menu == Defines.MenuStates.MENU_STATE_GALLARY) {
    				paintGallery(g,pPaint);
    			}
                       else {

        		// Same slot loop as displayIngameSubmenu, except the buttons sit at
        		// menuLabelOffset instead of being centred.
        		StateCommonData.menuLablePointer= menus[current_menu].menu_label_pointer;
                     int tempCnt = noOfLabelsOnScreen;
                    // Nothing to draw when the menu has no label texts
                    if(labels[0].label_text_id == -2 && labels[0].labelText == null) {
                    	tempCnt = 0;
                    }
                for( i = 0 ;i < tempCnt && labelsOnScreen[i] !=-1 && labels[labelsOnScreen[i]].label_text_id != -1; i++ ){
                	k = labelsOnScreen[i];
                	boolean bSkip = false;
                	if(bSkip== false ||  (labels[k].label_text_id!= -2 && labels[k].labelText == null)){
                		if(labels[k].label_text_id == -1 || labels[k].label_text_id == -2){
                			continue;
                		}
                		
                		if( (menus[current_menu].menu_label_pointer == k) && (isLabelPress == true) ){
                			g.drawBitmap(menuRolloverImage,menuLabelOffset,labelsOnScreenPos[i].y,pPaint);
                		} else {
                			// Button art is chosen by slot number, so a label's bitmap changes as
                			// it scrolls between slots.
                			g.drawBitmap(menuLabelImage[i],menuLabelOffset,labelsOnScreenPos[i].y,pPaint);
                		}
                		String str =  pContext.getResources().getString(labels[k].label_text_id);
                		// The x is the slot x plus half a label width, centred because of CENTER
                		// alignment; the baseline is three quarters down the button, so a 60 px
                		// label gives y+45.
                		g.drawText(str, labelsOnScreenPos[i].x+(labelWidth>>1),labelsOnScreenPos[i].y+(labelheight-(labelheight>>2)) , pPaint);
                	}
                }
    				}
    	        	}
    			}
    		// Shown for all four screens, with the ids set by set_menu_and_labels for this menu.
    		pStateCommonData.drawButtons(menus[current_menu].left_button_id,menus[current_menu].right_button_id,g,false,pPaint);
    			}
    	} //display()
    	
    	/**
    	 * Builds the wrapped text for popup screens and centres popupRect on it. Example: a
    	 * 480x800 screen with width 400 gives x 40, and a 200 px layout gives y 300.
    	 */
    	public void setPopupText(int textId,int displayWidth,Layout.Alignment alignMent)
    	{
    		// The paint is fully set up before the layout is built, because the layout measures
    		// and draws with this paint.
    		textPaint.setTypeface(pStateCommonData.externalFont);
    		textPaint.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
    		// Cut scenes, the game end, the in-game alert and the shuffle mode get pink text;
    		// every other popup gets white.
    		if((StateCommonData.gameState == Defines.STATES.STATE_MENU && Menu.current_menu == Defines.MenuStates.MENU_STATE_CUT_SCENE_SCREEN) 
    				|| (StateCommonData.gameState == Defines.STATES.STATE_INGAME && 
    						(StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_CUTSCENE || 
    							StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_GAME_END || 
    							CIngame.currentIngameMenu == Defines.IngameStates.GAME_STATE_MAIN_MENU_ALERT || 
    							StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_SHUFFLE)) ) {
    			textPaint.setColor(Defines.COLOR_BACKGROUND_PINK);
    		}
    		else {
    			textPaint.setColor(Color.WHITE);
    		}
    		
    		
    		textPaint.setAntiAlias(true);
    		
    		popupText =  pContext.getResources().getString(textId);
    		
    		popupRect.w=displayWidth;
    		popupRect.x=(StateCommonData.screenWidth- popupRect.w)>>1;
    		
    		// Line spacing is 1.0 times the font plus 2 extra pixels, with font padding included;
    		// the resulting height sets popupRect.h.
    		popupTextLayout=new StaticLayout(popupText,textPaint, popupRect.w, alignMent,1.0f,2.0f,true);
    		popupRect.h=popupTextLayout.getHeight();
    		popupRect.y = (StateCommonData.screenHeight -popupRect.h) >> 1;
		}
}
