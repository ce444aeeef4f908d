/*
 * Lays out a container's children in one row (EAST) or one column (SOUTH), with outer margins
 * lgap, rgap, tgap and bgap and gaps hgap or vgap between children. Each child is laid out in turn
 * and placed at a running offset along the main axis. The returned size is the larger of the
 * requested size and the children's extent plus margins. When the requested inner size exceeds the
 * container's own, the excess goes to the last child.
 */
package org.welrano.graph;

public class StackNLSL implements IGVNodeLayouterSL<StackNLSL>{

	/**
	 * These instances are shared, so calling a setter on one changes the layout for every holder.
	 */
	public static final StackNLSL SOUTH_NL=new StackNLSL(IGVNodeLayouterSL.Orientation.SOUTH,4,2,4,4,2,4);
	public static final StackNLSL EAST_NL=new StackNLSL(IGVNodeLayouterSL.Orientation.EAST,4,2,4,4,2,4);
	
	protected IGVNodeLayouterSL.Orientation orientation;
	
	/**
	 * alternatingInset shifts odd-indexed children along the cross axis and reduces their
	 * cross-axis size by the same amount.
	 */
	protected int lgap,hgap,rgap,tgap,vgap,bgap, alternatingInset;
	
	public StackNLSL(Orientation orientation, int lgap,int hgap,int rgap, int tgap, int  vgap, int bgap) {
		super();
		this.orientation=orientation;
		this.lgap=lgap;
		this.hgap=hgap;
		this.rgap=rgap;
		this.tgap=tgap;
		this.vgap=vgap;
		this.bgap=bgap;
	}
	
	public Orientation getOrientation() {
		return orientation;
	}
	
	public Dimension layout(IGraphModel model, int width, int height, IGVNodeContainer container) {
		int innerWidth=width-(rgap+lgap);
		int innerHeight=height-(tgap+bgap);
		int maxInnerWidth=container.getWidth()-(rgap+lgap);
		int maxInnerHeight=container.getHeight()-(tgap+bgap);		
		Dimension size=new Dimension(0,0);
		GVNode[] children=container.getGVNodeChildren();
		int nextX=lgap, nextY=tgap;
		// Width 100 against a container width of 80 with margins of 4 and 4 gives innerWidth 92,
		// maxInnerWidth 72 and excessX 20, which is added to the last child's width.
		boolean overflowHeight=innerHeight>maxInnerHeight;
		boolean overflowWidth=innerWidth>maxInnerWidth;
		int excessX=0;
		int excessY=0;		
		if(overflowHeight) excessY=innerHeight-maxInnerHeight;
		if(overflowWidth) excessX=innerWidth-maxInnerWidth;		
		int lastIndex=children.length-1;
		int hGap=hgap;
		int vGap=vgap;

		switch(orientation){
			case EAST:

				if(container instanceof GVNode){
					GVNode.LabelPosition lp=((GVNode)container).getGMNode().getGraphLabelPosition();
					if(lp==GVNode.LabelPosition.INFIX_CENTER || lp==GVNode.LabelPosition.INFIX_TOP){
						// Only the gap after the first child is replaced, which leaves room for
						// the infix label.
						hGap=((GVNode)container).infixTextWidth;
					}
				}

				for(int i=0; i<children.length; i++) {
					if(innerWidth<0) children[i].width=-1;
					if(innerHeight<0) children[i].height=-1;						
					int inset=(i&1)!=0 ? alternatingInset : 0;
					// A child with a protected location is given -1 as its cross-axis size.
					Dimension ds=children[i].doLayout(model, overflowWidth ? children[i].width+((i==lastIndex) ? excessX : 0) : children[i].width, children[i].protectLocation ? -1 : innerHeight-inset);
					size.height=Math.max(ds.height+inset, size.height );
					children[i].height=ds.height;
					children[i].setLocation(nextX,tgap+inset);			
					nextX+=ds.width+ (i==0 ? hGap : hgap);
				}
				// The last added gap is taken back. With lgap 4, hgap 2, rgap 4 and child widths
				// 10 and 20, nextX ends at 38, so the width is 38-2+4=40 unless the requested
				// width is larger.
				size.width=Math.max(width,nextX-(lastIndex==0 ? hGap : hgap)+rgap);
				size.height=Math.max(height, size.height+tgap+bgap);
				break;

			case SOUTH:

				if(container instanceof GVNode){
					GVNode.LabelPosition lp=((GVNode)container).getGMNode().getGraphLabelPosition();
					if(lp==GVNode.LabelPosition.INFIX_CENTER || lp==GVNode.LabelPosition.INFIX_TOP){
						vGap=((GVNode)container).infixTextHeight;
					}
				}

				for(int i=0; i<children.length; i++) {
					
					if(innerWidth<0) children[i].width=-1;
					if(innerHeight<0) children[i].height=-1;
					int inset=(i&1)!=0 ? alternatingInset : 0;
					Dimension ds=children[i].doLayout(model, children[i].protectLocation ? -1 : innerWidth-inset, overflowHeight ? children[i].height+((i==lastIndex) ? excessY : 0) : children[i].height);
					size.width=Math.max(ds.width+inset, size.width );
					children[i].width=ds.width;
					children[i].setLocation(nextX+inset,nextY);			
					nextY+=ds.height+ (i==0 ? vGap : vgap);
				}
				size.width=Math.max(width,size.width+lgap+rgap);
				size.height=Math.max(height,nextY-(lastIndex==0 ? vGap : vgap)+bgap);
				// The zones span from 0 to innerHeight plus both vertical margins, which is the
				// requested height.
				if(innerHeight>0 && container instanceof IGVNodeCursorHandler){
					((IGVNodeCursorHandler)container).setHVZones(new int[]{0, innerHeight+tgap+bgap});
				}
				break;

			// Any other orientation leaves the children untouched and returns a 0 by 0 size.
			default:
				break;
		}
		
		return size;
	}
	
	public int getLeftGap() {
		return lgap;
	}
	
	public void setLeftGap(int gap) {
		this.lgap=gap;		
	}
	
	public int getHorizontalGap() {
		return hgap;
	}
	
	public void setHorizontalGap(int gap) {
		this.hgap=gap;		
	}

	public int getRightGap() {
		return rgap;
	}
	
	public void setRightGap(int gap) {
		this.rgap=gap;		
	}

	public int getTopGap() {
		return tgap;
	}
	
	public void setTopGap(int gap) {
		this.tgap=gap;		
	}

	public int getVerticalGap() {
		return vgap;
	}
	
	public void setVerticalGap(int gap) {
		this.vgap=gap;		
	}

	public int getBottomGap() {
		return bgap;
	}

	public void setBottomGap(int gap) {
		this.bgap=gap;
	}

	public int getMinHeight(){
		return tgap+bgap;
	}

	public int getMinWidth(){
		return lgap+rgap;
	}

}
