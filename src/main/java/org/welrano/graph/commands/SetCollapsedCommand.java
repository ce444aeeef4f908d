/*
 * Collapses or expands the part of the graph grown from the selected nodes in the active graph
 * view. The selected view nodes are turned into model nodes, and GraphUtilities.expandToSubGraph
 * works on that set. The result is mapped back to view nodes, and setCollapsedRecursive then
 * applies the direction chosen from the command id.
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

public class SetCollapsedCommand extends AbstractHandler {
    
    public Object execute(ExecutionEvent event) throws ExecutionException {
        boolean collapse = !event.getCommand().getId().contains("expand");
        IWorkbenchPart part = WorkbenchUtilities.getActivePart();
        if(part instanceof IGraphViewPart) {
            IGraphRenderer renderer = ((IGraphViewPart)part).getGraphRenderer();
            if(renderer == null) return null;
            IGraphModel model = renderer.getGraphModel();            
            /* get model nodes of the selection */
            Set<IGMNode> roots = new IdentityHashSet<IGMNode>();
            for(GVNode gvNode : ((IGraphViewPart)part).getGVNodeSelection())
            {
                // The selected model nodes themselves seed the set, not the nodes getGMRoot
                // returns, and the hovered node is not added.
                roots.add(gvNode.getGMNode());
            }
            GraphUtilities.expandToSubGraph(model, roots);
            Set<GVNode> gvRoots = new IdentityHashSet<GVNode>();
            for(IGMNode gmNode : roots) {
                GVNode gvNode = renderer.getGVNode(gmNode);
                // Model nodes that have no view node in this renderer are skipped, so only nodes
                // the renderer maps are passed on.
                if(gvNode != null) {
                    gvRoots.add(gvNode);
                }
            }
            renderer.setCollapsedRecursive(gvRoots, collapse);
        }
        return null;
    }

}
