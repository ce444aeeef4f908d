/*
 * Arranges the node children of a container as a forest of trees and returns the size that forest
 * needs. layout marks every child white and builds a TreeNode tree depth-first from each node
 * without incoming edges. If no such node exists it starts from the first child, and afterwards it
 * starts further trees from any child still white. Building a TreeNode turns its node black, so
 * each node is placed at most once. getDimension then walks the trees, moving each node by
 * orientation and alignment and summing subtree sizes with the configured spacing.
 */
package org.welrano.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.welrano.collections.CollectionUtilities;
import org.welrano.collections.IdentityHashSet;
import org.welrano.collections.IntList;
import org.welrano.graph.IGVNodeLayouterSL.Orientation;
import org.welrano.graph.utilities.GraphUtilities;

public class TreeNL implements IGVNodeLayouter<TreeNL>
{
	Orientation					orientation;
	protected boolean			bottomUp;
	int							minHSpacing	= 10;
	int							minVSpacing	= 4;
	protected IGVNodeContainer	container;
	protected Align				align		= Align.CENTER;
	protected IGraphRenderer	renderer;
	boolean						collapseAlongEdges;
	/**
	 * Largest width and height of any visible node on each tree level, indexed by level; cleared
	 * per layout and read only when alignToGrid is set.
	 */
	IntList						widths		= new IntList(), heights = new IntList();
	boolean						alignToGrid;

	public TreeNL(IGraphRenderer renderer)
	{
		this(renderer, Orientation.EAST);
	}

	public TreeNL(IGraphRenderer renderer, Orientation orientation)
	{
		this(renderer, orientation, Align.CENTER);
	}

	public TreeNL(IGraphRenderer renderer, Orientation orientation, Align align)
	{
		this(renderer, orientation, align, false);
	}

	public TreeNL(IGraphRenderer renderer, Orientation orientation, Align align, boolean bottomUp)
	{
		this.renderer = renderer;
		this.orientation = orientation;
		this.align = align;
		this.bottomUp = bottomUp;
	}

	@Override
	public void initFrom(TreeNL l)
	{
		this.renderer = l.renderer;
		setOrientation(l.orientation);
		this.bottomUp = l.bottomUp;
		this.align = l.align;
		this.collapseAlongEdges = l.collapseAlongEdges;
	}

	public void collapseAlongEdges(boolean collapseAlongEdges)
	{
		this.collapseAlongEdges = collapseAlongEdges;
	}

	public void alignToGrid(boolean alignToGrid)
	{
		this.alignToGrid = alignToGrid;
	}

	@Override
	public void setOrientation(Orientation orientation)
	{
		this.orientation = orientation;
	}

	public void setMinimalHSpacing(int x)
	{
		this.minHSpacing = x;
	}

	public void setMinimalVSpacing(int y)
	{
		this.minVSpacing = y;
	}

	/**
	 * Records the out-edge count in outEdgeCount[0] and returns null when it is zero; otherwise
	 * returns the distinct edge targets in edge order, resolved to nodes of the given container.
	 */
	protected Collection<GVNode> getFollowGVNodes(IGraphModel model, IGVNodeContainer container, GVNode gvn, boolean bottomUp, int[] outEdgeCount)
	{
		List<IGMEdge> outEdges = model.deepFindOutEdges(gvn.getGMNode());
		outEdgeCount[0] = outEdges.size();
		if (outEdges.isEmpty()) return null;
		GVNode to;
		Set<GVNode> ret = new LinkedHashSet<GVNode>();
		for (IGMEdge e : outEdges)
		{
			to = GraphUtilities.getGVNodeFor(renderer, container, renderer.getGVNode(e.getToGMNode()));
			ret.add(to);
		}
		return ret;
	}

	protected boolean isRootNode(IGraphModel model, IGVNodeContainer container, GVNode gvn)
	{
		List<IGMEdge> inEdges = model.deepFindInEdges(gvn.getGMNode());
		return inEdges.isEmpty();
	}

	protected List<GVNode> getRootNodes(IGraphModel model, IGVNodeContainer container)
	{
		GVNode[] gvnc = container.getGVNodeChildren();
		List<GVNode> ret = new ArrayList<GVNode>();
		// Resets the coloring so every current child starts white before trees are built.
		black.clear();
		CollectionUtilities.addAll(white, gvnc);
		for (int i = 0; i < gvnc.length; i++)
		{
			GVNode n = gvnc[i];
			if (isRootNode(model, container, n)) ret.add(n);
		}
		// When every child has an incoming edge, as in a pure cycle, the first child still seeds a
		// tree so nothing is skipped.
		if (ret.size() == 0 && gvnc.length > 0) ret.add(gvnc[0]);
		return ret;
	}

