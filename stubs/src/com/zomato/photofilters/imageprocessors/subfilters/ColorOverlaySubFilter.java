/*
 * Stand-in for the photo filter library's colour overlay sub-filter: adds depth times each
 * colour factor to its channel.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorOverlaySubFilter implements SubFilter {

    private final int[] add;

    public ColorOverlaySubFilter(int depth, float red, float green, float blue) {
        add = new int[]{Math.round(depth * red), Math.round(depth * green), Math.round(depth * blue)};
    }

    @Override
    public void process(int[] rgb) {
        for (int c = 0; c < 3; c++) {
            rgb[c] += add[c];
        }
    }
}
