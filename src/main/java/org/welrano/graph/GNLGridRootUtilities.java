/*
 * Helpers that read column widths from a grid root, either padding the array to a minimum length
 * or summing all of it or its first maxI entries.
 */
package org.welrano.graph;

import java.util.Arrays;

public class GNLGridRootUtilities {
    public static int[] getWidths(IGNLGridRoot g, int minWidth) {
        int[] widths = g.getWidths();
        // Missing widths give all zeros. A shorter array is zero-padded, so {5,7} with minWidth 4
        // becomes {5,7,0,0}. A long enough array is returned as it came.
        if(widths == null) {
            widths = new int[minWidth];
        }else if(widths.length < minWidth) {
            widths = Arrays.copyOf(widths, minWidth);
        }
        return widths;
    }
    public static int getTotalWidth(IGNLGridRoot g) {
        int[] widths=g.getWidths();
        int sum=0;
        if(widths!=null) {
            for(int i:widths) {
                sum+=i;
            }
        }
        return sum;
    }
    public static int getTotalWidth(IGNLGridRoot g, int maxI) {
        int[] widths=g.getWidths();
        int sum=0;
        if(widths!=null) {
            for(int i=0;i<maxI;i++) {
                sum+=widths[i];
            }
        }
        return sum;
    }
}
