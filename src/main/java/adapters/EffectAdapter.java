package adapters;

import android.content.Context;

import models.FrameItem;

import java.util.ArrayList;

/**
 * The frame editor's effect list: one thumbnail per effect, the chosen one highlighted.
 */
public class EffectAdapter extends FrameAdapter2 {

    public EffectAdapter(Context context, ArrayList<FrameItem> items) {
        super(context, items);
    }
}
