/*
 * Stacks a container's child view nodes in one column or row, each at its own minimum size. The
 * orientation picks the direction and is SOUTH by default.
 */
package org.welrano.graph;

public class DefaultNL implements IGVNodeLayouter<DefaultNL> {
	private IGVNodeLayouterSL.Orientation orientation = IGVNodeLayouterSL.Orientation.SOUTH;

	@Override
	public void initFrom(DefaultNL from) {
	}

	public boolean allowsNodeLocationChange() {
		return false;
	}

	@Override
	public Dimension layout(IGraphModel model, int x, int y,
			IGVNodeContainer c) {
		int mw = 0;
		int mh = 0;
		GVNode[] gVChildren = c.getGVNodeChildren();

		// NORTH and WEST walk the children in reverse, so the last child lands at the top or left.
		// SOUTH and EAST keep array order.
		switch(orientation){
		case NORTH :
			for(int i = gVChildren.length; --i >= 0;){
				GVNode child = gVChildren[i];
				// The -1, -1 call yields the size kept as minSize, and the second call lays the
				// child out at exactly that size.
				Dimension minSize = child.doLayout(model, -1, -1);
				child.doLayout(model, minSize.width, minSize.height);
				child.setLocation(0, mh);
				// The 4-pixel gap is added after every child, including the last, so heights 10
				// and 20 give mh 38, while mw is the widest child.
				mh += child.getHeight() + 4;
				mw = Math.max(mw, child.getWidth());				
			}
			break;
		case SOUTH:
			for (int i = 0; i < gVChildren.length; i++) {
				GVNode child = gVChildren[i];
				Dimension minSize = child.doLayout(model, -1, -1);
				child.doLayout(model, minSize.width, minSize.height);
				child.setLocation(0, mh);
				mh += child.getHeight() + 4;
				mw = Math.max(mw, child.getWidth());
			}
			break;
		case EAST :
			for (int i = 0; i < gVChildren.length; i++) {
				GVNode child = gVChildren[i];
				Dimension minSize = child.doLayout(model, -1, -1);
				child.doLayout(model, minSize.width, minSize.height);
				child.setLocation(mw, 0);
				// The same trailing gap applies horizontally: widths 30 and 50 give mw 88, while
				// mh is the tallest child.
				mw += child.getWidth() + 4;
				mh = Math.max(mh, child.getHeight());
			}
			break;
		case WEST:
			for (int i = gVChildren.length; --i >= 0;) {
				GVNode child = gVChildren[i];
				Dimension minSize = child.doLayout(model, -1, -1);
				child.doLayout(model, minSize.width, minSize.height);
				child.setLocation(mw, 0);
				mw += child.getWidth() + 4;
				mh = Math.max(mh, child.getHeight());
			}
			break;
		}
		// An empty container yields 0 by 0.
		return new Dimension(mw, mh);
	}

	@Override
	public void setOrientation(IGVNodeLayouterSL.Orientation o) {
		this.orientation=o;
	}
	
	
	@Override
	public IGVNodeLayouterSL.Orientation getOrientation(){
		return orientation;
	}
	@Override
	public int getMinHeight() {
		return 0;
	}

	@Override
	public int getMinWidth() {
		return 0;
	}

}
