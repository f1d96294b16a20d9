/*
 * Stand-in for the photo filter library's sub-filter: changes one pixel's red, green and blue
 * values (0..255; Filter clamps them after each sub-filter).
 */
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {

    void process(int[] rgb);
}
