/*
 * Collapses or expands every root view node of the active graph view's renderer, recursively.
 */
package org.welrano.graph.commands;

import java.util.Arrays;

import org.welrano.graph.IGraphRenderer;
import org.welrano.graph.IGraphViewPart;
import org.welrano.ui.WorkbenchUtilities;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.IWorkbenchPart;

public class SetCollapsedAllCommand extends AbstractHandler {

    @SuppressWarnings("unchecked")
    public Object execute(ExecutionEvent event) throws ExecutionException {        
        // The direction comes from the command id: an id that contains "expand" sets collapse to
        // false and so expands, and every other id collapses.
        boolean collapse = !event.getCommand().getId().contains("expand");
        IWorkbenchPart part = WorkbenchUtilities.getActivePart();
        if(part instanceof IGraphViewPart) {
            IGraphRenderer renderer = ((IGraphViewPart)part).getGraphRenderer();
            // If the view has no renderer, the command returns without doing anything.
            if(renderer != null) {
                renderer.setCollapsedRecursive(Arrays.asList(renderer.getGVRootNodes()), collapse);
            }
        }        
        return null;
    }
}
