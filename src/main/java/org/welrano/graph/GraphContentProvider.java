/*
 * Feeds a viewer. A graph model gives its root nodes, and a node gives the source node of every
 * out edge found deep from its root, using the model remembered by inputChanged.
 */
package org.welrano.graph;

import java.util.List;

import org.welrano.util.ClassUtilities;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class GraphContentProvider implements IStructuredContentProvider {
	private IGraphModel input;

	public Object[] getElements(Object input) {
		Object[] ret;
		if (input instanceof IGraphModel) {
			ret = ((IGraphModel) input).getGMRootNodes();
		} else if (this.input != null && input instanceof IGMNode) {
			List<IGMEdge> lst = this.input
					.deepFindOutEdges(this.input.getGMRoot((IGMNode) input));
			if (lst.isEmpty()) {
				ret = ClassUtilities.EMPTY_ObjectA;
			} else {
				ret = new Object[lst.size()];
				int k = 0;
				for (IGMEdge e : lst) {
					// A node that starts several of those edges appears once for each edge.
					ret[k++] = e.getFromGMNode();
				}
			}
		} else {
			ret = ClassUtilities.EMPTY_ObjectA;
		}
		return ret;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Any other input clears the model, after which node inputs give an empty array.
		this.input = newInput instanceof IGraphModel ? (IGraphModel) newInput
				: null;
	}
}
