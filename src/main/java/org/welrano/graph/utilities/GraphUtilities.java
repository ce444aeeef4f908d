package org.welrano.graph.utilities;

import static org.welrano.math.IntersectionUtilities.segmentSegment3D;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welrano.collections.IdentityHashSet;
import org.welrano.collections.IntList;
import org.welrano.graph.GVNode;
import org.welrano.graph.GraphModel;
import org.welrano.graph.I18N;
import org.welrano.graph.IGMEdge;
import org.welrano.graph.IGMNode;
import org.welrano.graph.IGVNodeContainer;
import org.welrano.graph.IGraphModel;
import org.welrano.graph.IGraphRenderer;
import org.welrano.graph.commands.GraphCommand;
import org.welrano.graph.utilities.FastLoopExtractor.INodePositionDelegate;
import org.welrano.lib3d2.buffers.C3DBufferGeometry.Edge;
import org.welrano.lib3d2.buffers.IC3DGeometryContainer;
import org.welrano.math.IntersectionUtilities.SegmentSegment3DResult;
import org.welrano.math.IntersectionUtilities.SegmentSegment3DResult.Type;
import org.welrano.math.Matrix4x4f;
import org.welrano.math.Vector3Df;
import org.welrano.ui.Managed;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchPartSite;

/**
 * Provides various static utility functions for working with graphs.
 * 
 */
public class GraphUtilities
{
	/**
	 * Provides IGMNode positions to {@link FastLoopExtractor}.
	 */
	public static INodePositionDelegate graphNodePositionDelegate = new GraphnodePositionDelegate();

	/**
	 * A factory for creating graph nodes and edges.
	 */
	public static interface IGraphFactory
	{
		public IGMNode createNode();

		public IGMEdge createEdge(IGMNode n1, IGMNode n2);
	}

	/**
	 * Sets up a context menu.
	 * 
	 * @param site
	 *           the workbench part site, or null.
	 * @param menu
	 *           the menu.
	 * @param control
	 *           a control.
	 * @param renderer
	 *           the graph renderer.
	 */
	public static void setupContextMenu(final IWorkbenchPartSite site, Managed<MenuManager> menu, Control control,
			final IGraphRenderer renderer)
	{
		// The previous menu manager is disposed before its replacement is stored.
		menu.disposeManaged();
		menu.set(new MenuManager(I18N.GRAPH.value(), ID));

		// if a previous menu exists, then remove it
		if (control.getMenu() != null) {
			control.getMenu().dispose();
		}

		if (site != null) {
			// "additions" is the standard insertion point for contributions registered through the
			// site.
			menu.get().add(new Separator("additions"));
		}

		Menu m = menu.get().createContextMenu(control.getParent());
		control.setMenu(m);

		if (site != null) {
			site.registerContextMenu(ID, menu.get(), site.getSelectionProvider());
		}

		menu.get().addMenuListener(new IMenuListener()
		{
			@Override
			public void menuAboutToShow(IMenuManager manager)
			{
				// Set each time the menu opens, so commands act on this renderer.
				GraphCommand.setGraphRenderer(renderer);
			}
		});
	}

	/**
	 * Returns the shortest paths between any two nodes in the graph.
	 * 
	 * @param model
	 *           the graph model.
	 * @return the paths.
	 */
	public static ShortestPath shortestPath(IGraphModel model)
	{
		return shortestPath(model.getGMNodes());
	}

	/**
	 * Returns the shortest paths between any two nodes in the graph.
	 * 
	 * @param nodes
	 *           the initial nodes of the paths.
	 * @return the paths.
	 */
	public static ShortestPath shortestPath(IGMNode[] nodes)
	{
		return new ShortestPath(nodes);
	}

	private static final double HALF_PI = Math.PI / 2;

	/**
	 * Returns the angle (radians) from (x1, y1) to (x2, y2). The angle is on the
	 * interval [0, PI/2)
	 * 
	 * @param x1
	 *           the first X-coordinate.
	 * @param y1
	 *           the first Y-coordinate.
	 * @param x2
	 *           the second X-coordinate.
	 * @param y2
	 *           the second Y-coordinate.
	 * @return the angle.
	 */
	public static double getAngle(float x1, float y1, float x2, float y2)
	{
		double dx = x2 - x1, dy = y2 - y1;
		double l = Math.sqrt(dx * dx + dy * dy);
		// For dy < 0 the angle is shifted by PI, and the modulo below folds it into one quadrant.
		// Example: dx = 1, dy = -1 gives PI + PI/4; modulo PI/2 leaves PI/4. Equal points give l =
		// 0 and a NaN result.
		double a = dy < 0 ? Math.PI + Math.asin(dx / l) : -Math.asin(dx / l);
		a = a % HALF_PI;

		// The Java remainder keeps the sign of the dividend, so negative results are moved back
		// into [0, PI/2).
		if (a < 0) a += HALF_PI;

		return a;
	}

	/**
	 * Finds the visual node below the given container that holds the given node,
	 * walking up the node's visual parents until one is found.
	 */
	public static GVNode getGVNodeFor(IGraphRenderer renderer, IGVNodeContainer root, IGVNodeContainer node)
	{

		if (node instanceof GVNode) {
			// A node whose model node has no parent belongs directly to the renderer root.
			if (renderer == root && renderer.getGraphModel().getGMParent(((GVNode) node).getGMNode()) == null) {
				return (GVNode) node;
			}

			for (GVNode n : root.getGVNodeChildren()) {
				if (node == n) return n;
			}

			IGVNodeContainer parent = renderer.getGVParent((GVNode) node);

			// With no visual parent, the search restarts from the renderer as root, unless it already
			// is the root. A null parent otherwise ends the recursion with null.
			if (parent == null && renderer instanceof IGVNodeContainer && root != renderer) {
				return getGVNodeFor(renderer, (IGVNodeContainer) renderer, node);
			}

			return getGVNodeFor(renderer, root, parent);
		}

		return null;
	}

