/*
 * Routes an edge as a cubic Bezier curve sampled into a polyline. Each endpoint gets a control
 * point pushed outward along the line from its node's center through that endpoint. The curve is
 * evaluated separately for x and y at evenly spaced parameters and handed to the edge. The scratch
 * points and arrays are instance fields that each call overwrites.
 */
package org.welrano.graph;

import org.welrano.math.Cubic;

public final class SplineRouter implements IGVEdgeRouter {

	private static final int N_POINTS = 50;
	private static final double DN_POINTS=N_POINTS;
	
	private Point from=new Point();
	private Point to=new Point();
	private Point fromC=new Point();
	private Point toC=new Point();
	private double[] GX=new double[4];
	private double[] GY=new double[4];
	
	public SplineRouter() {
	}

	public void reset() {
	}
	
	public void setupEdge(GVEdge edge) {
		
		edge.getAbsFromLocation(from);
		edge.getAbsToLocation(to);
		edge.getFromGVNode().getAbsCenter(fromC);
		edge.getToGVNode().getAbsCenter(toC);
		// A port coordinate of 0 or 1 on one axis copies the endpoint's other coordinate into the
		// center. The direction vector then has no component on that axis, so for a port x of 0 or
		// 1 the curve leaves horizontally.
		if(edge.getFromPort().getX()==0 || edge.getFromPort().getX()==1) fromC.y=from.y;
		if(edge.getToPort().getX()==0 || edge.getToPort().getX()==1) toC.y=to.y;
		if(edge.getFromPort().getY()==0 || edge.getFromPort().getY()==1) fromC.x=from.x;
		if(edge.getToPort().getY()==0 || edge.getToPort().getY()==1) toC.x=to.x;
		// For endpoints 120 apart the control distance is 20; below 66 apart the floor of 10
		// applies.
		int controlDistance=Math.max(10,from.distance(to)/6);
		fromC.x=from.x-fromC.x;
		fromC.y=from.y-fromC.y;
		fromC.setLength(controlDistance);
		fromC.add(from);
		toC.x=to.x-toC.x;
		toC.y=to.y-toC.y;
		toC.setLength(controlDistance);
		toC.add(to);
		GX[0]=from.x;
		GX[1]=fromC.x;
		GX[2]=toC.x;
		GX[3]=to.x;
		GY[0]=from.y;
		GY[1]=fromC.y;
		GY[2]=toC.y;
		GY[3]=to.y;
		Cubic cX=new Cubic(Cubic.BEZIER, GX);
		Cubic cY=new Cubic(Cubic.BEZIER, GY);
		
		float[] x=new float[N_POINTS+1];
		float[] y=new float[N_POINTS+1];
		double t;
		// Takes 51 samples with t running from 0 to 1 in steps of 0.02, so both endpoints are
		// included exactly.
		for(int i=0; i<=N_POINTS; i++) {
			t=i/DN_POINTS;
			x[i]=(float)cX.eval(t);
			y[i]=(float)cY.eval(t);
		}
		edge.setPolyline(x,y);
	}

	public void setupEdges(GVEdge[] edges, GVNode[] fromNodes, GVNode[] toNodes) {
		for(int i=0; i<edges.length; i++ ) {
			setupEdge(edges[i]);
		}
	}
	
}
