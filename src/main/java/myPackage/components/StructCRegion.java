/*
 * Touch region: rectangle, reported key code, and an active flag that starts true.
 */
package myPackage.components;

public class StructCRegion {
	public Rectangle rect=new Rectangle();
	public int wParam;
	public boolean bActive;
	
	StructCRegion(int rectX, int rectY, int rectW, int rectH, int keyCode){
		rect.Set(rectX, rectY, rectW, rectH);
		wParam = keyCode;
		bActive = true;
	}
	}