	/**
	 * Adds parents to the given nodes, in-place.
	 * 
	 * @param model
	 *           the graph model.
	 * @param nodes
	 *           the nodes.
	 */
	static public void expandToParents(IGraphModel model, Set<IGMNode> nodes)
	{
		// Breadth-first walk: the first pass scans the whole set, later passes only nodes added in
		// the previous pass. It stops when a pass adds nothing.
		for (Set<IGMNode> cur = nodes;;) {
			int i = 0;
			IGMNode[] e = cur.toArray(new IGMNode[cur.size()]);
			cur = new IdentityHashSet<>();

			while (i < e.length) {
				for (IGMEdge le : model.deepFindInEdges(model.getGMRoot(e[i++]))) {
					IGMNode ln = model.getGMRoot(le.getFromGMNode());
					// add returns false for nodes already present, so cycles end the walk.
					if (nodes.add(ln)) {
						cur.add(ln);
					}
				}
			}

			if (cur.isEmpty()) break;
		}
	}

	/**
	 * Adds children to the given nodes, in-place.
	 * 
	 * @param model
	 *           the graph model.
	 * @param nodes
	 *           the nodes.
	 */
	static public void expandToSubGraph(IGraphModel model, Set<IGMNode> nodes)
	{
		for (Set<IGMNode> cur = nodes;;) {
			int i = 0;
			IGMNode[] e = cur.toArray(new IGMNode[cur.size()]);
			cur = new IdentityHashSet<>();

			while (i < e.length) {
				for (IGMEdge le : model.deepFindOutEdges(model.getGMRoot(e[i++]))) {
					IGMNode ln = model.getGMRoot(le.getToGMNode());
					if (nodes.add(ln)) {
						cur.add(ln);
					}
				}
			}

			if (cur.isEmpty()) break;
		}
	}

	static public HashSet<IGMEdge> getAllEdges(IGMNode node)
	{
		// The set keeps a self-loop, listed in both in and out, only once.
		HashSet<IGMEdge> ret = new HashSet<>();

		for (IGMEdge e : node.getIn())
			ret.add(e);

		for (IGMEdge e : node.getOut())
			ret.add(e);

		return ret;
	}

	/**
	 * Combines nodes that exist at the same position.
	 * 
	 * @param model
	 *           the graph model.
	 * @param delegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @param factory
	 *           a factory.
	 * @param edgeGeometry
	 *           a geometry to store the edges.
	 * @param removeMultipleEdges
	 *           whether or not edges stored in the map are kept out of the
	 *           multi-edge removal.
	 */
	static public void combineIntersectingNodes(GraphModel model, INodePositionDelegate delegate,
			IGraphFactory factory, Map<Object, IGMEdge> edgeGeometry, boolean removeMultipleEdges)
	{
		final float epsilon = 0.001f;

		// mark all nodes that have an equivalent node, this could be done faster
		// by using
		// a n*log(n) algorithm instead of n^2

		HashSet<IGMNode> done = new HashSet<>();
		HashMap<IGMNode, IGMNode> remTable = new HashMap<>();

		// The done set makes each pair compared once. A node already mapped is skipped, so it maps
		// to the first earlier node within epsilon, or to the node that one maps to.
		for (IGMNode n1 : model.nodes()) {
			Vector3Df p1 = delegate.getPosition(n1);
			done.add(n1);

			for (IGMNode n2 : model.nodes()) {
				if (done.contains(n2)) continue;
				if (remTable.containsKey(n2)) continue;

				if (p1.distance(delegate.getPosition(n2)) < epsilon) {
					remTable.put(n2, remTable.getOrDefault(n1, n1));
				}
			}
		}

		// replace the edges that touch a flagged node
		List<IGMEdge> removalEdge = new ArrayList<>();
		List<IGMEdge> addedEdges = new ArrayList<>();
		Iterator<IGMEdge> ei = model.edges().iterator();

		while (ei.hasNext()) {
			IGMEdge e = ei.next();
			IGMNode f = remTable.get(e.getFromGMNode());
			IGMNode t = remTable.get(e.getToGMNode());

			// Edges touching no flagged node are kept as they are.
			if (f == null && t == null) continue;

			// connect edges to the nodes that remain
			IGMEdge edge = factory.createEdge(f == null ? e.getFromGMNode() : f, t == null ? e.getToGMNode() : t);

			// mark the edge (in addition to the removal of nodes)
			removalEdge.add(e);
			addedEdges.add(edge);

			// update identity table
			updateEdgesMap(edgeGeometry, e, edge);
		}

		model.removeEdges(removalEdge.toArray(new IGMEdge[0]));
		model.addEdges(addedEdges.toArray(new IGMEdge[0]));

		// none of the flagged nodes may still be attached to an edge
		for (IGMNode n : remTable.keySet()) {
			for (Iterator<IGMEdge> i = model.edges().iterator(); i.hasNext();) {
				IGMEdge e = i.next();
				assert e.getFromGMNode() != n && e.getToGMNode() != n;
			}
		}

		// remove all flagged nodes from the model
		model.removeNodes(remTable.keySet().toArray(new IGMNode[0]));

		// remove multi-edges

		removalEdge.clear();

		HashSet<IGMEdge> noRem = new HashSet<>();

		// noRem holds edges already used as ie, so each unordered pair is compared once and
		// parallel edges match in either direction.
		for (IGMEdge ie : model.edges()) {
			noRem.add(ie);

			// When removeMultipleEdges is true, edges that are values in edgeGeometry are never
			// removed. edgeGeometry must then be non-null.
			if ((!removeMultipleEdges || !edgeGeometry.containsValue(ie))) {

				for (IGMEdge oe : model.edges()) {

					if (noRem.contains(oe)) continue;

					if ((ie.getFromGMNode() == oe.getFromGMNode() && ie.getToGMNode() == oe.getToGMNode())
							|| ie.getToGMNode() == oe.getFromGMNode() && ie.getFromGMNode() == oe.getToGMNode()) {

						if (!removeMultipleEdges || !edgeGeometry.containsValue(oe)) {

							// flag oe for removal
							removalEdge.add(oe);
							// update identity table
							updateEdgesMap(edgeGeometry, oe, ie);
						}
					}
				}

			}
		}

		model.removeEdges(removalEdge.toArray(new IGMEdge[0]));
	}

