package org.welrano.graph;

/**
 * GridRowNLSL casts containers to GVNode, and GridNLSL reads getWidth/getHeight as the space
 * currently available.
 */
public interface IGVNodeContainer 
{
    public GVNode[] getGVNodeChildren();

    /**
     * @param gmmodel
     * @param width
     * @param height
     */
    public Dimension doLayout(IGraphModel gmmodel, int width, int height);

    /**
     * @return the x
     */
    public int getX();

    /**
     * @return the y
     */
    public int getY();

    public int getWidth();
    
    
    /**
     * retrieve Height of this View 
     */
    public int getHeight();
    
    /**
     * Grid rows test this for IGNLGridRoot to find the grid that owns the shared column widths.
     */
    public IGVNodeLayouterSL<?> getLayouter();
    
    public IGraphRenderer getRenderer();
}
