/*
 * Stores a polyline as parallel x and y float arrays, of which only the first npoints entries are
 * valid, so the arrays may be longer than the count. Each mutator replaces or grows the arrays,
 * updates npoints, and then calls pointsChanged so a subclass can react to the new points.
 */
package org.welrano.graph;

import java.util.Arrays;

public class Polyline {

	static final float[] EMPTY=new float[0];
	
	public float[] xpoints;
	public float[] ypoints;
	public int npoints;

	public Polyline() {
		xpoints=EMPTY;
		ypoints=EMPTY;
	}
	
	public Polyline(int[] x, int[] y, int n) {
		xpoints=EMPTY;
		ypoints=EMPTY;
		setPolyline(x,y,n);
	}	
	
	final void setPolyline(int[] x, int[] y, int n) {
		xpoints=new float[n];
		ypoints=new float[n];
        for(int i=0; i<n; i++) {
        	xpoints[i]=x[i];
        	ypoints[i]=y[i];
        }
        npoints=n;
        pointsChanged();
	}

	final void setPolyline(final float[] x, final float[] y, int n) {
		xpoints=x.clone();
		ypoints=y.clone();
        npoints=n;
        pointsChanged();
	}	
	
	final void setPolyline(int[] x, int[] y) {
		setPolyline(x,y,Math.min(x.length, y.length));
	}
	
	final void setPolyline(final float[] x, final float[] y) {
		setPolyline(x,y,Math.min(x.length, y.length));
	}	
	
	public final void addPoint(int x, int y) {
		addPoint((float) x, (float) y);
	}	
	
	public final void addPoint(float x, float y) {
		// When full, the arrays grow by four slots: 4 points in length-4 arrays become length 8.
		// This also replaces the shared EMPTY array before anything is written into it.
		if(xpoints.length==npoints || ypoints.length==npoints) {
	        xpoints=Arrays.copyOf(xpoints, npoints+4);
	        ypoints=Arrays.copyOf(ypoints, npoints+4);
	 	}
        xpoints[npoints]=x;
        ypoints[npoints]=y;
        npoints++;
        pointsChanged();
	}

	protected void pointsChanged() {
		//to be overridden in subclass...
	}
}
