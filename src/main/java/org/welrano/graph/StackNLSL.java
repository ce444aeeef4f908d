package org.welrano.graph;

/**
 * Lays children out in one row (EAST) or column (SOUTH) inside the outer gaps. hgap and vgap
 * separate neighbours.
 */
public class StackNLSL implements IGVNodeLayouterSL<StackNLSL>{

	public static final StackNLSL SOUTH_NL=new StackNLSL(IGVNodeLayouterSL.Orientation.SOUTH,4,2,4,4,2,4);
	public static final StackNLSL EAST_NL=new StackNLSL(IGVNodeLayouterSL.Orientation.EAST,4,2,4,4,2,4);
	
	protected IGVNodeLayouterSL.Orientation orientation;
	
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
	
	public Dimension layout(IGraphModel model, int width, int height, IGVNodeContainer Node) {
		// This is the inner room once the outer gaps are removed. A negative value means no room,
		// and children then get -1 for that size.
		int contitionWidth=width-(rgap+lgap);
		int contitionHeight=height-(tgap+bgap);
		int maxContitionWidth=Node.getWidth()-(rgap+lgap);
		int maxContitionHeight=Node.getHeight()-(tgap+bgap);		
		Dimension size=new Dimension(0,0);
		GVNode[] children=Node.getGVNodeChildren();
		int nextX=tgap, nextY=lgap;
		boolean contitionYDiv=contitionHeight>maxContitionHeight;
		boolean contitionXDiv=contitionWidth>maxContitionWidth;
		int excessX=0;
		int excessY=0;		
		// Room beyond the node's own inner size goes to the last child only.
		if(contitionYDiv) excessY=contitionHeight-maxContitionHeight;
		if(contitionXDiv) excessX=contitionWidth-maxContitionWidth;		
		// With no children this is -1, and the loops do nothing.
		int divisor=children.length-1;
		int hGap=hgap;
		int vGap=vgap;

		switch(orientation){
			case EAST:

				if(Node instanceof GVNode){
					GVNode.LabelPosition lp=((GVNode)Node).getGMNode().getGraphLabelPosition();
					// With an infix label, the gap after the first child takes the label's size so
					// the label fits there.
					if(lp==GVNode.LabelPosition.INFIX_CENTER || lp==GVNode.LabelPosition.INFIX_TOP){
						hGap=((GVNode)Node).infixTextWidth;
					}
				}

				for(int i=0; i<children.length; i++) {
					if(contitionWidth<0) children[i].width=-1;
					if(contitionHeight<0) children[i].height=-1;						
					// Odd-index children are shifted by alternatingInset and get that much less
					// room across the stack.
					int inset=(i&1)!=0 ? alternatingInset : 0;
					// A child with protectLocation gets -1 across the stack.
					Dimension ds=children[i].doLayout(model, contitionXDiv ? children[i].width+((i==divisor) ? excessX : 0) : children[i].width, children[i].protectLocation ? -1 : contitionHeight-inset);
					size.height=Math.max(ds.height+inset, size.height );
					children[i].height=ds.height;
					children[i].setLocation(nextY,tgap+inset);			
					nextY+=ds.width+ (i==0 ? hGap : hgap);
				}
				// Removes the gap added after the last child. Widths 30 and 40 with gaps 4/2/4
				// give 4+30+2+40+2-2+4 = 80.
				size.width=Math.max(width,nextY-(divisor==0 ? hGap : hgap)+rgap);
				size.height=Math.max(height, size.height+tgap+bgap);
				break;

			case SOUTH:

				if(Node instanceof GVNode){
					GVNode.LabelPosition lp=((GVNode)Node).getGMNode().getGraphLabelPosition();
					if(lp==GVNode.LabelPosition.INFIX_CENTER || lp==GVNode.LabelPosition.INFIX_TOP){
						vGap=((GVNode)Node).infixTextHeight;
					}
				}

				for(int i=0; i<children.length; i++) {
					
					if(contitionWidth<0) children[i].width=-1;
					if(contitionHeight<0) children[i].height=-1;
					int inset=(i&1)!=0 ? alternatingInset : 0;
					Dimension ds=children[i].doLayout(model, children[i].protectLocation ? -1 : contitionWidth-inset, contitionYDiv ? children[i].height+((i==divisor) ? excessY : 0) : children[i].height);
					size.width=Math.max(ds.width+inset, size.width );
					children[i].width=ds.width;
					children[i].setLocation(nextY+inset,nextX);			
					nextX+=ds.height+ (i==0 ? vGap : vgap);
				}
				size.width=Math.max(width,size.width+lgap+rgap);
				size.height=Math.max(height,nextX-(divisor==0 ? vGap : vgap)+bgap);
				// Sets one zone spanning the full outer height.
				if(contitionHeight>0 && Node instanceof IGVNodeCursorHandler){
					((IGVNodeCursorHandler)Node).setHVZones(new int[]{0, contitionHeight+tgap+bgap});
				}
				break;

			// Other orientations lay out nothing and return 0 by 0.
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
