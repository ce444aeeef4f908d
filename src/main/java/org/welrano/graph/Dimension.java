package org.welrano.graph;

/**
 * Width and height of a node or layout.
 */
public class Dimension {

	public int width, height;

	public Dimension() {
	}

	public Dimension(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public String toString() {
		return "[" + width + "x" + height + "]";
	}
}
