/*
 * Serves a list of drawable ids to a list or grid as item_thumb images, with item ids equal to
 * positions. Each view's background is transparent unless isHighlighted says otherwise, and
 * subclasses override only that hook to mark a chosen item.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorlabex.tajmahalphotoeditor.app.R;

import java.util.List;

/**
 * A thumbnail per drawable. Subclasses that mark a chosen item give it the accent background.
 */
public class StickerAdapter extends BaseAdapter {

    protected final Context context;
    private final List<Integer> resIds;

    public StickerAdapter(Context context, List<Integer> resIds) {
        this.context = context;
        this.resIds = resIds;
    }

    protected boolean isHighlighted(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    @Override
    public Object getItem(int position) {
        return resIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_thumb, parent, false));
        thumb.setImageResource(resIds.get(position));
        // The background is set on every call, not only for highlighted items. So a recycled view
        // that showed the highlight at position 2 turns transparent when it is rebound to position
        // 5.
        thumb.setBackgroundColor(isHighlighted(position) ? context.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
        return thumb;
    }
}
