package org.welrano.graph;

/**
 * marker with size, position and optional rotation
 */
public interface IGVMarker
{

    /**
     * get size of this marking,e.g. width - usually the height is given by the connection
     */
    Dimension getPreferredSize();

    /**
     * Width is a float, unlike the int Dimension returned by getPreferredSize.
     */
    void setWidth(float width);

    /**
     * rotate() with no argument only reports the rotation state; the overload with a value updates
     * it.
     */
    public boolean rotate();

    /**
     * update rotation state for this mark point
     */
    void rotate(double rad);

    float getPos();

    float getBaseline();

    /**
     * @param dx
     * @param dy
     */
    void translate(float dx, float dy);

    /**
     * @param frame
     */
    void setPos(float frame);

}
