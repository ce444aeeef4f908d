/*
 * Checks the node layouters through TestViews, where every node gets a Fill layouter with a
 * minimum size and results are read back as absolute positions and sizes. It covers DefaultNL
 * stacking roots, StackNLSL east and south, GridNLSL alone and with GridRowNLSL rows, and TreeNL
 * with orientations, alignment, collapsing, grid levels and cycles. Expected strings per
 * orientation are indexed by Orientation.ordinal(), so their order must follow
 * Orientation.values().
 */
package org.welrano.graph;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.welrano.graph.IGVNodeLayouterSL.Orientation;
import org.welrano.graph.utilities.GraphNodeSpatial;

class LayoutTest {
    final TestViews v = new TestViews();

    @Test
    void defaultNLStacksTheRootsInEachOrientation() {
        IGMNode a = v.node(10, 10), b = v.node(20, 20);
        v.renderer.setLayouter(new DefaultNL());
        // Each entry is a's position, b's position and the renderer's size; the roots lie 4 apart
        // along the orientation with 4 after the last, so in the second entry a (10 wide) sits at
        // x 0, b at 14, and the width is 14 + 20 + 4 = 38.
        String[] expected = { "0,24 0,0 [20x38]", "0,0 14,0 [38x20]", "0,0 0,14 [20x38]", "24,0 0,0 [38x20]" };
        for (Orientation o : Orientation.values()) {
            v.renderer.setOrientation(o);
            assertEquals(expected[o.ordinal()], v.view(a).absX + "," + v.view(a).absY + " " + v.view(b).absX + ","
                    + v.view(b).absY + " " + v.renderer.getDimension(), o.toString());
        }
    }

    @Test
    void stackNLSLEastKeepsGapsGivesExcessToTheLastChildAndAnInfixLabelItsGap() {
        IGMNode p = v.node(0, 0), c1 = v.child(p, 30, 10), c2 = v.child(p, 40, 20);
        v.view(p).setLayouter(new StackNLSL(Orientation.EAST, 4, 2, 4, 4, 2, 4));
        v.renderer.setLayouter(new DefaultNL());
        v.renderer.refresh(null);
        // 4 + 30 + 2 + 40 + 4 wide, 4 + 20 + 4 high; both children take the row's height
        assertEquals("0,0 80x28", v.bounds(p));
        assertEquals("4,4 30x20", v.bounds(c1));
        assertEquals("36,4 40x20", v.bounds(c2));
        // Given 100 wide, the 20 beyond the 80 needed all go to the last child: 40 + 20 = 60.
        v.view(p).doLayout(v.model, 100, 28);
        assertEquals(60, v.view(c2).width);
        // children that keep their own height leave the room to the stack, which still fills it
        v.view(c1).protectLocation = v.view(c2).protectLocation = true;
        assertEquals(40, v.view(p).doLayout(v.model, 100, 40).height);

        IGMNode q = v.model.addNode(new GraphNodeSpatial() {
            public GVNode.LabelPosition getGraphLabelPosition() {
                return GVNode.LabelPosition.INFIX_CENTER;
            }
        });
        IGMNode d1 = v.child(q, 30, 10), d2 = v.child(q, 40, 10), d3 = v.child(q, 10, 10);
        v.view(q).setLayouter(new StackNLSL(Orientation.EAST, 4, 2, 4, 4, 2, 4));
        v.view(q).infixTextWidth = 12;
        v.renderer.refresh(null);
        // The 12-wide infix text takes the place of the 2 gap between the first and second child:
        // d2 at 4 + 30 + 12 = 46, d3 at 46 + 40 + 2 = 88, width 88 + 10 + 4 = 102.
        assertEquals(46, v.view(d2).getX());
        assertEquals(88, v.view(d3).getX());
        assertEquals(102, v.view(q).width);
        assertEquals(4, v.view(d1).getX());
    }

