package org.welrano.graph;

/**
 * A very simple edge routing algorithm. The algorithm connects an edge from the source location horizontally to half
 * the horizontal distance, turns there by 90 degrees until the target is level; it then proceeds with another 90
 * degrees turn towards the target location.
 */
public final class HVHLineRouter implements IGVEdgeRouter
{
    /**
     * start, end, x and y are reused for every edge, so one router must not route two edges at the
     * same time.
     */
    private Point start = new Point();

    private Point end = new Point();

    private int[] x = new int[4];

    private int[] y = new int[4];

    /**
     * There is no per-run state, so nothing needs resetting.
     */
    @Override
    public void reset()
    {
    }
    
    @Override
    public void setupEdge(GVEdge gve)
    {
        // transparently got absolute locations for procassing
        gve.getAbsFromLocation(start);
        gve.getAbsToLocation(end);

        int xlen = end.x - start.x;

        this.x[0] = start.x;
        this.y[0] = start.y;
        // The vertical leg sits at half the horizontal distance, using integer division: xlen 7
        // puts it at start.x + 3.
        this.x[1] = start.x + xlen / 2;
        this.y[1] = start.y;
        this.x[2] = start.x + xlen / 2;
        this.y[2] = end.y;
        this.x[3] = end.x;
        this.y[3] = end.y;
        gve.setPolyline(this.x, this.y);
    }

    @Override
    public void setupEdges(GVEdge[] edges, GVNode[] sourceNodes, GVNode[] targetNodes)
    {
        // Each edge is routed independently; the node arrays are not consulted.
        for (int i=0;i<edges.length;i++)
        {
            this.setupEdge(edges[i]);
        }
    }    
    

}
