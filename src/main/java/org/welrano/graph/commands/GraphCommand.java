/*
 * Base handler for commands that act on one graph renderer, held in a static field shared by every
 * subclass. setGraphRenderer stores that renderer, and the Eclipse execute entry point then passes
 * it to the subclass's execute. Until a renderer has been set, that entry point does nothing and
 * returns null. contributionItem builds push-style menu or toolbar items bound to these commands.
 */
package org.welrano.graph.commands;

import org.welrano.graph.Activator;
import org.welrano.graph.IGraphRenderer;
import org.welrano.swt.ImageRegistry;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public abstract class GraphCommand extends AbstractHandler {
        
    /**
     * Because this field is shared by all handler instances, one setGraphRenderer call retargets
     * every command at once.
     */
    protected static IGraphRenderer renderer;
    
    public Object execute(ExecutionEvent event) throws ExecutionException {        
        if(renderer != null) {
            execute(renderer, event);
        } 
        return null;
    }
    
    protected abstract void execute(IGraphRenderer renderer, ExecutionEvent event);
 
    public static void setGraphRenderer(IGraphRenderer renderer) 
    {
        GraphCommand.renderer = renderer;
    }
    
    /**
     * Builds a push-style item whose label and tooltip are both text. For example, suffix "west"
     * gives command id "org.welrano.graph.commands.west".
     */
    public static CommandContributionItem contributionItem(String text, String imagePath, String commandSuffix) {
        return new CommandContributionItem(new CommandContributionItemParameter(PlatformUI.getWorkbench(), null, "org.welrano.graph.commands."+commandSuffix, null, ImageRegistry.getPluginImageDescriptor(Activator.ID, imagePath), null, null, text, null, text, CommandContributionItem.STYLE_PUSH, null, false));
    }
}
