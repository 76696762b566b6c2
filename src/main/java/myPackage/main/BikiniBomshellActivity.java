/*
 * Runs the whole game in one full-screen activity. Logo, menu and in-game views are swapped inside
 * a single frame layout together with an ad banner. Touches are turned into key codes and region
 * pointers for whichever screen StateCommonData.gameState selects, and scroll gestures go to the
 * menu as left and right keys. In-app billing is set up in onCreate and registered again in
 * onStart. Its observer callbacks restore transactions, record the full-version purchase in
 * StateCommonData and switch the in-game popup state. StateCommonData, Menu.current_menu and this
 * class's public statics carry state between screens.
 */
package myPackage.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.inneractive.api.ads.InneractiveAd;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import myPackage.billing.BillingService;
import myPackage.billing.Consts;
import myPackage.billing.PurchaseDatabase;
import myPackage.billing.PurchaseObserver;
import myPackage.billing.ResponseHandler;
import myPackage.components.CVibrator;
import myPackage.components.SoundPlayer;
import myPackage.game.CIngame;
import myPackage.menu.LogoScreens;
import myPackage.menu.Menu;

/**
 * Acts as its own gesture listener (gestureScanner is built with this) and as the click listener
 * whose onClick routes each back or select button id to a screen.
 */
public class BikiniBomshellActivity extends Activity
		implements
			GestureDetector.OnGestureListener,
			View.OnClickListener {

	/**
	 * Display density from the resources, set once in onCreate; it is public static so other
	 * classes can read it.
	 */
	public static float scale;
	public static String appVersion;
	public static String appName;
	// billing related Code
	private static final String TAG = "BikiniBombshellsBilling";
	private static final String LOG_TEXT_KEY = "EC_LOG_TEXT";
	private static final int DIALOG_CANNOT_CONNECT_ID = 1;
	private static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	private MYPurchaseObserver mMyPurchaseObserver;
	private Handler mHandler;
	private BillingService mBillingService;
	private PurchaseDatabase mPurchaseDatabase;
	private Cursor mOwnedItemsCursor;
	/**
	 * Product ids read from the purchase database, plus ids that reach the PURCHASED state;
	 * changed only on the UI thread.
	 */
	private Set<String> mOwnedItems = new HashSet<String>();
	private static final String DB_INITIALIZED = "db_initialized";
	/**
	 * While true, onStop keeps the purchase observer registered. It is cleared when a purchase
	 * finishes, is cancelled, fails, or when billing is reported unsupported.
	 */
	public boolean bPurchaseInProgress = false;

	public static JTimer pTimer;
	private GestureDetector gestureScanner;
	public FrameLayout oMainFrame;
	public LinearLayout oAdvFrame;
	/**
	 * Most recently created activity, returned by getInstance(); it is null until onCreate has
	 * run.
	 */
	static BikiniBomshellActivity pGameTemplateActivity;
	public LogoScreens pLogoScreens;
	public Menu pMenu;
	public CIngame pIngame;
	StateCommonData pCommonData;
	public CVibrator vibrator;
	public boolean hideDashboardOnFirstLogin = true;
	/**
	 * Direction flags of the latest scroll, rewritten on every onScroll call; left and right are
	 * set only when the step exceeds one eighth of the screen width.
	 */
	public static boolean isLeftScrolled = false, isRightScrolled = false, isUpScrolled = false,
			isDownScrolled = false;
	/**
	 * Absolute scroll step of the latest onScroll call, which is the distance moved since the
	 * previous call rather than since the touch began.
	 */
	public static float scrollDistanceX = 0;
	public static float scrollDistanceY = 0;
	public ProgressDialog oBuyInProgres;
	int ERROR_MARGIN = 10;
	// billing related Code ends here

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println("BikiniBomshellActivity.onCreate()");

		super.onCreate(savedInstanceState);
		// Receives every touch that onTouchEvent does not consume with an early return, and calls
		// back into onScroll and the other listener methods here.
		gestureScanner = new GestureDetector(this);

		// Setting this activity as the Global Activity.
		pGameTemplateActivity = this;
		// Window features must be requested before setContentView, so this has to stay ahead of
		// the first setScreen call.
		setFullscreen();
		scale = getResources().getDisplayMetrics().density;
		pCommonData = new StateCommonData(this);

		// Screen size in pixels is stored through the instance but read as StateCommonData
		// statics, and the onScroll threshold depends on it.
		pCommonData.screenWidth = getResources().getDisplayMetrics().widthPixels;
		pCommonData.screenHeight = getResources().getDisplayMetrics().heightPixels;
		System.out.println("screenWidth :" + StateCommonData.screenWidth +
				" screenHeight:" + StateCommonData.screenHeight);
		vibrator = new CVibrator(this);
		pTimer = new JTimer();
		pLogoScreens = new LogoScreens(this, pCommonData);
		pIngame = new CIngame(this, pCommonData);
		pMenu = new Menu(this, pCommonData);

		// logo / splash state
		StateCommonData.gameState = Defines.STATES.STATE_INIT;
		oMainFrame = new FrameLayout(this);

		// Loads the saved purchase flag before billing starts, so restoreDatabase can test
		// bPurchaseGame.
		pCommonData.loadPurchaseData();

		PackageManager pm = getPackageManager();
		// If the package info cannot be read, only a toast is shown, and appVersion and appName
		// stay unset.
		try {
			PackageInfo pi = pm
					.getPackageInfo(this.getPackageName(), 0);

			appVersion = pi.versionName;
			appName = getString(R.string.app_name);

		} catch (Exception e) {
			Toast.makeText(this, "unable to get app info!", Toast.LENGTH_SHORT)
					.show();
		}

		// Creating Advertisment view
		pLogoScreens.resume(false);
		oAdvFrame = new LinearLayout(this);

		// Fills oAdvFrame with a banner; the container is added beside every screen by setScreen.
		Boolean adv = InneractiveAd.displayAd(this, oAdvFrame,
				"YOUR_INNERACTIVE_APP_ID",
				InneractiveAd.IaAdType.Banner, 120);
		System.out.println("Advertise :" + adv);

		// gameState was set to STATE_INIT above, so the banner is placed at the top over the logo
		// screen.
		setScreen(pLogoScreens);

		
		// Billing Integration Part starts here
		mHandler = new Handler();
		mMyPurchaseObserver = new MYPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		mPurchaseDatabase = new PurchaseDatabase(this);
		mOwnedItemsCursor = mPurchaseDatabase.queryAllPurchasedItems();
		// Hands the cursor's lifecycle to the activity; onPurchaseStateChange requeries it after
		// each purchase callback.
		startManagingCursor(mOwnedItemsCursor);
		ResponseHandler.register(mMyPurchaseObserver);

		// Check if billing is supported.
		if (!mBillingService.checkBillingSupported()) {
			// The cannot-connect dialog is built by onCreateDialog on its first show.
			showDialog(DIALOG_CANNOT_CONNECT_ID);
		}
		// Billing Integration Part ends here

	}

	/**
	 * Puts v and the ad container into the main frame, with the banner at the bottom only while
	 * gameState is STATE_INGAME and at the top otherwise. Callers must therefore update gameState
	 * before calling this, for example STATE_MENU is set before the menu is shown from the splash.
	 * The frame is then made the content view and v takes focus so it receives keys.
	 */
	public void setScreen(View v) {

		oMainFrame.removeAllViews();
		oMainFrame.addView(v);
		// ad banner at the top outside the game, at the bottom in game
		if (StateCommonData.gameState != Defines.STATES.STATE_INGAME)
			oMainFrame.addView(oAdvFrame, new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.TOP | Gravity.CENTER_HORIZONTAL));

		else
			oMainFrame.addView(oAdvFrame, new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		oMainFrame.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		setContentView(oMainFrame);
		v.requestFocus();
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("in onStart.........!");
		// Each start re-registers the observer and reloads owned items on a background thread.
		ResponseHandler.register(mMyPurchaseObserver);
		initializeOwnedItems();
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("in onStop.........!");
		// While a purchase is in progress the observer stays registered through the stop, so
		// billing responses that arrive while the activity is stopped still reach it.
		if (!bPurchaseInProgress)
			ResponseHandler.unregister(mMyPurchaseObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("in onDestroy.........!");

		// Releases the purchase database and billing binding, stops sound, saves preferences and
		// resets the shared timer.
		mPurchaseDatabase.close();
		mBillingService.unbind();
		if (gestureScanner != null)
			gestureScanner = null;
		// SoundPlayer
		if (SoundPlayer.isSoundActive)
			SoundPlayer.stop(this);

		if (pCommonData != null)
			pCommonData.savePrefs();
		pTimer.reset();
		// The menu's redraw loop reschedules itself, so it is stopped with the activity.
		pMenu.mRedrawHandler.removeMessages(0);

		System.gc();

	}

	@Override
	protected void onResume() {
		System.out.println("in onResume........!");
		super.onResume();

		if (SoundPlayer.isSoundActive) {
			// Music restarts on resume only on the splash screen or the main menu; other screens
			// stay silent after onPause stops it.
			if (StateCommonData.gameState == Defines.STATES.STATE_INIT
					&& LogoScreens.currentState == LogoScreens.STATE_SPLASH)
				SoundPlayer.play(this, R.raw.menu, true);

			if (StateCommonData.gameState == Defines.STATES.STATE_MENU
					&& Menu.current_menu == Defines.MenuStates.MENU_STATE_MAIN)
				SoundPlayer.play(this, R.raw.menu, true);

		}
		// Resumes the in-game view only when the game was in progress.
		if (StateCommonData.gameState == Defines.STATES.STATE_INGAME) {
			pIngame.resume(true);
		}

	}

	@Override
	public void onPause() {
		System.out.println("in onPause........!");
		// Sound is stopped on every pause whatever the state, so onResume decides whether it comes
		// back.
		super.onPause();

		// SoundPlayer
		SoundPlayer.stop(this);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	public void setFullscreen() {
		// Removes the title bar and sets the window flag for full-screen display.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void setNoTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	/**
	 * Gives other classes this activity without a reference being passed to them.
	 */
	public static BikiniBomshellActivity getInstance() {
		return pGameTemplateActivity;
	}

	@Override
	public boolean onSearchRequested() {
		// Returning false keeps the search key from opening a search.
		return false;
	}

	/**
	 * Handling Touch Event for the devices having touch Panel. *
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		System.out.println("BikiniBomshellActivity.onTouchEvent()");

		// The early return true in each branch skips the gesture detector. Any touch that falls
		// through ends with the detector's result, so toReturn is overwritten before it is used.
		boolean toReturn = true;
		int currentX = 0, currentY = 0;
		int keyCode;
		int labelPointer = 0;

		switch (StateCommonData.gameState) {
			case Defines.STATES.STATE_INIT :

				// On the splash, any lift anywhere loads saved preferences and records, then opens
				// the main menu.
				if (LogoScreens.currentState == LogoScreens.STATE_SPLASH) {
					System.out.println("MotionEvent.ACTION_UP :" + MotionEvent.ACTION_UP
							+ " event.getAction() :" + event.getAction());

					if (event.getAction() == MotionEvent.ACTION_UP) {

						// Preferences and records are loaded only when the in-game object exists.
						if (pIngame != null) {
							pCommonData.loadPrefs();
							pIngame.getRecords();
						}

						// The state is changed before setScreen so the banner moves into place for
						// the menu.
						StateCommonData.gameState = Defines.STATES.STATE_MENU;
						Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
						pMenu.resume(false);
						setScreen(pMenu);
						return true;
					}
				} else if (LogoScreens.currentState == LogoScreens.STATE_ACTIVATE_SOUND) {
					System.out.println("MotionEvent.ACTION_UP :" + MotionEvent.ACTION_UP
							+ " event.getAction() :" + event.getAction());
					// On the sound screen, the lifted point is mapped to a region key code and
					// pointer for the logo screen's release handler.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						currentX = (int) event.getX();
						currentY = (int) event.getY();
						keyCode = pLogoScreens.pCRegion
								.getkeyCodeFromRegion(currentX, currentY);
						labelPointer = pLogoScreens.pCRegion
								.getPointerIDFromRegion(currentX, currentY);
						System.out.println("keyCode :" + keyCode + " labelPointer :"
								+ labelPointer);
						pLogoScreens.key_Released(keyCode,
								labelPointer);
						return true;
					}
				}
				break;

			case Defines.STATES.STATE_MENU :
				// Menu taps act on press. A press that hits a region returns here and is never
				// given to the gesture detector.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					currentX = (int) event.getX();
					currentY = (int) event.getY();
					keyCode = pMenu.pCRegion.getkeyCodeFromRegion(
							currentX, currentY);
					labelPointer = pMenu.pCRegion
							.getPointerIDFromRegion(currentX, currentY);

					// The label is highlighted only for a real region other than the right
					// softkey, and -1 means no region was hit.
					if (keyCode != -1 && keyCode != Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT) {
						pMenu.menuStruct.isLabelPress = true;
					}

					// The pressed region's pointer id is stored for the menu to draw its press
					// rectangle.
					Menu.rectDrawIndex = labelPointer;

					pMenu.key_Press(keyCode,
							labelPointer);
					
					// Pressing the right softkey in the gallery sets backKeyPressed, which stops
					// onScroll from sending arrow keys until the release clears it.
					if(Menu.current_menu == Defines.MenuStates.MENU_STATE_GALLARY && keyCode == Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT){
						backKeyPressed = true;
					}
					

					System.out.println("ACTION_DOWN keyCode :" + keyCode);
					// A press that hits no region falls through to the gesture detector, so a
					// swipe on empty space can scroll the menu.
					if (keyCode != -1)
						return true;

				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					currentX = (int) event.getX();
					currentY = (int) event.getY();
					keyCode = pMenu.pCRegion.getkeyCodeFromRegion(
							currentX, currentY);
					labelPointer = pMenu.pCRegion
							.getPointerIDFromRegion(currentX, currentY);

					if(Menu.current_menu == Defines.MenuStates.MENU_STATE_GALLARY && keyCode == Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT){
						backKeyPressed = false;
					}

					pMenu.key_Released(keyCode,
							labelPointer);
					System.out.println("ACTION_UP keyCode :" + keyCode);
					pMenu.menuStruct.isLabelPress = false;
					Menu.rectDrawIndex = labelPointer;
					if (keyCode != -1)
						return true;
				}
				break;

			case Defines.STATES.STATE_INGAME :
				// In the game, a press outside every button region is mapped again by the current
				// ingameState, and in play mode it becomes a board tile.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					currentX = (int) event.getX();
					currentY = (int) event.getY();
					keyCode = pIngame.pCRegion.getkeyCodeFromRegion(
							currentX, currentY);
					if (keyCode == -1)
						// popup states: a touch outside any region acts as key 6
						if (StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_PEARL_ANIM
								|| StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_UNLOCKED_IMAGE
								|| StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_CUTSCENE
								|| StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_GAME_OVER
								|| StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_SHUFFLE
								|| StateCommonData.ingameState == 22) {
							keyCode = Defines.KEY_CONSTANT.KEY_FIRE;
						} else if (StateCommonData.ingameState == Defines.IngameStates.GAME_MODE_INGAME) {
							// A hit tile's row and column are stored in the first selection slot
							// before the key press is handled.
							keyCode = pIngame.pCRegion
									.getkeyCodeFromTileRegion(currentX,
											currentY);
							if (keyCode != -1) {
								pIngame.oSelection[0].rowSel = pIngame.pCRegion
										.getRowFromTileRegion(currentX,
												currentY);
								pIngame.oSelection[0].colSel = pIngame.pCRegion
										.getColFromTileRegion(currentX,
												currentY);
							}
						}

					labelPointer = pIngame.pCRegion
							.getPointerIDFromRegion(currentX, currentY);

					// keyCode may still be -1 here, for example a press off the board in play
					// mode, and it is passed on unchanged.
					pIngame.key_Press(keyCode, labelPointer);

					// isLabelPress is set only for a press that resolved to a key, and every
					// release clears it.
					if (keyCode != -1)
						pIngame.ingameMenuStructure.isLabelPress = true;

				}
				// The release is looked up with button regions only, not tiles, and in-game
				// touches always go on to the gesture detector.
				if (event.getAction() == MotionEvent.ACTION_UP) {

					currentX = (int) event.getX();
					currentY = (int) event.getY();
					keyCode = pIngame.pCRegion.getkeyCodeFromRegion(
							currentX, currentY);
					labelPointer = pIngame.pCRegion
							.getPointerIDFromRegion(currentX, currentY);

					pIngame.key_Released(keyCode, labelPointer);
					pIngame.ingameMenuStructure.isLabelPress = false;
				}
				break;
			default :
				toReturn = true;
				break;
		}
		// Returns whatever the gesture detector reports for events that were not consumed above.
		toReturn = gestureScanner.onTouchEvent(event);
		return toReturn;
	}

	@Override
	public void onClick(View v) {
		System.out.println("BikiniBomshellActivity.onClick()");
		// Each back or select button sets the target menu state, rebuilds that menu and shows it.
		// The in-game instruction back button instead rebuilds the in-game menu for the current
		// ingameState.
		switch (v.getId()) {
			case Defines.ONCLICKID.INSTRUCTION_BACK_BUTTON : {

				Menu.current_menu = Defines.MenuStates.MENU_STATE_HELP_MENU;
				pMenu.SetupStates(Menu.current_menu, false);
				pMenu.requestFocusFromTouch();
				pMenu.requestFocus();
				setScreen(pMenu);
			}
				break;
			case Defines.ONCLICKID.ABOUT_BACK_BUTTON : {

				Menu.current_menu = Defines.MenuStates.MENU_STATE_HELP_MENU;
				pMenu.SetupStates(Menu.current_menu, false);
				pMenu.requestFocusFromTouch();
				pMenu.requestFocus();
				setScreen(pMenu);
			}
				break;
			case Defines.ONCLICKID.INGAME_INSTRUCTION_BACK_BUTTON : { // Ingame Menu
				pIngame.SetupIngameMenu(StateCommonData.ingameState, false);
				pIngame.requestFocusFromTouch();
				pIngame.requestFocus();
				setScreen(pIngame);
			}
				break;
			case Defines.ONCLICKID.SYNOPSIS_BACK_BUTTON : { // Main Menu

				Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
				pMenu.SetupStates(Menu.current_menu, false);
				pMenu.requestFocusFromTouch();
				pMenu.requestFocus();
				setScreen(pMenu);
			}
				break;

			// Both buttons lead to the cut-scene screen.
			case Defines.ONCLICKID.HOW_TO_PLAY_BACK_BUTTON :
			case Defines.ONCLICKID.SYNOPSIS_SELECT_BUTTON :
				{
					Menu.current_menu = Defines.MenuStates.MENU_STATE_CUT_SCENE_SCREEN;
					pMenu.SetupStates(Menu.current_menu, false);
					pMenu.requestFocusFromTouch();
					pMenu.requestFocus();
					setScreen(pMenu);
				}
				break;

			case Defines.ONCLICKID.HOW_TO_PLAY_SELECT_BUTTON :

				Menu.current_menu = Defines.MenuStates.MENU_STATE_MODE_SELECTION;
				pMenu.SetupStates(Menu.current_menu, false);
				pMenu.requestFocusFromTouch();
				pMenu.requestFocus();
				setScreen(pMenu);

				break;

			default :
				break;
		} // END CASE ID
	}

	@Override
	public boolean onDown(MotionEvent e) {
		System.out.println("BikiniBomshellActivity.onDown()");
		// Returning false from onDown does not consume the press.
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		System.out.println("in onLongPress   ");
	}

	/**
	 * Clears all four flags; onScroll calls this before it sets new ones.
	 */
	public static void resetScrollDirections() {
		isLeftScrolled = false;
		isRightScrolled = false;
		isUpScrolled = false;
		isDownScrolled = false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		StateCommonData.sout("Here in onScroll......!");

		int labelPointer = 0;
		// Only the size is kept, and the direction is taken from the start and current positions
		// below.
		scrollDistanceX = Math.abs(distanceX);
		scrollDistanceY = Math.abs(distanceY);
		System.out.println("scrollDistanceX :" + scrollDistanceX
				+ " scrollDistanceY :" + scrollDistanceY);

		int keyCode = 0;

		// Stale flags from an earlier scroll are cleared before the new direction is set.
		resetScrollDirections();

		// The direction comes from the whole drag, from the first touch e1 to the current point
		// e2. A finger that moved toward smaller x gives KEY_LEFT.
		if (e1.getX() - e2.getX() > 0) {
			// left key
			keyCode = Defines.KEY_CONSTANT.KEY_LEFT;
			// Threshold is screenWidth >> 3. On a 480-pixel-wide screen this is 60, so a 75-pixel
			// step sets isLeftScrolled and a 40-pixel step does not.
			if (scrollDistanceX > (StateCommonData.screenWidth >> 3)) {

				isLeftScrolled = true;
			} else
				isLeftScrolled = false;

			isRightScrolled = false;
		} else {
			// right key
			keyCode = Defines.KEY_CONSTANT.KEY_RIGHT;
			if (scrollDistanceX > (StateCommonData.screenWidth >> 3))
				isRightScrolled = true;
			else
				isRightScrolled = false;

			isLeftScrolled = false;

		}
		System.out.println("isLeftScrolled :" + isLeftScrolled
				+ " isRightScrolled :" + isRightScrolled);

		// Vertical flags have no threshold, and exactly one of them is always true after this.
		if (e1.getY() - e2.getY() > 0) {
			isUpScrolled = true;
			isDownScrolled = false;
		} else {
			isUpScrolled = false;
			isDownScrolled = true;
		}

		// Every scroll is sent to the menu as a left or right key press with pointer 0, whatever
		// the game state, unless the gallery back softkey is being held.
		if(!backKeyPressed)
			pMenu.key_Press(keyCode, labelPointer);
		return false;
	}
	/**
	 * Set and cleared by onTouchEvent around the gallery's right softkey press.
	 */
	boolean backKeyPressed = false;

	@Override
	public void onShowPress(MotionEvent e) {

		System.out.println("in onShowPress   ");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		System.out.println("BikiniBomshellActivity.onSingleTapUp()");
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	// *************************************** Code series for Purchase Database
	// initialization**********************************//
	/**
	 * Creates a background thread that reads the database and initializes the
	 * set of owned items.
	 */
	private void initializeOwnedItems() {
		// The database read runs off the UI thread, and the result comes back through mHandler.
		new Thread(new Runnable() {
			public void run() {
				doInitializeOwnedItems();
			}
		}).start();
	}

	/**
	 * Reads the set of purchased items from the database in a background thread
	 * and then adds those items to the set of owned items in the main UI
	 * thread.
	 */
	private void doInitializeOwnedItems() {
		// If no cursor is returned, the method leaves mOwnedItems as it was.
		Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
		if (cursor == null) {
			return;
		}

		final Set<String> ownedItems = new HashSet<String>();
		try {
			// Product ids are read from the "_id" column, and duplicates collapse in the set.
			int productIdCol = cursor
					.getColumnIndexOrThrow("_id");
			while (cursor.moveToNext()) {
				String productId = cursor.getString(productIdCol);
				ownedItems.add(productId);
			}
		} finally {
			// The cursor is closed even if the column lookup throws.
			cursor.close();
		}

		// We will add the set of owned items in a new Runnable that runs on the
		// UI thread so that we don't need to synchronize access to
		// mOwnedItems.
		mHandler.post(new Runnable() {
			public void run() {
				mOwnedItems.addAll(ownedItems);
			}
		});
	}

	/**
	 * Restores the transactions when the database has not been initialized yet
	 * or the game has not been purchased.
	 */
	private void restoreDatabase() {
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		// Asks for a restore until the restore has once succeeded and the game is marked
		// purchased, so an unpurchased game asks on every supported-billing callback.
		if (!initialized || !pCommonData.bPurchaseGame) {
			System.out.println("restoring Database.........");
			mBillingService.restoreTransactions();
		}
	}

	/**
	 * Creates a log entry for the given product id and activity.
	 * 
	 * @param product a product id
	 * @param activity the activity being performed on the given product
	 */
	private void logProductActivity(String product, String activity) {
		// The product id is set in bold by HTML before the activity text is added.
		SpannableStringBuilder contents = new SpannableStringBuilder();
		contents.append(Html.fromHtml("<b>" + product + "</b>: "));
		contents.append(activity);
		prependLogEntry(contents);
	}

	/**
	 * Builds a log line; the result is not displayed anywhere.
	 * 
	 * @param cs
	 */
	private void prependLogEntry(CharSequence cs) {
		SpannableStringBuilder contents = new SpannableStringBuilder(cs);
		contents.append('\n');

	}

	String productId = "productid.fullversion";

	/**
	 * Requests the fixed full-version product with no developer payload.
	 */
	public void makePurchaseRequest() {

		// If the request cannot be sent, the progress dialog is dismissed and the not-supported
		// dialog is shown. oBuyInProgres must already exist, because it is dismissed without a
		// null check.
		if (!mBillingService.requestPurchase(productId, null)) {
			oBuyInProgres.dismiss();
			showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
		}
	}

	/**
	 * A {@link PurchaseObserver} is used to get callbacks when Android Market
	 * sends messages to this application so that we can update the UI.
	 */
	private class MYPurchaseObserver extends PurchaseObserver {

		/**
		 * Passes this activity and the UI handler to PurchaseObserver.
		 */
		public MYPurchaseObserver(Handler handler) {
			super(BikiniBomshellActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			Log.i(TAG, "supported: " + supported);
			// When billing is supported, a restore is considered; when it is not, the purchase is
			// ended and the user is told.
			if (supported) {
				restoreDatabase();
			} else {
				showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);
				bPurchaseInProgress = false;
			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			Log.i(TAG, "onPurchaseStateChange() itemId: " + itemId + " "
					+ purchaseState);

			// The payload, when present, is logged on an indented second line.
			if (developerPayload == null) {
				logProductActivity(itemId, purchaseState.toString());
			} else {
				logProductActivity(itemId, purchaseState + "\n\t"
						+ developerPayload);
			}

			// Only the PURCHASED state changes game data; other states are only logged.
			if (purchaseState == Consts.PurchaseState.PURCHASED) {
				mOwnedItems.add(itemId);
				Log.i(TAG, "Purchase successfully!.........");
				// Done only on the first purchase, so a restored or repeated purchase does not
				// save again or change the popup.
				if (!pCommonData.bPurchaseGame) {
					pCommonData.bPurchaseGame = true;
					pCommonData.savePurchaseData();
					// The progress dialog is closed and the success popup shown only if a dialog
					// exists, gameState is 2 and ingameState is 21. The state then moves to 22,
					// which onTouchEvent also treats as a tap-anywhere state.
					if (oBuyInProgres != null
							&& StateCommonData.gameState == 2
							&& StateCommonData.ingameState == 21) {
						oBuyInProgres.dismiss();
						StateCommonData.ingameState = 22;
						pIngame.ingameMenuStructure
								.setPopupText(R.string.T_PURCHASE_GAME_SUCCESS,
										StateCommonData.screenWidth,
										Layout.Alignment.ALIGN_CENTER);
					}
					// This flag is cleared only on the first purchase, so a repeat PURCHASED
					// callback leaves it unchanged.
					bPurchaseInProgress = false;
				}

			}
			// Runs after every purchase state change so the managed cursor reflects the database.
			mOwnedItemsCursor.requery();
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			Log.d(TAG, request.mProductId + ": " + responseCode);
			// RESULT_OK only means the request was sent, and the outcome arrives later in
			// onPurchaseStateChange.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(TAG, "purchase was successfully sent to server");
				logProductActivity(request.mProductId, "sending purchase request");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				// Cancellation and failure both close the progress dialog, set ingameState to 23
				// and show a popup; only the popup text differs.
				Log.i(TAG, "user canceled purchase");
				logProductActivity(request.mProductId, "dismissed purchase dialog");
				oBuyInProgres.dismiss();
				StateCommonData.ingameState = 23;
				pIngame.ingameMenuStructure.setPopupText(
						R.string.T_USER_CANCELED,
						StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);
				bPurchaseInProgress = false;
			} else {
				// Any other response code counts as failure.
				Log.i(TAG, "purchase failed");
				oBuyInProgres.dismiss();
				StateCommonData.ingameState = 23;
				pIngame.ingameMenuStructure.setPopupText(
						R.string.T_PURCHASE_FAIL,
						StateCommonData.screenWidth, Layout.Alignment.ALIGN_CENTER);
				bPurchaseInProgress = false;
				logProductActivity(request.mProductId,
						"request purchase returned " + responseCode);
			}
		}

		@Override
		public void onRestoreTransactionsResponse(
				BillingService.RestoreTransactions request, Consts.ResponseCode responseCode) {
			// Only a successful restore sets DB_INITIALIZED, so after an error restoreDatabase
			// will try again.
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.d(TAG, "completed RestoreTransactions request");
				// Update the shared preferences so that we don't perform
				// a RestoreTransactions again.
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				// The flag is stored in this activity's private preferences, the same file
				// restoreDatabase reads.
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			} else {
				Log.d(TAG, "RestoreTransactions error: " + responseCode);
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Maps the two dialog ids to their titles and messages; any other id returns null.
		switch (id) {

			case DIALOG_CANNOT_CONNECT_ID :
				dialog = createDialog(R.string.cannot_connect_title,
						R.string.cannot_connect_message);
				break;
			case DIALOG_BILLING_NOT_SUPPORTED_ID :
				dialog = createDialog(R.string.billing_not_supported_title,
						R.string.billing_not_supported_message);
				break;

			default :
				dialog = null;
				break;
		}
		return dialog;
	}

	private Dialog createDialog(int titleId, int messageId) {
		// The help link has its language and region filled in from the default locale before it is
		// parsed.
		String helpUrl = replaceLanguageAndRegion(getString(R.string.help_url));
		Log.i(TAG, helpUrl);
		final Uri helpUri = Uri.parse(helpUrl);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled. OK just closes it, and "learn more" opens the help link
		// in a viewer activity.
		builder.setTitle(titleId)
				.setIcon(android.R.drawable.stat_sys_warning)
				.setMessage(messageId).setCancelable(false)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(R.string.learn_more,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(Intent.ACTION_VIEW,
										helpUri);
								startActivity(intent);
							}
						});
		return builder.create();
	}

	private String replaceLanguageAndRegion(String str) {
		// Placeholders are replaced in lower case. With an en_US locale, "%lang%-%region%" becomes
		// "en-us", and a string with neither placeholder comes back unchanged.
		if (str.contains("%lang%") || str.contains("%region%")) {
			// Substitute language and or region if present in string
			Locale locale = Locale.getDefault();
			str = str.replace("%lang%", locale.getLanguage().toLowerCase());
			str = str.replace("%region%", locale.getCountry().toLowerCase());
		}
		return str;
	}
}
