/*
 * Exercises the graph utilities on small hand-built graphs: shortest paths, expansion to subgraphs
 * and parents, mesh import, merging of nodes at one position, projection onto a plane, planarity,
 * splitting of crossing edges, comparison, printing and transforming. Each test builds its graph
 * with node() and edge(). node() adds a factory node to the test's own model and places it through
 * the shared delegate, and edge() adds one factory edge. Results are read back as "x,y,z" strings
 * from at(), so a whole position is checked in one assertion.
 */
package org.welrano.graph.utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.welrano.collections.IdentityHashSet;
import org.welrano.collections.IntList;
import org.welrano.graph.GraphModel;
import org.welrano.graph.IGMEdge;
import org.welrano.graph.IGMNode;
import org.welrano.graph.TestViews;
import org.welrano.graph.utilities.FastLoopExtractor.INodePositionDelegate;
import org.welrano.graph.utilities.GraphUtilities.IntersectionDescriptionEdge;
import org.welrano.lib3d2.buffers.C3DBufferGeometry.Edge;
import org.welrano.lib3d2.buffers.IC3DGeometryContainer;
import org.welrano.math.Matrix4x4f;
import org.welrano.math.Vector3Df;

class GraphUtilitiesTest {
    /**
     * Both places nodes and is passed to each utility, so what node() sets is what the utilities
     * read.
     */
    static final INodePositionDelegate positions = GraphUtilities.graphNodePositionDelegate;
    /**
     * JUnit creates a new instance for each test method, so every test starts from an empty model.
     */
    final GraphModel model = new GraphModel();
    final GraphFactory factory = new GraphFactory();

    /**
     * Returns the node itself so tests can wire edges to it and compare identities later.
     */
    IGMNode node(float x, float y, float z) {
        IGMNode n = model.addNode(factory.createNode());
        positions.setPosition(n, new Vector3Df(x, y, z));
        return n;
    }

    IGMEdge edge(IGMNode from, IGMNode to) {
        // addEdges returns an array; the single edge made here is its first element.
        return model.addEdges(factory.createEdge(from, to))[0];
    }

    String at(IGMNode n) {
        return at(positions.getPosition(n));
    }

    /**
     * Uses Java's float-to-string, so 1 prints as 1.0 and expected strings must be written that
     * way.
     */
    static String at(Vector3Df p) {
        return p.c[0] + "," + p.c[1] + "," + p.c[2];
    }

    @Test
    void shortestPathFollowsTheEdgesAndIsNullWhenUnreachable() {
        IGMNode a = node(0, 0, 0), b = node(1, 0, 0), c = node(2, 0, 0), d = node(3, 0, 0), e = node(4, 0, 0);
        // a to b to c to d, plus c back to a; e has no edges at all.
        IGMEdge ab = edge(a, b), bc = edge(b, c), cd = edge(c, d), ca = edge(c, a);
        GraphUtilities.ShortestPath paths = GraphUtilities.shortestPath(model);
        assertArrayEquals(new IGMEdge[] { ab, bc, cd }, paths.shortestPath(a, d));
        // From c the only way to b goes back through ca and then ab.
        assertArrayEquals(new IGMEdge[] { ca, ab }, paths.shortestPath(c, b));
        assertNull(paths.shortestPath(a, e));
        // a reaches d but not the reverse, so edges are only followed from their from-node to
        // their to-node.
        assertNull(paths.shortestPath(d, a));
    }

    @Test
    void expandsToSubgraphAndParentsAlongEdgesOfWholeHierarchies() {
        IGMNode a = node(0, 0, 0), a1 = node(0, 0, 0), b = node(0, 0, 0), c = node(0, 0, 0), d = node(0, 0, 0);
        // a becomes the parent of a1, and a1's edge leads out to the b-c cycle.
        model.setGMParent(a, a1);
        edge(a1, b);
        edge(b, c);
        edge(c, b);
        Set<IGMNode> set = new IdentityHashSet<>(List.of(a));
        // Only a is in the set and the edge leaves from its child a1, yet b and c join, so
        // children's edges count; a1 itself does not appear in the result.
        GraphUtilities.expandToSubGraph(model, set);
        assertEquals(Set.of(a, b, c), Set.copyOf(set));
        set = new IdentityHashSet<>(List.of(c));
        // From c, the expansion reaches b and, through the edge from a1, its parent a in place of
        // a1; isolated d stays out.
        GraphUtilities.expandToParents(model, set);
        assertEquals(Set.of(a, b, c), Set.copyOf(set));
        assertFalse(set.contains(d));
    }

