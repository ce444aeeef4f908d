// Plain stand-in for the host program's edge type: GraphEdge has no ports, and the routers read
// ports.
package host;

import org.welrano.graph.AbstractGMEdge;
import org.welrano.graph.GInPort;
import org.welrano.graph.GMPort;
import org.welrano.graph.GOutPort;
import org.welrano.graph.IGMNode;

/**
 * An edge from an out-port of one node to an in-port of another.
 */
public class PortEdge extends AbstractGMEdge {
    private final GOutPort fromPort;
    private final GInPort toPort;

    public PortEdge(IGMNode from, GOutPort fromPort, IGMNode to, GInPort toPort) {
        super(from, to);
        this.fromPort = fromPort;
        this.toPort = toPort;
    }

    @Override
    public GMPort getFromPort() {
        return fromPort;
    }

    @Override
    public GMPort getToPort() {
        return toPort;
    }
}