	/**
	 * Rewrites every key mapping to oldEdge; replacing values of existing keys does not alter the
	 * key set being iterated.
	 */
	private static void updateEdgesMap(Map<Object, IGMEdge> edgeGeometry, IGMEdge oldEdge, IGMEdge newEdge)
	{
		if (edgeGeometry == null) return;
		for (Object geo : edgeGeometry.keySet())
			if (edgeGeometry.get(geo) == oldEdge) edgeGeometry.put(geo, newEdge);
	}

	/**
	 * Adds a geometry as a graph.
	 * 
	 * @param model
	 *           the graph model.
	 * @param g
	 *           a 3D geometry.
	 * @param removeDegenerateNodes
	 *           whether or not each face is closed with an edge from its last to
	 *           its first vertex.
	 * @param delegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @param factory
	 *           a factory.
	 * @param surface
	 *           the surface edges to associate with the edges in the graph.
	 * @param geometry3D
	 *           a geometry to store the edges.
	 */
	static public void addGeometryToGraph(GraphModel model, IC3DGeometryContainer g, boolean removeDegenerateNodes,
			INodePositionDelegate delegate, IGraphFactory factory, Set<Edge> surface,
			Map<Object, IGMEdge> geometry3D)
	{

		addGeometryToGraph(model, g, removeDegenerateNodes, delegate, factory, surface, geometry3D,
				null);
	}

	/**
	 * Adds a geometry to a graph.
	 * 
	 * @param model
	 *           the graph model.
	 * @param g
	 *           a 3D geometry.
	 * @param removeDegenerateNodes
	 *           whether or not each face is closed with an edge from its last to
	 *           its first vertex.
	 * @param delegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @param factory
	 *           a factory.
	 * @param surface
	 *           the surface edges to associate with the edges in the graph.
	 * @param geometry3D
	 *           a geometry to store the edges.
	 * @param faces
	 *           an optional list to restrict the faces added into the graph.
	 */
	static public void addGeometryToGraph(GraphModel model, IC3DGeometryContainer g, boolean removeDegenerateNodes,
			INodePositionDelegate delegate, IGraphFactory factory, Set<Edge> surface,
			Map<Object, IGMEdge> geometry3D, IntList faces)
	{
		// Only the first index, face and vertex-attribute arrays are used. Positions are packed as
		// xyz, so vertex count is length / 3.
		int[] indices = g.getIndices()[0];
		int[] faceElements = g.getFaces()[0];
		float[] positions = g.getVertexAttr()[0];
		int i = 0;
		int texelStart = 0;
		int len = positions.length / 3;

		ArrayList<IGMNode> nodesArray = new ArrayList<IGMNode>(len);

		for (int j = 0; j < len; j++)
			nodesArray.add(null);

		for (int k = 0; k < faceElements.length; k++) {
			if (faces != null && !faces.contains(k)) {
				// Skipped faces still advance the offset into indices, which faceElements[k]
				// entries per face make up.
				texelStart += faceElements[k];
				continue;
			}

			IGMNode fn = null;
			IGMNode prevNode = null;
			int firstIndex = -1;
			int lastIndex = -1;

			for (i = texelStart; i < texelStart + faceElements[k]; i++) {
				int idx = indices[i];
				// Nodes are cached per vertex index, so vertices shared between faces become one
				// node.
				IGMNode node = nodesArray.get(idx);
				if (firstIndex == -1) firstIndex = idx;

				if (node == null) {
					Vector3Df pos = new Vector3Df(positions[idx * 3], positions[idx * 3 + 1], positions[idx * 3 + 2]);
					node = factory.createNode();
					delegate.setPosition(node, pos);

					nodesArray.set(idx, node);
					model.addNode(node);
				}

				if (prevNode != null) {
					IGMEdge fe = factory.createEdge(prevNode, node);
					model.addEdges(fe);

					// geometry3D must be non-null whenever surface holds a matching edge.
					Edge e = findMatchingEdge(surface, lastIndex, idx);

					if (e != null) geometry3D.put(e, fe);
				}
				else {
					fn = node;
				}

				lastIndex = idx;

				prevNode = node;
			}

			// Adds the closing edge from the last to the first vertex. A one-vertex face gets a
			// self-loop.
			if (removeDegenerateNodes) {
				IGMEdge fe = factory.createEdge(prevNode, fn);
				model.addEdges(fe);

				Edge e = findMatchingEdge(surface, lastIndex, firstIndex);

				if (e != null) geometry3D.put(e, fe);
			}

			texelStart += faceElements[k];
		}
	}