    @Test
    void getAllEdgesGetAngleAndGetGVNodeFor() {
        IGMNode a = node(0, 0, 0), b = node(0, 0, 0);
        IGMEdge ab = edge(a, b), aa = edge(a, a);
        // The self-loop aa is listed along with ab.
        assertEquals(Set.of(ab, aa), GraphUtilities.getAllEdges(a));
        assertEquals(Math.PI / 4, GraphUtilities.getAngle(0, 0, 1, -1), 1e-9);
        // Both (1,-1) and (-1,-1) give pi/4, so the signs of these differences do not change the
        // results; (2,1) gives atan(1/2).
        assertEquals(Math.PI / 4, GraphUtilities.getAngle(0, 0, -1, -1), 1e-9);
        assertEquals(Math.atan(0.5), GraphUtilities.getAngle(0, 0, 2, 1), 1e-9);

        TestViews v = new TestViews();
        IGMNode p = v.node(10, 10), child = v.child(p, 5, 5), grandchild = v.child(child, 5, 5);
        // With the renderer as container, grandchild's view maps to p's, the view directly under
        // it; with p's view as container, child's view one level down is returned.
        assertSame(v.view(p), GraphUtilities.getGVNodeFor(v.renderer, v.renderer, v.view(grandchild)));
        assertSame(v.view(child), GraphUtilities.getGVNodeFor(v.renderer, v.view(p), v.view(grandchild)));
        // a parent that the view does not show: no view node holds it
        IGMNode lost = v.node(5, 5);
        v.model.setGMParent(new GraphNodeSpatial(), lost);
        assertNull(GraphUtilities.getGVNodeFor(v.renderer, v.renderer, v.view(lost)));
    }

    /** Two triangles of the square 0,1,2,3 in the x/z plane sharing the diagonal 0-2. */
    static final IC3DGeometryContainer SQUARE = new IC3DGeometryContainer() {
        // Two triangles, 0,1,2 and 0,2,3, so the diagonal 0-2 appears in both.
        public int[][] getIndices() {
            return new int[][] { { 0, 1, 2, 0, 2, 3 } };
        }

        public int[][] getFaces() {
            // Two faces of three indices each.
            return new int[][] { { 3, 3 } };
        }

        public float[][] getVertexAttr() {
            // Vertices 0 to 3 as x,y,z: (0,0,0), (1,0,0), (1,0,1), (0,0,1).
            return new float[][] { { 0, 0, 0, 1, 0, 0, 1, 0, 1, 0, 0, 1 } };
        }
    };

    @Test
    void addsAMeshAsNodesPerVertexAndEdgesPerFaceSide() {
        Edge e01 = new Edge(0, 1), e30 = new Edge(3, 0);
        Map<Object, IGMEdge> surface = new HashMap<>();
        GraphUtilities.addGeometryToGraph(model, SQUARE, true, positions, factory, Set.of(e01, e30), surface);
        assertEquals(4, model.getGMNodes().length);
        // With true, each triangle gives three sides, 2 x 3 = 6, the diagonal 0-2 counted once per
        // triangle.
        assertEquals(6, model.getGMEdges().length);
        // The map keys are the Edge objects passed in, and each recorded edge keeps their
        // direction: e30 runs from vertex 3 at (0,0,1) to the origin.
        assertEquals("0.0,0.0,0.0 1.0,0.0,0.0", at(surface.get(e01).getFromGMNode()) + " " + at(surface.get(e01).getToGMNode()));
        assertEquals("0.0,0.0,1.0 0.0,0.0,0.0", at(surface.get(e30).getFromGMNode()) + " " + at(surface.get(e30).getToGMNode()));

        GraphModel open = new GraphModel();
        GraphUtilities.addGeometryToGraph(open, SQUARE, false, positions, factory, null, null);
        // With false there are four edges instead of six, one fewer per triangle.
        assertEquals(4, open.getGMEdges().length);

        GraphModel second = new GraphModel();
        IntList faces = new IntList();
        faces.add(1);
        GraphUtilities.addGeometryToGraph(second, SQUARE, true, positions, factory, null, null, faces);
        // Only face 1, the triangle 0,2,3, is added, and only its three vertices become nodes.
        assertEquals(3, second.getGMNodes().length);
        assertEquals(3, second.getGMEdges().length);
    }

