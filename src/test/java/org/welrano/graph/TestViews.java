package org.welrano.graph;

import org.welrano.graph.utilities.GraphNodeSpatial;

import host.PortEdge;
import host.ViewRenderer;

/**
 * A model shown in the stand-in view of stubs/host, as a graph view joins them.
 */
public class TestViews {
    public final GraphModel model = new GraphModel();
    public final ViewRenderer renderer = new ViewRenderer(model, new StraightLineRouter());

    /** A root node whose view takes w x h, or the room it is given where that is more. */
    public IGMNode node(int w, int h) {
        return child(null, w, h);
    }

    public IGMNode child(IGMNode parent, int w, int h) {
        IGMNode n = model.addNode(new GraphNodeSpatial());
        if (parent != null) model.setGMParent(parent, n);
        view(n).setLayouter(new Fill(w, h));
        return n;
    }

    /** An edge from the right side's middle to the left side's middle. */
    public IGMEdge edge(IGMNode from, IGMNode to) {
        return edge(from, 1, 0.5f, to, 0, 0.5f);
    }

    public IGMEdge edge(IGMNode from, float fx, float fy, IGMNode to, float tx, float ty) {
        return model.addEdges(new PortEdge(from, new GOutPort(fx, fy, 0), to, new GInPort(tx, ty, 0)))[0];
    }

    public GVNode view(IGMNode n) {
        return renderer.getGVNode(n);
    }

    /** x, y, width, height of n's view, absolute. */
    public String bounds(IGMNode n) {
        GVNode v = view(n);
        return v.absX + "," + v.absY + " " + v.width + "x" + v.height;
    }

    public String polyline(IGMEdge e) {
        GVEdge l = renderer.getGVEdge(e);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < l.npoints; i++)
            b.append(i == 0 ? "" : " ").append(Math.round(l.xpoints[i])).append(',').append(Math.round(l.ypoints[i]));
        return b.toString();
    }

    static class Fill implements IGVNodeLayouterSL<Fill> {
        final int w, h;

        Fill(int w, int h) {
            this.w = w;
            this.h = h;
        }

        public Dimension layout(IGraphModel m, int width, int height, IGVNodeContainer c) {
            return new Dimension(Math.max(w, width), Math.max(h, height));
        }

        public Orientation getOrientation() {
            return Orientation.SOUTH;
        }

        public int getMinWidth() {
            return w;
        }

        public int getMinHeight() {
            return h;
        }
    }
}
