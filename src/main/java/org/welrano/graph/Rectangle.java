/*
 * Holds a location plus the inherited width and height, and a separate absolute position in absX
 * and absY. While protectLocation is set, the plain location setters do nothing and only the
 * Forced variants move the rectangle.
 */
package org.welrano.graph;

public class Rectangle extends Dimension {

	public int absX, absY;	
	public boolean protectLocation; // a lock for layouters, prevent changing location
	private int x,y;
	
	
	public Rectangle() {
		super();
	}	
	
	public Rectangle(int width, int height) {
		super(width,height);
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}	

	public void setX(int x) {
		if(!protectLocation) this.x=x;
	}
	
	public void setY(int y) {
		if(!protectLocation) this.y=y;
	}
	
	public void addX(int x) {
		if(!protectLocation) addXForced(x);
	}
	
	public void addY(int y) {
		if(!protectLocation) addYForced(y);
	}	
	
	public void addXForced(int x) {
		this.x+=x;
	}
	
	public void addYForced(int y) {
		this.y+=y;
	}	
	
	public void setLocation(int x, int y) {
		if(!protectLocation) setLocationForced(x,y);
	}
	
	public void setLocationForced(int x, int y) {
		this.x=x;
		this.y=y;
	}
	
	/**
	 * The size is always applied, but the location goes through setLocation. A locked rectangle
	 * given (5,5,10,10) keeps its x and y and only becomes 10 by 10.
	 */
	public void setBounds(int x, int y, int width, int height) {
		setLocation(x,y);
		this.width=width;
		this.height=height;
	}
	
	public void setBounds(Rectangle r) {
		setBounds(r.x,r.y,r.width,r.height);
	}	
	
	/**
	 * Fills the caller's rectangle and returns it instead of allocating a new one.
	 */
	public Rectangle getBounds(Rectangle r) {
		r.x=x;
		r.y=y;
		r.width=width;
		r.height=height;
		return r;
	}

	public Rectangle getAbsBounds(Rectangle r) {
		r.x=absX;
		r.y=absY;
		r.width=width;
		r.height=height;
		return r;
	}	
	
	public String toString() {
		return "x:"+x+",y:"+y+super.toString();
	}	
	
	/**
	 * Only location and size are compared; absX, absY and the lock are ignored. Any argument that
	 * is not a Rectangle fails the cast and yields false.
	 */
	public boolean equals(Object other) {
		try{
			Rectangle r=(Rectangle)other;
			if(other!=null && r.x==x && r.y==y && r.width==width && r.height==height) return true;
		}catch(Throwable e){
			return false;
		}
		return false;
	}
	
	public int hashCode() {		
		return width ^ height ^ x ^y;
	}
}
