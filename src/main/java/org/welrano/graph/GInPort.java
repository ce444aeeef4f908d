/*
 * Port preset to the IN type at the given position and index.
 */
package org.welrano.graph;

public class GInPort extends GMPort {
    public GInPort(float x, float y, int index) {
        super(x, y, index, PortType.IN);
    }
}
