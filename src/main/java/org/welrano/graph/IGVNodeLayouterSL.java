package org.welrano.graph;

/**
 * Functional layouter SL for the layout of a node and its children in a stateless way using the given model. it just places its
 * children and sets its own width.
 */
public interface IGVNodeLayouterSL<T extends IGVNodeLayouterSL<?> >
{
    
    /**
     * Layouts are asked with a negative width or height to obtain a preferred size. Both grid
     * layouters report SOUTH.
     */
    public enum Orientation
    {
        NORTH,EAST,SOUTH,WEST;
    }
    
    // hirachical layout of children: setting child positions and dimension of this node.
    public Dimension layout(IGraphModel gmmodel, int width, int height, IGVNodeContainer gNodeContainerView);

    /**
     * retrieve Layouting direction for children
     */
    public Orientation getOrientation();

    // computed with no children to be taken into account
    public int getMinWidth();

    // computed with no children to be taken into account
    public int getMinHeight();

}
