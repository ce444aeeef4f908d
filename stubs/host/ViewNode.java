// Plain stand-in for the host program's view node: the graph view that draws this plug-in's
// nodes belongs to the program that uses it.
package host;

import org.welrano.graph.Dimension;
import org.welrano.graph.GVNode;
import org.welrano.graph.IGMNode;
import org.welrano.graph.IGraphModel;
import org.welrano.graph.IGraphRenderer;

/**
 * A view node that asks its layouter for its size and takes it.
 */
public class ViewNode extends GVNode {

    public ViewNode(IGraphRenderer renderer, IGMNode node) {
        super(renderer, node);
    }

    @Override
    public Dimension doLayout(IGraphModel model, int width, int height) {
        Dimension d = getLayouter().layout(model, width, height, this);
        this.width = d.width;
        this.height = d.height;
        return d;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}
