/*
 * Constants naming icon resources by path: each is absolute, starts with a slash under the icons
 * folder, and names a PNG file.
 */
package org.welrano.graph;

public interface IImageKeys {
	public static final String EXPAND_ALL = "/icons/expand_all.png";
	public static final String EXPAND_TO_ROOT = "/icons/expand_to_root.png";
	public static final String COLLAPSE_ALL = "/icons/collapse_all.png";
	public static final String COLLAPSE_OTHERS = "/icons/collapse_others.png";
	public static final String SELECT_SUBGRAPH = "/icons/select_subgraph.png";

}
