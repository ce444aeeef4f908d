/*
 * Callback contract for a graph walk: it receives each model node with its data and supplies the
 * outgoing and incoming edges.
 */
package org.welrano.graph;

public interface IGraphWalker<T> {
	public void node(IGraphModel gm, IGMNode gmNode, T nodeData, int i, int j);
	public IGMEdge[] getOut(IGMNode gmNode);
	public IGMEdge[] getIn(IGMNode gmNode);
}
