package org.welrano.graph;

/**
 * Routes each edge with horizontal and vertical segments only. Each end first leaves its port by
 * STUB pixels square to the node side the port sits on: a port x of 0 or 1 is the left or right
 * side, a port y of 0 or 1 the top or bottom side (y wins at a corner). Any other port leaves
 * horizontally towards the other end.
 */
public final class OrthogonalRouter implements IGVEdgeRouter {

	private static final int STUB = 10;

	private Point start = new Point();
	private Point end = new Point();
	private int[] x = new int[6];
	private int[] y = new int[6];
	private int n;

	public OrthogonalRouter() {
	}

	public void reset() {
	}

	/**
	 * Between the two stub ends: for ends on one axis, a middle leg halfway between them when they
	 * face each other, else one halfway across; for a horizontal and a vertical end, one corner,
	 * the one ahead of both stubs where there is such.
	 */
	public void setupEdge(GVEdge edge) {
		edge.getAbsFromLocation(start);
		edge.getAbsToLocation(end);
		GMPort fp = edge.getFromPort(), tp = edge.getToPort();
		boolean vStart = isVertical(fp), vEnd = isVertical(tp);
		int dS = vStart ? outward(fp.getY(), start.y, end.y) : outward(fp.getX(), start.x, end.x);
		int dE = vEnd ? outward(tp.getY(), end.y, start.y) : outward(tp.getX(), end.x, start.x);
		int sx = start.x + (vStart ? 0 : STUB * dS), sy = start.y + (vStart ? STUB * dS : 0);
		int ex = end.x + (vEnd ? 0 : STUB * dE), ey = end.y + (vEnd ? STUB * dE : 0);
		int mx = (sx + ex) / 2, my = (sy + ey) / 2;
		n = 0;
		add(start.x, start.y);
		add(sx, sy);
		if (vStart != vEnd) {
			// the corner where the stubs' lines meet, if it lies ahead of both stubs
			boolean ahead = vStart ? (ey - sy) * dS >= 0 && (sx - ex) * dE >= 0 : (ex - sx) * dS >= 0 && (sy - ey) * dE >= 0;
			if (vStart == ahead) add(sx, ey); else add(ex, sy);
		} else {
			boolean facing = vStart ? (my - sy) * dS >= 0 && (my - ey) * dE >= 0 : (mx - sx) * dS >= 0 && (mx - ex) * dE >= 0;
			// a horizontal middle leg for vertical ends that face each other and for horizontal
			// ends that don't, else a vertical one
			if (vStart == facing) {
				add(sx, my);
				add(ex, my);
			} else {
				add(mx, sy);
				add(mx, ey);
			}
		}
		add(ex, ey);
		add(end.x, end.y);
		edge.setPolyline(x, y, n);
	}

	private void add(int px, int py) {
		x[n] = px;
		y[n++] = py;
	}

	private static boolean isVertical(GMPort port) {
		return port.getY() == 0 || port.getY() == 1;
	}

	/**
	 * -1 for a port on the low side (0), +1 on the high side (1), otherwise towards the other end.
	 */
	private static int outward(float portPos, int from, int to) {
		return portPos == 0 ? -1 : portPos == 1 ? 1 : to >= from ? 1 : -1;
	}

	public void setupEdges(GVEdge[] edges, GVNode[] fromNodes, GVNode[] toNodes) {
		for(int i=0; i<edges.length; i++ ) {
			setupEdge(edges[i]);
		}
	}

}
