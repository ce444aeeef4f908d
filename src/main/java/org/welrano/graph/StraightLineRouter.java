/*
 * Routes each edge as a single straight segment between its absolute start and end points,
 * ignoring the node arrays passed to setupEdges. The two-element coordinate arrays are reused
 * across calls.
 */
package org.welrano.graph;

public final class StraightLineRouter implements IGVEdgeRouter {

	private Point start=new Point();
	private Point end=new Point();
	private int[] x=new int[2];
	private int[] y=new int[2];
	
	public StraightLineRouter() {
	}

	public void reset() {
	}
	
	public void setupEdge(GVEdge edge) {
		edge.getAbsFromLocation(start);
		edge.getAbsToLocation(end);
		x[0]=start.x;
		x[1]=end.x;
		y[0]=start.y;
		y[1]=end.y;
		edge.setPolyline(x, y);
	}

	public void setupEdges(GVEdge[] edges, GVNode[] fromNodes, GVNode[] toNodes) {
		for(int i=0; i<edges.length; i++ ) {
			setupEdge(edges[i]);
		}
	}	
	
}
