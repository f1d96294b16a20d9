/*
 * Shows the colours as swatches through ColorAdapter and adds nothing of its own.
 */
package adapters;

import android.content.Context;

/**
 * The text background swatches.
 */
public class BackgroundAdapter extends ColorAdapter {

    public BackgroundAdapter(Context context, int[] colors) {
        super(context, colors);
    }
}
