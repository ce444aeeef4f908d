/*
 * Port preset to the OUT type at the given position and index.
 */
package org.welrano.graph;

public class GOutPort extends GMPort {
    public GOutPort(float x, float y, int index) {
        super(x, y, index, PortType.OUT);
    }
}
