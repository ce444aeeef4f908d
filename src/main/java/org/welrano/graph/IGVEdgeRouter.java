package org.welrano.graph;

/**
 * edge router publishing coordinates of line or polyline curves 
 */
public interface IGVEdgeRouter
{
    /**
     * setup edge routing coordinates of gve
     */
    void setupEdges(GVEdge[] gve, GVNode[] startNode,GVNode[] endNodes);

    /**
     * Implementations without per-run state may leave this empty.
     */
    void reset();
    
    /**
     * setup edge routing coordinates of gve
     */
    void setupEdge(GVEdge gve);
}
