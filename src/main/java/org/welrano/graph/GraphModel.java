/*
 * Keeps a graph of nodes and edges together with a separate parent/child hierarchy over the nodes,
 * and reports changes to registered listeners. Nodes live in an insertion-ordered set, edges in an
 * identity set, and the hierarchy in two identity maps (child to parent, and parent to children
 * array), which setGMParent and removeNodes update together. Array views of nodes, edges and root
 * nodes are built lazily and cached, and mutators clear the caches they touch before notifying.
 * Nodes must be added without edges. Removing a node also removes its edges and unlinks it from
 * the hierarchy.
 */
package org.welrano.graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.welrano.collections.CollectionUtilities;
import org.welrano.collections.IdentityHashMap;
import org.welrano.collections.IdentityHashSet;
import org.welrano.util.ArrayUtilities;
import org.eclipse.core.runtime.ListenerList;

/**
 * Implementation of IGraphModel with node hierarchy (parent/children) support.
 */
public class GraphModel implements IGraphModel
{
    // shared empty result for nodes without children
    private static final IGMNode[]                 NO_IGMNODE     = new IGMNode[0];

    private final Set<IGMNode>                     nodes          = new LinkedHashSet();
    private final Set<IGMEdge>                     edges          = new IdentityHashSet();
    private final Map<IGMNode, IGMNode>            child2parent   = new IdentityHashMap();
    /**
     * The two maps must agree: a child appears in the children array of exactly the parent that
     * child2parent names for it.
     */
    private final Map<IGMNode, IGMNode[]>          parent2children= new IdentityHashMap();

    private IGMNode[]                              nodesa;
    private IGMNode[]                              rootnodesa;
    private IGMEdge[]                              edgesa;

    private ListenerList<IGraphModelListener>      listeners      = new ListenerList();

    /**
     * Reused one-element array for single-node notifications. A listener must not keep it, because
     * the next single-node call overwrites its slot.
     */
    private IGMNode[] tmpIGMNode1=new IGMNode[1];

    @Override
    public void addGraphModelListener(IGraphModelListener listener)
    {
        this.listeners.add(listener);
    }

    @Override
    public void removeGraphModelListener(IGraphModelListener listener)
    {
        this.listeners.remove(listener);
    }

    @Override
    public IGMEdge[] addEdges(IGMEdge... edges)
    {
        // An empty call neither clears the cache nor notifies. Only the model's set is updated
        // here, not the endpoints' in and out lists. An edge already present stays once in the
        // identity set, yet listeners are still handed the whole array.
        if (edges.length > 0)
        {
            // add edges
            for (int i = 0; i < edges.length; i++)
            {
                IGMEdge edge = edges[i];

                // add edge
                this.edges.add(edge);

            }
            // recache
            this.edgesa = null;

            // notify listener
            this.listeners.forEach((listener) -> listener.edgesAdded(this, edges));
            return edges;
        }
        else
        {
            return edges;
        }
    }

    @Override
    public IGMEdge[] removeEdges(IGMEdge... edges)
    {
        // remove edges
        for (int i = 0; i < edges.length; i++)
        {
            IGMEdge edge = edges[i];

            // remove from collections
            edge.getFromGMNode().removeIn(edge);
            // The edge is taken out of both lists of both endpoints, so it is detached whatever
            // its direction, including a self-loop.
            edge.getFromGMNode().removeOut(edge);
            edge.getToGMNode().removeIn(edge);
            edge.getToGMNode().removeOut(edge);
            this.edges.remove(edges[i]);
        }

        // invalidate cache
        this.edgesa = null;

        // notify listeners
        if (edges.length > 0)
        {
            // Listeners hear about the edges before dispose runs, so they can still read endpoints
            // and ports.
            this.listeners.forEach((listener) -> listener.edgesRemoved(this, edges));

            // dispose edges
            for (int i = 0; i < edges.length; i++)
            {
                edges[i].dispose();
            }

            return edges;
        }
        else
        {
            return edges;
        }
    }

    /**
     * add node with no edges
     * 
     * @param node
     */
    public <T extends IGMNode>T addNode(T node)
    {
        // already added
        if (this.nodes.contains(node))
        {
            // A known node returns at once, with no notification.
            return node;
        }
        else
        {
            // Precondition: the node must have no in or out edges.
            if (node.getIn().length + node.getOut().length != 0)
            {
                throw new IllegalArgumentException("node must have no edges:" + node);
            }
            
            // add
            this.nodes.add(node);

            // recache
            this.nodesa = null;
            this.rootnodesa=null;

            // notify listeners
            tmpIGMNode1[0]=node;
            this.listeners.forEach((listener) -> listener.nodesAdded(this, tmpIGMNode1));

            return node;
        }
    }

    /**
     * @param items
     */
    public IGMNode[] addNodes(Collection<? extends IGMNode> items)
    {
        // Copying into a fresh array keeps the nulling of already-known entries in addNodes from
        // reaching the caller's collection.
        return this.addNodes(items.toArray(new IGMNode[items.size()]));
    }

