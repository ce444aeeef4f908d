// Plain stand-in for the host program's graph view part and its workbench site: the graph view
// belongs to the program that uses this plug-in, and no workbench runs here.
package host;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IPropertyListener;
import org.eclipse.ui.IWorkbenchPartSite;
import org.welrano.graph.GVNode;
import org.welrano.graph.IGMNode;
import org.welrano.graph.IGraphRenderer;
import org.welrano.graph.IGraphViewPart;
import org.welrano.graph.utilities.GraphUtilities;
import org.welrano.ui.Managed;

/**
 * A graph view part: its control carries the plug-in's context menu; its selection is the site's
 * (model nodes, shown as their view nodes), and the host sets it and the hover.
 */
public class GraphViewPart implements IGraphViewPart {
    private final IGraphRenderer renderer;
    private final ISelectionProvider selection = new SelectionProvider();
    private final Managed<MenuManager> menu = new Managed<>();
    private GVNode hover;
    private Control control;
    /** The id of the context menu registered with the site, null until one is. */
    public String registeredMenuId;

    /** The site: answers its selection provider and part, and records the context menu. */
    private final IWorkbenchPartSite site = (IWorkbenchPartSite) Proxy.newProxyInstance(IWorkbenchPartSite.class.getClassLoader(),
            new Class<?>[] { IWorkbenchPartSite.class }, (proxy, method, args) -> {
                switch (method.getName()) {
                case "getSelectionProvider":
                    return selection;
                case "getPart":
                    return this;
                case "registerContextMenu":
                    registeredMenuId = (String) args[0];
                    return null;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                default:
                    return null;
                }
            });

    public GraphViewPart(IGraphRenderer renderer) {
        this.renderer = renderer;
    }

    /** Selects these model nodes, as the user's clicks do. */
    public void select(IGMNode... nodes) {
        selection.setSelection(new StructuredSelection(nodes));
    }

    public void setHover(GVNode hover) {
        this.hover = hover;
    }

    public Control getControl() {
        return control;
    }

    @Override
    public void createPartControl(Composite parent) {
        control = new Canvas(parent, SWT.NONE);
        GraphUtilities.setupContextMenu(site, menu, control, renderer);
    }

    @Override
    public Collection<GVNode> getGVNodeSelection() {
        List<GVNode> ret = new ArrayList<>();
        for (Object o : ((IStructuredSelection) selection.getSelection()).toList())
            ret.add(renderer.getGVNode((IGMNode) o));
        return ret;
    }

    @Override
    public IGraphRenderer getGraphRenderer() {
        return renderer;
    }

    @Override
    public GVNode getGVHover() {
        return hover;
    }

    @Override
    public IWorkbenchPartSite getSite() {
        return site;
    }

    @Override
    public String getTitle() {
        return "Graph";
    }

    @Override
    public String getTitleToolTip() {
        return getTitle();
    }

    @Override
    public Image getTitleImage() {
        return null;
    }

    @Override
    public void setFocus() {
        control.setFocus();
    }

    @Override
    public void dispose() {
        menu.disposeManaged();
        control.dispose();
    }

    @Override
    public void addPropertyListener(IPropertyListener listener) {
    }

    @Override
    public void removePropertyListener(IPropertyListener listener) {
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        return null;
    }

    /** Keeps the site's selection; nothing listens to it here. */
    private static class SelectionProvider implements ISelectionProvider {
        private ISelection selection = StructuredSelection.EMPTY;

        @Override
        public ISelection getSelection() {
            return selection;
        }

        @Override
        public void setSelection(ISelection selection) {
            this.selection = selection;
        }

        @Override
        public void addSelectionChangedListener(ISelectionChangedListener listener) {
        }

        @Override
        public void removeSelectionChangedListener(ISelectionChangedListener listener) {
        }
    }
}
