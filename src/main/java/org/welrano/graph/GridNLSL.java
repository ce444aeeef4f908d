package org.welrano.graph;

/**
 * Grid layouter placing the children in rows of a fixed number of columns. As an IGNLGridRoot it
 * owns the column widths that the GridRowNLSL rows below it share.
 */
public class GridNLSL implements IGVNodeLayouterSL<GridNLSL>, IGNLGridRoot
{

    /**
     * Must be positive: it divides the child count below.
     */
    protected int numColumns;
    protected int hgap;
    protected int vgap;
    /**
     * lgap, rgap, tgap and bgap are outer margins; hgap and vgap separate columns and rows. The
     * constructor takes them in the order left, horizontal, right, top, vertical, bottom.
     */
    protected int lgap;
    protected int tgap;
    protected int bgap; 
    protected int rgap;
    /**
     * Column widths shared by the grid rows; null until a row asks for them.
     */
    private int[] widths;

    public GridNLSL(int numCols, int lgap,int hgap, int rgap, int tgap, int vgap, int bgap)
    {

        this.numColumns=numCols;
        this.lgap=lgap;
        this.hgap = hgap;
        this.rgap=rgap;
        this.tgap=tgap;
        this.vgap=vgap;
        this.bgap=bgap;
    }

    @Override
    public Orientation getOrientation()
    {
        return Orientation.SOUTH;
    }
    

    @Override
    public Dimension layout(IGraphModel model, int initwidth, int initheight, IGVNodeContainer container)
    {
        // Space inside the outer margins.
        final int availWidth=initwidth-(rgap+lgap);
        final int availHeight=initheight-(tgap+bgap);
        
        final int containerAvailWidth=container.getWidth()-(rgap+lgap);
        final int containerAvailHeight=container.getHeight()-(tgap+bgap);
                
        final Dimension retval = new Dimension(0, 0);

        // invariants
        final GVNode[] childs = container.getGVNodeChildren();
        // Ceiling division: 7 children in 3 columns give (7+2)/3 = 3 rows.
        final int rows = (childs.length + (numColumns - 1)) / numColumns;
        // Overflow means the requested size exceeds the container's current size.
        final boolean overflowHeight = availHeight > containerAvailHeight;
        final boolean overflowWidth = availWidth > containerAvailWidth;

        // work directly on available container-rc if overflow, keep adjustments to fill surrounding node
        int exf=0;
        int exl=0;
        int exnf=0;
        int exnl=0;
        if (overflowHeight)
        {
            // excess height goes to the first row
            exnf=0;
            // The first row absorbs the excess: 120 requested against 100 available adds 20 to row
            // 0.
            exf=availHeight-containerAvailHeight;
        }
        if (overflowWidth)
        {
            // excess width goes to the last column
            exnl=0;
            exl=availWidth-containerAvailWidth;
        }
        
        final int[] colwdth = new int[numColumns];
        final int[] rowhght = new int[rows];

        // cumulate column androw sizes
        for (int r = 0; r < rows; r++)
        {

            // first preferred sizes for columns and rows
            for (int c = 0; c < colwdth.length; c++)
            {
                int index=(r * colwdth.length + c);
                // last row may be incomplete
                if (index >= childs.length)
                {
                    break;
                }
                // Passing -1,-1 asks the child for its preferred size.
                final Dimension d = childs[index]//
                        .doLayout(model,-1,-1);
                // Each column takes the widest child, with the excess width added only to the last
                // column.
                colwdth[c] = Math.max(colwdth[c], d.width+(c == colwdth.length-1 ? exl : exnl));
                rowhght[r] = Math.max(rowhght[r], d.height+(r==0 ? exf :exnf));
            }
        }

        // layout children
        int y0 = tgap;
        for (int r = 0; r < rows; r++)
        {
            int x0 = lgap;
            for (int c = 0; c < colwdth.length; c++)
            {
                int index=(r * colwdth.length + c);
                // last row may be incomplete
                if (index >= childs.length)
                {
                    break;
                }

                // perform layout
                childs[index]//
                        .doLayout(model,colwdth[c], rowhght[r]);
                
                // set location
                childs[index]//
                .setLocation(x0, y0);
                // x0 advances by the column width, not the child's own width, so columns stay
                // aligned.
                x0 += colwdth[c] + hgap;
            }
            // This leaves one trailing vgap that the height calculation removes.
            y0 += rowhght[r] + vgap;
        }

        // set overall size
        for (int c = 0; c < numColumns; c++)
        {
            retval.width += colwdth[c] + hgap;
        }
        // Removes the gap after the last column. Columns 40 and 60 with hgap 5 give 105, plus lgap
        // and rgap of 10 each, 125.
        retval.width -= hgap;
        retval.width = Math.max(initwidth, retval.width +lgap + rgap);
        // The result is never smaller than the requested size. With no children it is just tgap -
        // vgap + bgap, or initheight if that is larger.
        retval.height = Math.max(initheight, y0 - vgap + bgap);
        

        return retval;

    }

    /**
     * @return the lgap
     */
    public int getLeftGap()
    {
        return this.lgap;
    }

    /**
     * @return the hgap
     */
    public int getHorizontalGap()
    {
        return this.hgap;
    }

    /**
     * @return the rgap
     */
    public int getRightGap()
    {
        return this.rgap;
    }

    /**
     * @return the tgap
     */
    public int getTopGap()
    {
        return this.tgap;
    }

    /**
     * @return the vgap
     */
    public int getVerticalGap()
    {
        return this.vgap;
    }

    /**
     * @return the bgap
     */
    public int getBottomGap()
    {
        return this.bgap;
    }

    @Override
    public int[] getWidths(int num)
    {
        return this.widths = GNLGridRootUtilities.getWidths(this, num);
    }

    @Override
    public int[] getWidths()
    {
        return this.widths;
    }

    @Override
    public int getTotalWidth()
    {
        return GNLGridRootUtilities.getTotalWidth(this);
    }

    @Override
    public int getTotalWidth(int childcnt)
    {
        return GNLGridRootUtilities.getTotalWidth(this, childcnt);
    }

    @Override
    public int getMinHeight()
    {
        // The margins alone, with no children.
        return this.tgap+this.bgap;
    }

    @Override
    public int getMinWidth()
    {
        return this.lgap+this.rgap;
    }

}
