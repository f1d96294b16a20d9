/*
 * Serves an array of font asset paths to a list as item_font text views, each one drawn in its own
 * font, with positions doubling as item ids.
 */
package adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorlabex.tajmahalphotoeditor.app.R;

/**
 * A sample of text in each font; the items are asset paths such as "font/x.ttf".
 */
public class FontAdapter extends BaseAdapter {

    private final Context context;
    private final String[] fontPaths;

    public FontAdapter(Context context, String[] fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getCount() {
        return fontPaths.length;
    }

    @Override
    public Object getItem(int position) {
        return fontPaths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs item_font's root to be a TextView. A recycled view can be reused because
        // the typeface set below replaces the old one.
        TextView sample = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_font, parent, false));
        // The typeface is loaded from assets again on every call, so each path must name an
        // existing font asset.
        sample.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths[position]));
        return sample;
    }
}
