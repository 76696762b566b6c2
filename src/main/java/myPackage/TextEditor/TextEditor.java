package myPackage.TextEditor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import myPackage.main.Defines;
import myPackage.main.StateCommonData;

public class TextEditor {
	public static final char KEY_CHARACTER_DELETE = 127;
	public static final char KEY_CHARACTER_BACKSPACE = '\u0008';
	public static final char KEY_CHARACTER_ENTER = '\n';
	public static final char KEY_CHARACTER_SPACE = ' ';
	
	public static final String[] SHIFT_STATE_TEXT = {"abc","ABC"};
	public static final int SHIFT_STATE_TEXT_BORDER = 4;
	
	private boolean active;
	
	private CharacterInputHandler characterInputHandler;
	public String savedText;
	public String currentText;
	
	private int textLen;
	
	public static boolean bBlink; 
	
	
	public static int state = -1;

	
	
	public static boolean bBackKey;
	public int blinkCnt = 0;
	
	private Context pContext;
	
	
	StateCommonData pCommonData;
	
	public TextEditor(Context context, StateCommonData pCmnData, int textlen) {
		super();
		pContext = context;
		pCommonData = pCmnData;
		characterInputHandler = new CharacterInputHandler();
		
		this.textLen = textlen;
	}
	
	public void activate(String defaultValue){
		active = true;
		savedText = defaultValue;
		currentText = defaultValue;
		bBackKey = false;
		// ensure character input is enabled
		characterInputHandler.setInputEnabled(true);
		characterInputHandler.setShiftState(CharacterInputHandler.SHIFT_STATE_ALL_UPPER);
	}
	
	public boolean isActive(){
		return active;
	}
	
	public void paint (Canvas g, Paint p, float y){
		p.setColor(Defines.COLOR_BACKGROUND_PINK);
		p.setTextSize(StateCommonData.FONT_HEIGHT_SMALL);
		float width = textLen * p.measureText("W");
		float x = (StateCommonData.screenWidth-width)/2;
		g.drawRect(x, y, width + x, StateCommonData.FONT_HEIGHT_BIG + y, p);
		p.setColor(Defines.COLOR_WHITE);
		g.drawText(currentText, x + (width/2), y + StateCommonData.FONT_HEIGHT_SMALL, p);
		
		if(bBlink) {			
			float textWidth = p.measureText(currentText);
			g.drawText("|", x + (width/2) + (textWidth/2), y + StateCommonData.FONT_HEIGHT_SMALL, p);
		}
		
		// the cursor is hidden on every fifth frame
		blinkCnt++;
		if(blinkCnt % 5 == 0) {
			bBlink = false;
		} else {
			bBlink = true;
		}
	}
	

	
	public String getText() {
		return savedText;
	}
	
	public int getLength() {
		return currentText.length();
	}
	
	public int keyPressed (int keycode) {
		
		
		if(keycode >= Defines.KEY_CONSTANT.KEY_NUM0 && keycode <= Defines.KEY_CONSTANT.KEY_NUM9) {
			if(this.active){
    			keycode = keycode - Defines.KEY_CONSTANT.KEY_NUM0 + '0';// convert Android key code to J2ME key code
				keycode = this.characterInputHandler.keyPressed(keycode);
				tickLogic();
			}
		} 
		else {
		
			if(keycode == 0) {
				savedText = currentText;
			} 
			if(keycode == Defines.KEY_CONSTANT.KEY_CLEAR) { // backspace key
				if(currentText.length() > 0) {
				currentText = currentText.substring(0, currentText.length()-1);
				bBackKey = true;
				}
			}
		}
		
		return keycode;
	}
	
	public boolean tickLogic () {
		boolean processed = false;
		// only bother if we are active
		if(active){
			this.characterInputHandler.updateStates();
			
			char nextChar = this.characterInputHandler.getNext();
			
			if(!bBackKey && nextChar >= ' '){

				// see if the character is supposed to replace the previous character
				if((this.characterInputHandler.getNextReplacePrevious() && this.currentText.length()>0) || 
						(this.currentText.length()>0 && this.currentText.length() == this.textLen)){
					this.currentText = this.currentText.substring(0,  this.currentText.length() -1);
				}
				
				// limit the length
				if(this.textLen > this.currentText.length()){
					if(this.characterInputHandler.getShiftState() == CharacterInputHandler.SHIFT_STATE_ALL_UPPER)
						nextChar = Character.toUpperCase(nextChar);
					this.currentText = this.currentText + nextChar;
				}
			}
			
			processed = true;
		}
		
		return processed;
	}
	
}
