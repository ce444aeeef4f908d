package org.welrano.graph;

import java.util.EnumSet;

/**
 * a node in the graph, has edges and labels attached
 */
public interface IGMNode extends Comparable<IGMNode>
{

    // manage in edges
    public IGMEdge[] getIn();

    // manage outgoing edges
    public IGMEdge[] getOut();

    /**
     * retrieve ports
     * 
     * @param ptypes
     *            port types to include
     */
    public GMPort[] getPorts(EnumSet<GMPort.PortType> ptypes);

    /**
     * GraphModel.addNode rejects nodes that already have edges in getIn() or getOut().
     */
    public void addOut(IGMEdge edge);

    public void addIn(IGMEdge edge);

    /**
     * GraphModel calls both removeIn and removeOut on each endpoint, so these must accept edges
     * not in their list.
     */
    public void removeOut(IGMEdge edge);

    public void removeIn(IGMEdge edge);

    boolean hasGraphLabel();
    
    GVNode.LabelPosition getGraphLabelPosition();

    String getGraphLabel();

}
