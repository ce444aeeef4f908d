/*
 * Factory for GraphUtilities that builds GraphNodeSpatial nodes and joins them with port-less
 * GraphEdge edges.
 */
package org.welrano.graph.utilities;

import org.welrano.graph.IGMEdge;
import org.welrano.graph.IGMNode;

public class GraphFactory implements GraphUtilities.IGraphFactory {

	@Override
	public IGMNode createNode() {
		return new GraphNodeSpatial();
	}

	@Override
	public IGMEdge createEdge(IGMNode a, IGMNode b) {
		return new GraphEdge(a, b);
	}

}
