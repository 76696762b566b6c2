/*
 * Builds a full-screen text page on an absolute layout: a heading, a scrollable text body and one
 * or two soft-key buttons, each placed at pixel coordinates worked out from the screen size in
 * StateCommonData. A setScreen overload first calls the builder methods that create the views,
 * then adds them with positions, so the builders must run before the addView steps. Button clicks
 * go to the activity instance, while the Back key is handled here and picks the next screen from
 * the back button's id.
 */
package myPackage.components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import myPackage.main.BikiniBomshellActivity;
import myPackage.main.Defines;
import myPackage.main.R;
import myPackage.main.StateCommonData;
import myPackage.menu.Menu;
import myPackage.menu.MenuStructure;

public class DrawText extends AbsoluteLayout {
	
	Context	pContext;
	Paint pPaint = new Paint();
	
	int displayTextWidth;
	int headingTextHeight;
	int buttonHeight;
	int textWidth;
	TextView headingText; TextView displayText; ScrollView textScrollView;
	int displayTextHeight; int paddingFactor; int displayWidth; int paddingFromBothSide;
	public Button selectButton,backButton;
	StateCommonData pStateCommonData;
	
	public DrawText(Context context, StateCommonData stateCommonData) {
		super(context);
		pContext = context;
		pStateCommonData = stateCommonData;
		headingTextHeight = 	MenuStructure.labelheight;
		// Body height is half the screen less the heading: with a 480 pixel screen and a 40 pixel
		// label that is 240 - 40 = 200.
		displayTextHeight = (pStateCommonData.screenHeight>>1) - headingTextHeight;
		// Padding scales with the display: 20 pixels at scale 1, 30 at scale 1.5.
		paddingFactor = (int) (20*BikiniBomshellActivity.scale);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	public void setHeading(int id){
		
		// A new TextView is created on every call; setTextSize(18) with no unit is in scaled
		// pixels, unlike the body text, which is sized in raw pixels.
		headingText = new TextView(pContext);
		headingText.setTypeface(pStateCommonData.externalFont);
		headingText.setTextSize(18);

		headingText.setHeight(pStateCommonData.FONT_HEIGHT_BIG);
		headingText.setPadding(0, 0, 0, 0);
		headingText.setTextColor(Color.WHITE);
		headingText.setText(id);
		headingText.setGravity(Gravity.CENTER_HORIZONTAL);
		headingText.setBackgroundResource(R.drawable.button0);
	}
	
	public void setDisplayText(int id){
		// Body width leaves one padding on each side of the screen: a 320 pixel screen with 30
		// pixel padding gives 260.
		displayTextWidth = pStateCommonData.screenWidth - (paddingFactor<<1); 
		textScrollView = new ScrollView(pContext);
		
		textScrollView.setVerticalScrollBarEnabled(true);
		
		TextPaint textPaint= new TextPaint();
		textPaint.setTypeface(pStateCommonData.externalFont);
		// Paint size matches the body's raw pixel size so the measured height agrees with how the
		// TextView lays the text out.
		textPaint.setTextSize(pStateCommonData.FONT_HEIGHT_SMALL);
		textPaint.setAntiAlias(false);
		String popupText = null;
		String tmpString = null;
		// The about text gets the app name and a V-prefixed version on separate lines, then a
		// blank line, ahead of the resource string; other ids use the resource string alone.
		if(id==R.string.T_ABOUT_TEXT){
			tmpString = BikiniBomshellActivity.appName + "\n" + "V" + BikiniBomshellActivity.appVersion + "\n\n" + BikiniBomshellActivity.getInstance().getString(id);
			popupText = tmpString;
		}
		else popupText = pContext.getResources().getString(id);
		
	    // Measured only to find whether the text fits; the layout itself is not drawn. It takes
	    // the width inside the body's padding, where the TextView lays the text out.
	    StaticLayout popupTextLayout = new StaticLayout(popupText,textPaint,displayTextWidth - (paddingFactor<<1),Layout.Alignment.ALIGN_CENTER ,1.0f,0.0f,true);
		// Adds the top and bottom padding to the measured height. Continuing the example, 150
		// pixels of text plus 60 gives 210, which exceeds the 200 pixel body, so the TextView
		// keeps its natural height and the scroll view scrolls; a shorter text has its TextView
		// stretched to the full 200 so the yellow background fills the box.
		int tmpTextHeight = popupTextLayout.getHeight() + (paddingFactor<<1);
		
		displayText = new TextView(pContext);
		displayText.setGravity(Gravity.LEFT);
		if(tmpTextHeight<=displayTextHeight){displayText.setHeight(displayTextHeight);}			
		
		displayText.setTypeface(pStateCommonData.externalFont);
		displayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pStateCommonData.FONT_HEIGHT_SMALL);
		displayText.setTextColor(Defines.COLOR_BACKGROUND_PINK);
		displayText.setBackgroundColor(Defines.COLOR_BACKGROUND_YELLOW);
		displayText.setPadding(paddingFactor, paddingFactor, paddingFactor, paddingFactor);
		// The about text was assembled above, so it is set from that string; other ids are set
		// straight from the resource.
		if(id==R.string.T_ABOUT_TEXT){
			char[] text = tmpString.toCharArray();
			displayText.setText(text, 0, text.length);
		}
		else displayText.setText(id);
		textScrollView.addView(displayText);
	}
	
