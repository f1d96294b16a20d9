/*
 * Stand-in for the photo filter library's Filter (its pixel work is native code that cannot run
 * here): applies its sub-filters in order, in Java, to the bitmap's pixels.
 */
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Filter {

    private final List<SubFilter> subFilters = new ArrayList<>();

    public void addSubFilter(SubFilter subFilter) {
        subFilters.add(subFilter);
    }

    /** Filters a mutable bitmap in place and returns it. */
    public Bitmap processFilter(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int[] rgb = {(pixel >> 16) & 255, (pixel >> 8) & 255, pixel & 255};
            for (SubFilter subFilter : subFilters) {
                subFilter.process(rgb);
                for (int c = 0; c < 3; c++) {
                    rgb[c] = Math.max(0, Math.min(255, rgb[c]));
                }
            }
            pixels[i] = (pixel & 0xff000000) | (rgb[0] << 16) | (rgb[1] << 8) | rgb[2];
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
