/*
 * Rectangle-based view of a model node that tracks visibility, collapse state and hierarchy depth.
 * It asks the renderer for its children, its look and the view nodes of other model nodes.
 * Collapse changes bracket a renderer refresh between preventRedraw and allowRedraw. Render width
 * and height, rather than the raw fields, give the drawn size. Equality, ordering and hashing all
 * defer to the model node.
 */
package org.welrano.graph;

import java.util.EnumSet;

/**
 * The visual representation of a {@link IGMNode}.
 */
public abstract class GVNode extends Rectangle
		implements Comparable<GVNode>, IGVNodeContainer {
	private static final GVNode[] EMPTY_GVNODE = new GVNode[] {};
	static final EnumSet<LabelPosition> SPACED = EnumSet
			.of(LabelPosition.CENTER_LEFT_SPC);

	public static enum LabelPosition {
		CENTER_LEFT_SPC, TOP_LEFT,
		INFIX_CENTER, INFIX_TOP;

		public boolean addSpace() {
			// Only CENTER_LEFT_SPC asks for extra space.
			return GVNode.SPACED.contains(this);
		}
	}

	private IGMNode node;
	private IGraphRenderer renderer;
	private IGVNodeLayouterSL<?> layouter;
	private int level;
	/**
	 * New nodes start hidden and collapsed.
	 */
	private boolean visible = false, collapsed = true;
	public int infixTextWidth, infixTextHeight;
	/**
	 * A value of -1 means not yet known, and getHierarchyOffet fills it in from the root's view
	 * node.
	 */
	public int rootNodeIndex = -1;

	public GVNode(IGraphRenderer renderer, IGMNode node) {
		this.layouter = StackNLSL.SOUTH_NL;
		this.renderer = renderer;
		this.node = node;
		// The level counts this node plus each ancestor, so a root gets 1 and a child of a root
		// gets 2.
		incLevel(renderer.getGraphModel(), node);
	}

	public final IGMNode getGMNode() {
		return node;
	}

	public final IGraphRenderer getRenderer() {
		return renderer;
	}

	public final IGVNodeLayouterSL<?> getLayouter() {
		return layouter;
	}

	public final void setLayouter(IGVNodeLayouterSL<?> layouter) {
		this.layouter = layouter;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final boolean isCollapsed() {
		return collapsed;
	}

	public final void setCollapsed(boolean collapsed) {
		// An unchanged state means no refresh. The finally block restores redraw even if refresh
		// throws.
		if (this.isCollapsed() != collapsed) {
			renderer.preventRedraw();
			try {
				this.collapsed = collapsed;
				renderer.refresh(this);
			} finally {
				renderer.allowRedraw();
			}
		}
	}

	public final void setCollapsedRecursive(boolean collapsed) {
		if (this.isCollapsed() != collapsed) {
			renderer.preventRedraw();
			try {
				this.collapsed = collapsed;
				GVNode[] c = renderer.getGVChildren(this);
				if (c != null) {
					for (GVNode n : c) {
						n.setCollapsedRecursive(collapsed);
						// Children become visible on expand and hidden on collapse. Each child
						// recurses first, and its own state check stops descent below children
						// already in that state.
						n.setVisible(!collapsed);
					}
				}
				renderer.refresh(this);
			} finally {
				renderer.allowRedraw();
			}
		}
	}

	public String toString() {
		return node.toString();
	}

	public boolean equals(Object obj) {
		try {
			// A non-GVNode argument fails the cast and ends up false through the catch.
			return obj != null && compareTo((GVNode) obj) == 0;
		} catch (Throwable t) {
		}
		return false;
	}

	public int hashCode() {
		return node.hashCode();
	}

	public int compareTo(GVNode o) {
		return node.compareTo(o.node);
	}

	@Override
	public GVNode[] getGVNodeChildren() {
		GVNode[] gVChildren = renderer.getGVChildren(this);
		return gVChildren == null ? EMPTY_GVNODE : gVChildren;
	}

	/**
	 * @return use instead of {@link #width}
	 */
	public final int getRenderWidth() {
		int rw;
		if (!this.isVisible()) {
			rw = super.width;
		} else {
			GVNShape r = renderer.getLook().getShape(node);
			switch (r) {
			case EAST_ARROW:
				// A visible EAST_ARROW node adds half its height for the point, so 40 by 20
				// renders 50 wide. A hidden node uses the plain width.
				rw = super.width + super.height / 2;
				break;
			default:
				rw = super.width;
			}
		}
		return rw;
	}

	/**
	 * @return use instead of {@link #height}
	 */
	public int getRenderHeight() {
		return super.height;
	}

	public Rectangle getAbsRenderBounds(Rectangle ret) {
		ret.setLocation(absX, absY);
		ret.width = getRenderWidth();
		ret.height = getRenderHeight();
		return ret;
	}

	public Point getAbsCenter(Point ret) {
		// Uses the plain width and height, not the render size.
		ret.x = absX + width / 2;
		ret.y = absY + height / 2;
		return ret;
	}

	protected int getHierarchyLevel() {
		return level;
	}

	protected int getHierarchyOffet() {
		if (rootNodeIndex < 0) {
			GVNode gvNode = renderer.getGVNode(renderer.getGraphModel()
					.getGMRoot(getGMNode()));
			// Copies the root view node's value. While that value is still -1, this one stays -1
			// and the lookup repeats on the next call.
			rootNodeIndex = gvNode.rootNodeIndex;
		}
		return rootNodeIndex;
	}

	private void incLevel(IGraphModel model, IGMNode gmNode) {
		if (gmNode == null) {
			return;
		}
		level++;
		incLevel(model, model.getGMParent(gmNode));
	}

	public static enum GVNGradient {
		NONE, TOP_DOWN, BOTTOM_UP, CENTER
	}

	public static enum GVNColor {
	}

	public static enum GVNShape {
		BOX, EAST_ARROW, PSHELF_ITEM
	}
}