	/**
	 * Makes only the back button; its id is what onKeyDown switches on to decide where Back leads.
	 * Width and height come from the soft-key size, which also fixes textWidth and buttonHeight
	 * for setScreen.
	 */
	public void setButton(int id,int btn_id){
		backButton = new Button(pContext);
		backButton.setOnClickListener(BikiniBomshellActivity.getInstance());
		backButton.setTypeface(pStateCommonData.externalFont);
		backButton.setTextSize(18);
		backButton.setText(id);
		backButton.setPadding(0, 0, 0, 0);
		backButton.setBackgroundColor(Defines.COLOR_BACKGROUND_PINK);
		backButton.setHeight(pStateCommonData.softkeyH);
	    backButton.setTextColor(Color.WHITE);
	    pPaint.setTypeface(pStateCommonData.externalFont);
		pPaint.setTextSize(pStateCommonData.softkeyH);
		textWidth = pStateCommonData.softkeyW;
		
		backButton.setWidth(textWidth);
		backButton.setGravity(Gravity.CENTER);
		
		buttonHeight = pStateCommonData.softkeyH;
		
		backButton.setId(btn_id);
	}
	
	/**
	 * Makes a select button for the left soft key and a back button for the right one, styled the
	 * same way; both share textWidth and buttonHeight.
	 */
	public void setButtons(int lsk,int lsk_id,int rsk,int rsk_id){
		selectButton = new Button(pContext);
		selectButton.setOnClickListener(BikiniBomshellActivity.getInstance());
		selectButton.setTypeface(pStateCommonData.externalFont);
		selectButton.setTextSize(18);
		selectButton.setText(lsk);
		selectButton.setPadding(0, 0, 0, 0);
		selectButton.setBackgroundColor(Defines.COLOR_BACKGROUND_PINK);
		selectButton.setHeight(pStateCommonData.softkeyH);
	    selectButton.setTextColor(Color.WHITE);
	    pPaint.setTypeface(pStateCommonData.externalFont);
		pPaint.setTextSize(pStateCommonData.softkeyH);
		textWidth = pStateCommonData.softkeyW;
		
		selectButton.setWidth(textWidth);
		selectButton.setGravity(Gravity.CENTER);
		
		buttonHeight = pStateCommonData.softkeyH;
		
		selectButton.setId(lsk_id);
		
		backButton = new Button(pContext);
		backButton.setOnClickListener(BikiniBomshellActivity.getInstance());
		backButton.setTypeface(pStateCommonData.externalFont);
		backButton.setTextSize(18);
		backButton.setText(rsk);
		backButton.setPadding(0, 0, 0, 0);
		backButton.setBackgroundColor(Defines.COLOR_BACKGROUND_PINK);
		backButton.setHeight(pStateCommonData.softkeyH);
	    backButton.setTextColor(Color.WHITE);
	    pPaint.setTypeface(pStateCommonData.externalFont);
		pPaint.setTextSize(pStateCommonData.softkeyH);
		textWidth = pStateCommonData.softkeyW;
		
		backButton.setWidth(textWidth);
		backButton.setGravity(Gravity.CENTER);
		
		buttonHeight = pStateCommonData.softkeyH;
		
		backButton.setId(rsk_id);
	}
	
