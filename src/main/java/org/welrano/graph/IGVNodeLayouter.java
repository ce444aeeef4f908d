package org.welrano.graph;

/**
 * layout one node and its children.
 */
public interface IGVNodeLayouter<T extends IGVNodeLayouterSL<?> > extends IGVNodeLayouterSL<T>
{
    // initialize this layouter from a previous one
    public void initFrom(T layouterSL);

    
    /**
     * hint this layouter where it should be layout
     * @param orientation
     */
    public void setOrientation(Orientation orientation);

}