	private static Edge findMatchingEdge(Set<Edge> surface, int v1, int v2)
	{
		if (surface == null) return null;

		Iterator<Edge> i = surface.iterator();
		while (i.hasNext()) {
			Edge e = i.next();

			// Surface edges match in either orientation.
			if ((e.getVertexIndex(0) == v1 && e.getVertexIndex(1) == v2)
					|| (e.getVertexIndex(1) == v1 && e.getVertexIndex(0) == v2)) return e;
		}

		return null;
	}

	/**
	 * Projects a graph onto a plane.
	 * 
	 * @param model
	 *           the graph model.
	 * @param delegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @param planeN
	 *           the normal of the plane.
	 * @param planeW
	 *           the distance of the plane from the origin.
	 * @param threshold
	 *           nodes further away than this value are removed.
	 */
	public static void projectGraphToPlane(GraphModel model, INodePositionDelegate delegate, Vector3Df planeN,
			float planeW, float threshold)
	{
		// project all nodes onto the plane
		HashSet<IGMNode> remNodes = new HashSet<>();

		for (IGMNode n : model.nodes()) {
			Vector3Df p = delegate.getPosition(n);

			// Signed distance n·p + w; it is a true distance only for a unit normal. Example: n =
			// (0,1,0), w = -2, p = (1,5,0) gives 3, projecting to (1,2,0).
			float dist = p.dot(planeN) + planeW;

			// remove nodes that violate the plane's threshold
			if (Math.abs(dist) > threshold) {
				remNodes.add(n);
				continue;
			}

			delegate.setPosition(n, p.sub(planeN.mul(dist)));
		}

		// remove flagged nodes
		model.removeNodes(remNodes.toArray(new IGMNode[0]));
	}

	/**
	 * Tests whether a graph's edges, once projected, do not intersect each other,
	 * while also testing if there are any duplicated nodes.
	 * 
	 * @param model
	 *           the graph model.
	 * @param delegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @param projPlane
	 *           the projection applied to the edges; if null, the edges are
	 *           flattened onto the XZ plane.
	 * @return if no edges intersect, and no duplicated nodes exist, then true is
	 *         returned; false otherwise.
	 */
	public static boolean checkGraphPlanarity(GraphModel model, INodePositionDelegate delegate, Matrix4x4f projPlane)
	{
		int errorCount = 0;

		// Make sure that no two nodes exists on the same position
		float epsilon = 0.000001f;

		for (IGMNode n1 : model.getGMNodes()) {
			Vector3Df p1 = delegate.getPosition(n1);

			for (IGMNode n2 : model.getGMNodes()) {
				if (n1 == n2) continue;
				// Each coincident pair is counted twice, once from each node.
				if (p1.distance(delegate.getPosition(n2)) < epsilon) errorCount++;
			}
		}

		SegmentSegment3DResult intersection = new SegmentSegment3DResult();
		int missCount = 0;

		for (IGMEdge e1 : model.getGMEdges()) {
			for (IGMEdge e2 : model.getGMEdges()) {
				if (e1 == e2) continue;
				// Fresh copies for each pair, so flattening or transforming neither moves the
				// stored node positions nor applies twice.
				Vector3Df p1 = new Vector3Df(delegate.getPosition(e1.getFromGMNode()));
				Vector3Df p2 = new Vector3Df(delegate.getPosition(e1.getToGMNode()));
				Vector3Df q1 = new Vector3Df(delegate.getPosition(e2.getFromGMNode()));
				Vector3Df q2 = new Vector3Df(delegate.getPosition(e2.getToGMNode()));

				if (projPlane == null) {
					p1.c[1] = 0;
					p2.c[1] = 0;

					q1.c[1] = 0;
					q2.c[1] = 0;
				}
				else {
					projPlane.multiply3v(p1, p1);
					projPlane.multiply3v(p2, p2);

					projPlane.multiply3v(q1, q1);
					projPlane.multiply3v(q2, q2);
				}

				intersection = segmentSegment3D(p1, p2, q1, q2, intersection);

				// Non-parallel pairs count only when their closest distance is at most 1e-6.
				// Shared-vertex and parallel pairs never count, and every other type does.
				if (intersection.type == Type.NOT_PARALLEL) {
					if (intersection.distance > epsilon) {
						continue;
					}
				}

				if (intersection.type == Type.SHARED_VERTEX) continue;
				if (intersection.type == Type.PARALLEL) continue;
				missCount++;
			}
		}

		if (missCount > 0 || errorCount > 0) {
			System.out.println("Intersecting Edgs: " + missCount + " Intersecting Nodes: " + errorCount);
			return false;
		}

		return true;
	}

	/**
	 * Finds all self-intersections in a graph.
	 * <p>
	 * See {@link #findSelfIntersectionsSorted(GraphModel, INodePositionDelegate, boolean, boolean)}
	 * </p>
	 * 
	 * @param model
	 *           the graph model.
	 * @param enforceCoplanarity
	 *           whether or not coplanarity is to be enforced.
	 * @param delegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @return the map of tables with all self-intersection
	 */
	static public HashMap<IGMEdge, ArrayList<IntersectionDescriptionEdge>> findSelfIntersectionsSorted(GraphModel model,
			INodePositionDelegate delegate, boolean enforceCoplanarity)
	{
		return findSelfIntersectionsSorted(model, delegate, enforceCoplanarity, true);
	}