	public void setScreen(int headingId,int textId,int buttonId,int buttionClickId){
		// Builds the heading, button and body first because the addView calls below need those
		// views to exist.
		BitmapDrawable tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.menubg);
		tmpDrawable.setGravity(Gravity.CENTER);
		setBackgroundDrawable(tmpDrawable);
		setHeading(headingId);
		
		setButton(buttonId,buttionClickId);
		setDisplayText(textId);
		
		AbsoluteLayout.LayoutParams headingParam;
		// Heading top is half of (screen height plus an eighth) minus the heading-and-body block.
		// For a 480 pixel screen with a 40 pixel heading and 200 pixel body: (480 + 60 - 240) / 2
		// = 150, thirty pixels below where a centred block would start.
		headingParam = new AbsoluteLayout.LayoutParams(	LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT,
														paddingFactor,
														(((pStateCommonData.screenHeight + (pStateCommonData.screenHeight>>3)) - (displayTextHeight + (headingTextHeight))) >> 1));
		
		addView(headingText, headingParam);
		
		AbsoluteLayout.LayoutParams displayTextParam;
		// The scroll view takes the fixed body size and sits straight under the heading, at 150 +
		// 40 = 190 in the example, so it ends at 390.
		displayTextParam = new AbsoluteLayout.LayoutParams(	displayTextWidth,
															displayTextHeight,
															paddingFactor,
															(((pStateCommonData.screenHeight + (pStateCommonData.screenHeight>>3)) - (displayTextHeight + (headingTextHeight))) >> 1) + (headingTextHeight));
		
		//scroll enabling
		addView(textScrollView, displayTextParam);
		