    @Test
    void stackNLSLSouthStacksDownAndGivesExcessHeightToTheLastChild() {
        IGMNode p = v.node(0, 0), c1 = v.child(p, 30, 10), c2 = v.child(p, 40, 20);
        v.view(p).setLayouter(new StackNLSL(Orientation.SOUTH, 4, 2, 4, 4, 2, 4));
        v.renderer.setLayouter(new DefaultNL());
        v.renderer.refresh(null);
        // 4 + 40 + 4 wide from the widest child and 4 + 10 + 2 + 20 + 4 high; both children take
        // the column's width of 40.
        assertEquals("0,0 48x40", v.bounds(p));
        assertEquals("4,4 40x10", v.bounds(c1));
        assertEquals("4,16 40x20", v.bounds(c2));
        // The 20 extra height goes to c2 alone, 20 + 20 = 40, while c1 keeps its 10.
        v.view(p).doLayout(v.model, 48, 60);
        assertEquals(10, v.view(c1).height);
        assertEquals(40, v.view(c2).height);
    }

    @Test
    void gridNLSLPlacesChildrenInColumnsAndRows() {
        IGMNode g = v.node(0, 0), c0 = v.child(g, 40, 10), c1 = v.child(g, 60, 20), c2 = v.child(g, 30, 15);
        v.view(g).setLayouter(new GridNLSL(2, 10, 5, 10, 3, 2, 3));
        v.renderer.setLayouter(new DefaultNL());
        v.renderer.refresh(null);
        // columns 40 and 60 with hgap 5 and margins 10: 125 wide
        assertEquals("0,0 125x43", v.bounds(g));
        // The first row is as high as c1's 20, so c0 stretches to 20; the second row starts at 3 +
        // 20 + 2 = 25 and is c2's 15 high, giving 25 + 15 + 3 = 43.
        assertEquals("10,3 40x20", v.bounds(c0));
        assertEquals("55,3 60x20", v.bounds(c1));
        assertEquals("10,25 40x15", v.bounds(c2));
        // laid out again at the size it already has, the grid still fills it
        v.view(g).doLayout(v.model, 200, 60);
        assertEquals("[200x60]", v.view(g).doLayout(v.model, 200, 60).toString());
    }

    @Test
    void gridRowsInAGridShareTheirColumnWidths() {
        IGMNode g = v.node(0, 0), r1 = v.child(g, 0, 0), r2 = v.child(g, 0, 0);
        IGMNode a1 = v.child(r1, 40, 10), a2 = v.child(r1, 20, 10), b1 = v.child(r2, 30, 10), b2 = v.child(r2, 50, 10);
        v.view(g).setLayouter(new GridNLSL(1, 0, 0, 0, 0, 0, 0));
        v.view(r1).setLayouter(new GridRowNLSL());
        v.view(r2).setLayouter(new GridRowNLSL());
        v.renderer.setLayouter(new DefaultNL());
        v.renderer.refresh(null);
        // Each column takes the widest cell over all rows, max(40, 30) = 40 and max(20, 50) = 50,
        // so the second cells of both rows start at x 40.
        assertEquals("0,0 40x10 40,0 50x10", v.bounds(a1) + " " + v.bounds(a2));
        assertEquals("0,10 40x10 40,10 50x10", v.bounds(b1) + " " + v.bounds(b2));
    }

    @Test
    void treeNLLaysOutFromTheRootInEachOrientationAndAlign() {
        IGMNode r = v.node(20, 10), a = v.node(10, 10), b = v.node(10, 30);
        v.edge(r, a);
        v.edge(r, b);
        TreeNL tree = new TreeNL(v.renderer, Orientation.SOUTH);
        v.renderer.setLayouter(tree);
        // Each entry gives r, a, b; in the third (south) r is centred over its children, which
        // span 0 to 30, at (30 - 20) / 2 = 5, and the children sit 4 + 10 + 4 = 18 down.
        String[] expected = { "5,34 0,0 20,0", "10,17 40,0 40,14", "5,4 0,18 20,18", "20,17 0,0 0,14" };
        for (Orientation o : Orientation.values()) {
            v.renderer.setOrientation(o);
            assertEquals(expected[o.ordinal()], pos(r) + " " + pos(a) + " " + pos(b), o.toString());
        }
        // Aligned at the root, r leaves the centred place and moves from 5,4 to 10,4 in the south.
        tree.setAlign(TreeNL.Align.ROOT);
        v.renderer.setOrientation(Orientation.SOUTH);
        assertEquals("10,4", pos(r));
        v.renderer.setOrientation(Orientation.EAST);
        assertEquals("10,0", pos(r));
    }

