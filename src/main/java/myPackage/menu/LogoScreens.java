/*
 * Runs the start-up sequence as a small state machine on one View: a logo for about 4.2 seconds, a
 * prompt asking whether to turn sound on, then a splash screen with a blinking tap prompt.
 * RefreshHandler drives it: each delayed message calls update, which advances timers and state and
 * re-posts itself 20 ms later, then invalidate, which leads to onDraw for the current state. State
 * changes go through suspend, which drops the loaded bitmaps, and resume, which loads the images
 * the new state needs. currentState is static, so every instance shares it.
 */
package myPackage.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import myPackage.components.CRegion;
import myPackage.components.SoundPlayer;
import myPackage.main.BikiniBomshellActivity;
import myPackage.main.Defines;
import myPackage.main.R;
import myPackage.main.StateCommonData;

/* Screens:
 * 1. Screen Sound on/off
 * 2. Screen JumpLogo
 * 3. Screen Splash Screen
 */
public class LogoScreens extends View {
	public static final int STATE_ACTIVATE_SOUND = 1;
	public static final int STATE_JUMPLOGO       = 2;
	public static final int STATE_SPLASH         = 3;

	private Context pContext;
	/**
	 * Holds one of the STATE_ constants.
	 */
	public static byte currentState;
	StateCommonData pCommonData;
	
	// image
	Bitmap tmpBitmap;
	Bitmap buttonBitmap;
	Bitmap splashTitleBitmap;
	Bitmap copyrightBitmap;
	
	int timer;

	int tMsec;// elapsed time in the current state
	/**
	 * Milliseconds the logo stays up, counted from frame deltas in update.
	 */
	int TIME_TO_DISPLAY_LOGO = 4200;
	Paint pPaint = new Paint();
	public Rect screenRect;
	public CRegion pCRegion;

	public RefreshHandler mRedrawHandler = new RefreshHandler();// schedules the periodic update and redraw

