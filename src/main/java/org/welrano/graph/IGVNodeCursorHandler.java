package org.welrano.graph;

import org.welrano.math.Vector3Df;

/**
 * Keep track of cursors and hysteresis route edges
 */
public interface IGVNodeCursorHandler
{

    // adjust alignment zones up / down
    public void setHVZones(int[] zones);

    /**
     * resolve location to cursor positioning
     * 
     * @param cursor
     * @param location
     */
    public void handle(IGVNodeCursor cursor, Vector3Df location);

}
