package org.welrano.graph;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Layouter for one row of a grid, column widths are shared through the grid root.
 */
public class GridRowNLSL implements IGVNodeLayouterSL<GridRowNLSL>
{

    // local cache of column widths
    static Map<IGVNodeContainer,int[]> columnWidths=new WeakHashMap();
    
    
    public GridRowNLSL()
    {
    }

    @Override
    public Orientation getOrientation()
    {
        return Orientation.SOUTH;
    }
    


    @Override
    public Dimension layout(IGraphModel model, int initwidth, int initheight, IGVNodeContainer container)
    {
        // invariants
        final IGNLGridRoot gridRoot=this.getGridRoot(model,container);
        final GVNode[] childs = container.getGVNodeChildren();
        // Preferred widths are written back into this array, and they only grow. Its length must
        // be at least the child count.
        final int[] colwdth = gridRoot.getWidths(childs.length);

        
        // preferred size
        final Dimension retval = new Dimension(0, initheight);
        // A negative width requests a preferred-size pass. No children are positioned in this
        // pass.
        if (initwidth<0)
        {
            // cumulate preferred column widths and set highest occuring height
            for (int c = 0; c < childs.length; c++)
            {
                final Dimension d = childs[c]//
                        .doLayout(model,-1,initheight);
                
                // adjust width
                colwdth[c] = Math.max(colwdth[c], d.width);
                
                // adjust height
                retval.height = Math.max(retval.height,d.height);
                
                // adjust overall width
                retval.width += colwdth[c];
                
            }
            return retval;
        }
        else
        {
            // perform layout with real width, we align along row width
            // work directly on available container-rc if overflow, keep adjustments to fill surrounding node
            int exn=0;
            int exf=0;
            int exl=0;

            // Excess over the grid's total width goes entirely to the last cell, because exf and
            // exn stay 0.
            final int totwidth=gridRoot.getTotalWidth(childs.length);
            final boolean overflow = initwidth > totwidth;
            if (overflow)
            {
                // adjust excess width for last cell
                exn=0;
                exl=initwidth-totwidth;
            }
     
            for (int c = 0; c < childs.length; c++)
            {
                // first preferred lenghts for columns
                int width= !overflow ? colwdth[c] : colwdth[c]+(c == childs.length - 1 ? exl : c==0 ? exf : exn);

                childs[c]//
                        .doLayout(model,width, initheight);
                
                // set location
                childs[c]//
                .setX(retval.width);

                // adjust overall width
                retval.width += childs[c].width;
                
            }

            // set overall height
            retval.height = initheight;
            return retval;
        }
    }
    
    /**
     * Walks up the model hierarchy until a container whose layouter implements IGNLGridRoot. The
     * container must be a GVNode with such an ancestor.
     */
    private IGNLGridRoot getGridRoot(IGraphModel model,IGVNodeContainer container)
    {
        if (container.getLayouter() instanceof IGNLGridRoot)
            return (IGNLGridRoot)container.getLayouter();
        else
        {
            // walk up to the view of the parent node
            return this.getGridRoot(model,container.getRenderer().getGVNode(model.getGMParent(((GVNode)container).getGMNode())));
        }
    }


    @Override
    public int getMinHeight()
    {
        return 0;
    }

    @Override
    public int getMinWidth()
    {
        return 0;
    }



}