    @Test
    void treeNLCollapsesAlongEdgesAndAlignsLevelsToAGrid() {
        IGMNode r = v.node(20, 10), a = v.node(10, 10), b = v.node(10, 30), c = v.node(10, 10);
        v.edge(r, a);
        v.edge(r, b);
        v.edge(a, c);
        TreeNL tree = new TreeNL(v.renderer, Orientation.SOUTH);
        tree.collapseAlongEdges(true);
        v.renderer.setLayouter(tree);
        v.renderer.refresh(null);
        // r is collapsed, so what follows it is hidden and stacked onto it
        assertFalse(v.view(a).isVisible() || v.view(c).isVisible());
        assertEquals(v.bounds(r), v.bounds(b));
        v.view(r).setCollapsed(false);
        assertTrue(v.view(a).isVisible() && v.view(b).isVisible());
        assertFalse(v.view(c).isVisible());
        // Once r is expanded, its children take the same places as in an uncollapsed south tree.
        assertEquals("0,18 20,18", pos(a) + " " + pos(b));

        tree.collapseAlongEdges(false);
        tree.alignToGrid(true);
        v.renderer.refresh(null);
        // every node of a level takes the level's largest height
        assertEquals("30 30 10", v.view(a).height + " " + v.view(b).height + " " + v.view(c).height);
        // c's level starts the 4 level gap below the 30-high level above it.
        assertEquals(v.view(a).absY + 30 + 4, v.view(c).absY);
    }

    @Test
    void treeNLAlignsToAGridWhenALevelHoldsOnlyHiddenNodes() {
        IGMNode p = v.node(0, 0), c1 = v.child(p, 10, 10), c2 = v.child(p, 10, 10);
        v.edge(c1, c2);
        TreeNL tree = new TreeNL(v.renderer, Orientation.SOUTH);
        tree.alignToGrid(true);
        v.view(p).setLayouter(tree);
        v.renderer.setLayouter(new DefaultNL());
        // p is collapsed, so its children are hidden
        v.renderer.refresh(null);
        assertFalse(v.view(c1).isVisible());
        v.view(p).setCollapsedRecursive(false);
        assertTrue(v.view(c2).isVisible());
        // Once expanded, c2 sits one level below c1: c1's 10 height plus the 4 level gap.
        assertEquals(v.view(c1).absY + 10 + 4, v.view(c2).absY);
        // the tree starts at its container's origin wherever the container stands
        tree.alignToGrid(false);
        // A second root follows p; in the north the roots stack upward, so the new 10-high root
        // lies above p, which moves down to y 14.
        v.node(10, 10);
        v.renderer.setOrientation(Orientation.NORTH);
        v.renderer.refresh(null);
        assertEquals(14, v.view(p).getY());
        assertEquals(v.view(p).absY + 4, v.view(c1).absY);
    }

    @Test
    void treeNLPlacesEachNodeOfACycleOnce() {
        IGMNode a = v.node(10, 10), b = v.node(10, 10), c = v.node(10, 10);
        v.edge(a, b);
        v.edge(b, c);
        v.edge(c, a);
        v.renderer.setLayouter(new TreeNL(v.renderer, Orientation.SOUTH));
        v.renderer.refresh(null);
        // no node without in-edges: the first serves as root
        assertEquals("0,4 0,18 0,32", pos(a) + " " + pos(b) + " " + pos(c));
        // The column ends at 32 + 10 = 42, the last node's bottom.
        assertEquals(new Dimension(10, 42).toString(), v.renderer.getDimension().toString());
        // with a root X -> Y, no root reaches the cycle, nor Z (its children's edge is its in-edge):
        // each child left over starts a tree of its own after X's, in child order
        IGMNode x = v.node(10, 10), y = v.node(10, 10), z = v.node(20, 10);
        v.edge(x, y);
        v.edge(v.child(z, 10, 10), v.child(z, 10, 10));
        v.renderer.refresh(null);
        // x's tree takes the first column, the cycle the second at x 20 and z the third at x 40; z
        // keeps its Fill minimum of 20x10.
        assertEquals("0,4 0,18 20,4 20,18 20,32 40,4 20x10", pos(x) + " " + pos(y) + " " + pos(a) + " " + pos(b) + " "
                + pos(c) + " " + pos(z) + " " + v.view(z).width + "x" + v.view(z).height);
    }

    private String pos(IGMNode n) {
        // Absolute position of n's view as "x,y".
        return v.view(n).absX + "," + v.view(n).absY;
    }
}