	@Override
	public Dimension layout(IGraphModel model, int preferredWidth, int preferredHeight, IGVNodeContainer container)
	{
		this.container = container;
		widths.clear();
		heights.clear();
		Set<GVNode> currentCollapsedNodes = new IdentityHashSet<GVNode>();

		for (GVNode n : container.getGVNodeChildren())
		{
			if (n.isCollapsed()) currentCollapsedNodes.add(n);
		}
		// Symmetric difference between nodes collapsed now and those collapsed at the previous
		// layout; each changed node's width and height are packed pairwise into arrChangedNodes.
		Set<GVNode> changedNodes = new IdentityHashSet<GVNode>(currentCollapsedNodes);
		changedNodes.removeAll(collapsed);
		collapsed.removeAll(currentCollapsedNodes);
		changedNodes.addAll(collapsed);
		int[] arrChangedNodes = new int[changedNodes.size() * 2];
		int cnt = 0;
		for (GVNode n : changedNodes)
		{
			arrChangedNodes[cnt++] = n.getWidth();
			arrChangedNodes[cnt++] = n.getHeight();
		}
		// Zero-size synthetic root at the origin; tree roots become its children so they are
		// spaced as siblings.
		TreeNode start = new TreeNode();
		for (GVNode gvn : getRootNodes(model, container))
		{
			layoutNode(model, gvn);
			start.add(new TreeNode(0, model, container, gvn));
		}
		// Each child that no root reaches starts a tree of its own, in the container's child order.
		for (GVNode gvn : container.getGVNodeChildren())
		{
			if (!white.contains(gvn)) continue;
			layoutNode(model, gvn);
			start.add(new TreeNode(0, model, container, gvn));
		}
		// Kept so the next layout can tell which nodes changed collapse state.
		collapsed = currentCollapsedNodes;
		return start.getDimension();
	}

	// Lays the node out twice: first to get its preferred size, then at that size.
	static void layoutNode(IGraphModel model, GVNode n)
	{
		Dimension d = n.doLayout(model, -1, -1);
		n.doLayout(model, d.width, d.height);
	}

	/**
	 * white holds children not yet placed in a tree, black those already placed; both are shared
	 * with TreeNode construction.
	 */
	Set<GVNode>	collapsed	= new IdentityHashSet<GVNode>();
	Set<GVNode>	white		= new IdentityHashSet<GVNode>();
	Set<GVNode>	black		= new IdentityHashSet<GVNode>();

	final class TreeNode
	{
		Rectangle							bounds;
		LinkedHashSet<TreeNode>				children;
		boolean								collapsed;
		boolean								followVisible	= true;
		int									lvl;
		int[]								outEdgeCount	= new int[1];

		TreeNode(int lvl, IGraphModel model, IGVNodeContainer container, GVNode gvn)
		{
			this.lvl = lvl;
			// The node itself serves as the bounds, so positioning a TreeNode moves its node.
			this.bounds = gvn;
			// A collapsed node only hides its subtree when collapseAlongEdges is on.
			this.collapsed = gvn.isCollapsed() && collapseAlongEdges;
			white.remove(gvn);
			black.add(gvn);
			followVisible = gvn.isVisible() && !collapsed;
			if (gvn.isVisible())
			{
				widths.ensureSize(lvl + 1);
				widths.set(lvl, Math.max(widths.get(lvl), bounds.width));
				heights.ensureSize(lvl + 1);
				heights.set(lvl, Math.max(heights.get(lvl), bounds.height));
			}
			Collection<GVNode> followNodes = getFollowGVNodes(model, container, gvn, bottomUp, outEdgeCount);
			if (followNodes == null) return;
			for (GVNode n : followNodes)
			{
				// Targets already placed are skipped, so a node reached twice or through a cycle
				// stays under its first parent.
				if (!white.contains(n)) continue;
				// Descendants of a hidden or collapsed node are made invisible and are not laid
				// out.
				n.setVisible(followVisible);
				if (followVisible)
				{
					layoutNode(model, n);
				}
				add(new TreeNode(lvl + 1, model, container, n));
			}
		}

		TreeNode()
		{
			bounds = new Rectangle();
		}

		void add(TreeNode n)
		{
			if (children == null) children = new LinkedHashSet<TreeNode>();
			children.add(n);
		}

