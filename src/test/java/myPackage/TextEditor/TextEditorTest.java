package myPackage.TextEditor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Name entry on the numpad: key codes 8..16 are keys 1..9, 17 is Clear, 0 is Save. */
public class TextEditorTest {

	@Test
	public void multiTapCyclesALettersKeyAndClearTakesTheLastOne() {
		TextEditor editor = new TextEditor(null, null, 6);
		editor.activate("");
		editor.keyPressed(9);  // 2: a
		editor.keyPressed(10); // 3: d
		editor.keyPressed(9);  // 2: a
		editor.keyPressed(9);  // 2 again: b
		editor.keyPressed(9);  // c
		editor.keyPressed(9);  // 2
		editor.keyPressed(9);  // back to a
		assertEquals("ada", editor.currentText);
		editor.keyPressed(17);
		assertEquals("ad", editor.currentText);
		editor.keyPressed(0);
		assertEquals("ad", editor.getText());
		editor.keyPressed(17);
		editor.keyPressed(17);
		editor.keyPressed(17);
		assertEquals("", editor.currentText);
	}

	@Test
	public void namesStopAtTheirLengthWithTheLastLetterReplaced() {
		TextEditor editor = new TextEditor(null, null, 3);
		editor.activate("");
		for (int key = 9; key <= 13; key++)
			editor.keyPressed(key); // a d g j m
		assertEquals("adm", editor.currentText);
	}

	@Test
	public void theSameKeyAfterASecondStartsANewLetter() {
		TextEditor.bBackKey = false;
		CharacterInputHandler input = new CharacterInputHandler();
		input.setInputEnabled(true);
		input.keyPressed('2');
		input.updateStates();
		assertEquals('a', input.getNext());
		input.keyPressed('2');
		input.updateStates();
		assertEquals('b', input.getNext());
		assertEquals(true, input.getNextReplacePrevious());
		input.timeLong -= 2000;
		input.keyPressed('2');
		input.updateStates();
		assertEquals('a', input.getNext());
		assertEquals(false, input.getNextReplacePrevious());
	}
}
