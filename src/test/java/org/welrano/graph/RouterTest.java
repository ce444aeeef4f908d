package org.welrano.graph;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.welrano.graph.IGVNodeLayouterSL.Orientation;

/**
 * Two nodes side by side: a 20x10 at 0,0 and b 20x20 at 60,0. e1 runs from a's right side to b's
 * left side, e2 from a's bottom to b's top, e3 from a's right side to b's top.
 */
class RouterTest {
    final TestViews v = new TestViews();
    IGMEdge e1, e2, e3;

    @BeforeEach
    void twoNodes() {
        IGMNode a = v.node(20, 10), b = v.node(20, 20);
        e1 = v.edge(a, 1, 0.5f, b, 0, 0.5f);
        e2 = v.edge(a, 0.5f, 1, b, 0.5f, 0);
        e3 = v.edge(a, 1, 0.5f, b, 0.5f, 0);
        v.renderer.setLayouter(new StackNLSL(Orientation.EAST, 0, 40, 0, 0, 0, 0));
    }

    @Test
    void straightLineRouterJoinsThePorts() {
        v.renderer.setRouter(new StraightLineRouter());
        assertEquals("20,5 60,10", v.polyline(e1));
        assertEquals("10,10 70,0", v.polyline(e2));
    }

    @Test
    void hvhLineRouterTurnsHalfwayAcross() {
        v.renderer.setRouter(new HVHLineRouter());
        assertEquals("20,5 40,5 40,10 60,10", v.polyline(e1));
        assertEquals("10,10 40,10 40,0 70,0", v.polyline(e2));
    }

    @Test
    void splineRouterLeavesEachPortOutwardOnABezier() {
        v.renderer.setRouter(new SplineRouter());
        GVEdge line = v.renderer.getGVEdge(e1);
        assertEquals(51, line.npoints);
        // controls 10 out from each port: 30,5 and 50,10; halfway the curve is at 40,7.5
        assertEquals("20.0,5.0 40.0,7.5 60.0,10.0", point(line, 0) + " " + point(line, 25) + " " + point(line, 50));
        assertEquals(5, line.ypoints[1], 0.05);
        line = v.renderer.getGVEdge(e2);
        assertEquals(10, line.xpoints[1], 0.1);
        assertTrue(line.ypoints[1] > 10);
    }

    @Test
    void orthogonalRouterLeavesEachPortSquareToItsSide() {
        v.renderer.setRouter(new OrthogonalRouter());
        assertEquals("20,5 30,5 40,5 40,10 50,10 60,10", v.polyline(e1));
        // bottom to top with b's top above a's bottom: the middle leg runs across, below a
        assertEquals("10,10 10,20 40,20 40,-10 70,-10 70,0", v.polyline(e2));
        // right side to top: the corner ahead of both stubs would lie inside b
        assertEquals("20,5 30,5 30,-10 70,-10 70,0", v.polyline(e3));
        for (IGMEdge e : new IGMEdge[] { e1, e2, e3 }) {
            GVEdge l = v.renderer.getGVEdge(e);
            for (int i = 1; i < l.npoints; i++)
                assertTrue(l.xpoints[i] == l.xpoints[i - 1] || l.ypoints[i] == l.ypoints[i - 1], v.polyline(e));
        }
    }

    private static String point(GVEdge l, int i) {
        return l.xpoints[i] + "," + l.ypoints[i];
    }
}
