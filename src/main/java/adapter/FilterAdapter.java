/*
 * Shows one thumbnail per drawable id through StickerAdapter, and never highlights an item.
 */
package adapter;

import android.content.Context;

import adapters.StickerAdapter;

import java.util.ArrayList;

/**
 * The background editor's filter thumbnails.
 */
public class FilterAdapter extends StickerAdapter {

    public FilterAdapter(Context context, ArrayList<Integer> thumbIds) {
        super(context, thumbIds);
    }
}
