/*
 * Extends a workbench part to expose its graph renderer, the selected view nodes and the hovered
 * node.
 */
package org.welrano.graph;

import java.util.Collection;

import org.eclipse.ui.IWorkbenchPart;

public interface IGraphViewPart extends IWorkbenchPart {

	public Collection<GVNode> getGVNodeSelection();
	public IGraphRenderer getGraphRenderer();
	public GVNode getGVHover();
	
}
