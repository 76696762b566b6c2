/*
 * Builds and drives the game's menu screens as a custom View. SetupStates fills the shared menu
 * structure with label ids, next and back targets and label positions for the chosen state, and
 * registers matching touch key regions in pCRegion. A Handler loop reschedules itself every 20 ms
 * and invalidates the view, so onDraw keeps repainting whatever state SetupStates last built. Key
 * releases carry the touched label index and go to select or back handling, which either rebuilds
 * the menu for another state or hands the screen to a text screen or the in-game view through the
 * activity singleton. resume(false) must run before any state setup, because it creates the key
 * region object.
 */
package myPackage.menu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import myPackage.components.CRegion;
import myPackage.components.DrawText;
import myPackage.components.SoundPlayer;
import myPackage.components.TextComponent;
import myPackage.main.BikiniBomshellActivity;
import myPackage.main.Defines;
import myPackage.main.R;
import myPackage.main.StateCommonData;

public class Menu extends View{

	
	private Context pContext;

	// object of common data, shared in game
	StateCommonData pCommonData;

	/**
	 * One Paint is reused for every frame; onDraw resets its typeface and color before each use,
	 * so changes made by the drawing callees do not carry into the next background fill.
	 */
	Paint pPaint = new Paint();

	/**
	 * Static, so the active state is shared by all Menu instances and survives re-creating the
	 * view; SetupStates, both event handlers and onKeyDown all write it.
	 */
	public static int current_menu;

	int previous_menu;

	/**
	 * Holds the per-state entries in menus[], indexed by the state number, so every state passed
	 * to SetupStates must be a valid index into that array.
	 */
	public MenuStructure menuStruct;

	public TextComponent pTextComponent;

	/**
	 * Touch key regions for the current screen. In this class it is created only in resume(false),
	 * and SetupStates dereferences it, so that resume has to run first.
	 */
	public CRegion pCRegion;
	/**
	 * Most recently built text screen (synopsis, help, about or how-to-play); a new instance is
	 * made on each visit and handed to the activity to display.
	 */
	public DrawText pDrawText;
	public static int rectDrawIndex;
	
	ScrollView scrollView;

	LinearLayout layout;
	
