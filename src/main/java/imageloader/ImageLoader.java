/*
 * Hands a drawable id into an image view: with makes a new loader, load keeps the id, and into
 * sets that id on the view.
 */
package imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Puts a drawable into an image view: ImageLoader.with(context).load(resId).into(view).
 */
public class ImageLoader {

    private int resId;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    public void into(ImageView view) {
        view.setImageResource(resId);
    }
}