	/**
	 * Finds all self-intersections in a graph.
	 * 
	 * @param model
	 *           the graph model.
	 * @param enforceCoplanarity
	 *           whether or not coplanarity is to be enforced.
	 * @param delegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @param doExcludeJunctionIntersections
	 *           whether or not intersections of equal segments should be excluded
	 * @return a table of edges with their sorted self-intersections
	 */
	static public HashMap<IGMEdge, ArrayList<IntersectionDescriptionEdge>> findSelfIntersectionsSorted(GraphModel model,
			INodePositionDelegate delegate, boolean enforceCoplanarity, boolean doExcludeJunctionIntersections)
	{
		HashMap<IGMEdge, ArrayList<IntersectionDescriptionEdge>> intersectingEdges = new HashMap<>();

		HashSet<IGMEdge> checked = new HashSet<>();

		SegmentSegment3DResult res = new SegmentSegment3DResult();

		// The checked set makes each unordered pair of edges tested once.
		for (IGMEdge e1 : model.edges()) {
			checked.add(e1);
			Vector3Df p1 = delegate.getPosition(e1.getFromGMNode());
			Vector3Df p2 = delegate.getPosition(e1.getToGMNode());

			for (IGMEdge e2 : model.edges()) {
				if (checked.contains(e2)) continue;
				Vector3Df q1 = delegate.getPosition(e2.getFromGMNode());
				Vector3Df q2 = delegate.getPosition(e2.getToGMNode());

				Vector3Df intersection = null;

				if (enforceCoplanarity) {
					res = segmentSegment3D(p1, p2, q1, q2, res);

					// With coplanarity enforced, a 3D closest-approach result under threshold
					// counts, except shared vertices and, optionally, equal segments.
					if (res.isBelowTreshhold() && res.type != Type.SHARED_VERTEX && !(doExcludeJunctionIntersections && res.type == Type.EQUAL))
						intersection = res.getMidPoint(null);

				}
				else {
					intersection = lineIntersectionHeightInterpolation(p1, p2, q1, q2);
				}

				if (intersection != null) {
					IntersectionDescriptionEdge desr = new IntersectionDescriptionEdge();
					// res is reused for every pair, so each descriptor gets a copy. In the
					// height-interpolation branch res is never written, so the copy holds the
					// freshly constructed result.
					desr.intersectionResult = new SegmentSegment3DResult(res);
					// Both descriptors share one intersection vector, which the compareTo identity
					// test and the lookups in the split methods depend on.
					desr.intersectionPosition = intersection;
					desr.lineStartPosition = p1;
					desr.e2 = e2;

					ArrayList<IntersectionDescriptionEdge> desl = intersectingEdges.get(e1);

					if (desl == null) {
						desl = new ArrayList<>();
						intersectingEdges.put(e1, desl);
					}

					desl.add(desr);
					desr = new IntersectionDescriptionEdge();
					desr.intersectionResult = new SegmentSegment3DResult(res);
					desr.intersectionPosition = intersection;
					// Each descriptor stores the start of its own edge, so sorting orders
					// intersections along that edge.
					desr.lineStartPosition = q1;
					desr.e2 = e1;

					desl = intersectingEdges.get(e2);

					if (desl == null) {
						desl = new ArrayList<>();
						intersectingEdges.put(e2, desl);
					}

					desl.add(desr);
				}
			}
		}

		// Sorting by distance from the edge's start gives the order in which the split methods
		// walk the edge.
		for (ArrayList<IntersectionDescriptionEdge> desl : intersectingEdges.values()) {
			Collections.sort(desl);
		}

		return intersectingEdges;
	}

	/**
	 * These scratch objects are shared by every call of lineIntersectionHeightInterpolation, so
	 * that method must not run concurrently.
	 */
	static private SegmentSegment3DResult tmpRes = new SegmentSegment3DResult();

	static private Vector3Df l1pt1Tmp = new Vector3Df();
	static private Vector3Df l1pt2Tmp = new Vector3Df();

	static private Vector3Df l2pt1Tmp = new Vector3Df();
	static private Vector3Df l2pt2Tmp = new Vector3Df();

	public static Vector3Df lineIntersectionHeightInterpolation(Vector3Df line1Start, Vector3Df line1End, Vector3Df line2Start,
			Vector3Df line2End)
	{
		// Positions are compared by reference: segments that share a position object count as
		// joined and give no intersection.
		if (line1Start == line2Start || line1Start == line2End || line1End == line2Start || line1End == line2End)
			return null;

		l1pt1Tmp.set(line1Start);
		l1pt2Tmp.set(line1End);

		l2pt1Tmp.set(line2Start);
		l2pt2Tmp.set(line2End);

		// The intersection is found in the XZ plane; the height is rebuilt from the original Y
		// values below.
		l1pt1Tmp.c[1] = 0;
		l1pt2Tmp.c[1] = 0;
		l2pt1Tmp.c[1] = 0;
		l2pt2Tmp.c[1] = 0;

		SegmentSegment3DResult res = segmentSegment3D(l1pt1Tmp, l1pt2Tmp, l2pt1Tmp, l2pt2Tmp, tmpRes);

		if (res.isBelowTreshhold()) {

			// A new vector each call: callers keep it as the intersection's position.
			Vector3Df v = res.getMidPoint(null);

			Vector3Df y1p1 = new Vector3Df(line2Start.c[0], 0, line2Start.c[2]);
			Vector3Df y1p2 = new Vector3Df(line2End.c[0], 0, line2End.c[2]);

			float dy1 = y1p1.distance(y1p2);

			y1p2 = y1p1;
			y1p1 = v;

			// Fraction of line2's XZ length from its start to the intersection. Example: Y from 0
			// to 10 with the point halfway gives 0.5 and height 5.
			float py1pi = y1p2.distance(y1p1) / dy1;

			float iy1 = line2Start.c[1] * (1f - py1pi) + line2End.c[1] * py1pi;

			y1p1 = new Vector3Df(line1Start.c[0], 0, line1Start.c[2]);
			y1p2 = new Vector3Df(line1End.c[0], 0, line1End.c[2]);

			float dy2 = y1p1.distance(y1p2);

			y1p2 = y1p1;
			y1p1 = v;

			py1pi = y1p2.distance(y1p1) / dy2;

			float iy2 = line1Start.c[1] * (1f - py1pi) + line1End.c[1] * py1pi;

			// INTERPOLATE FOR BOTH
			float iy = (iy1 + iy2) * 0.5f;

			v.c[1] = iy;

			return v;
		}

		return null;
	}

