/*
 * Holds one grid cell's screen rectangle, its row and column, a wParam value and an active flag
 * that starts true once built.
 */
package myPackage.components;

public class StructCTileRegion
{ 
	//Variables
	public Rectangle	rect			=	new Rectangle();
	public boolean 		bActive;
	public int 			wParam; 
	public int			row;
	public int			col;


	/**
	 * Package-private, so only code in myPackage.components can create regions.
	 */
	StructCTileRegion(int x, int y, int Width, int height,int r,int c,int param)
	{
		rect.Set(x, y, Width,height);
		wParam	=	param;
		row = r;
		col = c;
		bActive =	true;
	}
}
