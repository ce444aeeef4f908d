/*
 * Plain graph edge linking two nodes through AbstractGMEdge; it carries no ports, so both port
 * getters return null.
 */
package org.welrano.graph.utilities;

import org.welrano.graph.AbstractGMEdge;
import org.welrano.graph.GMPort;
import org.welrano.graph.IGMNode;

public class GraphEdge extends AbstractGMEdge {
	

	public GraphEdge(IGMNode fromGMNode, IGMNode toGMNode) {
		super(fromGMNode, toGMNode);
	}

	@Override
	public GMPort getFromPort() {
		return null;
	}

	@Override
	public GMPort getToPort() {
		return null;
	}

}