	/** An intersection point of an edge **/
	public static class IntersectionDescriptionEdge implements
			Comparable<IntersectionDescriptionEdge>
	{
		public IGMEdge e2;
		public Vector3Df intersectionPosition;
		public Vector3Df lineStartPosition;

		SegmentSegment3DResult intersectionResult = null;

		public void setIntersectionResult(SegmentSegment3DResult val)
		{
			intersectionResult = val;
		}

		public SegmentSegment3DResult getIntersectionResult()
		{
			return intersectionResult;
		}

		@Override
		public int compareTo(IntersectionDescriptionEdge other)
		{
			// Distinct position objects at equal distance compare as 1, never 0.
			if (other.intersectionPosition == intersectionPosition) return 0;
			return lineStartPosition.distance(intersectionPosition) < lineStartPosition
					.distance(other.intersectionPosition) ? -1 : 1;
		}
	}

	/**
	 * Split a graph according to the given self intersections.
	 * 
	 * @param delegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @param model
	 *           the graph model.
	 * @param ints
	 *           the intersections to break the graph.
	 * @param factory
	 *           a factory.
	 * @param edgeGeometry
	 *           a geometry to store the edges.
	 */
	static public void splitOnIntersections(INodePositionDelegate delegate, GraphModel model,
			HashMap<IGMEdge, ArrayList<IntersectionDescriptionEdge>> ints, IGraphFactory factory,
			Map<Object, IGMEdge> edgeGeometry)
	{

		HashMap<Vector3Df, IGMNode> intersectionPoints = new HashMap<>();

		// Each listed edge becomes a chain from its from-node, through its sorted intersections,
		// to its to-node. The two crossing edges share one intersection node through
		// intersectionPoints.
		for (IGMEdge e : ints.keySet()) {

			ArrayList<IntersectionDescriptionEdge> intersections = ints.get(e);

			IGMNode fromNode = e.getFromGMNode();

			for (IntersectionDescriptionEdge int1 : intersections) {

				// Create Nodes for intersections
				IGMNode n = intersectionPoints.get(int1.intersectionPosition);

				if (n == null) {
					n = factory.createNode();
					delegate.setPosition(n, int1.intersectionPosition);
					model.addNode(n);
					intersectionPoints.put(int1.intersectionPosition, n);
				}

				// Create edge to this intersection
				IGMEdge ien = factory.createEdge(fromNode, n);
				model.addEdges(ien);
				// Only the first piece takes over the keys that mapped to e. Later calls for the
				// same e find no entry still pointing to it.
				updateEdgesMap(edgeGeometry, e, ien);

				// Update source node for next edge to be created
				fromNode = n;
			}

			// Add last bit of the broken down edge, from the intersection to
			// it's node
			IGMEdge lEdge = factory.createEdge(fromNode, e.getToGMNode());
			model.addEdges(lEdge);
			updateEdgesMap(edgeGeometry, e, lEdge);

			// remove edge from the model
			model.removeEdges(e);

		}
	}

