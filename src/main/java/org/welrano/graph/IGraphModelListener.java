package org.welrano.graph;

import java.util.EventListener;

/**
 * Arrays passed in may be the caller's own. nodesAdded can contain nulls for already-known nodes,
 * and single-node calls reuse one scratch array, so never keep them.
 */
public interface IGraphModelListener extends EventListener
{

    // graph structure notification
    public void edgesAdded(IGraphModel gm,IGMEdge[] edges);

    // graph structure notification
    public void nodesAdded(IGraphModel gm,IGMNode[] nodes);

    // graph structure notification
    public void edgesRemoved(IGraphModel gm,IGMEdge[] edges);

    // graph structure notification
    public void nodesRemoved(IGraphModel gm,IGMNode[] nodes);

    // graph hierarchy -> dependent tree structure notificaiton
    void parentChanged(IGraphModel gm, IGMNode parent, IGMNode[] children);
    
}