    @Test
    void combinesNodesAtOnePositionAndRemovesTheMultiEdges() {
        GraphUtilities.addGeometryToGraph(model, SQUARE, true, positions, factory, null, null);
        IGMNode twin = node(1, 0, 1), far = node(5, 0, 5);
        IGMEdge kept = edge(twin, far);
        GraphUtilities.combineIntersectingNodes(model, positions, factory, new HashMap<>(), false);
        // the shared diagonal of the two triangles is one edge now
        assertEquals(5, model.getGMNodes().length);
        // Seven edges went in, six from the mesh plus kept; the doubled diagonal becomes one,
        // leaving six.
        assertEquals(6, model.getGMEdges().length);
        assertFalse(model.nodes().contains(twin));
        assertEquals(1, far.getIn().length);
        // kept is replaced by a new edge into far rather than moved to the surviving node.
        assertNotSame(kept, far.getIn()[0]);

        GraphModel kept2 = new GraphModel();
        GraphUtilities.addGeometryToGraph(kept2, SQUARE, true, positions, factory, null, null);
        Map<Object, IGMEdge> geometry = new HashMap<>();
        for (IGMEdge e : kept2.getGMEdges())
            geometry.put(e, e);
        GraphUtilities.combineIntersectingNodes(kept2, positions, factory, geometry, true);
        // With the flag true and every edge listed in the map, all six stay, the doubled diagonal
        // included.
        assertEquals(6, kept2.getGMEdges().length);

        // each within epsilon of the next, the outer two not: the third joins the first as well
        model.removeNodes(model.getGMNodes());
        IGMNode n1 = node(0, 0, 0), n2 = node(0.0006f, 0, 0), n3 = node(0.0012f, 0, 0), end = node(5, 0, 0);
        edge(n3, end);
        GraphUtilities.combineIntersectingNodes(model, positions, factory, new HashMap<>(), false);
        // n1, the first of the chain, survives, and end's edge from n3 is re-attached to it.
        assertEquals(List.of(n1, end), List.of(model.getGMNodes()));
        assertSame(n1, end.getIn()[0].getFromGMNode());
    }

    @Test
    void projectsNodesOntoAPlaneAndRemovesFarOnes() {
        IGMNode a = node(1, 5, 0), b = node(3, 0, 4), far = node(0, 10, 0);
        edge(a, far);
        Vector3Df normal = new Vector3Df(0, 1, 0);
        // The results fit the plane y = 2 (normal . p - 2 = 0) with nodes farther than 4 dropped:
        // a at distance 3 and b at 2 are moved onto it, far at 8 is removed along with its edge.
        GraphUtilities.projectGraphToPlane(model, positions, normal, -2, 4);
        assertEquals("1.0,2.0,0.0 3.0,2.0,4.0", at(a) + " " + at(b));
        assertEquals(2, model.getGMNodes().length);
        assertEquals(0, model.getGMEdges().length);
        // The normal passed in is left as it was.
        assertEquals("0.0,1.0,0.0", at(normal));
    }