	/**
	 * Split a geometry according to the given self intersections.
	 * 
	 * @param delegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @param model
	 *           the graph model.
	 * @param ints
	 *           the intersections to break the graph.
	 * @param factory
	 *           a factory.
	 * @param edgeGeometry
	 *           a geometry to store the edges.
	 */
	static public void splitOnIntersectionsAdvanced(INodePositionDelegate delegate, GraphModel model,
			HashMap<IGMEdge, ArrayList<IntersectionDescriptionEdge>> ints, IGraphFactory factory,
			Map<Object, IGMEdge> edgeGeometry)
	{

		HashMap<Vector3Df, IGMNode> intersectionPoints = new HashMap<>();
		HashSet<IGMNode> mergeCandidates = new HashSet<>();

		for (IGMEdge e : ints.keySet()) {

			ArrayList<IntersectionDescriptionEdge> intersections = ints.get(e);

			IGMNode fromNode = e.getFromGMNode();

			for (IntersectionDescriptionEdge int1 : intersections) {

				SegmentSegment3DResult intersectionResult = int1.intersectionResult;

				if (intersectionResult == null) continue;

				// Colinear and equal overlaps add no split node.
				if (intersectionResult.type == Type.COLINEAR || intersectionResult.type == Type.EQUAL) continue;

				// Create Nodes for intersections
				IGMNode n = intersectionPoints.get(int1.intersectionPosition);

				if (n == null) {
					n = factory.createNode();
					delegate.setPosition(n, int1.intersectionPosition);
					model.addNode(n);
					intersectionPoints.put(int1.intersectionPosition, n);
				}

				// A T-junction lying on the edge's own from-node creates no edge. That node is
				// flagged for removal and the chain continues from the intersection node.
				if (intersectionResult.type == Type.T_JUNCTION
						&& delegate.getPosition(e.getFromGMNode()).distance(intersectionResult.tJunctionVec) <= 0.000001f) {
					mergeCandidates.add(e.getFromGMNode());

					fromNode = n;
					continue;
				}

				// Create edge to this intersection
				IGMEdge ien = factory.createEdge(fromNode, n);
				model.addEdges(ien);
				updateEdgesMap(edgeGeometry, e, ien);

				// Update source node for next edge to be created
				fromNode = n;
			}

			// Every list in ints must be non-empty and its last entry must have a non-null
			// intersectionResult, or this check throws.
			if (intersections.get(intersections.size() - 1).intersectionResult.type == Type.T_JUNCTION
					&& delegate.getPosition(e.getToGMNode()).distance(
							intersections.get(intersections.size() - 1).intersectionResult.tJunctionVec) <= 0.000001f)

			{
				mergeCandidates.add(e.getToGMNode());
			}
			else {
				// Add last bit of the broken down edge, from the intersection
				// to
				// it's node
				IGMEdge lEdge = factory.createEdge(fromNode, e.getToGMNode());
				model.addEdges(lEdge);
				updateEdgesMap(edgeGeometry, e, lEdge);

			}
			// remove edge from the model
			model.removeEdges(e);

		}

		model.removeNodes(mergeCandidates.toArray(new IGMNode[0]));
	}

	/**
	 * Compares two edges
	 * 
	 * @param e1
	 *           the first edge.
	 * @param e2
	 *           the second edge.
	 * @param geometry3DDelegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @return true if the positional data is equivalent, or false otherwise.
	 */
	public static boolean compareEdgeNodepos(IGMEdge e1, IGMEdge e2, INodePositionDelegate geometry3DDelegate)
	{
		Vector3Df p1 = geometry3DDelegate.getPosition(e1.getFromGMNode());
		Vector3Df p2 = geometry3DDelegate.getPosition(e1.getToGMNode());

		Vector3Df q1 = geometry3DDelegate.getPosition(e2.getFromGMNode());
		Vector3Df q2 = geometry3DDelegate.getPosition(e2.getToGMNode());

		// Endpoints match in either direction within 0.001.
		if (p1.distance(q1) < 0.001f && p2.distance(q2) < 0.001f) return true;
		if (p2.distance(q1) < 0.001f && p1.distance(q2) < 0.001f) return true;

		return false;
	}

	/**
	 * Compares two graphs.
	 * 
	 * @param model1
	 *           the first graph model.
	 * @param model2
	 *           the second graph model.
	 * @param geometry3DDelegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 * @return true if the positional data is equivalent, or false otherwise.
	 */
	public static boolean compareGraphs(GraphModel model1, GraphModel model2,
			INodePositionDelegate geometry3DDelegate)
	{
		// Verify that correct number of edges and nodes are present

		if (model1.nodes().size() != model2.nodes().size()) return false;

		if (model1.edges().size() != model2.edges().size()) return false;

		final float epsilon = 0.001f;

		// Make sure that each node has one match based on comparing
		// their position (and that no node in the first graph matches
		// more than one node in the second)

		HashMap<IGMNode, IGMNode> matches = new HashMap<IGMNode, IGMNode>();

		for (IGMNode sn : model1.nodes()) {

			for (IGMNode cn : model2.nodes()) {
				Vector3Df p1 = geometry3DDelegate.getPosition(sn);
				Vector3Df p2 = geometry3DDelegate.getPosition(cn);

				if (p1.distance(p2) < epsilon) {
					// A model1 node matching more than one model2 node fails the comparison.
					if (matches.containsKey(sn)) return false;

					matches.put(sn, cn);
				}
			}

			if (!matches.containsKey(sn)) return false;
		}

		// Make sure that number of matching edges are consistent with match
		// table

		for (IGMEdge e1 : model1.edges()) {
			int matchCount = 0;
			for (IGMEdge e2 : model2.edges()) {

				if ((e2.getFromGMNode() == matches.get(e1.getFromGMNode()) && e2.getToGMNode() == matches.get(e1
						.getToGMNode()))
						||
						(e2.getToGMNode() == matches.get(e1.getFromGMNode()) && e2.getFromGMNode() == matches.get(e1
								.getToGMNode())))

				{
					// Each model1 edge must match exactly one model2 edge, in either direction.
					if (matchCount != 0) return false;

					matchCount++;
				}
			}

			if (matchCount == 0) return false;
		}

		return true;
	}

	/**
	 * Prints a description of the graph to the console.
	 * 
	 * @param model
	 *           the graph.
	 * @param geometry3DDelegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 */
	public static void printGraph(GraphModel model, INodePositionDelegate geometry3DDelegate)
	{
		int i = 0;
		HashMap<IGMNode, Integer> nodeMap = new HashMap<IGMNode, Integer>();
		System.out.println("Nodes: ");
		for (IGMNode n : model.nodes()) {
			Vector3Df v = geometry3DDelegate.getPosition(n);

			nodeMap.put(n, i);
			System.out.println(i + ": " + v.c[0] + ", " + v.c[1] + ", " + v.c[2]);
			i++;
		}

		System.out.println("Edges: ");
		for (IGMEdge e : model.edges()) {
			System.out.println("(" + nodeMap.get(e.getFromGMNode()) + ", " + nodeMap.get(e.getToGMNode()) + ")");
		}

	}

