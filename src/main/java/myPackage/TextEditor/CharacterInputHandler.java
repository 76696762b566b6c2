package myPackage.TextEditor;

public class CharacterInputHandler {
	
	private static final String[] NUMBER_PAD_KEY_SYMBOLS = {"0","*#1","abc2","def3","ghi4","jkl5","mno6","pqrs7","tuv8","wxyz9"};
	private static final int KEYCODE_NUM0 = '0';
	private static final int KEYCODE_STAR = '*';
	private static final int KEYCODE_POUND = '#';
	
	public static final int KEYCODE_BACKSPACE = '\u0008';
	public static final int KEYCODE_ENTER = '\n';

	// shift states
	public static final int SHIFT_STATE_ALL_LOWER = 0;
	public static final int SHIFT_STATE_ALL_UPPER = 1;
	
	// object to synchronize on
	private Object keyMonitor = new Object();
	
	// whether character input is enabled
	private volatile boolean characterInputEnabled = false;
	
	private int previousKeyPressed;
	private int keyPressedOffset;
	
	// Key state
	private int previousKeyPressedAtUpdate;
	private int deferredShiftState;
	private char deferredKeyChar;
	private boolean deferredKeyCharReplacePrevious;
	private int shiftState;
	private char keyChar;
	private boolean keyCharReplacePrevious;
	
	// time of the last accepted multi-tap key press
	long timeLong = System.currentTimeMillis();
	// set when more than a second has passed since the last multi-tap key press
	boolean timedOut = false;

	public void setInputEnabled(boolean enabled) {
		characterInputEnabled = enabled;
		this.keyCharacterResetStates();
	}
	
	/**
	 * 
	 * Resets the state of the charracter input vairables
	 *
	 */
	public void keyCharacterResetStates() {
		synchronized (keyMonitor) {
			previousKeyPressed = 0;
			keyPressedOffset = 0;
			previousKeyPressedAtUpdate = 0;
			deferredShiftState = 0;
			deferredKeyChar = 0;
			deferredKeyCharReplacePrevious = false;
			shiftState = 0;
			keyChar = 0;
			keyCharReplacePrevious = false;
		}		
	}
	
	public char getNext(){
		return keyChar;
	}
	
	public boolean getNextReplacePrevious(){
		return this.keyCharReplacePrevious;
	}
	
	public int getShiftState() {
		return shiftState;
	}
	
	/**
	 * 
	 * Sets the current and the deferred shift state
	 */
	public void setShiftState(int shiftState) {
		synchronized (keyMonitor) {
			deferredShiftState = shiftState;
			this.shiftState = deferredShiftState;
		}
	}
	
	public void updateStates(){
		if (characterInputEnabled){
			synchronized (keyMonitor) {
				shiftState = deferredShiftState;
				keyChar = deferredKeyChar;
				deferredKeyChar = 0;
				keyCharReplacePrevious = deferredKeyCharReplacePrevious;
				deferredKeyCharReplacePrevious = false;
				previousKeyPressedAtUpdate = previousKeyPressed;
		  }
		}
	}
	
	public int keyPressed(int keyCode) {

		// check for key 
		if(keyCode == 0){
			return keyCode;
		}		
		// if character input is enabled then we process
		if (characterInputEnabled){
			synchronized (keyMonitor) {	
				// process the key pressed
				keyCode = convertNumberPadKeyCode(keyCode);
				// if nothing was left over for key presses then we tee the character
				if((keyCode >= ' ' && keyCode <= '\u007f') || keyCode == KEYCODE_BACKSPACE || keyCode == KEYCODE_ENTER){
					deferredKeyChar = (char) keyCode;
		
					// use the sentinel value of 0 to mark the key as consumed
					keyCode = 0;
				}
			}	
		}
		return keyCode;
	}
	

	/**
	 * 
	 * Converts and manipulates the number pad code giving appropriate values
	 * @param keyCode
	 * @return the converted key code
	 */
	private int convertNumberPadKeyCode(int keyCode){

			timedOut = false;
			if ((System.currentTimeMillis() - timeLong) > 1000) {
				timeLong = System.currentTimeMillis();
				timedOut = true; 
				TextEditor.bBackKey = false;
			}
			
			if(keyCode == KEYCODE_STAR){
				// shift the key pad for this set
				incrementShiftState();
				
				// dont mess with the numberpad now
				keyCode = 0;
				keyPressedOffset = 0;
				previousKeyPressed = 0;
				
			}else if(keyCode == KEYCODE_POUND){
				keyCode = ' ';
				keyPressedOffset = 0;
				previousKeyPressed = 0;
			}else if (keyCode >= KEYCODE_NUM0 && keyCode <= '9'){
				String keySymbols = NUMBER_PAD_KEY_SYMBOLS[keyCode - KEYCODE_NUM0];
				
				// if we are stuck re-using the same key and are not overwriting
				// by using the delay
				if(keyCode == previousKeyPressed && !timedOut && !TextEditor.bBackKey){
					timeLong = System.currentTimeMillis();
					// roll through the possible key characters for this key
					keyPressedOffset++;
					if(keyPressedOffset >= keySymbols.length()){
						// roll back around to the first character
						keyPressedOffset = 0;
					}
					
					// see if our input will be replacing teh previous char that
					// was sent to the sampler (use the contents of previousKeyPressedAtUpdate since deferredKeyChar
					// or keyChar may have chars so get it earlier in the logic)
					if (previousKeyPressedAtUpdate == keyCode){
						deferredKeyCharReplacePrevious = true;
					}
				}else{
					// start on a new set of mapped letters for this number; after a backspace the
					// key always starts a new letter
					previousKeyPressed = keyCode;
					keyPressedOffset = 0;
					timeLong = System.currentTimeMillis();
					TextEditor.bBackKey = false;
				}
				keyCode = keySymbols.charAt(keyPressedOffset);
			}else{
				// not a number keypress so reset the offset and dont mess with the key
				keyPressedOffset = 0;
			}
		return keyCode;		
	}
	

	/**
	 * 
	 * Increments the input states to the next available one
	 *
	 */
	private void incrementShiftState() {
		// cycle through the shift states
		deferredShiftState++;
		if(deferredShiftState > SHIFT_STATE_ALL_UPPER){
			deferredShiftState = SHIFT_STATE_ALL_LOWER;
		}
	}


}
