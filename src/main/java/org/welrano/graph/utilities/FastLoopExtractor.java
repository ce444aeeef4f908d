/*
 * Finds closed loops in a graph by walking its edges, leaving each node along the edge that comes
 * just before the arriving edge in the angular order around that node. GetSortedEdges builds that
 * order, nextEdge picks each step from it, and extractLoop runs one walk until it returns to its
 * start. extract starts one walk per allowed edge. All walks share two sets, so each edge is
 * claimed once per endpoint it is arrived at, and an already traced loop is not traced again.
 */
package org.welrano.graph.utilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

import org.welrano.collections.FloatList;
import org.welrano.collections.IdentityHashSet;
import org.welrano.graph.IGMEdge;
import org.welrano.graph.IGMNode;
import org.welrano.math.GeometryUtilities;
import org.welrano.math.MathUtilities;
import org.welrano.math.Matrix4x4f;
import org.welrano.math.Vector3Df;

public final class FastLoopExtractor {
	/**
	 * Scratch vectors shared by every call; the sorting comparator writes transformed positions
	 * into them.
	 */
	static final Vector3Df tmp1 = new Vector3Df();
	static final Vector3Df tmp2 = new Vector3Df();
	static final Vector3Df tmp3 = new Vector3Df();

	public static ArrayList<ArrayList<IGMNode>> extract(Collection<IGMEdge> edges, INodePositionDelegate nodePositions) {
		// Defaults are every edge allowed, area threshold 0.1, counter-clockwise start, and no
		// transform, so no edge is dropped by direction.
		return extract(edges, null, 0.1f, true, nodePositions, null, null);
	}

	public static ArrayList<ArrayList<IGMNode>> extract(Collection<IGMEdge> edges, Collection<IGMEdge> allowedEdges, float areaThreshold,
			boolean ccw, INodePositionDelegate nodePositions, Matrix4x4f transform, Vector3Df normal) {
		ArrayList<ArrayList<IGMNode>> loops = new ArrayList<ArrayList<IGMNode>>();
		int count = edges.size();
		// usedToEdges holds edges arrived at through their to-node, usedFromEdges those arrived at
		// through their from-node.
		Set<IGMEdge> usedToEdges = new IdentityHashSet<IGMEdge>(count);
		Set<IGMEdge> usedFromEdges = new IdentityHashSet<IGMEdge>(count);
		for (IGMEdge edge : edges) {
			if (allowedEdges == null || allowedEdges.contains(edge)) {
				ArrayList<IGMNode> loop = extractLoop(edge, usedToEdges, usedFromEdges, ccw, areaThreshold, nodePositions, transform, null, 0.5f,
						normal, null);
				if (loop != null) {
					loops.add(loop);
				}
			}
		}

		return loops;
	}

	public static ArrayList<IGMNode> extractLoop(IGMEdge edge, Set<IGMEdge> usedToEdges, Set<IGMEdge> usedFromEdges, boolean ccw,
			float areaThreshold, INodePositionDelegate nodePositions, Matrix4x4f transform, IGMNode startNode, float maxDotAngle, Vector3Df normal,
			ArrayList<IGMEdge> traversedEdges) {
		IGMNode firstNode = edge.getFromGMNode();
		IGMNode secondNode = edge.getToGMNode();
		// With ccw the walk starts at the endpoint that is larger by x, then y, then z, and
		// otherwise at the smaller one. For example, an edge from (0,0,0) to (1,0,0) gives
		// compareNodes 1, so ccw starts at (1,0,0).
		IGMNode n0 = (compareNodes(secondNode, firstNode, nodePositions) == 1) == ccw ? secondNode : firstNode;
		if (startNode != null)
			n0 = startNode;
		IGMNode node = n0;
		IGMEdge first = edge;
		IGMEdge e = edge;
		final int SAFETY_LIMIT = 1000;
		if (traversedEdges != null)
			traversedEdges.add(e);

		ArrayList<IGMNode> path = new ArrayList<IGMNode>();
		while (path.size() < SAFETY_LIMIT) {
			Set<IGMEdge> usedEdges = (node == e.getToGMNode()) ? usedToEdges : usedFromEdges;
			// This edge was already arrived at through this node, by this walk or an earlier one,
			// so the walk is dropped.
			if (!usedEdges.add(e))
				return null;
			path.add(node);

			e = nextEdge(e, node, nodePositions, transform, maxDotAngle, normal);
			if (e == null)
				return null;
			node = getOtherNode(e, node);

			if (node == e.getToGMNode() && traversedEdges != null)
				traversedEdges.add(e);

			// The loop is closed when the walk is back at the start node via the first edge. If
			// the area test fails, the walk goes on, and the next pass finds that pair already
			// claimed and returns null.
			if (e == first && node == n0) {
				FloatList p = new FloatList();
				Vector3Df tmp = new Vector3Df();
				for (IGMNode n : path) {
					if (transform != null) {
						Vector3Df v = nodePositions.getPosition(n);
						v = transform.multiply3v(v, tmp);
						p.addAll(v.c);
					} else {
						Vector3Df v = nodePositions.getPosition(n);
						p.addAll(v.c);
					}
				}
				// A negative threshold accepts any closed loop without computing its area.
				if (areaThreshold < 0) {
					return path;
				} else {
					float area = GeometryUtilities.area3D(p._getArray(), p.size());
					if (area > areaThreshold) {
						return path;
					}
				}
			}
		}
		return null;
	}