	/**
	 * Transform the nodes of a graph.
	 * 
	 * @param model
	 *           the graph model.
	 * @param m
	 *           a transformation.
	 * @param delegate
	 *           the delegate need to communicate with the {@link FastLoopExtractor}.
	 */
	public static void transformNodes(GraphModel model, Matrix4x4f m, INodePositionDelegate delegate)
	{
		Vector3Df tmp = new Vector3Df();

		for (IGMNode n : model.nodes()) {
			delegate.setPosition(n, m.multiply4v(delegate.getPosition(n), tmp));
		}
	}

	/**
	 * Provides node positions to {@link FastLoopExtractor}.
	 */
	public static class GraphnodePositionDelegate implements INodePositionDelegate
	{
		@Override
		public Vector3Df getPosition(IGMNode node)
		{
			// Nodes of other types have no position here: getPosition returns null and setPosition
			// does nothing.
			return node instanceof GraphNodeSpatial ? ((GraphNodeSpatial) node).getPosition() : null;
		}

		@Override
		public void setPosition(IGMNode node, Vector3Df pos)
		{
			if (node instanceof GraphNodeSpatial) ((GraphNodeSpatial) node).setPosition(pos);
		}
	}

	/**
	 * The shortest path data structure for a graph.
	 */
	public static class ShortestPath
	{
		IGMNode[] nodes;

		IGMEdge[][] edges;
		Map<IGMNode, Integer> nodeIndex = new HashMap<>();

		int[][] p;

		ShortestPath(IGMNode[] nodes)
		{
			this.nodes = nodes;

			final int N = this.nodes.length;
			double[][] d1 = new double[N][N], d0 = new double[N][N];
			int[][] p1 = new int[N][N], p0 = new int[N][N];

			edges = new IGMEdge[N][N];

			for (int i = 0; i < N; i++) {
				nodeIndex.put(this.nodes[i], i);
			}

			for (int i1 = 0; i1 < nodes.length; i1++) {
				for (int i2 = 0; i2 < nodes.length; i2++) {

					if (i1 != i2) {

						IGMEdge[] out = nodes[i1].getOut();

						int m;
						// Only the first out-edge to nodes[i2] is used, whatever its weight.
						// Missing edges get infinite distance and the diagonal gets 0.
						for (m = 0; m < out.length; m++) {
							if (out[m].getToGMNode() == nodes[i2]) {
								edges[i1][i2] = out[m];
								d0[i1][i2] = out[m].getWeight();
								break;
							}
						}

						if (m == out.length) d0[i1][i2] = Double.POSITIVE_INFINITY;
					}
					else d0[i1][i2] = 0.0;
				}
			}

			for (int i1 = 0; i1 < nodes.length; i1++) {
				for (int i2 = 0; i2 < nodes.length; i2++) {
					// p0[i][j] holds the node just before j on the best known path from i, or -1
					// if there is none (diagonal and unreachable pairs).
					p0[i1][i2] = i1 != i2 && d0[i1][i2] != Double.POSITIVE_INFINITY ? i1 : -1;
				}
			}

			// Floyd–Warshall pass with intermediate node k - 1. After the first pass d0/d1 and
			// p0/p1 name the same arrays, so later passes update in place.
			for (int k = 1; k <= N; k++) {
				for (int i = 0; i < N; i++) {
					for (int j = 0; j < N; j++) {
						if (d0[i][j] > d0[i][k - 1] + d0[k - 1][j]) {
							d1[i][j] = d0[i][k - 1] + d0[k - 1][j];
							// Going through k - 1 makes the predecessor of j the one on the path
							// from k - 1 to j.
							p1[i][j] = p0[k - 1][j];
						}
						else {
							d1[i][j] = d0[i][j];
							p1[i][j] = p0[i][j];
						}
					}
				}
				p0 = p1;
				d0 = d1;
			}

			p = p1;
		}

		/**
		 * Rebuilds the node list from the predecessor table. Example: p[0][1] = 2 and p[0][2] = 0
		 * give [n0, n2, n1]. If dst is unreachable, it is never appended.
		 */
		private LinkedList<IGMNode> shortestPath(LinkedList<IGMNode> path, IGMNode src, IGMNode dst)
		{
			if (src == dst) {
				path.add(dst);
				return path;
			}
			// Both nodes must be among the constructor's nodes, or unboxing the missing index
			// throws.
			int f = nodeIndex.get(src), t = nodeIndex.get(dst);

			if (p[f][t] != -1) {
				shortestPath(path, src, nodes[p[f][t]]);
				path.add(dst);
			}

			return path;
		}

		/**
		 * Returns the shortest path between two nodes in the graph.
		 * 
		 * @param n0
		 *           the first node.
		 * @param n1
		 *           the second node.
		 * @return the path, or null.
		 */
		public IGMEdge[] shortestPath(IGMNode n0, IGMNode n1)
		{
			LinkedList<IGMNode> path = shortestPath(new LinkedList<IGMNode>(), n0, n1);

			// Returns null when n0 == n1 or n1 is unreachable, since fewer than two nodes were
			// collected.
			if (path.size() < 2) return null;

			IGMEdge[] ret = new IGMEdge[path.size() - 1];

			for (int i = 1; i < path.size(); i++) {
				int f = nodeIndex.get(path.get(i - 1));
				int t = nodeIndex.get(path.get(i));
				ret[i - 1] = this.edges[f][t];
			}

			return ret;
		}
	}

	private static final String ID = "org.welrano.graph.contextMenu";
}
