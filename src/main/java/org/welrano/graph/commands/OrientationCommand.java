/*
 * Handlers that set the layout orientation of the renderer shared through GraphCommand, with one
 * nested subclass per direction. Each subclass fixes its orientation in the constructor, and
 * execute applies it through setOrientation. updateElement ticks the item whose orientation equals
 * the renderer's current one.
 */
package org.welrano.graph.commands;

import java.util.Map;

import org.welrano.graph.IGVNodeLayouterSL.Orientation;
import org.welrano.graph.IGraphRenderer;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public abstract class OrientationCommand extends GraphCommand implements IElementUpdater {
        
    private Orientation orientation;

    
    protected OrientationCommand(Orientation orientation) {
        this.orientation = orientation;
    }

    protected void execute(IGraphRenderer renderer, ExecutionEvent event) {
        renderer.setOrientation(orientation);        
    }

    @Override
    public void updateElement(UIElement element, Map parameters) {
        if(renderer != null) {
            // The orientations are compared with ==. When the current orientation is one of the
            // four values, exactly one of West, South, North and East is checked.
            element.setChecked(renderer.getOrientation() == orientation);
        }
    }
    
    public static class West extends OrientationCommand {
        
        public West() {
            super(Orientation.WEST);
        }
    }
        
    public static class South extends OrientationCommand {
        
        public South() {
            super(Orientation.SOUTH);
        }
    }    

    public static class North extends OrientationCommand {
        
        public North() {
            super(Orientation.NORTH);
        }
    }
        
    public static class East extends OrientationCommand {
        
        public East() {
            super(Orientation.EAST);
        }
    }
}