    /**
     * add multiple nodes
     */
    @Override
    public IGMNode[] addNodes(IGMNode... nodes)
    {
        // add
        for (int i = 0; i < nodes.length; i++)
        {
            IGMNode item = nodes[i];

            // already known
            if (this.nodes.contains(item))
            {
                // Already-known entries, including a repeat within the same call, are nulled in
                // the caller's array, which is then returned and passed to listeners. Example:
                // with a already present and b new, addNodes(a, b, b) returns [null, b, null].
                nodes[i] = null;
            }
            else
            {
                if (item.getIn().length + item.getOut().length != 0)
                {
                    // Throwing here leaves earlier nodes of the batch in the set, with no
                    // notification and the cached arrays not cleared.
                    throw new IllegalArgumentException("node must have no edges:" + item);
                }
                
                // add        
                this.nodes.add(nodes[i]);
            }

        }

        // recache
        this.nodesa = null;
        this.rootnodesa=null;

        // notify listeners
        if (nodes.length > 0)
        {
            this.listeners.forEach((listener) -> listener.nodesAdded(this, nodes));
            return nodes;
        }
        else
        {
            return nodes;
        }
    }

    /**
     * remove multiple nodes, all edges will be removed as well
     */
    @Override
    public IGMNode[] removeNodes(IGMNode... nodes)
    {
        // find attached edges from nodes
        Set<IGMEdge> edgeset = null;
        // Edges are gathered into an identity set first, so an edge joining two removed nodes is
        // collected only once.
        for (int i = 0; i < nodes.length; i++)
        {
            // in and out edges
            IGMEdge[] ins = nodes[i].getIn();
            if (ins.length > 0)
            {
                if (edgeset == null)
                    edgeset = new IdentityHashSet();
                for (int j = 0; j < ins.length; j++)
                {
                    edgeset.add(ins[j]);
                }
            }
            IGMEdge[] outs = nodes[i].getOut();
            if (outs.length > 0)
            {
                if (edgeset == null)
                    edgeset = new IdentityHashSet();
                for (int j = 0; j < outs.length; j++)
                {
                    edgeset.add(outs[j]);
                }
            }

            // remove from componenets list
            this.nodes.remove(nodes[i]);

            // remove hierarchy links
            IGMNode[] c = this.parent2children.remove(nodes[i]);
            // Children of a removed node lose their parent link and so become roots. Their own
            // children stay attached to them.
            if (c!=null)
            {
                // drop nodes children
                for (IGMNode tcn:c)
                {
                    this.child2parent.remove(tcn);
                }
            }
            IGMNode p = this.child2parent.remove(nodes[i]);
            // The removed node is taken out of its parent's children array. If its parent was
            // removed earlier in the same call, this link was already cleared, so p is null and
            // nothing is rebuilt.
            if (p!=null)
            {
                // drop entry from parent to children mapping
                this.parent2children.put(p,ArrayUtilities.remove(this.getGMChildren(p), nodes[i]));                
            }
        }

        // recache
        this.nodesa = null;
        this.rootnodesa=null;

        // remove
        if (edgeset != null)
        {
            IGMEdge[] array = edgeset.toArray(new IGMEdge[edgeset.size()]);
            // Edge removal runs after all nodes are out of the set, so listeners get edgesRemoved
            // before nodesRemoved.
            this.removeEdges(array);
        }

        // notify
        if (nodes.length > 0)
        {
            // Nodes that were not in the model are still reported here.
            this.listeners.forEach((listener) -> listener.nodesRemoved(this, nodes));
            return nodes;
        }
        else
        {
            return nodes;
        }
    }

    public Collection<IGMEdge> edges()
    {
        // Returns the live set itself. Changing it bypasses the cached arrays and the listeners.
        return this.edges;
    }

    public Collection<IGMNode> nodes()
    {
        return this.nodes;
    }

    @Override
    public IGMEdge[] getGMEdges()
    {
        // The cached array is handed to every caller until the next edge change, so callers should
        // not write into it.
        if (this.edgesa == null)
            this.edgesa = this.edges.toArray(new IGMEdge[this.edges.size()]);
        return this.edgesa;
    }

    @Override
    public IGMNode[] getGMNodes()
    {
        if (this.nodesa == null)
            this.nodesa = this.nodes.toArray(new IGMNode[this.nodes.size()]);
        return this.nodesa;
    }
    
