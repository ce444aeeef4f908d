package org.welrano.graph;

/**
 * interface which provides column widths as a layouter
 * 
 */
public interface IGNLGridRoot
{

    /**
     * Callers index the result by cell position and write preferred widths into it. It needs at
     * least num entries.
     */
    public int[] getWidths(int num);
    
    public int[] getWidths();

    public int getTotalWidth();

    /**
     * Grid rows compare their requested width with this to decide how much excess goes to the last
     * cell.
     */
    public int getTotalWidth(int childcnt);

}
