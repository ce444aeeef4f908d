/*
 * Connection point on a node, holding a position relative to the node's box, an index and an IN or
 * OUT type. Positions resolve to absolute pixels through the node's render size and absolute
 * origin. Ports compare, order and hash by index alone.
 */
package org.welrano.graph;

import java.util.EnumSet;

import org.welrano.ui.hid.ITarget;

public class GMPort implements Comparable<GMPort> {
    public static final EnumSet<PortType> IN = EnumSet.of(PortType.IN);
    public static final EnumSet<PortType> OUT = EnumSet.of(PortType.OUT);
    public static final EnumSet<PortType> IN_OUT = EnumSet.of(PortType.IN, PortType.OUT);
    public static final GMPort[] EMPTY_GPORTS = new GMPort[] {};
    private float x, y;
    public int index;
    public static enum PortType {
        IN, OUT;
        public EnumSet<PortType> inverseSet() {
            // Returns one of the shared static sets, so changing the result would change OUT or IN
            // for every caller.
            return this == IN ? GMPort.OUT : GMPort.IN;
        }
    }
    public PortType type;
    protected GMPort(float absX, float absY, int index, PortType type) {
        this.x = absX;
        this.y = absY;
        this.index = index;
        this.type = type;
    }
    /**
     * The base port accepts no connection from any port.
     */
    public boolean accept(GMPort from, IGMNode fromNode) {
        return false;
    }
    public int compareTo(GMPort o) {
        return index > o.index ? 1 : index < o.index ? -1 : 0;
    }
    public boolean equals(Object o) {
        // Type and position are ignored, so an IN and an OUT port with the same index are equal.
        return o instanceof GMPort && ((GMPort) o).index == index;
    }
    public int hashCode() {
        return index;
    }
    public final Point getAbsLocation(GVNode gvnode, Point ret) {
        // Uses the render width and height, so an EAST_ARROW node widens the span that fractions
        // are taken of.
        ret.x = (int) getAbsX(gvnode.getRenderWidth(), gvnode.absX);
        ret.y = (int) getAbsY(gvnode.getRenderHeight(), gvnode.absY);
        return ret;
    }
    /**
     * x above 1 is a pixel offset from the left, x below 0 is a pixel offset back from the right
     * edge, and 0..1 is a fraction of the width. With size=100 and offset=10: x=20 gives 30, x=-5
     * gives 105, x=0.5 gives 60.
     */
    public final float getAbsX(int size, int offset) {
        // Exactly 1 falls in the fraction case and gives the right edge, and exactly 0 gives the
        // offset itself.
        return x > 1 ? x + offset : x < 0 ? size + offset + x : x * size + offset;
    }
    public final float getAbsY(int size, int offset) {
        // The same three cases apply vertically against the height.
        return y > 1 ? y + offset : y < 0 ? size + offset + y : y * size + offset;
    }
    public void connect(IGraphModel model, GMPort to, IGMNode from, GMPort fromPort, IGMNode fromNode, ITarget.LinkMode linkMode) {
    }
    public PortType getType() {
        return type;
    }
    public float getX() {
        return x;
    }
    public float getY() {
        return y;
    }
    public void setX(float x) {
        this.x = x;
    }
    public void setY(float y) {
        this.y = y;
    }
    public int getIndex() {
        return index;
    }
    public void setIndex(int index) {
        this.index = index;
    }
}