    // set gm hierarchy
    public void setGMParent(IGMNode node, IGMNode child)
    {
        // Two-argument calls with a single child resolve to this overload rather than the varargs
        // one, since Java prefers non-varargs matches. Unlike the varargs form, any existing
        // parent makes this one throw, even when it equals node. The previous entry is restored
        // before the throw.
        IGMNode old=this.child2parent.put(child, node);
        if (old!=null)
        {
            if (node!=null)
            {
                this.child2parent.put(child, old);
                throw new IllegalArgumentException("Multiple parents ("+old+","+node+") for child "+child);
            }
            else
            {
                // A null node detaches the child: its entry is dropped and it is taken out of the
                // old parent's children array.
                this.child2parent.remove(child);
                this.parent2children.put(old, ArrayUtilities.remove(this.getGMChildren(old), child));
            }
        }
        if (node!=null)
        {
            this.parent2children.put(node, ArrayUtilities.append(this.getGMChildren(node), child));
        }
        this.rootnodesa=null;
        
        // notify listeners
        this.tmpIGMNode1[0]=child;
        // Listeners receive the shared one-element array holding the child.
        this.listeners.forEach((listener) -> listener.parentChanged(this, node, this.tmpIGMNode1));

    }

    @Override
    public void setGMParent(IGMNode node, IGMNode... children)
    {
        for (IGMNode child :children)
        {
            IGMNode old=this.child2parent.put(child, node);
            if (old!=null)
            {
                if (old!=node)
                // not same?
                {
                    if (node!=null)
                    {
                        this.child2parent.put(child, old);
                        // Children handled earlier in this loop keep their new child2parent
                        // entries when this throws, while node's children array is not yet
                        // extended.
                        throw new IllegalArgumentException("Multiple parents ("+old+","+node+") for child "+child);
                    }
                    else
                    {
                        this.child2parent.remove(child);
                        this.parent2children.put(old, ArrayUtilities.remove(this.getGMChildren(old), child));
                    }
                }
                else
                {
                    // Already a child of node: taken out here, so the batch below holds it once.
                    this.parent2children.put(node, ArrayUtilities.remove(this.getGMChildren(node), child));
                }
            }
        }
        if (node!=null)
        {
            // All children are appended in one step after the loop. This is why a child already
            // under node is taken out above, so it is held only once.
            this.parent2children.put(node, ArrayUtilities.cat(this.getGMChildren(node), children));
        }
        this.rootnodesa=null;
        
        // notify listeners
        this.listeners.forEach((listener) -> listener.parentChanged(this, node, children));
    }

    @Override
    public IGMNode getGMParent(IGMNode node)
    {
        return this.child2parent.get(node);
    }

    @Override
    public IGMNode[] getGMChildren(IGMNode node)
    {
        IGMNode[] a = this.parent2children.get(node);
        // Never null: nodes without children share the empty array.
        return a==null ? NO_IGMNODE : a;
    }
    
    private List<IGMEdge> deepFindOutEdges(IGMNode node,List<IGMEdge> edges)
    {
        // Depth-first: a node's edges come before those of each child's subtree, with children in
        // array order. The recursion ends only if the hierarchy has no cycles.
        CollectionUtilities.append(edges, node.getOut());
        for (IGMNode child:this.getGMChildren(node))
            this.deepFindOutEdges(child, edges);
        return edges;
    }

    @Override
    public List<IGMEdge> deepFindOutEdges(IGMNode node)
    {
        // A leaf returns a fixed-size list view over its out array; otherwise a new ArrayList is
        // filled. Example: parent P with out edge e1 and children A (out e2) and B (none) yields
        // [e1, e2].
        return this.getGMChildren(node).length==0 ? Arrays.asList(node.getOut()) :  this.deepFindOutEdges(node, new ArrayList());
    }

    private List<IGMEdge> deepFindInEdges(IGMNode node,List<IGMEdge> edges)
    {
        CollectionUtilities.append(edges, node.getIn());
        for (IGMNode child:this.getGMChildren(node))
            this.deepFindInEdges(child, edges);
        return edges;
    }

    
    @Override
    public List<IGMEdge> deepFindInEdges(IGMNode node)
    {
        // Same shape as deepFindOutEdges, but over incoming edges.
        return this.getGMChildren(node).length==0 ? Arrays.asList(node.getIn()) :  this.deepFindInEdges(node, new ArrayList());
    }

    @Override
    public boolean isLeaf(IGMNode node)
    {
        // Also true for nodes unknown to the model, since they have no entry.
        return this.getGMChildren(node).length==0;
    }

    @Override
    public IGMNode getGMRoot(IGMNode node)
    {
        IGMNode parent = getGMParent(node);
        // Walks up recursively. Example: with C under B under A, getGMRoot(C) returns A, and a
        // node without a parent is its own root.
        return parent == null ? node : getGMRoot(parent);
    }

    @Override
    public IGMNode[] getGMRootNodes()
    {
        // Built from getGMNodes, so roots keep insertion order. The result is cached until nodes
        // are added or removed, or a parent is set.
        if (this.rootnodesa == null)
        {
            List<IGMNode> list=new ArrayList<IGMNode>();
            for (IGMNode node : this.getGMNodes())
            {
                // Children of removed nodes lose their parent link in removeNodes, so they show up
                // here as roots.
                if (this.getGMParent(node)==null)
                {
                    list.add(node);
                }
            }
            this.rootnodesa = list.toArray(new IGMNode[list.size()]);
        }
        return this.rootnodesa;
    }

}
