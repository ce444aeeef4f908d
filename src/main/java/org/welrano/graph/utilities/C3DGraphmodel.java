/*
 * Draws a graph and optional closed loops over it as GL geometry: nodes become blue points, edges
 * become green line segments, and each loop becomes a red closed polyline. Positions come from the
 * delegate handed to setGraphmodel. The loop pass also reads that delegate, so it must be set
 * before any loops are drawn. Each render call refills the three vertex builders from the current
 * graph and loops, so model changes show on the next frame.
 */
package org.welrano.graph.utilities;

import com.esri.renderer.IRenderer;
import com.esri.renderer.tools.MatricesStack;

import java.util.ArrayList;

import javax.media.opengl.GL;
import javax.media.opengl.GL4;

import org.welrano.graph.GraphModel;
import org.welrano.graph.IGMEdge;
import org.welrano.graph.IGMNode;
import org.welrano.lib3d2.C3DBoundingBox;
import org.welrano.lib3d2.C3DColor;
import org.welrano.lib3d2.C3DContext;
import org.welrano.lib3d2.C3DLeaf;
import org.welrano.lib3d2.buffers.C3DVboBuilder;
import org.welrano.math.Vector3Df;

public class C3DGraphmodel extends C3DLeaf {
    /**
     * One builder per pass keeps separate vertex buffers for points, edges and loops, and
     * disposeInternal releases all three.
     */
    C3DVboBuilder vboBuilderPoints;
    C3DVboBuilder vboBuilderEdges;
    C3DVboBuilder vboBuilderLines;

    private GraphModel model = null;
    private boolean drawNodes = true;
    private FastLoopExtractor.INodePositionDelegate nodePositions = null;
    /**
     * Each inner list is an ordered node cycle. It must hold at least one node, because drawing
     * starts from its last element.
     */
    private ArrayList<ArrayList<IGMNode>> loops = null;

    public C3DGraphmodel(String name) {
        super(name);
        vboBuilderPoints = new C3DVboBuilder();
        vboBuilderEdges = new C3DVboBuilder();
        vboBuilderLines = new C3DVboBuilder();
    }

    public void setLoops(ArrayList<ArrayList<IGMNode>> loops) {
        this.loops = loops;
    }

    public void setGraphmodel(GraphModel model, boolean drawNodes, FastLoopExtractor.INodePositionDelegate nodePositions) {
        this.model = model;
        this.drawNodes = drawNodes;
        this.nodePositions = nodePositions;
    }

    @Override
    public C3DBoundingBox getLocalBoundingBox() {
        return null;
    }

    @Override
    protected void disposeInternal(GL4 gl) {
        vboBuilderPoints.dispose(gl);
        vboBuilderEdges.dispose(gl);
        vboBuilderLines.dispose(gl);
    }

    @Override
    protected void render(GL4 gl, C3DContext context, MatricesStack ms, IRenderer.IImmutableState state) {
        if (model != null) {
            // The point size is 5, and the returned state is used only for the node pass.
            IRenderer.IImmutableState pointState = context.setPointSizeShader(gl, state, 5, false);

            if (drawNodes) {
                C3DColor.BLUE.bakeColor(vboBuilderPoints);
                vboBuilderPoints.beginUpdate();
                for (IGMNode node : model.getGMNodes()) {
                    Vector3Df pos = nodePositions.getPosition(node);
                    vboBuilderPoints.vertex(pos.c[0], pos.c[1], pos.c[2]);
                }
                vboBuilderPoints.endUpdateAndDraw(context, gl, pointState, ms, GL.GL_POINTS);
            }

            C3DColor.GREEN.bakeColor(vboBuilderEdges);
            IRenderer.IImmutableState lineState = context.setThickLinesShader(gl, state, 1.5f, false);
            vboBuilderEdges.beginUpdate();
            // Each edge becomes two vertices, from-node then to-node, so GL_LINES draws one
            // segment per edge.
            for (IGMEdge e : model.getGMEdges()) {
                Vector3Df fromPos = nodePositions.getPosition(e.getFromGMNode());
                Vector3Df toPos = nodePositions.getPosition(e.getToGMNode());
                vboBuilderEdges.vertex(fromPos.c[0], fromPos.c[1], fromPos.c[2]);
                vboBuilderEdges.vertex(toPos.c[0], toPos.c[1], toPos.c[2]);
            }
            vboBuilderEdges.endUpdateAndDraw(context, gl, lineState, ms, GL.GL_LINES);
        }

        if (loops != null) {
            C3DColor.RED.bakeColor(vboBuilderLines);
            IRenderer.IImmutableState lineState = context.setThickLinesShader(gl, state, 2, false);
            vboBuilderLines.beginUpdate();
            for (ArrayList<IGMNode> loop : loops) {
                // start with the last node so the loop is drawn closed
                Vector3Df lastPos = nodePositions.getPosition(loop.get(loop.size() - 1));
                for (IGMNode node : loop) {
                    Vector3Df pos = nodePositions.getPosition(node);
                    // Loop segments are raised by 1e-3 in y so they sit just above edges drawn at
                    // the same positions rather than on top of them.
                    vboBuilderLines.vertex(lastPos.c[0], lastPos.c[1] + 1e-3f, lastPos.c[2]);
                    vboBuilderLines.vertex(pos.c[0], pos.c[1] + 1e-3f, pos.c[2]);
                    // For a loop a, b, c this emits segments c-a, a-b and b-c, closing the ring.
                    lastPos = pos;
                }
            }
            vboBuilderLines.endUpdateAndDraw(context, gl, lineState, ms, GL.GL_LINES);
        }
    }
}
