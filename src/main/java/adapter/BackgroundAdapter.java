package adapter;

import android.content.Context;

import adapters.StickerAdapter;

import java.util.ArrayList;

/**
 * The background editor's backgrounds. The chosen position is static, so a new editor screen
 * marks the same one.
 */
public class BackgroundAdapter extends StickerAdapter {

    public static int selectedPosition = 0;

    public BackgroundAdapter(Context context, ArrayList<Integer> resIds) {
        super(context, resIds);
    }

    /** Marks the position as chosen and returns it. */
    public static int selectPosition(int position) {
        selectedPosition = position;
        return position;
    }

    @Override
    protected boolean isHighlighted(int position) {
        return position == selectedPosition;
    }
}
