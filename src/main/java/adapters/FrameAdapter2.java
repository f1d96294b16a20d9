/*
 * Turns FrameItems into their preview drawable ids for StickerAdapter and highlights the item at
 * selectedPosition.
 */
package adapters;

import android.content.Context;

import models.FrameItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame editor's frame list: each frame's preview, the one at selectedPosition highlighted.
 */
public class FrameAdapter2 extends StickerAdapter {

    /**
     * -1 matches no position, so nothing is highlighted until a caller sets this. A change shows
     * only when getView next runs for that item.
     */
    public int selectedPosition = -1;

    public FrameAdapter2(Context context, ArrayList<FrameItem> items) {
        super(context, previews(items));
    }

    private static List<Integer> previews(ArrayList<FrameItem> items) {
        List<Integer> resIds = new ArrayList<>();
        for (FrameItem item : items) {
            resIds.add(item.previewResId);
        }
        return resIds;
    }

    @Override
    protected boolean isHighlighted(int position) {
        return position == selectedPosition;
    }
}