	public Menu(Context context, StateCommonData theCommondata) {
		super(context);

		// initialise pContext, passed in constructor
		pContext = context;
		pCommonData = theCommondata;
		// The shared remembered label pointer starts at 0, so the first label is highlighted when
		// resume first restores it.
		StateCommonData.menuLablePointer = 0;

				
		menuStruct = new MenuStructure(pContext, theCommondata);

		// to call handler after some miliseconds
		mRedrawHandler.sleep(20);

		// Focusable in both key and touch mode, so onKeyDown receives the hardware Back key.
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	// set up states for menu
	@SuppressWarnings("static-access")
	public void SetupStates(int curr_menu, boolean bReset) {

		// Rebuilds everything for one menu state: the screen rectangle is reset to the current
		// screen size, then each case sets labels, next and back targets, label positions and
		// touch regions. Passing -1 starts from the main menu with a forced reset.
		menuStruct.screenRect.set(0, 0, StateCommonData.screenWidth,
				StateCommonData.screenHeight);

		// -1 means no state is known yet: both state fields become the main menu, and bReset is
		// forced true so that menu's entry gets reset().
		if (curr_menu == -1) {
			previous_menu = current_menu = Defines.MenuStates.MENU_STATE_MAIN;

			curr_menu = current_menu;
			bReset = true;
		}

		// The old state must be saved before current_menu is overwritten. In the -1 case both are
		// already the main menu, so previous_menu ends up equal to it.
		previous_menu = current_menu;
		current_menu = curr_menu;

		menuStruct.setNoOfLabelsOnScreen(7);
		menuStruct.setViewType(0);


		// now check if bReset is TRUE ...
		if (bReset) {
			menuStruct.menus[curr_menu].reset();
			
		}

		// Default active area of six labels. Cases that build their own label list overwrite it;
		// the popup screens (quit, cut scene, data loss) keep this value.
		int noOfLabelsInMainMenu = 6;

		menuStruct.setActiveArea(noOfLabelsInMainMenu);
		switch (curr_menu) {

		// The main menu has seven entries when a game can be continued (bMenuContinue or bCont
		// set) and six otherwise. CONTINUE is inserted at index 0, which shifts every other entry
		// down by one.
		case Defines.MenuStates.MENU_STATE_MAIN:
					
			int T_Label_ids[];
			int Switch_To_Next_Menu[];

			if((StateCommonData.bMenuContinue==true) || (StateCommonData.bCont==true))
			{
				// The sound entry uses the shared T_SOUND_TEXT_ID rather than a fixed string, so
				// when the toggle in handle_select_events rebuilds this menu, the label shows the
				// new setting.
				T_Label_ids = new int[] {
                        R.string.T_CONTINUE, R.string.T_NEW_GAME,
						R.string.T_GALLARY, StateCommonData.T_SOUND_TEXT_ID, R.string.T_HELP,R.string.T_HIGH_SCORE,
						R.string.T_QUIT_GAME };
	
				// Next-menu targets are matched to labels by index, so both arrays must keep the
				// same length and order. -1 sits at the CONTINUE and sound positions, whose
				// actions handle_select_events performs directly.
				Switch_To_Next_Menu = new int[] {-1, 8, 7, -1, 1, 12, 4 };
			}
			else
			{
				T_Label_ids = new int[] {
                        R.string.T_NEW_GAME, R.string.T_GALLARY,
						StateCommonData.T_SOUND_TEXT_ID, R.string.T_HELP,R.string.T_HIGH_SCORE ,R.string.T_QUIT_GAME };
	
				Switch_To_Next_Menu = new int[] {8, 7, -1, 1, 12, 4 };
			}
				
			int No_OF_Labels = T_Label_ids.length;

			menuStruct.setActiveArea(No_OF_Labels);

			// set label array and next menu array
			menuStruct.set_menu_and_labels(curr_menu, T_Label_ids,
					Switch_To_Next_Menu, -1, -1, No_OF_Labels, -1, -1, -1, -1);

			// set x, y coordinates for each label
			menuStruct.set_label_x_y(curr_menu, T_Label_ids, No_OF_Labels);

			CRegion.keyRegionCount = No_OF_Labels;
			pCRegion.removeAllKeyRegion();

			
			// Label i gets key region i, so the index a touch reports is the same label index that
			// key_Press and key_Released use. Each region spans the label width at that label's
			// computed y; with seven labels, regions 0 to 6 are created.
			for (int i = 0; i < No_OF_Labels; i++) {
				pCRegion.setKeyRegion(
						i,
						MenuStructure.menuLabelOffset,
						menuStruct.labelsOnScreenPos[i].y,
						MenuStructure.labelWidth, MenuStructure.labelheight,
						Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);
			}

			// regionId marks the next free region id. The main menu adds no back softkey, so it
			// stops at the label count, for example 7.
			CRegion.regionId = No_OF_Labels;

			// Menu music starts on every main-menu setup while sound is enabled, including the
			// rebuild that follows the sound toggle.
			if (SoundPlayer.isSoundActive){
				SoundPlayer.play( pContext, R.raw.menu, true);
			}
			break;

            // Help menu: two labels in regions 0 and 1, then the back softkey in the bottom-right
            // corner as region 2, leaving regionId at 3. That softkey reports KEY_SOFTKEY_RIGHT,
            // which key_Released routes to handle_clr_events.
            case Defines.MenuStates.MENU_STATE_HELP_MENU: {

                int T_Labelids[] = new int[]{R.string.T_HELP, R.string.T_ABOUT};
                int nextmenu[] = new int[]{-1};
                int No_OF_Lable = T_Labelids.length;

                // set the area of keyregion
                menuStruct.setActiveArea(No_OF_Lable);

                menuStruct.set_menu_and_labels(curr_menu, T_Labelids, nextmenu, -1, -1, No_OF_Lable, -1, 0, -1, R.string.T_BACK);

                // set x, y coordinates for each label
                menuStruct.set_label_x_y(curr_menu, T_Labelids, No_OF_Lable);


                pCRegion.removeAllKeyRegion();

                for (int i = 0; i < No_OF_Lable; i++) {
                    pCRegion.setKeyRegion(
                            i,
                            MenuStructure.menuLabelOffset,
                            menuStruct.labelsOnScreenPos[i].y,
                            MenuStructure.labelWidth, MenuStructure.labelheight,
                            Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);
                }

                CRegion.regionId = No_OF_Lable;

                pCRegion.setKeyRegion(
                        CRegion.regionId,
                        (StateCommonData.screenWidth - StateCommonData.softkeyW),
                        (StateCommonData.screenHeight - StateCommonData.softkeyH),
                        StateCommonData.softkeyW, StateCommonData.softkeyH,
                        Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);

                CRegion.regionId++;

            }
            break;

		// Popup screens have no label list: the message is laid out across the full screen width
		// and only two softkeys are registered. Region 0 is the right softkey at bottom-right and
		// region 1 the left softkey at bottom-left; on a 480x800 screen with 100x60 softkeys they
		// start at (380,740) and (0,740).
		case Defines.MenuStates.MENU_STATE_QUIT_CONFIRMATION_SCREEN:

			menuStruct.setPopupText(R.string.T_EXIT_CONFIRMATION,
					StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);

			menuStruct.set_menu_and_labels(curr_menu, null, null,
					-1, -1, 0, -1, 0, R.string.T_YES,
					R.string.T_NO);

			pCRegion.removeAllKeyRegion();

			CRegion.regionId = 0;

			pCRegion.setKeyRegion(
					CRegion.regionId,
                    StateCommonData.screenWidth - StateCommonData.softkeyW,
                    StateCommonData.screenHeight - StateCommonData.softkeyH,
                    StateCommonData.softkeyW, StateCommonData.softkeyH,
					Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);

			CRegion.regionId++;

			pCRegion.setKeyRegion(
					CRegion.regionId,
                    0, StateCommonData.screenHeight - StateCommonData.softkeyH,
                    StateCommonData.softkeyW, StateCommonData.softkeyH,
					Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);

			CRegion.regionId++;

			break;

		// Gallery: no labels, only the up arrow, down arrow and back softkey as regions 0, 1 and
		// 2. initGallery prepares the images, and handle_clr_events unloads them when this state
		// is left.
		case Defines.MenuStates.MENU_STATE_GALLARY:
		
			int T_Labelids1[] = new int[]{};
			
			int nextmenu1[]=new int[]{1};

			int No_OF_Lable1 = T_Labelids1.length;

			// set the area of keyregion
			menuStruct.setActiveArea(No_OF_Lable1);
			
			// set label array and next menu array
			menuStruct.set_menu_and_labels(curr_menu, T_Labelids1,
					nextmenu1, -1, -1, No_OF_Lable1, -1,
					0, -1, R.string.T_BACK);

			// set x, y coordinates for each label
			menuStruct.set_label_x_y(curr_menu, T_Labelids1, No_OF_Lable1);

			//Initialising the resources for GalleryImages
			menuStruct.initGallery();
			
			//setKeyregion for gallery images
			
			CRegion.keyRegionCount = 3;
			
			pCRegion.removeAllKeyRegion();	
		
			// Both arrows are centered horizontally: with a 480-wide screen and 40-pixel arrows,
			// (480-40)>>1 gives x = 220. The up arrow ends a scaled 5-unit gap above the image
			// rectangle.
			CRegion.regionId=0;
			
			/**
			 * Setting keyRegion for up arrow
			 */
			pCRegion.setKeyRegion(
					CRegion.regionId,
					(StateCommonData.screenWidth-MenuStructure.arrowHeight)>>1,
					(int)(MenuStructure.GALLERY_IMG_RECT_Y-MenuStructure.arrowHeight-5.0F*BikiniBomshellActivity.scale),
					MenuStructure.arrowHeight,MenuStructure.arrowHeight,
					Defines.KEY_CONSTANT.KEY_UP);
			
			// The down arrow starts below the image rectangle's bottom edge, past the same scaled
			// gap plus half an arrow height.
			CRegion.regionId++;
			
			/**
			 * Setting keyRegion for down arrow
			 */
			pCRegion.setKeyRegion(
					CRegion.regionId,
					(StateCommonData.screenWidth-MenuStructure.arrowHeight)>>1,
					(int) (MenuStructure.GALLERY_IMG_RECT_Y+MenuStructure.GALLERY_IMG_RECT_HEIGHT+5.0F*BikiniBomshellActivity.scale+(MenuStructure.arrowHeight>>1)),
					MenuStructure.arrowHeight, MenuStructure.arrowHeight,
					Defines.KEY_CONSTANT.KEY_DOWN);
			CRegion.regionId++;
			
			pCRegion.setKeyRegion(
					CRegion.regionId,
                    StateCommonData.screenWidth - StateCommonData.softkeyW,
                    StateCommonData.screenHeight - StateCommonData.softkeyH,
                    StateCommonData.softkeyW, StateCommonData.softkeyH,
					Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);

			CRegion.regionId++;
			break;

		// The cut-scene popup uses the same two-softkey layout as the confirmation popups. A
		// select here moves on to the how-to-play text screen in handle_select_events.
		case Defines.MenuStates.MENU_STATE_CUT_SCENE_SCREEN:

			menuStruct.setPopupText(
					R.string.T_MENU_CUTSCENE_TEXT,
					StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);

			menuStruct.set_menu_and_labels(curr_menu, null, null,
					-1, -1, 0, -1, 8, R.string.T_NEXT,
					R.string.T_BACK);

			pCRegion.removeAllKeyRegion();

			CRegion.regionId = 0;

			pCRegion.setKeyRegion(
					CRegion.regionId,
                    (StateCommonData.screenWidth - StateCommonData.softkeyW),
                    StateCommonData.screenHeight - StateCommonData.softkeyH,
                    StateCommonData.softkeyW, StateCommonData.softkeyH,
					Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);

			CRegion.regionId++;

			pCRegion.setKeyRegion(
					CRegion.regionId,
                    0, StateCommonData.screenHeight - StateCommonData.softkeyH,
                    StateCommonData.softkeyW, StateCommonData.softkeyH,
					Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);

			CRegion.regionId++;
			break;

		case Defines.MenuStates.MENU_STATE_DATA_LOSS_CONFIRMATION:
		
			menuStruct.setPopupText(R.string.T_DATA_LOSS_CONF,
					StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);

			menuStruct.set_menu_and_labels(curr_menu, null, null,
					-1, -1, 0, -1, 0, R.string.T_YES,
					R.string.T_NO);

			pCRegion.removeAllKeyRegion();
			
			CRegion.regionId = 0;
			pCRegion.setKeyRegion(
					CRegion.regionId,
                    (StateCommonData.screenWidth - StateCommonData.softkeyW),
                    StateCommonData.screenHeight - StateCommonData.softkeyH,
                    StateCommonData.softkeyW, StateCommonData.softkeyH,
					Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);

			CRegion.regionId++;

			pCRegion.setKeyRegion(
					CRegion.regionId,
                    0, StateCommonData.screenHeight - StateCommonData.softkeyH,
                    StateCommonData.softkeyW,StateCommonData.softkeyH,
					Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);

			CRegion.regionId++;
			
			break;
			
		// High scores are drawn through the profile screen in onDraw rather than the menu
		// structure, so this state registers only the back softkey, as region 0.
		case Defines.MenuStates.MENU_STATE_HIGH_SCORE_SCREEN:
			
			T_Label_ids = new int[] { };
			Switch_To_Next_Menu = new int[] { };

			No_OF_Labels = T_Label_ids.length;
			
			menuStruct.setActiveArea(No_OF_Labels);

			menuStruct.set_menu_and_labels(curr_menu, T_Label_ids, Switch_To_Next_Menu,
					-1, -1, No_OF_Labels, -1, 12, -1,
					R.string.T_BACK);
			menuStruct.set_label_x_y(curr_menu, T_Label_ids, No_OF_Labels);

			pCRegion.removeAllKeyRegion();
		
			
			CRegion.regionId = 0;
			
			pCRegion.setKeyRegion(
					CRegion.regionId,
                    StateCommonData.screenWidth - StateCommonData.softkeyW,
                    StateCommonData.screenHeight - StateCommonData.softkeyH,
                    StateCommonData.softkeyW, StateCommonData.softkeyH,
					Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);

			CRegion.regionId++;
			break;
			// Both mode-selection states share the same two labels and layout: regions 0 and 1 for
			// the labels and region 2 for back. They differ in their next and back targets and in
			// what handle_select_events does with the choice.
			case Defines.MenuStates.MENU_STATE_MODE_SELECTION:			
			{
				int[] arrLabels = new int[] {R.string.T_NORMAL_MODE, R.string.T_RUSH_MODE};
				
				menuStruct.setActiveArea(arrLabels.length);

				// set label array and next menu array
				menuStruct.set_menu_and_labels(curr_menu, arrLabels,
						new int[] {-1}, -1, -1, arrLabels.length, -1,
						10, -1, R.string.T_BACK);

				// set x, y coordinates for each label
				menuStruct.set_label_x_y(curr_menu, arrLabels, arrLabels.length);

				pCRegion.removeAllKeyRegion();

				for (int i = 0; i < arrLabels.length; i++) {
					pCRegion.setKeyRegion(
							i,
							MenuStructure.menuLabelOffset,
							menuStruct.labelsOnScreenPos[i].y,
							MenuStructure.labelWidth, MenuStructure.labelheight,
							Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);
				}

				CRegion.regionId = arrLabels.length;

				pCRegion.setKeyRegion(
						CRegion.regionId,
                        (StateCommonData.screenWidth - StateCommonData.softkeyW),
                        StateCommonData.screenHeight - StateCommonData.softkeyH,
                        StateCommonData.softkeyW, StateCommonData.softkeyH,
						Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);

				CRegion.regionId++;
			}
            break;
			
			case Defines.MenuStates.MENU_STATE_MODE_SELECTION_HIGHSCORE_SCREEN:
				{
					int arrLabels[] = new int[] {R.string.T_NORMAL_MODE, R.string.T_RUSH_MODE};
					
					menuStruct.setActiveArea(arrLabels.length);

					// set label array and next menu array
					menuStruct.set_menu_and_labels(curr_menu, arrLabels,
							new int[] {5, 5}, -1, -1, arrLabels.length, -1,
							0, -1, R.string.T_BACK);

					// set x, y coordinates for each label
					menuStruct.set_label_x_y(curr_menu, arrLabels, arrLabels.length);

					pCRegion.removeAllKeyRegion();
		
					for (int i = 0; i < arrLabels.length; i++) {
						pCRegion.setKeyRegion(
								i,
								MenuStructure.menuLabelOffset,
								menuStruct.labelsOnScreenPos[i].y,
								MenuStructure.labelWidth, MenuStructure.labelheight,
								Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);
					}

					CRegion.regionId = arrLabels.length;

					pCRegion.setKeyRegion(
							CRegion.regionId,
                            (StateCommonData.screenWidth - StateCommonData.softkeyW),
                            StateCommonData.screenHeight - StateCommonData.softkeyH,
                            StateCommonData.softkeyW, StateCommonData.softkeyH,
							Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);

					CRegion.regionId++;
				}
                break;
				
		default:
			break;
		}
		
	}

	public void suspend(boolean bTAPI) {
	}

	/**
	 * Only a resume with bTAPI false rebuilds the screen. It makes the activity's oAdvFrame
	 * visible, creates the key regions, sizes the menu structure, sets up the current state
	 * without reset and restores the shared label pointer. With bTAPI true, only focus is
	 * requested.
	 */
	public void resume(boolean bTAPI) {
				
		this.requestFocusFromTouch();
		this.requestFocus();
		
		if (bTAPI==false) {
			
			BikiniBomshellActivity.getInstance().oAdvFrame.setVisibility(
					LinearLayout.VISIBLE);		
		pCRegion = new CRegion(7);

		menuStruct.setMenuStructure(7, 13);
		
		// Setup runs before the pointer is restored, and without reset, so the remembered
		// selection is applied to the freshly built state.
		SetupStates(current_menu, false);

		menuStruct.menus[current_menu].menu_label_pointer = StateCommonData.menuLablePointer;
		
		}
	}

	/**
	 * Re-arms the redraw handler for 20 ms later. handleMessage calls this before invalidating, so
	 * each tick schedules the next one and the view repaints about every 20 ms.
	 */
	public void update() {
		if (mRedrawHandler != null)
			mRedrawHandler.sleep(20);
	}
	
	
	/**
	 * Each frame fills the whole canvas with white, then draws either the high score table or the
	 * menu structure for the current state, using the shared paint with the game's external font.
	 */
	@Override
	protected void onDraw(Canvas pCanvas) {

		this.pPaint.setTypeface(this.pCommonData.externalFont);	
		this.pPaint.setColor(Color.WHITE);
		
		pCanvas.drawRect(0,0,pCanvas.getWidth(),pCanvas.getHeight(),this.pPaint);

		if (current_menu == Defines.MenuStates.MENU_STATE_HIGH_SCORE_SCREEN) {
			pCommonData.oProfileScreen.drawHighScores(pCanvas,this.pPaint);
		} else {
			menuStruct.display(pCanvas, current_menu, this.pPaint);
		}

	}
	
	/**
	 * Field initializers run after super() and before the constructor body, so this handler
	 * already exists when the constructor calls sleep.
	 */
	public RefreshHandler mRedrawHandler = new RefreshHandler();

	public class RefreshHandler extends Handler {

		// redraw the menu and queue up the next update
		@Override
		public void handleMessage(Message msg) {
			Menu.this.update();
			Menu.this.invalidate();
		}

        // to call handler after some miliseconds		
		public void sleep(long delayMillis) {
			// Removing pending what-0 messages first keeps only one tick queued, so repeated calls
			// reschedule the tick instead of stacking extra redraw chains.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

	// ...............................................key_Press()..........................................................

		public void key_Press(int keycode, int labelPointer) {
		// A press only moves the highlighted label for the left softkey; the selection itself
		// happens on release. In the gallery, a scroll flagged by the activity steps eImageId
		// through 0 to 14: left goes 13 to 14 and 14 to 0, right goes 1 to 0 and 0 to 14.
		StateCommonData.sout("here in key_press........!");

		switch (keycode) {
		case Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT:

			menuStruct.menus[current_menu].menu_label_pointer = labelPointer;

			break;

		case Defines.KEY_CONSTANT.KEY_LEFT:
			if((current_menu == Defines.MenuStates.MENU_STATE_GALLARY)&&(BikiniBomshellActivity.isLeftScrolled)){
				// wrap around after the last gallery image
				if(menuStruct.eImageId == 14)
					menuStruct.eImageId=0;
				else
					menuStruct.eImageId++;
			}
			
			break;

		case Defines.KEY_CONSTANT.KEY_RIGHT:
			if((current_menu == Defines.MenuStates.MENU_STATE_GALLARY) && (BikiniBomshellActivity.isRightScrolled)){
				// wrap around before the first gallery image
				if(menuStruct.eImageId == 0)
					menuStruct.eImageId=14;	
				else
					menuStruct.eImageId--;
			}
				
			break;

		default:

			break;
		}

	}

	// key_release()

	public void key_Released(int keycode, int labelPointer) {
// A release commits the input: the left softkey (any label region) stores the pointer and runs
// selection, and the right softkey (back region) runs back handling. Other codes, such as the
// gallery arrows, are ignored here.
System.out.println("Menu.key_Released().........");
		switch (keycode) {
		case Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT:

			menuStruct.menus[current_menu].menu_label_pointer = labelPointer;

			handle_select_events(labelPointer);

			break;

		case Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT:

			handle_clr_events();

			break;

		default:

			break;
		}

	}

	//handle select events
	public void handle_select_events(int labelPointer) {

		// Runs the action for the released label in the current state, then looks up a next menu
		// for the same label index. Actions that switch screens change current_menu first, so that
		// lookup is made against the new state.
		boolean bSkip = false;

		menuStruct.menus[current_menu].menu_label_pointer = labelPointer;

			switch (current_menu) {

			case Defines.MenuStates.MENU_STATE_MAIN:

				SoundPlayer.stop(pContext);
				
				// Label ids -1 and -2 do nothing. This break only leaves the state switch, so the
				// next-menu step below still runs.
				if ((menuStruct.labels[labelPointer].label_text_id == -1)
						||(menuStruct.labels[labelPointer].label_text_id == -2)) {
					break;
				}
				
				if (menuStruct.labels[labelPointer].label_text_id == R.string.T_CONTINUE) {
					
					SoundPlayer.stop(pContext);
					// Continue switches the shared game state to in-game and hands focus and the
					// screen to the in-game view, resuming it with bTAPI false.
					StateCommonData.gameState = Defines.STATES.STATE_INGAME;
					
					BikiniBomshellActivity.getInstance().pIngame.requestFocus();
					BikiniBomshellActivity.getInstance().pIngame.requestFocusFromTouch();
					BikiniBomshellActivity.getInstance().pIngame.resume(false);
					
					BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pIngame);
				}

				else if (menuStruct.labels[labelPointer].label_text_id == R.string.T_NEW_GAME) {
					// Starting a new game over existing progress goes through the data-loss
					// confirmation first. With no progress, the synopsis text screen is shown
					// directly.
					if (StateCommonData.bMenuContinue || StateCommonData.bCont) {
					
						current_menu = Defines.MenuStates.MENU_STATE_DATA_LOSS_CONFIRMATION;
						
						SetupStates(current_menu, true);

					} 
					else {
						current_menu = Defines.MenuStates.MENU_STATE_SYNOPSIS_SCREEN;
						

						pDrawText = new DrawText(pContext, pCommonData);
						
						pDrawText.setScreen(R.string.T_SYNOPSIS_TITLE, R.string.T_SYNOPSIS_TEXT,R.string.T_NEXT,Defines.ONCLICKID.SYNOPSIS_SELECT_BUTTON,R.string.T_BACK,Defines.ONCLICKID.SYNOPSIS_BACK_BUTTON);

						pDrawText.requestFocus();
						pDrawText.requestFocusFromTouch();
					
						BikiniBomshellActivity.getInstance().setScreen(pDrawText);
					}

				
							
					SoundPlayer.stop(pContext);
				}

				else {

					// Any other label is checked against the sound ids: a toggle swaps the shared
					// label id and flag and stops or plays a sound. The reset rebuild below then
					// shows the new label, and it restarts the menu music when sound is now on.
					switch (menuStruct.labels[labelPointer].label_text_id) {
					case R.string.T_SOUND_ON:

						
						StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_OFF;
						SoundPlayer.isSoundActive = false;
						SoundPlayer.stop(pContext);
						break;

					case R.string.T_SOUND_OFF:

						StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_ON;
						SoundPlayer.isSoundActive = true;
						SoundPlayer.play( pContext, R.raw.trigger, false);
						break;

					default:
						break;

					}

					SetupStates(current_menu, true);

				}

				break;

			case Defines.MenuStates.MENU_STATE_HELP_MENU:
				
				if ((menuStruct.labels[labelPointer].label_text_id == -1)
						||(menuStruct.labels[labelPointer].label_text_id == -2)) {
					break;
				}

				// The label is read through the stored pointer, which was set to labelPointer at
				// the start of this method, so it names the same label.
				switch (menuStruct.labels[menuStruct.menus[current_menu].menu_label_pointer].label_text_id) {
				case R.string.T_HELP:
					
					// Help and About replace the menu with a text screen, and the menu's key
					// regions are cleared before that screen is shown.
					current_menu = Defines.MenuStates.MENU_STATE_INSTRUCTION_SCREEN;

					pCRegion.removeAllKeyRegion();
				
					
					pDrawText = new DrawText(pContext, pCommonData);
					
					pDrawText.setScreen(R.string.T_HELP, R.string.T_HELP_TEXT,R.string.T_BACK,
							Defines.ONCLICKID.INSTRUCTION_BACK_BUTTON);

					pDrawText.requestFocus();
					pDrawText.requestFocusFromTouch();
					
					BikiniBomshellActivity.getInstance().setScreen(pDrawText);
	
					break;

				case R.string.T_ABOUT:

					current_menu = Defines.MenuStates.MENU_STATE_ABOUT_SCREEN;
					pCRegion.removeAllKeyRegion();
					
					pDrawText = new DrawText(pContext, pCommonData);
					pDrawText.setScreen(R.string.T_ABOUT, R.string.T_ABOUT_TEXT,
							R.string.T_BACK,Defines.ONCLICKID.INSTRUCTION_BACK_BUTTON);

					pDrawText.requestFocus();
					pDrawText.requestFocusFromTouch();
					
					BikiniBomshellActivity.getInstance().setScreen(
							pDrawText);

					break;

				default:
					break;
				}
				break;

                // Confirming quit finishes the activity; any exception thrown by finish is
                // discarded.
                case Defines.MenuStates.MENU_STATE_QUIT_CONFIRMATION_SCREEN:

                    if(BikiniBomshellActivity.getInstance()!=null)
                    {
                        try
                        {
                            BikiniBomshellActivity.getInstance().finish();
                        }
                        catch (Exception e) {
                        }
                    }

                    break;

                case Defines.MenuStates.MENU_STATE_CUT_SCENE_SCREEN:

                    current_menu = Defines.MenuStates.MENU_STATE_HOW_TO_PLAY_SCREEN;

                    pDrawText = new DrawText(pContext, pCommonData);
                    pDrawText.setScreen(R.string.T_HOW_2_PLAY_TITLE, R.string.T_HOW_2_PLAY_TXT, R.string.T_NEXT,
                     Defines.ONCLICKID.HOW_TO_PLAY_SELECT_BUTTON,R.string.T_BACK,Defines.ONCLICKID.HOW_TO_PLAY_BACK_BUTTON);

                    pDrawText.requestFocusFromTouch();
                    pDrawText.requestFocus();

                    BikiniBomshellActivity.getInstance().setScreen(pDrawText);


                    break;
			
			// Confirmed data loss clears both continue flags and the saved in-game record, so a
			// later main-menu build has six entries; then the synopsis screen is shown.
			case Defines.MenuStates.MENU_STATE_DATA_LOSS_CONFIRMATION:
							
					StateCommonData.bMenuContinue =false;
					StateCommonData.bCont = false;
					
					BikiniBomshellActivity.getInstance().pIngame.clearRecord();
					
					current_menu = Defines.MenuStates.MENU_STATE_SYNOPSIS_SCREEN;

					pDrawText = new DrawText(pContext, pCommonData);
					pDrawText.setScreen(
							R.string.T_SYNOPSIS_TITLE,
							R.string.T_SYNOPSIS_TEXT,
							R.string.T_NEXT,Defines.ONCLICKID.SYNOPSIS_SELECT_BUTTON,
							R.string.T_BACK,Defines.ONCLICKID.SYNOPSIS_BACK_BUTTON);

					pDrawText.requestFocusFromTouch();
				
					pDrawText.requestFocus();
					
					BikiniBomshellActivity.getInstance().setScreen(pDrawText);

				break;
				
			// On the high-score path only the displayed mode changes; the next-menu step below
			// handles the change of screen.
			case Defines.MenuStates.MENU_STATE_MODE_SELECTION_HIGHSCORE_SCREEN:
				
				switch (menuStruct.labels[menuStruct.menus[current_menu].menu_label_pointer].label_text_id) {
				case R.string.T_NORMAL_MODE:
					pCommonData.oProfileScreen.gameModeDisplayScore = Defines.NORMAL_MODE;
					break;
					
				case R.string.T_RUSH_MODE:
					pCommonData.oProfileScreen.gameModeDisplayScore = Defines.RUSH_MODE;
					break;
				}	
				break;
				
			// The chosen mode is stored both as the shared game mode and as the mode whose scores
			// the profile screen shows. Every gallery image flag is cleared before the new game
			// starts.
			case Defines.MenuStates.MENU_STATE_MODE_SELECTION:
				
				switch (menuStruct.labels[menuStruct.menus[current_menu].menu_label_pointer].label_text_id) {
				case R.string.T_NORMAL_MODE:	
					pCommonData.oProfileScreen.gameModeDisplayScore = Defines.NORMAL_MODE;
					StateCommonData.gameMode = Defines.NORMAL_MODE;
					break;
					
				case R.string.T_RUSH_MODE:
					pCommonData.oProfileScreen.gameModeDisplayScore = Defines.RUSH_MODE;
					StateCommonData.gameMode = Defines.RUSH_MODE;
					break;
				}	
					
					for(int i=0;i<Defines.NO_OF_GALLERY_IMAGES;i++)
						StateCommonData.galleryImages[i] = false;
					
					StateCommonData.gameState = Defines.STATES.STATE_INGAME;

					BikiniBomshellActivity.getInstance().pIngame.requestFocus();
					BikiniBomshellActivity.getInstance().pIngame.requestFocusFromTouch();
					BikiniBomshellActivity.getInstance().pIngame.resume(false);
					BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pIngame);
					break;
			default:
				break;

			}

		// bReset is false only when the next menu is the current one, so re-entering the same
		// state keeps its label pointer. Music is stopped on any move except to the main menu,
		// whose setup may start it again.
		if( !bSkip )
		{
			if( true == menuStruct.isNextMenuPossible(current_menu, labelPointer ) )
			{
				int nextMenu = menuStruct.getNextMenu(current_menu, labelPointer);

				boolean bReset = (nextMenu == current_menu) ? false : true;

				if( nextMenu != Defines.MenuStates.MENU_STATE_MAIN ) 
				{
				
					SoundPlayer.stop(pContext);
				}
				SetupStates(nextMenu, bReset);
			}
		}
		
	}

	/**
	 * Back navigation asks the structure for the current state's back target. Synopsis and
	 * how-to-play are text screens that SetupStates does not build, so they are recreated here.
	 * Leaving the gallery unloads its images first, and any other target is rebuilt without reset,
	 * keeping its remembered label.
	 */
	void handle_clr_events() {

		if (menuStruct.isBackMenuPossible(current_menu) == true) {

			int backMenu = menuStruct.getBackMenu(current_menu);

			if (backMenu == Defines.MenuStates.MENU_STATE_SYNOPSIS_SCREEN) {
				current_menu = Defines.MenuStates.MENU_STATE_SYNOPSIS_SCREEN;

				pDrawText = new DrawText(pContext, pCommonData);
				pDrawText.setScreen(R.string.T_SYNOPSIS_TITLE, R.string.T_SYNOPSIS_TEXT,
						R.string.T_NEXT,Defines.ONCLICKID.SYNOPSIS_SELECT_BUTTON,R.string.T_BACK,
						Defines.ONCLICKID.SYNOPSIS_BACK_BUTTON);

				pDrawText.requestFocusFromTouch();
				
				pDrawText.requestFocus();
				
				
				BikiniBomshellActivity.getInstance().setScreen(pDrawText);

				
			} 
			
			else if (backMenu == Defines.MenuStates.MENU_STATE_HOW_TO_PLAY_SCREEN) {
				current_menu = Defines.MenuStates.MENU_STATE_HOW_TO_PLAY_SCREEN;

				pDrawText = new DrawText(pContext, pCommonData);
				pDrawText.setScreen(R.string.T_HOW_2_PLAY_TITLE, R.string.T_HOW_2_PLAY_TXT,
						R.string.T_NEXT,Defines.ONCLICKID.HOW_TO_PLAY_SELECT_BUTTON,R.string.T_BACK,
						Defines.ONCLICKID.HOW_TO_PLAY_BACK_BUTTON);

				pDrawText.requestFocusFromTouch();
				pDrawText.requestFocus();

				BikiniBomshellActivity.getInstance().setScreen(pDrawText);
			} 
			else if(current_menu == Defines.MenuStates.MENU_STATE_GALLARY){
				menuStruct.unLoadGalleryImages();
				SetupStates(backMenu, false);
			}
				else {
				SetupStates(backMenu, false);
			}
		}

	}

	/**
	 * The hardware Back key is always consumed: on the main menu it stops the music and opens the
	 * quit confirmation, and elsewhere it acts like the back softkey. Other keys are passed to the
	 * superclass but reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		super.onKeyDown(keyCode, event);

		boolean bHandled = false;

		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
		
			bHandled = true;
		
			if(current_menu == Defines.MenuStates.MENU_STATE_MAIN)
			{
				SoundPlayer.stop(pContext);

				current_menu = Defines.MenuStates.MENU_STATE_QUIT_CONFIRMATION_SCREEN;			
				SetupStates(current_menu, false);				
			}
			else
				handle_clr_events();
		
		}
		
		return bHandled;

	}

};
