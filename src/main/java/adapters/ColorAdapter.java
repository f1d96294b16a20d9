/*
 * Serves a fixed array of colour ints to a list or grid. Each entry gets one item_color view
 * filled with that colour, and positions double as item ids.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorlabex.tajmahalphotoeditor.app.R;

/**
 * A swatch per colour.
 */
public class ColorAdapter extends BaseAdapter {

    private final Context context;
    private final int[] colors;

    public ColorAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, because setting the background colour below
        // overwrites the colour it showed before.
        View swatch = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        swatch.setBackgroundColor(colors[position]);
        return swatch;
    }
}
