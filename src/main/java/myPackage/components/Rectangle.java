/*
 * Mutable integer rectangle holding a top-left corner and a size; Set overwrites all four fields
 * at once and reset zeroes them.
 */
package myPackage.components;

public class Rectangle {
	
	public int x;
	public int y;
	public int w;
	public int h;		
	
	public Rectangle() {
		x=0;
		y=0;
		w=0;
		h=0;
	}
	
	public Rectangle(int ax, int ay,int awidth,int aheight) {
		x=ax;
		y=ay;
		w=awidth;
		h=aheight;
	}
	
	public void Set(int ax, int ay,int awidth,int aheight) {
		x=ax;
		y=ay;
		w=awidth;
		h=aheight;
	}
	
	public void reset() {
		x=0;
		y=0;
		w=0;
		h=0;
	}


}
