/*
 * Pairs a row and column index as one grid selection.
 */
package myPackage.game;

public class Selection
{
	//Variables
	public int rowSel;
	public int colSel;
	
	public Selection() {}
	public Selection(int iRowSel, int iColSel)
	{
		rowSel = iRowSel;
		colSel = iColSel;
	}
}
