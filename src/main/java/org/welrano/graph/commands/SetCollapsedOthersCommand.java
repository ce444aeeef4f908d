package org.welrano.graph.commands;

import java.util.Set;

import org.welrano.collections.IdentityHashSet;
import org.welrano.graph.GVNode;
import org.welrano.graph.IGMEdge;
import org.welrano.graph.IGMNode;
import org.welrano.graph.IGraphRenderer;
import org.welrano.graph.IGraphViewPart;
import org.welrano.graph.TreeNL;
import org.welrano.graph.utilities.GraphUtilities;
import org.welrano.ui.WorkbenchUtilities;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Collapses or expands every view root except the ones tied to the current selection or hover.
 */
public class SetCollapsedOthersCommand extends AbstractHandler {

    @SuppressWarnings("unchecked")
    public Object execute(ExecutionEvent event) throws ExecutionException {        
        // Any command id containing "expand" expands. Every other id collapses.
        boolean collapse = !event.getCommand().getId().contains("expand");
        IWorkbenchPart part = WorkbenchUtilities.getActivePart();
        
        if(part instanceof IGraphViewPart) {
            IGraphRenderer renderer = ((IGraphViewPart)part).getGraphRenderer();
            if(renderer != null) {
                /* get all roots */
                Set<GVNode> others = new IdentityHashSet<GVNode>();
                for(GVNode gvRoot : renderer.getGVRootNodes())
                    others.add(gvRoot);
                // Path-aware handling applies only to a TreeNL layouter with collapseAlongEdges
                // enabled. Otherwise only the roots of the selected and hovered nodes are spared.
                if(renderer.getLayouter() instanceof TreeNL && ((TreeNL)renderer.getLayouter()).collapseAlongEdges()) {
                    // keep the subgraph of the selection and the paths up to its roots out of the set
                    Set<IGMNode> roots = new IdentityHashSet<IGMNode>();
                    for(GVNode gvNode : ((IGraphViewPart)part).getGVNodeSelection())
                    {
                        roots.add(gvNode.getGMNode());
                    }
                    // Every model node in the grown subgraph that has a view node is spared.
                    GraphUtilities.expandToSubGraph(renderer.getGraphModel(), roots);   
                    for(IGMNode gmNode : roots) {
                        GVNode gvNode = renderer.getGVNode(gmNode);
                        if(gvNode != null) {
                            others.remove(gvNode);
                        }
                    }
                    /* get final roots */
                    Set<IGMNode> visited = new IdentityHashSet<IGMNode>();
                    for(GVNode gvNode : ((IGraphViewPart)part).getGVNodeSelection())
                    {
                        // Also spares the chain of roots above each selected node, so the path to
                        // it stays in the same state.
                        expandToRoot(renderer, gvNode, others, visited);                    
                    }
                    // The hovered node and its chain of roots are spared as well.
                    if(((IGraphViewPart)part).getGVHover() != null) 
                        expandToRoot(renderer,((IGraphViewPart)part).getGVHover(), others, visited);
                } 
                else {
                    
                    // keep the roots of the selected and hovered nodes out of the set
                    
                    /* get final roots */
                    for(GVNode gvNode : ((IGraphViewPart)part).getGVNodeSelection())
                    {
                        // Maps the selected view node to its model root and then back to that
                        // root's view node.
                        IGMNode gmRoot = renderer.getGraphModel().getGMRoot(gvNode.getGMNode());
                        GVNode gvRoot = renderer.getGVNode(gmRoot);
                        others.remove(gvRoot);
                    }
                    
                    if(((IGraphViewPart)part).getGVHover() != null) {
                        others.remove(renderer.getGVNode(renderer.getGraphModel().getGMRoot(((IGraphViewPart)part).getGVHover().getGMNode())));
                    }
                }
                  
                // Only the remaining roots, and everything beneath them, are changed.
                renderer.setCollapsedRecursive(others, collapse);                
            }
        }        
        return null;
    }
    
    

    /**
     * Removes the view node of gvNode's model root from others. It then repeats for the source of
     * every edge entering that root, walking up through all predecessors; each root is walked
     * once, so a cycle ends the walk.
     */
    private void expandToRoot(IGraphRenderer renderer, GVNode gvNode, Set<GVNode> others, Set<IGMNode> visited)
    {
        IGMNode root = renderer.getGraphModel().getGMRoot(gvNode.getGMNode());
        if(!visited.add(root)) return;
        GVNode rootGV = renderer.getGVNode(root);
        others.remove(rootGV);
        // The recursion follows only the root's incoming edges, not those of gvNode itself.
        for(IGMEdge edge : root.getIn())
        {
            GVNode fromGV = renderer.getGVNode(edge.getFromGMNode());
            // A source the view does not show has no view node to walk from.
            if(fromGV != null) expandToRoot(renderer, fromGV, others, visited); 
        }
    }
    
   
}
