/*
 * Drawn polyline for a model edge. Its end nodes and ports come from the edge, and the renderer
 * maps each end node to its view node on every call, so endpoints follow the nodes' current
 * absolute positions.
 */
package org.welrano.graph;

public class GVEdge extends Polyline {
    private IGMEdge edge;
    protected IGraphRenderer renderer;
    public GVEdge(IGraphRenderer renderer, IGMEdge edge) {
        this.renderer = renderer;
        this.edge = edge;
    }
    protected GVNode getFromGVNode() {
        return renderer.getGVNode(edge.getFromGMNode());
    }
    protected GVNode getToGVNode() {
        return renderer.getGVNode(edge.getToGMNode());
    }
    public final void setPolyline(Polyline from) {
        // Takes over only the other polyline's point arrays and count.
        setPolyline(from.xpoints, from.ypoints, from.npoints);
    }
    public final IGMNode getFromGMNode() {
        return edge.getFromGMNode();
    }
    public final IGMNode getToGMNode() {
        return edge.getToGMNode();
    }
    public GMPort getToPort() {
        return edge.getToPort();
    }
    public GMPort getFromPort() {
        return edge.getFromPort();
    }
    /**
     * @param ret
     * @return the real from point
     */
    public Point getAbsFromLocation(Point ret) {
        // Resolves the from port against the from node's rendered box, then fills and returns ret.
        return getFromPort().getAbsLocation(getFromGVNode(), ret);
    }
    /**
     * @param ret
     * @return the real to point
     */
    public Point getAbsToLocation(Point ret) {
        // Does the same for the to port against the to node.
        return getToPort().getAbsLocation(getToGVNode(), ret);
    }
    public IGMEdge getGMEdge() {
        return edge;
    }
}
