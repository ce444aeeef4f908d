/*
 * Menu handlers that switch the edge router of the renderer shared through GraphCommand. Each
 * nested subclass passes its router class to the constructor and builds a fresh router in
 * newRouter, and execute installs that router with setRouter. updateElement ticks the menu item
 * whose class matches the router now installed, so the four items act like a radio group while the
 * current router is one of these classes.
 */
package org.welrano.graph.commands;

import java.util.Map;

import org.welrano.graph.HVHLineRouter;
import org.welrano.graph.IGVEdgeRouter;
import org.welrano.graph.IGraphRenderer;
import org.welrano.graph.OrthogonalRouter;
import org.welrano.graph.SplineRouter;
import org.welrano.graph.StraightLineRouter;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public abstract class EdgeRouterCommand extends GraphCommand implements IElementUpdater {

    /**
     * updateElement reads this class only to decide the checked state. newRouter creates the
     * router separately.
     */
    private Class<? extends IGVEdgeRouter> routerClass;
    
    public EdgeRouterCommand(Class<? extends IGVEdgeRouter> routerClass) {
        this.routerClass = routerClass;        
    }

    @Override
    protected void execute(IGraphRenderer renderer, ExecutionEvent event) {        
        renderer.setRouter(newRouter(renderer));
    }

    protected abstract IGVEdgeRouter newRouter(IGraphRenderer renderer);
        
    @Override
    public void updateElement(UIElement element, Map parameters) {
        // renderer is the static field set through GraphCommand.setGraphRenderer. Until that call
        // is made, items keep whatever checked state they already have.
        if(renderer != null) {
            // The item is checked when the current router's class is routerClass or a superclass
            // of it. For example, with a StraightLineRouter installed, Straight is checked, and no
            // other item is unless the router classes inherit from one another.
            element.setChecked(renderer.getRouter().getClass().isAssignableFrom(routerClass));
        }
    }

    public static class Straight extends EdgeRouterCommand {

        public Straight() {
            super(StraightLineRouter.class);
        }

        @Override
        public IGVEdgeRouter newRouter(IGraphRenderer renderer) {
            return new StraightLineRouter();
        }
        
    }
   
    public static class Spline extends EdgeRouterCommand {
        
        public Spline() {
            super(SplineRouter.class);
        }

        @Override
        public IGVEdgeRouter newRouter(IGraphRenderer renderer) {
            return new SplineRouter();
        }        
    }
    
    public static class Orthogonal extends EdgeRouterCommand {
        
        public Orthogonal() {
            super(OrthogonalRouter.class);
        }

        @Override
        public IGVEdgeRouter newRouter(IGraphRenderer renderer) {
            return new OrthogonalRouter();
        }        
    }
        
    public static class HVH extends EdgeRouterCommand {
        
        public HVH() {
            super(HVHLineRouter.class);
        }

        @Override
        public IGVEdgeRouter newRouter(IGraphRenderer renderer) {
            return new HVHLineRouter();
        }        
    }
    
}
