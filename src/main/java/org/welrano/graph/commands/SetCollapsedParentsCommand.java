/*
 * Collapses or expands, in the active graph view, the nodes reached by
 * GraphUtilities.expandToParents from the roots of the selected and hovered nodes. The model roots
 * are gathered into an identity set and expanded. They are then mapped back to view nodes and
 * passed to setCollapsedRecursive in the direction the command id gives.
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
import org.eclipse.ui.IWorkbenchPart;

public class SetCollapsedParentsCommand extends AbstractHandler {

    @SuppressWarnings("unchecked")
    public Object execute(ExecutionEvent event) throws ExecutionException {  
        // An id that contains "expand" sets collapse to false, and any other id collapses.
        boolean collapse = !event.getCommand().getId().contains("expand");
        IWorkbenchPart part = WorkbenchUtilities.getActivePart();
        if(part instanceof IGraphViewPart) {
            IGraphRenderer renderer = ((IGraphViewPart)part).getGraphRenderer();
            if(renderer == null) return null;
            IGraphModel model = renderer.getGraphModel();            
            /* get roots within selection */
            Set<IGMNode> roots = new IdentityHashSet<IGMNode>();
            for(GVNode gvNode : ((IGraphViewPart)part).getGVNodeSelection())
            {
                // Each selected node is replaced by the node getGMRoot returns, so selecting two
                // nodes that share one root adds that root once.
                roots.add(renderer.getGraphModel().getGMRoot(gvNode.getGMNode()));
            }
            if(((IGraphViewPart)part).getGVHover() != null)
                roots.add(renderer.getGraphModel().getGMRoot(((IGraphViewPart)part).getGVHover().getGMNode()));
            GraphUtilities.expandToParents(model, roots);         
            Set<GVNode> gvRoots = new IdentityHashSet<GVNode>();
            for(IGMNode gmNode : roots) {
                GVNode gvNode = renderer.getGVNode(gmNode);
                // Nodes without a view node are dropped rather than passed on as null.
                if(gvNode != null) {
                    gvRoots.add(gvNode);
                }
            }
            renderer.setCollapsedRecursive(gvRoots, collapse);                
        }        
        return null;
    }

}