		AbsoluteLayout.LayoutParams backButtonParam;
		// Anchored to the bottom-right corner: x leaves one soft-key width at the right edge and y
		// one button height above the bottom.
		backButtonParam = new AbsoluteLayout.LayoutParams(	textWidth,
															buttonHeight,
															pStateCommonData.screenWidth - pStateCommonData.softkeyW,
															pStateCommonData.screenHeight - buttonHeight);
		addView(backButton, backButtonParam);
	}
	
	public void setScreen(int headingId,int textId,int lsk,int lsk_id,int rsk,int rsk_id){
		BitmapDrawable tmpDrawable = (BitmapDrawable) pContext.getResources().getDrawable(R.drawable.menubg);
		tmpDrawable.setGravity(Gravity.CENTER);
		setBackgroundDrawable(tmpDrawable);
		// A heading id of -1 skips building a new heading view.
		if(headingId != -1)setHeading(headingId);
		
		setButtons(lsk,lsk_id,rsk,rsk_id);
		setDisplayText(textId);
		
		AbsoluteLayout.LayoutParams headingParam;
		headingParam = new AbsoluteLayout.LayoutParams(	LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT,
														paddingFactor,
														(((pStateCommonData.screenHeight + (pStateCommonData.screenHeight>>3)) - (displayTextHeight + (headingTextHeight))) >> 1));
		
		addView(headingText, headingParam);
		
		AbsoluteLayout.LayoutParams displayTextParam;
		displayTextParam = new AbsoluteLayout.LayoutParams(	displayTextWidth,
															displayTextHeight,
															paddingFactor,
															(((pStateCommonData.screenHeight + (pStateCommonData.screenHeight>>3)) - (displayTextHeight + (headingTextHeight))) >> 1) + (headingTextHeight));
		
		//scroll enabling
		addView(textScrollView, displayTextParam);
		
		AbsoluteLayout.LayoutParams backButtonParam;
		backButtonParam = new AbsoluteLayout.LayoutParams(	textWidth,
															buttonHeight,
															pStateCommonData.screenWidth - textWidth,
															pStateCommonData.screenHeight - buttonHeight);
		addView(backButton, backButtonParam);
		
		AbsoluteLayout.LayoutParams selectButtonParam;
		// The select button mirrors the back button in the bottom-left corner.
		selectButtonParam = new AbsoluteLayout.LayoutParams(	textWidth,
																buttonHeight,
																0,
																pStateCommonData.screenHeight - buttonHeight);
		addView(selectButton, selectButtonParam);
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent msg){
		System.out.println("DrawText.onKeyDown()");
		// The superclass handler runs first for every key, and the method returns true whatever
		// the key, so every key press is reported as handled.
		super.onKeyDown(keyCode,msg);
		// Expects setButton or setButtons to have run, since backButton is read here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			//Back returns to the screen chosen by the back button's id
			switch(backButton.getId()){
			case Defines.ONCLICKID.INSTRUCTION_BACK_BUTTON:
				{
					// Each menu case sets the shared Menu.current_menu first, because SetupStates
					// is given that value, then requests focus in touch mode and normally before
					// the activity shows the menu.
					Menu.current_menu = Defines.MenuStates.MENU_STATE_HELP_MENU;
					BikiniBomshellActivity.getInstance().pMenu.SetupStates(Menu.current_menu, false);
					BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
					BikiniBomshellActivity.getInstance().pMenu.requestFocus();
					BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
				}
				break;
			case Defines.ONCLICKID.ABOUT_BACK_BUTTON:
				{
					Menu.current_menu = Defines.MenuStates.MENU_STATE_HELP_MENU;
					BikiniBomshellActivity.getInstance().pMenu.SetupStates(Menu.current_menu, false);
					BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
					BikiniBomshellActivity.getInstance().pMenu.requestFocus();
					
					BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
					
				}
				break;
			case Defines.ONCLICKID.INGAME_INSTRUCTION_BACK_BUTTON:
				{
					// The in-game case keeps the menu state and rebuilds the in-game menu from the
					// stored StateCommonData.ingameState instead.
					BikiniBomshellActivity.getInstance().pIngame.SetupIngameMenu(StateCommonData.ingameState, false);
					BikiniBomshellActivity.getInstance().pIngame.requestFocusFromTouch();
					BikiniBomshellActivity.getInstance().pIngame.requestFocus();
					BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pIngame);
				}
				break;
			case Defines.ONCLICKID.SYNOPSIS_BACK_BUTTON:
				{
					Menu.current_menu = Defines.MenuStates.MENU_STATE_MAIN;
					BikiniBomshellActivity.getInstance().pMenu.SetupStates(Menu.current_menu, false);
					BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
					BikiniBomshellActivity.getInstance().pMenu.requestFocus();
					BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
				}
				break;
			case Defines.ONCLICKID.HOW_TO_PLAY_BACK_BUTTON:
				{
					Menu.current_menu = Defines.MenuStates.MENU_STATE_CUT_SCENE_SCREEN;
					BikiniBomshellActivity.getInstance().pMenu.SetupStates(Menu.current_menu, false);
					BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
					BikiniBomshellActivity.getInstance().pMenu.requestFocus();
					BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
				}
				break;
			case Defines.ONCLICKID.HOW_TO_PLAY_SELECT_BUTTON:
				{
					Menu.current_menu = Defines.MenuStates.MENU_STATE_MODE_SELECTION;
					BikiniBomshellActivity.getInstance().pMenu.SetupStates(Menu.current_menu, false);
					BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
					BikiniBomshellActivity.getInstance().pMenu.requestFocus();
					BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

}
