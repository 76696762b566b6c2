/*
 * Builds a full-screen vertical text page over the menu background image: a heading, a scrolling
 * yellow text panel, and a right-aligned back button. setScreen is the entry point. It calls
 * setHeading and setButton before setDisplayText, because the panel's height is taken from the
 * heights those two store. setButton's textWidth is also used to right-align the button. setScreen
 * must run before any key press, since onKeyDown reads backButton's id to decide which screen the
 * back key returns to.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import myPackage.main.BikiniBomshellActivity;
import myPackage.main.Defines;
import myPackage.main.R;
import myPackage.main.StateCommonData;
import myPackage.menu.Menu;

public class TextComponent extends LinearLayout
{
	TextView displayText,headingText; 
	ScrollView textScrollView;
	Paint     pPaint	  =	new Paint();
	public Button backButton;
	
	StateCommonData	pStateCommonData;
	
	int buttonHeight;
	int displayTextHeight,headingTextHeight;
	int textWidth;
	Context pContext;
	public TextComponent(Context  context,StateCommonData pCommonData){
		super(context);
		pContext	=	context;
		pStateCommonData	=	pCommonData;
		setFocusable(true);
		setFocusableInTouchMode(true);
	}
	
	public void setHeading(int id)
	{
		headingText = new TextView(pContext);
		headingText.setTypeface(pStateCommonData.externalFont);
		headingText.setTextSize(18);
		// The heading is five big-font heights tall, and headingTextHeight records the same value
		// for the panel height computed in setDisplayText.
		headingText.setHeight((StateCommonData.FONT_HEIGHT_BIG*5));
		headingText.setPadding(0, 0, 0, 0);
		// The int overload of setText treats id as a string resource id.
		headingText.setText(id);
		headingText.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		headingTextHeight = StateCommonData.FONT_HEIGHT_BIG*5;
	}
	public void setButton(int buttonString,int id)
	{
		backButton  = new Button(pContext);
		// The activity singleton serves as the click listener; the id set below is what lets it
		// tell this button from others.
		backButton.setOnClickListener(BikiniBomshellActivity.getInstance());
		backButton.setTypeface(pStateCommonData.externalFont);
		backButton.setTextSize(18);
		backButton.setText(buttonString);
		backButton.setPadding(0, 0, 0, 0);
		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setHeight(StateCommonData.FONT_HEIGHT_BIG);
		// The label is measured in the same font at FONT_HEIGHT_BIG pixels, so textWidth serves
		// both as the button width and, in setScreen, as the amount to leave at the right edge.
		pPaint.setTypeface(pStateCommonData.externalFont);
		pPaint.setTextSize(StateCommonData.FONT_HEIGHT_BIG);
		textWidth = (int)pPaint.measureText(pContext.getResources().getString(buttonString));
		backButton.setWidth(textWidth);
		backButton.setGravity(Gravity.TOP);
		buttonHeight = StateCommonData.FONT_HEIGHT_BIG;
		backButton.setId(id);
		
	}
	
	public void setDisplayText(int textId)
	{
		
		// The panel gets whatever screen height the heading and button leave, e.g. 480 - (100 +
		// 20) = 360. If setHeading or setButton has not run, its height is 0 and the panel grows
		// accordingly.
		displayTextHeight = StateCommonData.screenHeight-(headingTextHeight+buttonHeight);
		textScrollView = new ScrollView(pContext);
		textScrollView.setVerticalScrollBarEnabled(true);
		
		//computing the height of the Text.
		//based on the height we create the text.
		TextPaint textPaint = new TextPaint();
		textPaint.setTypeface(pStateCommonData.externalFont);
		textPaint.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
		textPaint.setAntiAlias(true);
		String str = pContext.getResources().getString(textId);
		// Padding scales 20 px by the activity's scale, e.g. a scale of 1.5 gives 30 px.
		int paddingFactor	=	(int)(20*BikiniBomshellActivity.scale);
		// The text is laid out inside the padding set below (paddingFactor on the left, 100 px on
		// the right), so the measured height, padding included, is what the TextView will need.
		StaticLayout popupTextLayout = new StaticLayout(str, textPaint, StateCommonData.screenWidth-100-paddingFactor, Layout.Alignment.ALIGN_CENTER, 1, 1, true);
		// Shifting left by one doubles the padding for top plus bottom, e.g. a 300 px layout with
		// 30 px padding needs 360 px.
		int tmpTextHeight=popupTextLayout.getHeight() + (paddingFactor<<1);
		
		displayText	=	new TextView(pContext);
		// Text that fits is stretched to the full panel height and centred; taller text keeps its
		// natural height, and the ScrollView scrolls it. With 360 needed and 360 available, the
		// first branch applies.
		if(tmpTextHeight <=displayTextHeight)
		{
			displayText.setHeight(displayTextHeight);
			displayText.setGravity(Gravity.CENTER);
		}
		displayText.setTypeface(pStateCommonData.externalFont);
		// The size is set in raw pixels, matching textPaint above, so the measured height predicts
		// the real one.
		displayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, StateCommonData.FONT_HEIGHT_SMALL);
		displayText.setTextColor(Defines.COLOR_BACKGROUND_PINK);
		displayText.setBackgroundColor(Defines.COLOR_BACKGROUND_YELLOW);
		displayText.setPadding(paddingFactor, paddingFactor, 100, paddingFactor);
		displayText.setText(textId);
		textScrollView.addView(displayText);
	}
	public void setScreen(int heading,int text,int buttonString,int id)
	{
		setOrientation(LinearLayout.VERTICAL);
		BitmapDrawable tmpDrawable =	(BitmapDrawable)(pContext.getResources().getDrawable(R.drawable.menubg));
		this.setBackgroundDrawable(tmpDrawable);
		setHeading(heading);
		setButton(buttonString,id);
		LinearLayout bottomButtonLayout = new LinearLayout(pContext);
		
		// Left padding pushes the button to the right edge, e.g. with a 320 px screen and a 60 px
		// label the padding is 260.
		bottomButtonLayout.setPadding(StateCommonData.screenWidth-textWidth, 0, 0, 0);
		bottomButtonLayout.addView(backButton);
		setDisplayText(text);
		addView(headingText);
		// The scroll view gets the exact screen width and the height computed in setDisplayText,
		// so the button row lands just below it.
		addView(textScrollView,StateCommonData.screenWidth,displayTextHeight);
		addView(bottomButtonLayout);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass result is ignored and true is returned regardless, so this view consumes
		// every key.
		super.onKeyDown(keyCode, event);
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The button id chosen in setScreen picks the destination: the two menu ids rebuild
			// Menu.current_menu, and the in-game id rebuilds StateCommonData.ingameState.
			switch(backButton.getId())
			{
			case Defines.ONCLICKID.INSTRUCTION_BACK_BUTTON:
				{
					// The state is restored before focus is requested and the view is swapped in,
					// so the returning screen is ready to receive keys.
					BikiniBomshellActivity.getInstance().pMenu.SetupStates(Menu.current_menu,false);
					BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
					BikiniBomshellActivity.getInstance().pMenu.requestFocus();
					BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
				}
				break;
			case Defines.ONCLICKID.ABOUT_BACK_BUTTON:{
				BikiniBomshellActivity.getInstance().pMenu.SetupStates(Menu.current_menu,false);
				BikiniBomshellActivity.getInstance().pMenu.requestFocusFromTouch();
				BikiniBomshellActivity.getInstance().pMenu.requestFocus();
				BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pMenu);
			}break;
			case Defines.ONCLICKID.INGAME_INSTRUCTION_BACK_BUTTON:{
				BikiniBomshellActivity.getInstance().pIngame.SetupIngameMenu(StateCommonData.ingameState, false);
				BikiniBomshellActivity.getInstance().pIngame.requestFocusFromTouch();
				BikiniBomshellActivity.getInstance().pIngame.requestFocus();
				BikiniBomshellActivity.getInstance().setScreen(BikiniBomshellActivity.getInstance().pIngame);
			}break;
			// Any other id, such as SYNOPSIS_BACK_BUTTON, does nothing here, but the key is still
			// consumed.
			default:break;
			}
		}
		return true;
	}
}
