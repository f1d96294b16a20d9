package model;

import android.graphics.Bitmap;

/**
 * An image layer of the background editor, kept as its view's tag: the layer's id, its photo
 * before and after a filter, its edge blur radius and its alpha (0..255).
 */
public class ImageItemInfo {

    public int id;
    public Bitmap original;
    public Bitmap processed;
    public int blurRadius;
    public int alpha;

    public ImageItemInfo(int id, Bitmap original, Bitmap processed, int blurRadius, int alpha) {
        this.id = id;
        this.original = original;
        this.processed = processed;
        this.blurRadius = blurRadius;
        this.alpha = alpha;
    }
}
