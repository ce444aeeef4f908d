/*
 * Default per-node appearance: black foreground, a white-to-white background at angle 0 and length
 * 1, a border and a box shape. Each method receives the node, though these defaults ignore it.
 */
package org.welrano.graph;

import org.welrano.ui.SWTUtilities;
import org.eclipse.swt.graphics.RGB;

public class GVNLook {
	public RGB getForegroundColor(IGMNode node){
		return SWTUtilities.RGB_BLACK;
	}
	public RGB getBackgroundColor0(IGMNode node){
		return SWTUtilities.RGB_WHITE;
	}
	public RGB getBackgroundColor1(IGMNode node){
		return SWTUtilities.RGB_WHITE;
	}
	public float getBackgroundColorAngleRad(IGMNode node){
		return 0;
	}
	public float getBackgroundColorLength(IGMNode node){
		return 1;
	}
	public boolean drawBorder(IGMNode node){
		return true;
	}
	public GVNode.GVNShape getShape(IGMNode node){
		return GVNode.GVNShape.BOX;
	}
}
