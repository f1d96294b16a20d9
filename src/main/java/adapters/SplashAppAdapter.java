/*
 * Feeds a RecyclerView one item_app text cell per AppItem. Each cell shows the app's name on a
 * background chosen by setBackground, and a tap starts an ACTION_VIEW intent for the app's link.
 * Subclasses such as ExitAppAdapter override setBackground to change only the background step.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlabex.tajmahalphotoeditor.app.R;

import helpers.AppHelper;
import models.AppItem;

import java.util.ArrayList;

/**
 * The splash grid: each app's name on the background AppHelper.backgrounds holds for its
 * position; a tap opens the app's link.
 */
public class SplashAppAdapter extends RecyclerView.Adapter<SplashAppAdapter.Holder> {

    private final Context context;
    private final ArrayList<AppItem> apps;

    public SplashAppAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_app's root must be a TextView, since binding casts itemView to one.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // This is final so the click listener below opens the link of the item bound here.
        final AppItem app = apps.get(position);
        ((TextView) holder.itemView).setText(app.name);
        setBackground(holder.itemView, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.link)));
            }
        });
    }

    /**
     * AppHelper.backgrounds needs an entry at every position the grid binds, since it is read by
     * the same index as apps.
     */
    protected void setBackground(View cell, int position) {
        cell.setBackgroundResource(AppHelper.backgrounds.get(position));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        Holder(View itemView) {
            super(itemView);
        }
    }
}
