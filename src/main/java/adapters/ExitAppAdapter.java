package adapters;

import android.content.Context;
import android.view.View;

import models.AppItem;

import java.util.ArrayList;

/**
 * The exit grid: like the splash grid, but each cell keeps the item layout's own background.
 */
public class ExitAppAdapter extends SplashAppAdapter {

    public ExitAppAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps);
    }

    @Override
    protected void setBackground(View cell, int position) {
    }
}
