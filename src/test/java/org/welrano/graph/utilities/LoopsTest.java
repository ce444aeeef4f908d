/*
 * Checks loop extraction and loop drawing on a 3x3 grid of unit squares. grid() fills the model
 * and the shared grid array. names() turns each returned loop into the sorted grid coordinates of
 * its nodes, so loops compare regardless of start node or direction, and FACES is the expected
 * answer. The render test reads what each of the leaf's three buffer builders last drew: mode,
 * colour and vertices.
 */
package org.welrano.graph.utilities;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.media.opengl.GL;

import org.junit.jupiter.api.Test;
import org.welrano.graph.GraphModel;
import org.welrano.graph.IGMNode;
import org.welrano.graph.utilities.FastLoopExtractor.INodePositionDelegate;
import org.welrano.lib3d2.C3DColor;
import org.welrano.lib3d2.C3DContext;
import org.welrano.math.Matrix4x4f;
import org.welrano.math.Vector3Df;

import com.esri.renderer.tools.MatricesStack;

/**
 * A 3x3 grid of nodes, 1 apart, joined along the grid lines: four unit squares.
 */
class LoopsTest {
    static final INodePositionDelegate positions = GraphUtilities.graphNodePositionDelegate;
    final GraphModel model = new GraphModel();
    final GraphFactory factory = new GraphFactory();
    /**
     * grid[i][j] is the node at i along x and j along z, or along y for the x/y grid.
     */
    final IGMNode[][] grid = new IGMNode[3][3];

    /** The grid in the x/z plane, or with xz false in the x/y plane. */
    void grid(boolean xz) {
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++)
                grid[i][j] = model.addNode(new GraphNodeSpatial(xz ? new Vector3Df(i, 0, j) : new Vector3Df(i, j, 0)));
        for (int i = 0; i < 3; i++)
            for (int j = 0; j < 3; j++) {
                // Edges go only toward larger i or j, so each of the 2 x 3 + 2 x 3 = 12 grid lines
                // is added once.
                if (i < 2) model.addEdges(factory.createEdge(grid[i][j], grid[i + 1][j]));
                if (j < 2) model.addEdges(factory.createEdge(grid[i][j], grid[i][j + 1]));
            }
    }

    /** Each loop as the sorted "i,j" names of its nodes. */
    Set<String> names(List<ArrayList<IGMNode>> loops) {
        Set<String> ret = new TreeSet<>();
        for (List<IGMNode> loop : loops) {
            Set<String> l = new TreeSet<>();
            // Matches nodes by identity; a node outside the grid, such as the tip, adds no name,
            // and equal loops collapse into one set entry.
            for (IGMNode n : loop)
                for (int i = 0; i < 3; i++)
                    for (int j = 0; j < 3; j++)
                        if (grid[i][j] == n) l.add(i + "," + j);
            ret.add(String.join(" ", l));
        }
        return ret;
    }

    /** The four squares and the outer boundary. */
    static final Set<String> FACES = Set.of("0,0 0,1 1,0 1,1", "0,1 0,2 1,1 1,2", "1,0 1,1 2,0 2,1", "1,1 1,2 2,1 2,2",
            "0,0 0,1 0,2 1,0 1,2 2,0 2,1 2,2");

    @Test
    void extractsTheFacesOfAPlanarGraphAndNoLoopFromADanglingEdge() {
        grid(true);
        // Inside the square 0,0-1,1, joined only to the centre: a dangling edge.
        IGMNode tip = model.addNode(new GraphNodeSpatial(new Vector3Df(0.5f, 0, 0.5f)));
        model.addEdges(factory.createEdge(grid[1][1], tip));
        ArrayList<ArrayList<IGMNode>> loops = FastLoopExtractor.extract(model.edges(), positions);
        assertEquals(FACES, names(loops));
        // The count guards what names() hides: no extra loop through the tip and no duplicate
        // face.
        assertEquals(5, loops.size());
    }

    @Test
    void extractsTheFacesThroughATransform() {
        grid(false);
        // x/y onto x/z: y becomes z
        Matrix4x4f toXZ = new Matrix4x4f(1, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1);
        ArrayList<ArrayList<IGMNode>> loops = FastLoopExtractor.extract(model.edges(), null, 0.1f, true, positions, toXZ,
                new Vector3Df(0, 0, 1));
        assertEquals(FACES, names(loops));
        // only edges across the plane: none
        assertEquals(0, FastLoopExtractor.extract(model.edges(), null, 0.1f, true, positions, toXZ, new Vector3Df(1, 0, 0)).size());
    }

    @Test
    void rendersNodesAsPointsEdgesAsLinePairsAndLoopsAsClosedRedLines() {
        grid(true);
        C3DGraphmodel leaf = new C3DGraphmodel("graph");
        ArrayList<ArrayList<IGMNode>> loops = new ArrayList<>();
        loops.add(new ArrayList<>(List.of(grid[0][0], grid[1][0], grid[1][1])));
        leaf.setGraphmodel(model, true, positions);
        leaf.setLoops(loops);
        leaf.render(null, new C3DContext(), new MatricesStack(), null);

        assertEquals(GL.GL_POINTS, leaf.vboBuilderPoints.drawnMode);
        assertEquals(C3DColor.BLUE, leaf.vboBuilderPoints.drawnColor);
        // Nine nodes of three floats each.
        assertEquals(9 * 3, leaf.vboBuilderPoints.drawnVertices.length);
        assertEquals(GL.GL_LINES, leaf.vboBuilderEdges.drawnMode);
        assertEquals(C3DColor.GREEN, leaf.vboBuilderEdges.drawnColor);
        assertEquals(12 * 2 * 3, leaf.vboBuilderEdges.drawnVertices.length);
        // each pair joins two neighbours of the grid
        float[] e = leaf.vboBuilderEdges.drawnVertices;
        for (int i = 0; i < e.length; i += 6)
            assertEquals(1, new Vector3Df(e[i], e[i + 1], e[i + 2]).distance(new Vector3Df(e[i + 3], e[i + 4], e[i + 5])), 1e-6);
        assertEquals(C3DColor.RED, leaf.vboBuilderLines.drawnColor);
        assertEquals(GL.GL_LINES, leaf.vboBuilderLines.drawnMode);
        float[] l = leaf.vboBuilderLines.drawnVertices;
        // The three-node loop is drawn closed: three segments, each two ends of three floats.
        assertEquals(3 * 2 * 3, l.length);
        // the closing segment first, each a little above the edges
        assertEquals("1.0 0.001 1.0 0.0 0.001 0.0", line(l, 0));
        // Offset 12 is the third segment, from grid[1][0] at (1,0,0) to grid[1][1] at (1,0,1), so
        // the loop's own sides follow the closing one in order.
        assertEquals("1.0 0.001 0.0 1.0 0.001 1.0", line(l, 12));

        leaf.setGraphmodel(model, false, positions);
        leaf.vboBuilderPoints.drawnVertices = null;
        leaf.render(null, new C3DContext(), new MatricesStack(), null);
        // After setGraphmodel with false, the next render draws no points: the vertices cleared
        // just before stay null.
        assertNull(leaf.vboBuilderPoints.drawnVertices);
    }

    /**
     * Joins the six floats from the given offset, the two x,y,z ends of one segment.
     */
    private static String line(float[] v, int from) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < from + 6; i++)
            b.append(i == from ? "" : " ").append(v[i]);
        return b.toString();
    }
}
