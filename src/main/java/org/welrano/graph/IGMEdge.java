package org.welrano.graph;

/**
 * Abstract graph edge connecting two nodes, directed or not and position independend. 
 */
public interface IGMEdge
{

    public IGMNode getAdjacent(IGMNode node);

    public IGMNode getToGMNode();

    public double getWeight();

    public IGMNode getFromGMNode();

    void dispose();

    public GMPort getFromPort();

    public GMPort getToPort();
    
    /**
     * Shared empty array; it has no elements, so sharing it is harmless.
     */
    public static final IGMEdge[] EMPTY_EDGES= new IGMEdge[0];
}