		/**
		 * Places this node's children relative to this node's current location, recursing into
		 * each, then moves this node and returns the size of the whole subtree including spacing.
		 */
		Dimension getDimension()
		{
			if (alignToGrid)
			{
				switch (orientation)
				{
				case NORTH:
				case SOUTH:
					if (heights.size() > lvl) bounds.height = heights.get(lvl);
					break;
				case EAST:
				case WEST:
					if (widths.size() > lvl) bounds.width = widths.get(lvl);
					break;
				}
			}
			// A leaf's size is just its own bounds.
			if (children == null) return bounds;
			int x = 0, y = 0;
			if (!collapsed && followVisible)
			{
				TreeNode[] children = this.children.toArray(new TreeNode[this.children.size()]);
				switch (orientation)
				{
				case NORTH:
					for (int i = 0; i < children.length; i++)
					{
						children[i].bounds.setBounds(bounds.getX() + x, bounds.getY(), children[i].bounds.width, children[i].bounds.height);
						Dimension d = children[i].getDimension();
						y = d.height > y ? d.height : y;
						x += d.width + (i < (children.length - 1) ? minHSpacing : 0);
					}
					if (x < bounds.width) x = bounds.width;
					// NORTH puts children on the top edge and moves the parent below the tallest
					// child by minVSpacing.
					bounds.setLocation(bounds.getX() + (x - bounds.width) / align.getDivisor(), bounds.getY() + y + minVSpacing);
					y += bounds.height + minVSpacing;
					if (children.length > 1) x += minHSpacing;
					break;
				case EAST:
					for (int i = 0; i < children.length; i++)
					{
						// EAST example: parent height 20, child subtrees 30 and 40 high,
						// minVSpacing 4 gives y = 30 + 4 + 40 = 74; CENTER then moves the parent
						// down by (74 - 20) / 2 = 27.
						children[i].bounds.setBounds(bounds.getX() + minHSpacing + bounds.width, bounds.getY() + y, children[i].bounds.width, children[i].bounds.height);
						Dimension d = children[i].getDimension();
						x = d.width > x ? d.width : x;
						y += d.height + (i < (children.length - 1) ? minVSpacing : 0);
					}
					if (y < bounds.height) y = bounds.height;
					// ROOT keeps the parent at the top of its children here, whereas its divisor
					// of 1 would push it to the far end.
					if (align == Align.ROOT) bounds.setLocation(bounds.getX(), bounds.getY()); else bounds.setLocation(bounds.getX(), bounds.getY() + (y - bounds.height) / align.getDivisor());
					x += bounds.width + minHSpacing;
					// With several children one extra gap is added so adjacent subtrees stay
					// apart.
					if (children.length > 1) y += minVSpacing;
					break;
				case SOUTH:
					for (int i = 0; i < children.length; i++)
					{
						children[i].bounds.setBounds(bounds.getX() + x, bounds.getY() + minVSpacing + bounds.height, children[i].bounds.width, children[i].bounds.height);
						Dimension d = children[i].getDimension();
						y = d.height > y ? d.height : y;
						x += d.width + (i < (children.length - 1) ? minHSpacing : 0);
					}
					if (x < bounds.width) x = bounds.width;
					// SOUTH keeps the parent on top and shifts it along the children's span; with
					// ROOT the shift is the full span, for CENTER half.
					bounds.setLocation(bounds.getX() + (x - bounds.width) / align.getDivisor(), bounds.getY());
					y += bounds.height + minVSpacing;
					if (children.length > 1) x += minHSpacing;
					break;
				case WEST:
					for (int i = 0; i < children.length; i++)
					{
						children[i].bounds.setBounds(bounds.getX(), bounds.getY() + y, children[i].bounds.width, children[i].bounds.height);
						Dimension d = children[i].getDimension();
						x = d.width > x ? d.width : x;
						y += d.height + (i < (children.length - 1) ? minVSpacing : 0);
					}
					if (y < bounds.height) y = bounds.height;
					// WEST leaves children at the parent's x and moves the parent right past the
					// widest child subtree.
					bounds.setLocation(bounds.getX() + x + minHSpacing, bounds.getY() + (y - bounds.height) / align.getDivisor());
					x += bounds.width + minHSpacing;
					if (children.length > 1) y += minVSpacing;
					break;
				}
				return new Dimension(x, y);
			}
			// Children of a collapsed or hidden node all take this node's bounds, so they sit
			// underneath it.
			setBoundsRecr(bounds);
			return bounds;
		}

		private void setBoundsRecr(Rectangle r)
		{
			bounds.setBounds(r);
			if (children == null) return;
			for (TreeNode n : children)
			{
				n.setBoundsRecr(r);
			}
		}

		@Override
		public int hashCode()
		{
			return bounds.hashCode();
		}

		@Override
		public boolean equals(Object o)
		{
			try
			{
				// Two TreeNodes are equal only when they share the same bounds object, that is the
				// same node; a non-TreeNode argument fails the cast and yields false.
				if (o == null || ((TreeNode) o).bounds != bounds) return false;
			}
			catch (Throwable t)
			{
				return false;
			}
			return true;
		}
	}

	public void activate()
	{
	}

	public void deactivate()
	{
	}

	public enum Align
	{
		ROOT, CENTER;

		public int getDivisor()
		{
			// ROOT yields 1 and CENTER 2, used to divide the leftover space when offsetting a
			// parent.
			return ordinal() + 1;
		}
	}

	public Align getAlign()
	{
		return align;
	}

	public void setAlign(Align align)
	{
		this.align = align;
	}

	@Override
	public Orientation getOrientation()
	{
		return orientation;
	}

	@Override
	public int getMinHeight()
	{
		return 0;
	}

	@Override
	public int getMinWidth()
	{
		return 0;
	}

	public boolean collapseAlongEdges()
	{
		return collapseAlongEdges;
	}
}
