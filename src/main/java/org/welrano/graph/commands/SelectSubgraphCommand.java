/*
 * Selects, in the active graph view, the model subgraph reached from the roots of the selected and
 * hovered nodes. It does nothing unless the active part is an IGraphViewPart that has a renderer.
 */
package org.welrano.graph.commands;

import java.util.Set;

import org.welrano.collections.IdentityHashSet;
import org.welrano.graph.GVNode;
import org.welrano.graph.IGMNode;
import org.welrano.graph.IGraphModel;
import org.welrano.graph.IGraphRenderer;
import org.welrano.graph.IGraphViewPart;
import org.welrano.graph.utilities.GraphUtilities;
import org.welrano.ui.WorkbenchUtilities;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;

public class SelectSubgraphCommand extends AbstractHandler {
    
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IWorkbenchPart part = WorkbenchUtilities.getActivePart();
        if(part instanceof IGraphViewPart) {
            IGraphRenderer renderer = ((IGraphViewPart)part).getGraphRenderer();
            if(renderer != null) {
                IGraphModel model = renderer.getGraphModel();            
                /* get roots within selection */
                Set<IGMNode> roots = new IdentityHashSet<IGMNode>();
                for(GVNode gvNode : ((IGraphViewPart)part).getGVNodeSelection())
                {
                    // The selection must hold only GVNode objects, otherwise the loop throws
                    // ClassCastException.
                    IGMNode gmRoot = renderer.getGraphModel().getGMRoot(gvNode.getGMNode());
                    roots.add(gmRoot);
                }
                // The hovered node counts as a starting point even when it is not selected.
                if(((IGraphViewPart)part).getGVHover() != null)
                    roots.add(renderer.getGraphModel().getGMRoot(((IGraphViewPart)part).getGVHover().getGMNode()));
                // roots is handed to GraphUtilities.expandToSubGraph first. Whatever the set holds
                // after that call becomes the new selection, as model nodes rather than view
                // nodes.
                GraphUtilities.expandToSubGraph(model, roots);
                ((IGraphViewPart)part).getSite().getSelectionProvider().setSelection(new StructuredSelection(roots.toArray()));            
            }
        }
        return null;
    }

}
