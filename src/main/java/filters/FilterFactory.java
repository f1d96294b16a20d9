/*
 * Builds sixteen photo effects, each from one or more of the photo filter library's brightness,
 * contrast, saturation and colour overlay sub-filters. Every createFilterN returns a new Filter
 * per call, so callers never share one.
 */
package filters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.SubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

/**
 * The sixteen photo effects of both editors, numbered as their lists show them.
 */
public class FilterFactory {

    /**
     * Sub-filters are added in argument order, which is the order they apply. createFilter11 greys
     * the photo first and then tints it, while the reverse order would grey the tint away too.
     */
    private static Filter filter(SubFilter... subFilters) {
        Filter filter = new Filter();
        for (SubFilter subFilter : subFilters) {
            filter.addSubFilter(subFilter);
        }
        return filter;
    }

    public static Filter createFilter1(Context context) {
        // A positive brightness offset lightens the photo, and createFilter2's negative one
        // darkens it by the same amount.
        return filter(new BrightnessSubFilter(40));
    }

    public static Filter createFilter2(Context context) {
        return filter(new BrightnessSubFilter(-40));
    }

    public static Filter createFilter3(Context context) {
        // Contrast factors above 1 raise contrast and factors below 1 lower it, so filters 3 and 4
        // go opposite ways.
        return filter(new ContrastSubFilter(1.4f));
    }

    public static Filter createFilter4(Context context) {
        return filter(new ContrastSubFilter(0.6f));
    }

    /** Black and white. */
    public static Filter createFilter5(Context context) {
        // Saturation 0 removes all colour, while createFilter6's factor of 1.8 strengthens it
        // instead.
        return filter(new SaturationSubfilter(0f));
    }

    public static Filter createFilter6(Context context) {
        return filter(new SaturationSubfilter(1.8f));
    }

    /** Warm. */
    public static Filter createFilter7(Context context) {
        // The overlay arguments are a depth followed by red, green and blue levels from 0 to 1.
        return filter(new ColorOverlaySubFilter(60, 1f, 0.5f, 0f));
    }

    /** Cool. */
    public static Filter createFilter8(Context context) {
        return filter(new ColorOverlaySubFilter(60, 0f, 0.3f, 1f));
    }

    public static Filter createFilter9(Context context) {
        return filter(new ColorOverlaySubFilter(50, 0.2f, 1f, 0.2f));
    }

    public static Filter createFilter10(Context context) {
        return filter(new ColorOverlaySubFilter(50, 1f, 0f, 0.8f));
    }

    /** Sepia. */
    public static Filter createFilter11(Context context) {
        return filter(new SaturationSubfilter(0f), new ColorOverlaySubFilter(40, 1f, 0.6f, 0.2f));
    }

    /** Vivid. */
    public static Filter createFilter12(Context context) {
        return filter(new ContrastSubFilter(1.2f), new SaturationSubfilter(1.5f));
    }

    /** Faded. */
    public static Filter createFilter13(Context context) {
        // Three steps in order: softer contrast, a small lift in brightness, then reduced
        // saturation.
        return filter(new ContrastSubFilter(0.8f), new BrightnessSubFilter(20), new SaturationSubfilter(0.7f));
    }

    /** Noir. */
    public static Filter createFilter14(Context context) {
        return filter(new SaturationSubfilter(0f), new ContrastSubFilter(1.5f));
    }

    /** Golden. */
    public static Filter createFilter15(Context context) {
        return filter(new BrightnessSubFilter(10), new ColorOverlaySubFilter(40, 1f, 0.8f, 0f));
    }

    /** Night. */
    public static Filter createFilter16(Context context) {
        return filter(new BrightnessSubFilter(-40), new ColorOverlaySubFilter(40, 0f, 0f, 1f));
    }
}
