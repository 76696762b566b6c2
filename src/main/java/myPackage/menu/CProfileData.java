/*
 * Holds one high-score entry: a player name and its score.
 */
package myPackage.menu;

public class CProfileData {
	public String profileName = "";
	public int score = 0;
	
	public CProfileData() {
		
	}
	
	public void resetProfile() {
		profileName = null;
		score = 0;
	}
}