    @Test
    void planarityFailsOnCrossingEdgesAndOnTwinNodes() {
        IGMNode a = node(0, 0, 0), b = node(2, 0, 0), c = node(2, 3, 2), d = node(0, 0, 2);
        edge(a, b);
        edge(b, c);
        edge(c, d);
        edge(d, a);
        edge(a, c);
        // without a projection the heights do not count
        assertTrue(GraphUtilities.checkGraphPlanarity(model, positions, null));
        IGMEdge bd = edge(b, d);
        // In x/z b-d runs from (2,0) to (0,2) and crosses a-c at (1,1).
        assertFalse(GraphUtilities.checkGraphPlanarity(model, positions, null));
        model.removeEdges(bd);
        node(2, 0, 0);
        // A second node at b's position fails the check even with no edge on it.
        assertFalse(GraphUtilities.checkGraphPlanarity(model, positions, null));

        model.removeNodes(model.getGMNodes());
        edge(node(0, 0, 0), node(2, 0, 2));
        edge(node(0, 4, 2), node(2, 4, 0));
        // In x/z these run (0,0)-(2,2) and (0,2)-(2,0) and cross at (1,1), though their heights, 0
        // and 4, differ.
        assertFalse(GraphUtilities.checkGraphPlanarity(model, positions, null));
        // projected onto the x/y plane the two edges lie apart
        Matrix4x4f xy = new Matrix4x4f(1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
        assertTrue(GraphUtilities.checkGraphPlanarity(model, positions, xy));

        // (x, y, z) to (x, 0, y): one edge apart from two parallel ones that end below it
        model.removeNodes(model.getGMNodes());
        edge(node(0, 1, 0), node(2, 1, 0));
        edge(node(1, -1, 0), node(1, 0.5f, 0));
        edge(node(1.5f, -1, 0), node(1.5f, 0.5f, 0));
        Matrix4x4f toXZ = new Matrix4x4f(1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1);
        assertTrue(GraphUtilities.checkGraphPlanarity(model, positions, toXZ));
    }

    @Test
    void crossingEdgesAreSplitAtOneSharedNewNode() {
        IGMNode a = node(0, 0, 0), b = node(2, 0, 2), c = node(0, 0, 2), d = node(2, 0, 0);
        IGMEdge ab = edge(a, b);
        edge(c, d);
        // One entry for each crossed edge, ab and cd.
        HashMap<IGMEdge, ArrayList<IntersectionDescriptionEdge>> ints = GraphUtilities.findSelfIntersectionsSorted(model, positions, true);
        assertEquals(2, ints.size());
        assertEquals("1.0,0.0,1.0", at(ints.get(ab).get(0).intersectionPosition));
        GraphUtilities.splitOnIntersections(positions, model, ints, factory, null);
        assertEquals(5, model.getGMNodes().length);
        // Both edges are split at one shared node x: 4 + 1 = 5 nodes, 2 x 2 = 4 edges.
        assertEquals(4, model.getGMEdges().length);
        IGMNode x = a.getOut()[0].getToGMNode();
        assertEquals("1.0,0.0,1.0", at(x));
        // x is an end of all four halves.
        assertEquals(4, x.getIn().length + x.getOut().length);
    }

    @Test
    void withoutCoplanarityEachCrossingGetsItsOwnPositionAndHeight() {
        IGMNode a = node(0, 0, 1), b = node(4, 4, 1);
        IGMEdge ab = edge(a, b);
        edge(node(1, 0, 0), node(1, 0, 2));
        edge(node(3, 0, 0), node(3, 0, 2));
        // At x = 1, ab has risen to y 1 while the upright edge is at 0, giving 0.5; at x = 3 the
        // same gives 1.5, and ab's list runs outward from a.
        HashMap<IGMEdge, ArrayList<IntersectionDescriptionEdge>> ints = GraphUtilities.findSelfIntersectionsSorted(model, positions, false);
        // heights: halfway between each edge's own interpolated height
        assertEquals("1.0,0.5,1.0 3.0,1.5,1.0", at(ints.get(ab).get(0).intersectionPosition) + " "
                + at(ints.get(ab).get(1).intersectionPosition));
        GraphUtilities.splitOnIntersections(positions, model, ints, factory, null);
        // Each crossing gets its own node, 6 + 2 = 8; ab splits into three edges and each upright
        // into two, 3 + 2 + 2 = 7.
        assertEquals(8, model.getGMNodes().length);
        assertEquals(7, model.getGMEdges().length);
    }

    @Test
    void theAdvancedSplitJoinsATJunctionAndLeavesColinearOverlapsWhole() {
        IGMNode a = node(0, 0, 0), b = node(2, 0, 0), stem = node(1, 0, 0), c = node(1, 0, 2);
        edge(a, b);
        edge(stem, c);
        GraphUtilities.splitOnIntersectionsAdvanced(positions, model, GraphUtilities.findSelfIntersectionsSorted(model, positions, true),
                factory, null);
        // the stem's end on a-b is replaced by the new node, which joins all three
        assertFalse(model.nodes().contains(stem));
        // a, b, c and the new node x remain, joined by three edges with x as their common end.
        assertEquals(4, model.getGMNodes().length);
        assertEquals(3, model.getGMEdges().length);
        IGMNode x = a.getOut()[0].getToGMNode();
        assertEquals("1.0,0.0,0.0", at(x));
        assertEquals(3, x.getIn().length + x.getOut().length);

        model.removeNodes(model.getGMNodes());
        IGMNode p = node(0, 0, 0), q = node(2, 0, 0), r = node(1, 0, 0), s = node(3, 0, 0);
        edge(p, q);
        edge(r, s);
        GraphUtilities.splitOnIntersectionsAdvanced(positions, model, GraphUtilities.findSelfIntersectionsSorted(model, positions, true),
                factory, null);
        assertEquals(4, model.getGMNodes().length);
        // p-q and r-s overlap along x from 1 to 2, yet neither is split: two edges on the same
        // four nodes.
        assertEquals(2, model.getGMEdges().length);
        assertSame(q, p.getOut()[0].getToGMNode());
    }

    @Test
    void comparesGraphsAndEdgesByPosition() {
        IGMNode a = node(0, 0, 0), b = node(1, 0, 0);
        IGMEdge ab = edge(a, b);
        GraphModel other = new GraphModel();
        IGMNode a2 = other.addNode(new GraphNodeSpatial(new Vector3Df(0, 0, 0)));
        IGMNode b2 = other.addNode(new GraphNodeSpatial(new Vector3Df(1, 0, 0.0001f)));
        IGMEdge ba = other.addEdges(factory.createEdge(b2, a2))[0];
        // The edges run in opposite directions and b2 is 0.0001 off in z, yet they match, so
        // direction is ignored and this offset is tolerated.
        assertTrue(GraphUtilities.compareEdgeNodepos(ab, ba, positions));
        assertTrue(GraphUtilities.compareGraphs(model, other, positions));
        positions.setPosition(b2, new Vector3Df(1, 0, 1));
        // a node given another's position and then moved leaves the other where it was
        IGMNode c2 = new GraphNodeSpatial();
        positions.setPosition(c2, positions.getPosition(a2));
        positions.setPosition(c2, new Vector3Df(7, 0, 7));
        assertEquals("0.0,0.0,0.0", at(a2));
        assertFalse(GraphUtilities.compareEdgeNodepos(ab, ba, positions));
        // Moving b2 a whole unit in z breaks both the edge match and the graph match.
        assertFalse(GraphUtilities.compareGraphs(model, other, positions));
    }

    @Test
    void printsTheGraphAndTransformsItsNodes() {
        IGMNode a = node(0, 0, 0), b = node(1, 2, 3);
        edge(b, a);
        PrintStream out = System.out;
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        // Output is captured by swapping System.out, and the finally block restores it even if
        // printGraph throws.
        System.setOut(new PrintStream(text, true));
        try {
            GraphUtilities.printGraph(model, positions);
        } finally {
            System.setOut(out);
        }
        // Nodes print by model index as x, y, z and edges as (from index, to index), so b to a
        // gives (1, 0); the final empty string means the text ends with a line separator.
        assertEquals(String.join(System.lineSeparator(), "Nodes: ", "0: 0.0, 0.0, 0.0", "1: 1.0, 2.0, 3.0", "Edges: ", "(1, 0)", ""),
                text.toString());
        // a quarter turn about y, then 10 along x
        GraphUtilities.transformNodes(model, new Matrix4x4f(0, 0, 1, 10, 0, 1, 0, 0, -1, 0, 0, 0, 0, 0, 0, 1), positions);
        // Read row by row with the translation in the last column: b at (1,2,3) goes to x = z + 10
        // = 13, y = 2, z = -x = -1.
        assertEquals("10.0,0.0,0.0 13.0,2.0,-1.0", at(a) + " " + at(b));
    }
}
