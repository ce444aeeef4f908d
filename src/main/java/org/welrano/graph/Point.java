package org.welrano.graph;

/**
 * Integer point, also used as a vector by the routers.
 */
public class Point {

	public int x, y;

	public Point() {
	}

	/**
	 * Euclidean distance, truncated: (0,0) to (3,4) gives 5.
	 */
	public int distance(Point p) {
		int dx = p.x - x, dy = p.y - y;
		return (int) Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Scales (x,y) as a vector to the given length; a zero vector stays zero.
	 */
	public void setLength(int length) {
		double l = Math.sqrt(x * x + y * y);
		if (l == 0) return;
		x = (int) Math.round(x * length / l);
		y = (int) Math.round(y * length / l);
	}

	public void add(Point p) {
		x += p.x;
		y += p.y;
	}
}
