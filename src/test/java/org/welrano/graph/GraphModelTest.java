/*
 * Exercises GraphModel with nodes and edges from GraphFactory: adding, reparenting and removing
 * while a listener records each notification, then the array form of setGMParent, then the refusal
 * of a node that already has edges and of a second parent. JUnit makes a new instance for each
 * test, so each test starts from an empty model and three unattached nodes.
 */
package org.welrano.graph;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.welrano.graph.utilities.GraphEdge;
import org.welrano.graph.utilities.GraphFactory;

class GraphModelTest {
    final GraphModel model = new GraphModel();
    final GraphFactory factory = new GraphFactory();
    final IGMNode a = factory.createNode(), b = factory.createNode(), c = factory.createNode();
    /**
     * Filled by the first test's listener with one "kind count" string per callback, in call
     * order, so the final assertion checks which notifications came and how many items each
     * carried.
     */
    final List<String> events = new ArrayList<>();

    @Test
    void nodesEdgesAndHierarchyChangeAndListenersAreTold() {
        model.addGraphModelListener(new IGraphModelListener() {
            public void edgesAdded(IGraphModel gm, IGMEdge[] edges) {
                events.add("edgesAdded " + edges.length);
            }

            public void nodesAdded(IGraphModel gm, IGMNode[] nodes) {
                events.add("nodesAdded " + nodes.length);
            }

            public void edgesRemoved(IGraphModel gm, IGMEdge[] edges) {
                events.add("edgesRemoved " + edges.length);
            }

            public void nodesRemoved(IGraphModel gm, IGMNode[] nodes) {
                events.add("nodesRemoved " + nodes.length);
            }

            public void parentChanged(IGraphModel gm, IGMNode parent, IGMNode[] children) {
                events.add("parentChanged " + (parent == a) + " " + children.length);
            }
        });
        model.addNode(a);
        // Two nodes in one call give a single nodesAdded event of length 2, not two events.
        model.addNodes(b, c);
        assertArrayEquals(new IGMNode[] { a, b, c }, model.getGMRootNodes());
        // b moves under a, so it drops out of the roots while a and c keep their insertion order.
        model.setGMParent(a, b);
        assertArrayEquals(new IGMNode[] { a, c }, model.getGMRootNodes());
        assertArrayEquals(new IGMNode[] { b }, model.getGMChildren(a));
        assertSame(a, model.getGMRoot(b));
        assertFalse(model.isLeaf(a));

        IGMEdge ac = factory.createEdge(a, c), bc = factory.createEdge(b, c);
        model.addEdges(ac, bc);
        // Deep lookups include the subtree: bc leaves a's child b, so it counts among a's
        // out-edges.
        assertEquals(List.of(ac, bc), model.deepFindOutEdges(a));
        assertEquals(List.of(ac, bc), model.deepFindInEdges(c));
        assertEquals(2, model.getGMEdges().length);

        // Removing c takes both its edges with it, as one edgesRemoved event before nodesRemoved,
        // and clears them from a's and b's out-arrays.
        model.removeNodes(c);
        assertEquals(0, model.getGMEdges().length);
        assertEquals(0, a.getOut().length + b.getOut().length);
        model.removeNodes(b);
        assertEquals(0, model.getGMChildren(a).length);
        assertArrayEquals(new IGMNode[] { a }, model.getGMNodes());
        assertEquals(List.of("nodesAdded 1", "nodesAdded 2", "parentChanged true 1", "edgesAdded 2", "edgesRemoved 2",
                "nodesRemoved 1", "nodesRemoved 1"), events);
    }

    @Test
    void theVarargsParentFormAlsoRenewsTheRoots() {
        model.addNodes(a, b, c);
        assertEquals(3, model.getGMRootNodes().length);
        model.setGMParent(a, new IGMNode[] { b, c });
        assertArrayEquals(new IGMNode[] { a }, model.getGMRootNodes());
        model.setGMParent(null, new IGMNode[] { c });
        assertArrayEquals(new IGMNode[] { a, c }, model.getGMRootNodes());
        assertArrayEquals(new IGMNode[] { b }, model.getGMChildren(a));
        // Giving b the parent it already has leaves a single entry among a's children.
        model.setGMParent(a, new IGMNode[] { b });
        assertArrayEquals(new IGMNode[] { b }, model.getGMChildren(a));
    }

    @Test
    void refusesANodeWithEdgesAndASecondParent() {
        // The edge is made on a before a joins the model, and addNode must refuse such a node.
        new GraphEdge(a, a);
        assertThrows(IllegalArgumentException.class, () -> model.addNode(a));
        IGMNode d = factory.createNode();
        model.addNodes(b, c, d);
        // c and d now have b as parent, so giving c or d another parent, in either form, must
        // throw.
        model.setGMParent(b, new IGMNode[] { c, d });
        assertThrows(IllegalArgumentException.class, () -> model.setGMParent(a, c));
        assertThrows(IllegalArgumentException.class, () -> model.setGMParent(a, new IGMNode[] { d }));
    }
}
