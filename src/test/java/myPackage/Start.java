package myPackage;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import myPackage.game.CIngame;
import myPackage.main.StateCommonData;
import myPackage.menu.LogoScreens;
import myPackage.menu.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: runs BikiniBomshellActivity in Robolectric and plays the steps given in
 * -Dsteps (space separated): a tap "x,y", a swipe "x1,y1,x2,y2", "back", or a wait in ms.
 * After each step it saves the whole window as target/start/step-N.png and prints the state.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void run() throws Exception {
		GameHost host = new GameHost();
		File dir = new File("target/start");
		dir.mkdirs();
		String[] steps = System.getProperty("steps", "").trim().split("\\s+");
		for (int n = 0; n < steps.length; n++) {
			// "back" is checked first. Two or four comma parts make a tap or a swipe. Any other
			// non-empty token is read as a wait and must be a number, or the run stops with
			// NumberFormatException.
			String[] p = steps[n].split(",");
			if (steps[n].equals("back")) {
				host.back();
			} else if (p.length == 2) {
				host.tap(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
			} else if (p.length == 4) {
				host.swipe(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
			} else if (!steps[n].isEmpty()) {
				host.idle(Integer.parseInt(steps[n]));
			}
			File png = new File(dir, "step-" + (n + 1) + ".png");
			// Overwrites the file of the same step number from an earlier run. PNG is lossless, so
			// the quality 100 has no effect.
			try (FileOutputStream out = new FileOutputStream(png)) {
				host.frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// gameState 0 prints the logo state, 1 the menu, and any other value the in-game state
			// and menu.
			String screen = StateCommonData.gameState == 0 ? "logo state " + LogoScreens.currentState
					: StateCommonData.gameState == 1 ? "menu " + Menu.current_menu
					: "in-game state " + StateCommonData.ingameState + ", in-game menu " + CIngame.currentIngameMenu;
			System.out.println("START step " + (n + 1) + " [" + steps[n] + "]: gameState "
					+ StateCommonData.gameState + ", " + screen + (host.activity.isFinishing() ? ", finished" : "")
					+ " -> " + png);
		}
	}
}
