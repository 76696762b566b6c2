/*
 * Mutable integer 2D point whose plus and minus change it in place by another point's coordinates;
 * reset returns it to the origin.
 */
package myPackage.components;

public class JPoint {
	
	public int	x;
	public int	y;
	
	public JPoint() {
		x=0;
		y=0;
		reset();
	}
    
	public void reset() {
		x=0;
		y=0;
	}
	
	public void set(int xnew, int ynew) {
		x=xnew;
		y=ynew;
	}
	
	public void minus(JPoint Pos2D) {	
		x-=Pos2D.x;
		y-=Pos2D.y;
	}
	
	public void plus(JPoint Pos2D) {
		x+=Pos2D.x;
		y+=Pos2D.y;
	}
	
	public void set(JPoint Pos2D) {
		x=Pos2D.x;
		y=Pos2D.y;
	}
}