	public LogoScreens(Context context, StateCommonData pCommonData) {
		super(context);
		pContext = context;
		this.pCommonData = pCommonData;
		tMsec = 0;
		// Set before resume so that the STATE_ACTIVATE_SOUND branch, which uses pCRegion, is not
		// taken while pCRegion is still null.
		currentState = STATE_JUMPLOGO;
		resume(false);
		pCRegion = new CRegion(2);
		// First post of the update loop; after this, update re-posts the message itself.
		mRedrawHandler.sleep(20);
		screenRect = new Rect();
		screenRect.set(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	/**
	 * With bTAPI true the bitmaps are kept; otherwise all four references are dropped, and resume
	 * or onDraw later loads what the current state needs.
	 */
	public void suspend(boolean bTAPI) {
		if (!bTAPI) {
			if (tmpBitmap != null) {
				tmpBitmap = null;
			}
			
			if (buttonBitmap != null) {
				buttonBitmap = null;
			}
			
			if (splashTitleBitmap != null) {
				splashTitleBitmap = null;
			}
			
			if (copyrightBitmap != null) {
				copyrightBitmap = null;
			}
		}
	}

	public void resume(boolean bTAPI) {
		LogoScreens.this.requestFocus();
		this.requestFocusFromTouch();
		BikiniBomshellActivity.pTimer.reset();

		if (!bTAPI) {
			switch(currentState) {
			case STATE_ACTIVATE_SOUND:
				// Rebuilds both touch regions from scratch. Bottom-left maps to the left soft key
				// and bottom-right to the right, each softkeyW by softkeyH, sizes that onDraw
				// measured while the logo was showing.
				CRegion.keyRegionCount = 2;
				pCRegion.removeAllKeyRegion();
				CRegion.regionId = 0;
				// left soft key
				pCRegion.setKeyRegion(CRegion.regionId, 0, StateCommonData.screenHeight - StateCommonData.softkeyH,
									  StateCommonData.softkeyW, StateCommonData.softkeyH, Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT);
				CRegion.regionId++;
				// right soft key
				pCRegion.setKeyRegion(CRegion.regionId, StateCommonData.screenWidth - StateCommonData.softkeyW,
					      StateCommonData.screenHeight - StateCommonData.softkeyH, StateCommonData.softkeyW,
					      StateCommonData.softkeyH, Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT);
				CRegion.regionId++;
					
				BitmapDrawable tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.button0);
				buttonBitmap = tmpDrawable.getBitmap();
				break;
			case STATE_JUMPLOGO:			
				tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.jumplogo);			
				tmpBitmap = tmpDrawable.getBitmap();
				break;
			case STATE_SPLASH:
				// Restarts the blink cycle of the tap prompt.
				tMsec = 0;						
				tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.splashbg);
				tmpBitmap = tmpDrawable.getBitmap();
				
				tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.splashtitle);
				splashTitleBitmap = tmpDrawable.getBitmap();
				
				tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.copyright);
				copyrightBitmap = tmpDrawable.getBitmap();
				break;
			}
		}
	}

	/**
	 * In the logo state, elapsed time is summed from frame deltas. A delta over 1000 ms adds
	 * nothing, so a single long stall does not cut the logo short. At 20 ms per frame, the 4200 ms
	 * limit is reached after about 210 frames, and the view then switches to the sound prompt.
	 */
	public void update() {
		switch (currentState) {
		case STATE_JUMPLOGO:
			BikiniBomshellActivity.pTimer.update();
			if (BikiniBomshellActivity.pTimer.getDtMSeconds() > 1000) {
				tMsec += 0;
			} else {
				tMsec += BikiniBomshellActivity.pTimer.getDtMSeconds();
			}
			
			if (tMsec >= TIME_TO_DISPLAY_LOGO) {
				tMsec = 0;
				currentState = STATE_ACTIVATE_SOUND;
				suspend(false);
				resume(false);
			}
			break;
		case STATE_SPLASH:		
			// The sound label id is refreshed on every frame so it follows
			// SoundPlayer.isSoundActive.
			if (SoundPlayer.isSoundActive) {
				StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_ON;
			} else {
				StateCommonData.T_SOUND_TEXT_ID = R.string.T_SOUND_OFF;
			}			
			
			BikiniBomshellActivity.pTimer.update();
			// tMsec climbs by the frame delta and restarts once it passes 1000. onDraw shows the
			// prompt while tMsec is at most 500, which is about half of each cycle.
			if (tMsec > 1000) {
				tMsec = 0;
			} else {
				tMsec += BikiniBomshellActivity.pTimer.getDtMSeconds();
			}
			break;
		}

		// Re-arms the loop. sleep removes any pending message first, so only one update is queued
		// at a time.
		mRedrawHandler.sleep(20);
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		switch(currentState) {
		case STATE_ACTIVATE_SOUND:
			pPaint.setColor(Defines.COLOR_BACKGROUND_YELLOW);
			pCanvas.drawRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight, pPaint);
			
			pPaint.setAntiAlias(true);
			pCanvas.drawBitmap(StateCommonData.ingameBgImg, (StateCommonData.screenWidth - StateCommonData.ingameBgImg.getWidth()) >> 1,
							  (StateCommonData.screenHeight - StateCommonData.ingameBgImg.getHeight()) >> 1, pPaint);
			
			// suspend may have dropped the button bitmap, so it is reloaded when it is needed.
			if (buttonBitmap == null) {
				BitmapDrawable tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.button0);
				buttonBitmap = tmpDrawable.getBitmap();
			}
			
			pCanvas.drawBitmap(buttonBitmap, (StateCommonData.screenWidth - buttonBitmap.getWidth()) / 2,
							  (StateCommonData.screenHeight - buttonBitmap.getHeight()) / 2, pPaint);
			
			pPaint.setColor(Defines.COLOR_WHITE);
			pPaint.setTextAlign(Paint.Align.CENTER);
			pPaint.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
			String str = (String) pContext.getResources().getText(R.string.T_ACTIVATE_SOUND);			
			pCanvas.drawText(str, StateCommonData.screenWidth >> 1,
							 (StateCommonData.screenHeight + StateCommonData.FONT_HEIGHT_SMALL) >> 1, pPaint);
			
			// draw command keys
			pCommonData.drawButtons(R.string.T_YES, R.string.T_NO, pCanvas, true, pPaint);			
			break;
		case STATE_JUMPLOGO:
			int offset = 10;
			pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
			str = pContext.getResources().getString(R.string.T_SELECT);
			// The soft-key width is measured from the T_SELECT text at the big font, plus the 10
			// px offset and 0.5 for rounding: a text width of 50.3 gives (int)60.8 = 60. resume
			// uses these sizes for the sound prompt's touch regions, so the logo has to be drawn
			// at least once before that state starts.
			StateCommonData.softkeyW = (int) (pPaint.measureText(str) + offset + 0.5f);
			StateCommonData.softkeyH = StateCommonData.FONT_HEIGHT_BIG + offset;
			
			// draw background
			pPaint.setColor(Defines.COLOR_BACKGROUND_YELLOW);
			pCanvas.drawRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight, pPaint);
			pCanvas.drawBitmap(tmpBitmap, (StateCommonData.screenWidth - tmpBitmap.getWidth()) / 2, (StateCommonData.screenHeight - tmpBitmap.getHeight()) / 2, pPaint);
			break;
		case STATE_SPLASH:
			pPaint.setColor(Defines.COLOR_WHITE);
			pCanvas.drawRect(0, 0, StateCommonData.screenWidth, StateCommonData.screenHeight, pPaint);
			pPaint.setAntiAlias(true);
			pCanvas.drawBitmap(tmpBitmap, (StateCommonData.screenWidth - tmpBitmap.getWidth()) / 2, (StateCommonData.screenHeight - tmpBitmap.getHeight()) / 2, pPaint);
			pCanvas.drawBitmap(splashTitleBitmap, (StateCommonData.screenWidth - splashTitleBitmap.getWidth()) / 2, (StateCommonData.screenHeight - splashTitleBitmap.getHeight()) / 2, pPaint);
			pCanvas.drawBitmap(copyrightBitmap, (StateCommonData.screenWidth - copyrightBitmap.getWidth()) >> 1, (StateCommonData.screenHeight - copyrightBitmap.getHeight() + 1), pPaint);

			if (tMsec <= 500) {
				// draw message
				offset = 8;
				str = (String) pContext.getResources().getText(R.string.T_TAP_TO_CONTINUE);
				pPaint.setColor(Defines.COLOR_BACKGROUND_PINK);
				int w = (int) pPaint.measureText(str) + offset;
				int x = (StateCommonData.screenWidth - w) >> 1;
				int y = StateCommonData.screenHeight - copyrightBitmap.getHeight() - StateCommonData.FONT_HEIGHT_SMALL - offset;
				pCanvas.drawRect(x, y, x + w, y + StateCommonData.FONT_HEIGHT_SMALL + offset, pPaint);
				pPaint.setColor(Defines.COLOR_WHITE);
				pPaint.setTextAlign(Paint.Align.CENTER);
				// Centred on the screen, with the baseline 2 px below the box top plus one small
				// font height.
				pCanvas.drawText(str, (StateCommonData.screenWidth) >> 1, y + StateCommonData.FONT_HEIGHT_SMALL + 2, pPaint);					
			}
			break;
		}
	}

	/**
	 * The left soft key answers yes, turning sound on and starting the menu music; the right
	 * answers no. Both then move to the splash screen. The state must change before resume so that
	 * resume loads the splash images, and suspend must run before resume, or it would drop the
	 * bitmaps that resume just loaded.
	 */
	public void key_Released(int keycode, int labelPointer) {
		switch (keycode) {
		case Defines.KEY_CONSTANT.KEY_SOFTKEY_LEFT:
			System.out.println("here in KEY_SOFTKEY_LEFT");
			SoundPlayer.isSoundActive = true;
			SoundPlayer.play(pContext, R.raw.menu, true);
			suspend(false);
			currentState = STATE_SPLASH;
			resume(false);
			break;
		case Defines.KEY_CONSTANT.KEY_SOFTKEY_RIGHT:
			System.out.println("here in KEY_SOFTKEY_RIGHT");
			SoundPlayer.isSoundActive = false;
			suspend(false);
			currentState = STATE_SPLASH;
			resume(false);
			break;
		}
	}
	
	/**
	 * handleMessage runs one update and then requests a redraw. sleep keeps at most one message 0
	 * pending by removing any queued one before posting the next.
	 */
	class RefreshHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			LogoScreens.this.update();
			LogoScreens.this.invalidate();
		}

		public void sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	}
}
