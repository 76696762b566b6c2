package myPackage.game;

import myPackage.main.Defines;

public	class CEachTile
{
    //Variables
	public int 		elementType;				//kind of tile (SEAHORSE, OYSTER, RED_FISH etc)
	public int		cellPosX;					//x position in game
	public int		cellPosY;					//y position in game
	int		verticalCount;
	int		horizontalCount;
	boolean verticalCombo;
	boolean horizontalCombo;
	boolean bAnimationOn;
	
	
	/**
	 * Resets a cell to the blank tile with no combo counts and no animation running.
	 */
	void initTile()
	{
		verticalCombo = false;
		horizontalCombo = false;
		horizontalCount = 0;
		verticalCount = 0 ;
		bAnimationOn = false;
		elementType = Defines.BLANK;
	}
 }
