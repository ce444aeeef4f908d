package org.welrano.graph;

import java.util.List;

/**
 * GraphModel - no dependency on rendering or layout
 */
public interface IGraphModel
{


    // read-only retrieving methods
    public IGMNode[] getGMNodes();
    /**
     * GraphModel returns cached arrays shared between callers, so treat them as read-only.
     */
    public IGMEdge[] getGMEdges();


    /**
     * @param listener
     */
    void addGraphModelListener(IGraphModelListener listener);

    /**
     * @param listener
     */
    void removeGraphModelListener(IGraphModelListener listener);
    
    /**
     * add edges one by one, and let the listeners know
     * 
     * @param edge
     */
    public IGMEdge[] addEdges(IGMEdge... edge);

    /**
     * add multiple nodes, and let the listeners know
     */
    public IGMNode[] addNodes(IGMNode... nodes);
    
    /**
     * @param edges
     */
    public IGMEdge[] removeEdges(IGMEdge... edges);

    /**
     * remove multiple nodes, and let the listeners know
     */
    public IGMNode[] removeNodes(IGMNode... nodes);

    // retrieve parent , no cycles are allowed
    public IGMNode getGMParent(IGMNode child);

    // get children of parent
    public IGMNode[] getGMChildren(IGMNode parent);

    // get all outgoing edges of parent and its descendants
    public List<IGMEdge> deepFindOutEdges(IGMNode parent);

    // get all incoming edges of parent and its descendants
    public List<IGMEdge> deepFindInEdges(IGMNode parent);

    // quite self explaining
    public boolean isLeaf(IGMNode parent);

    /**
     * @param item
     */
    public IGMNode getGMRoot(IGMNode item);

    /**
     * Root nodes are those without a parent. With an acyclic hierarchy, getGMRoot of any node
     * returns one of them.
     */
    public IGMNode[] getGMRootNodes();

    // set parent of the given children
    public void setGMParent(IGMNode parent, IGMNode... children);

}
