package myPackage.TextEditor;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Name entry on the numpad, in capitals: key codes 8..16 are keys 1..9, 17 is Clear, 0 is Save.
 */
public class TextEditorTest {

	@Test
	public void multiTapCyclesALettersKeyAndClearTakesTheLastOne() {
		// The third argument is the length a name stops at: 6 here, 3 in the next test.
		TextEditor editor = new TextEditor(null, null, 6);
		editor.activate("");
		editor.keyPressed(9);  // 2: A
		editor.keyPressed(10); // 3: D
		editor.keyPressed(9);  // 2: A
		editor.keyPressed(9);  // 2 again: B
		editor.keyPressed(9);  // C
		// After C the key gives its own digit, and one more press starts its letters over.
		editor.keyPressed(9);  // 2
		editor.keyPressed(9);  // back to A
		assertEquals("ADA", editor.currentText);
		// Clear takes only the last letter. The 2 after it starts a new letter rather than cycling
		// the cleared one.
		editor.keyPressed(17);
		assertEquals("AD", editor.currentText);
		editor.keyPressed(9);  // 2 right after Clear: a new A
		assertEquals("ADA", editor.currentText);
		editor.keyPressed(0);
		// getText returns the text saved by key 0.
		assertEquals("ADA", editor.getText());
		editor.keyPressed(17);
		editor.keyPressed(17);
		editor.keyPressed(17);
		assertEquals("", editor.currentText);
	}

	@Test
	public void namesStopAtTheirLengthWithTheLastLetterReplaced() {
		TextEditor editor = new TextEditor(null, null, 3);
		editor.activate("");
		// Keys 2 to 6. Once three letters are in, each new one replaces the last, so G and J give
		// way to M.
		for (int key = 9; key <= 13; key++)
			editor.keyPressed(key); // A D G J M
		assertEquals("ADM", editor.currentText);
	}

	@Test
	public void theSameKeyAfterASecondStartsANewLetter() {
		// bBackKey is static, so it is set here rather than left as another test left it.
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
		// Moves the last press 2 s into the past, so the next 2 counts as a new letter, not a
		// cycle.
		input.timeLong -= 2000;
		input.keyPressed('2');
		input.updateStates();
		assertEquals('a', input.getNext());
		assertEquals(false, input.getNextReplacePrevious());
		// 0.9 s on 3, then 2 and, 0.6 s later, 2 again: the second 2 cycles
		input.keyPressed('3');
		input.timeLong -= 900;
		input.keyPressed('2');
		input.updateStates();
		input.timeLong -= 600;
		input.keyPressed('2');
		input.updateStates();
		assertEquals('b', input.getNext());
	}
}
