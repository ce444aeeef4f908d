/*
 * Graph node with an optional 3D position and separate lists of incoming and outgoing edges, which
 * callers fill through addIn and addOut. getIn and getOut copy the lists into new arrays, so
 * changing a returned array leaves the node's lists unchanged. The node has no ports or label, and
 * compareTo ranks every node equal.
 */
package org.welrano.graph.utilities;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;

import org.welrano.graph.GMPort;
import org.welrano.graph.GVNode;
import org.welrano.graph.IGMEdge;
import org.welrano.graph.IGMNode;
import org.welrano.math.Vector3Df;

public class GraphNodeSpatial implements IGMNode {
	private ArrayList<IGMEdge> in = new ArrayList<IGMEdge>();
	private ArrayList<IGMEdge> out = new ArrayList<IGMEdge>();
	/**
	 * Stays null until a position is passed to the constructor or to setPosition; getPosition
	 * returns this same instance.
	 */
	private Vector3Df position = null;
	HashMap<String, Object> attributes = new HashMap<String, Object>();

	public GraphNodeSpatial() {
	}

	public GraphNodeSpatial(Vector3Df position) {
		this.position = new Vector3Df(position);
	}

	public void setPosition(Vector3Df position) {
		// Like the constructor, the node keeps a copy of the caller's vector.
		if (this.position == null)
			this.position = new Vector3Df(position);
		else
			this.position.set(position);
	}

	public Vector3Df getPosition() {
		return position;
	}

	@Override
	public int compareTo(IGMNode node) {
		return 0;
	}

	@Override
	public IGMEdge[] getIn() {
		IGMEdge[] res = new IGMEdge[in.size()];
		int i = 0;
		for (IGMEdge edge : in)
			res[i++] = edge;
		return res;
	}

	@Override
	public IGMEdge[] getOut() {
		IGMEdge[] res = new IGMEdge[out.size()];
		int i = 0;
		for (IGMEdge edge : out)
			res[i++] = edge;
		return res;
	}

	@Override
	public GMPort[] getPorts(EnumSet<GMPort.PortType> portTypes) {
		return null;
	}

	@Override
	public void addOut(IGMEdge edge) {
		out.add(edge);
	}

	@Override
	public void addIn(IGMEdge edge) {
		in.add(edge);
	}

	@Override
	public boolean hasGraphLabel() {
		return false;
	}

	@Override
	public GVNode.LabelPosition getGraphLabelPosition() {
		return null;
	}

	@Override
	public String getGraphLabel() {
		return null;
	}

	@Override
	public void removeOut(IGMEdge edge) {
		// Removes the first entry equal to edge; an absent edge leaves the list unchanged.
		out.remove(edge);
	}

	@Override
	public void removeIn(IGMEdge edge) {
		in.remove(edge);
	}
}
