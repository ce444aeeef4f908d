/*
 * Base for graph-model edges that joins two nodes, links itself into both nodes' edge lists and
 * carries a per-instance object id. Subclasses supply the ports.
 */
package org.welrano.graph;

import org.welrano.collections.IObjectID;
import org.welrano.util.ClassUtilities;

public abstract class AbstractGMEdge implements IGMEdge, IObjectID {
    private IGMNode from, to;
    private double weight;
    private final long oid = ClassUtilities.getNewObjectID();
    public AbstractGMEdge(IGMNode from, IGMNode to) {
        this.from = from;
        this.to = to;
        // Because registration happens in the constructor, merely creating an edge attaches it to
        // both nodes.
        from.addOut(this);
        to.addIn(this);
    }
    public void dispose() {}
    public IGMNode getAdjacent(IGMNode node) {
        // For a self-loop both tests match and the first one returns to. A node that is neither
        // end gives null.
        if(node == from)
            return to;
        if(node == to)
            return from;
        return null;
    }
    public IGMNode getFromGMNode() {
        return from;
    }
    public abstract GMPort getFromPort();
    public abstract GMPort getToPort();
    public IGMNode getToGMNode() {
        return to;
    }
    public double getWeight() {
        return weight;
    }
    public long getObjectID() {
        return oid;
    }
}