	public static ArrayList<IGMEdge> GetSortedEdges(IGMNode node, INodePositionDelegate nodePositions, Matrix4x4f transform, float maxDotAngle,
			Vector3Df normal) {
		ArrayList<IGMEdge> edges = new ArrayList<IGMEdge>();
		IGMEdge[] ins = node.getIn();
		IGMEdge[] outs = node.getOut();
		edges.addAll(Arrays.asList(ins));
		edges.addAll(Arrays.asList(outs));

		// Orders edges by the angle of their far endpoint around the shared node, taken in the
		// x/-z plane from -pi up to pi. Edges with no common node compare equal.
		Comparator<IGMEdge> comparator = new Comparator<IGMEdge>() {
			@Override
			public int compare(IGMEdge o1, IGMEdge o2) {
				IGMNode hinge = getCommonNode(o1, o2);
				if (hinge == null)
					return 0;
				Vector3Df a = nodePositions.getPosition(getOtherNode(o1, hinge));
				Vector3Df b = nodePositions.getPosition(getOtherNode(o2, hinge));
				Vector3Df h = nodePositions.getPosition(hinge);
				if (transform != null) {
					a = transform.multiply3v(a, tmp1);
					b = transform.multiply3v(b, tmp2);
					h = transform.multiply3v(h, tmp3);
				}

				double a1 = atan2(-(a.c[2] - h.c[2]), a.c[0] - h.c[0]);
				double a2 = atan2(-(b.c[2] - h.c[2]), b.c[0] - h.c[0]);
				if (a1 < a2)
					return -1;
				if (a1 > a2)
					return 1;
				return 0;
			}
		};

		Collections.sort(edges, comparator);

		// When a transform is given, an edge is dropped if its direction has an absolute cosine
		// with normal above maxDotAngle. At 0.5 this removes edges within 60 degrees of the normal
		// or its reverse.
		if (transform != null) {
			HashSet<IGMEdge> outsideEdges = new HashSet<>();
			final Vector3Df nodePosition = nodePositions.getPosition(node);
			for (IGMEdge edge : edges) {
				final Vector3Df edgeDirection = nodePositions.getPosition(getOtherNode(edge, node)).sub(nodePosition).normalize();
				if (Math.abs(edgeDirection.dot(normal)) > maxDotAngle) {
					outsideEdges.add(edge);
				}
			}
			edges.removeAll(outsideEdges);
		}

		return edges;
	}

	public static IGMEdge nextEdge(IGMEdge edge, IGMNode node, INodePositionDelegate nodePositions, Matrix4x4f transform, float maxDotAngle,
			Vector3Df normal) {
		ArrayList<IGMEdge> edges = GetSortedEdges(node, nodePositions, transform, maxDotAngle, normal);
		if (edges.size() == 0)
			return null;
		// Takes the edge just before the arriving one in the sorted order, with the index wrapped
		// by moduloSymmetric.
		IGMEdge res = edges.get(MathUtilities.moduloSymmetric(edges.indexOf(edge) - 1, edges.size()));
		// With two edges, a result equal to the arriving edge would turn the walk back on itself,
		// so the step fails instead.
		if (edges.size() == 2 && res == edge)
			return null;
		return res;
	}

	static double atan2(double y, double x) {
		double a = Math.atan2(y, x);
		// Math.atan2 gives pi for +0 and -pi for -0 on the negative x axis. Folding pi to -pi
		// makes both the same, so angles fall in [-pi, pi).
		if (a > Math.PI - 1e-10)
			a = -Math.PI;
		return a;
	}

	public static IGMNode getOtherNode(IGMEdge edge, IGMNode node) {
		IGMNode firstNode = edge.getFromGMNode();
		IGMNode secondNode = edge.getToGMNode();
		if (firstNode == node)
			return secondNode;
		if (secondNode == node)
			return firstNode;
		return null;
	}

	static int compareNodes(IGMNode a, IGMNode b, INodePositionDelegate nodePositions) {
		if (a.equals(b))
			return 0;
		else {
			Vector3Df pa = nodePositions.getPosition(a);
			Vector3Df pb = nodePositions.getPosition(b);
			// Ordering is lexicographic on x, y, z, and distinct nodes at the same position give
			// 1.
			return (pa.c[0] < pb.c[0] || ((pa.c[0] == pb.c[0]) && (pa.c[1] < pb.c[1])) || ((pa.c[0] == pb.c[0]) && (pa.c[1] == pb.c[1]) && (pa.c[2] < pb.c[2]))) ? -1
					: 1;
		}
	}

	static IGMNode getCommonNode(IGMEdge a, IGMEdge b) {
		IGMNode aFrom = a.getFromGMNode();
		IGMNode aTo = a.getToGMNode();
		IGMNode bFrom = b.getFromGMNode();
		IGMNode bTo = b.getToGMNode();
		if (aFrom == bFrom)
			return aFrom;
		if (aFrom == bTo)
			return aFrom;
		if (aTo == bFrom)
			return aTo;
		if (aTo == bTo)
			return aTo;
		// Endpoints are compared by identity, and the result is null when the edges share none.
		return null;
	}

	/**
	 * Supplies node positions to the extractor and the renderer; only getPosition is called in
	 * this code.
	 */
	public static interface INodePositionDelegate {
		public Vector3Df getPosition(IGMNode node);

		public void setPosition(IGMNode node, Vector3Df position);
	}
}
