// Plain stand-in for the host program's graph view renderer: the graph view that draws this
// plug-in's nodes belongs to the program that uses it. It joins the plug-in's layouters and
// routers as a view would, and draws nothing.
package host;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.welrano.graph.Dimension;
import org.welrano.graph.GVEdge;
import org.welrano.graph.GVNLook;
import org.welrano.graph.GVNode;
import org.welrano.graph.IGMEdge;
import org.welrano.graph.IGMNode;
import org.welrano.graph.IGVEdgeRouter;
import org.welrano.graph.IGVNodeContainer;
import org.welrano.graph.IGVNodeLayouter;
import org.welrano.graph.IGVNodeLayouterSL;
import org.welrano.graph.IGraphModel;
import org.welrano.graph.IGraphModelListener;
import org.welrano.graph.IGraphRenderer;

/**
 * Keeps one view node per model node (roots shown) and one GVEdge per model edge. refresh lays
 * out the root nodes with the layouter, sets every node's absolute position from its parents' and
 * routes every edge with the router.
 */
public class ViewRenderer implements IGraphRenderer, IGVNodeContainer, IGraphModelListener {
    private final IGraphModel model;
    private final Map<IGMNode, GVNode> nodes = new LinkedHashMap<>();
    private final Map<IGMEdge, GVEdge> edges = new LinkedHashMap<>();
    private final GVNLook look = new GVNLook();
    private IGVNodeLayouterSL<?> layouter;
    private IGVEdgeRouter router;
    private Dimension size = new Dimension();

    public ViewRenderer(IGraphModel model, IGVEdgeRouter router) {
        this.model = model;
        this.router = router;
        model.addGraphModelListener(this);
        nodesAdded(model, model.getGMNodes());
        edgesAdded(model, model.getGMEdges());
    }

    /**
     * Set before the first refresh; a TreeNL needs this renderer first.
     */
    public void setLayouter(IGVNodeLayouterSL<?> layouter) {
        this.layouter = layouter;
    }

    public GVEdge getGVEdge(IGMEdge edge) {
        return edges.get(edge);
    }

    @Override
    public void nodesAdded(IGraphModel gm, IGMNode[] added) {
        for (IGMNode n : added) {
            // addNodes hands on null for nodes it knew already
            if (n != null && !nodes.containsKey(n)) {
                GVNode v = new ViewNode(this, n);
                v.setVisible(isShown(n));
                nodes.put(n, v);
            }
        }
    }

    @Override
    public void nodesRemoved(IGraphModel gm, IGMNode[] removed) {
        for (IGMNode n : removed)
            nodes.remove(n);
    }

    @Override
    public void edgesAdded(IGraphModel gm, IGMEdge[] added) {
        for (IGMEdge e : added)
            edges.put(e, new GVEdge(this, e));
    }

    @Override
    public void edgesRemoved(IGraphModel gm, IGMEdge[] removed) {
        for (IGMEdge e : removed)
            edges.remove(e);
    }

    @Override
    public void parentChanged(IGraphModel gm, IGMNode parent, IGMNode[] children) {
        for (IGMNode c : children)
            nodes.get(c).setVisible(isShown(c));
    }

    /**
     * Roots are shown; other nodes while their parent is shown and expanded.
     */
    private boolean isShown(IGMNode n) {
        IGMNode p = model.getGMParent(n);
        GVNode parent = nodes.get(p);
        return p == null || (parent != null && parent.isVisible() && !parent.isCollapsed());
    }

    @Override
    public void refresh(GVNode gvNode) {
        size = doLayout(model, -1, -1);
        for (GVNode root : getGVRootNodes())
            place(root, 0, 0);
        if (router == null) return;
        GVEdge[] e = edges.values().toArray(new GVEdge[0]);
        GVNode[] from = new GVNode[e.length], to = new GVNode[e.length];
        for (int i = 0; i < e.length; i++) {
            from[i] = getGVNode(e[i].getFromGMNode());
            to[i] = getGVNode(e[i].getToGMNode());
        }
        router.reset();
        router.setupEdges(e, from, to);
    }

    private void place(GVNode n, int parentX, int parentY) {
        n.absX = parentX + n.getX();
        n.absY = parentY + n.getY();
        for (GVNode c : getGVChildren(n))
            place(c, n.absX, n.absY);
    }

    @Override
    public void setRouter(IGVEdgeRouter router) {
        this.router = router;
        refresh(null);
    }

    @Override
    public IGVEdgeRouter getRouter() {
        return router;
    }

    @Override
    public void setOrientation(IGVNodeLayouterSL.Orientation orientation) {
        if (layouter instanceof IGVNodeLayouter) ((IGVNodeLayouter<?>) layouter).setOrientation(orientation);
        refresh(null);
    }

    @Override
    public IGVNodeLayouterSL.Orientation getOrientation() {
        return layouter.getOrientation();
    }

    @Override
    public void setCollapsedRecursive(Collection<? extends GVNode> gvNodes, boolean collapsed) {
        for (GVNode n : gvNodes)
            n.setCollapsedRecursive(collapsed);
    }

    @Override
    public IGVNodeContainer getGVParent(GVNode gvNode) {
        return nodes.get(model.getGMParent(gvNode.getGMNode()));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends GVNode> T[] getGVChildren(T gvNode) {
        IGMNode[] c = model.getGMChildren(gvNode.getGMNode());
        T[] ret = (T[]) Array.newInstance(gvNode.getClass(), c.length);
        for (int i = 0; i < c.length; i++)
            ret[i] = (T) nodes.get(c[i]);
        return ret;
    }

    @Override
    public GVNode[] getGVNodes() {
        return nodes.values().toArray(new GVNode[0]);
    }

    @Override
    public GVNode getGVNode(IGMNode gmNode) {
        return nodes.get(gmNode);
    }

    @Override
    public GVNode[] getGVRootNodes() {
        IGMNode[] roots = model.getGMRootNodes();
        GVNode[] ret = new GVNode[roots.length];
        for (int i = 0; i < roots.length; i++)
            ret[i] = nodes.get(roots[i]);
        return ret;
    }

    @Override
    public GVNode[] getGVNodeChildren() {
        return getGVRootNodes();
    }

    @Override
    public Dimension doLayout(IGraphModel gmmodel, int width, int height) {
        return layouter.layout(gmmodel, width, height, this);
    }

    @Override
    public Dimension getDimension() {
        return size;
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        return size.width;
    }

    @Override
    public int getHeight() {
        return size.height;
    }

    @Override
    public IGraphModel getGraphModel() {
        return model;
    }

    @Override
    public IGVNodeLayouterSL<?> getLayouter() {
        return layouter;
    }

    @Override
    public IGraphRenderer getRenderer() {
        return this;
    }

    @Override
    public GVNLook getLook() {
        return look;
    }

    /** No drawing here: nothing to hold back. */
    @Override
    public void preventRedraw() {
    }

    @Override
    public void allowRedraw() {
    }

    @Override
    public void update(GVNode gvNode) {
    }

    /** The view draws at scale 1. */
    @Override
    public float x2render(int x) {
        return x;
    }

    @Override
    public float y2render(int y) {
        return y;
    }

    @Override
    public float x2render(float x) {
        return x;
    }

    @Override
    public float y2render(float y) {
        return y;
    }

    @Override
    public int render2x(float x) {
        return Math.round(x);
    }

    @Override
    public int render2y(float y) {
        return Math.round(y);
    }
}
