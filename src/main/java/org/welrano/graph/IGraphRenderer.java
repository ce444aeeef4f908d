/*
 * Declares what a graph view renderer offers: two-way conversion between integer model coordinates
 * and float render coordinates, lookup of view nodes by model node, parent or children, redraw
 * suspension, and access to its model, layouter, edge router, orientation and look.
 */
package org.welrano.graph;

import java.util.Collection;

public interface IGraphRenderer {
	public float x2render(int x);
	public float y2render(int y);
	public float x2render(float x);
	public float y2render(float y);
	public void setRouter(IGVEdgeRouter router);
	public void setOrientation(IGVNodeLayouterSL.Orientation orientation);
	public IGVNodeLayouterSL.Orientation getOrientation();
	public IGVEdgeRouter getRouter();
	public IGVNodeContainer getGVParent(GVNode gvNode);
	/**
	 * T is bound to the argument's static type, so callers get back an array of their own node
	 * subtype without a cast.
	 */
	public <T extends GVNode> T[] getGVChildren(T gvNode);
	public Dimension getDimension();
	public void refresh(GVNode gvNode);
	public void setCollapsedRecursive(Collection<? extends GVNode> gvNode, boolean collapsed);
	public void preventRedraw();
	public void allowRedraw();
	public GVNode[] getGVNodes();
	public GVNode getGVNode(IGMNode gmNode);
	public GVNode[] getGVRootNodes();
	public IGraphModel getGraphModel();
	public IGVNodeLayouterSL<?> getLayouter();
	public GVNLook getLook();
	public int render2x(float x);
	public int render2y(float y);
	public void update(GVNode gvNode);
}
