package org.welrano.graph;

/**
 * Cursor to explore graph models and manipulate graph views
 */
public interface IGVNodeCursor
{

    /**
     * activate, visually highlight, disable (select), hide
     * 
     * @param enabled
     */
    public void setEnabled(boolean enabled);

    // set edge longtitude for this node, intermediate or original
    public void setLength(float length);

    /**
     * update position of this node in space
     * 
     * @param x
     * @param y
     * @param z
     */
    public void setCenter(double x,double y,double z);

    // set up to go up or down
    public void setOrientation(boolean up);

}
