/*
 * Feeds a RecyclerView one item_frame image per FrameItem, showing its preview drawable, and
 * reports taps as positions to the OnFrameClickListener given at construction. Holder adds nothing
 * to the base view holder, so binding works on itemView directly.
 */
package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorlabex.tajmahalphotoeditor.app.R;

import models.FrameItem;

import java.util.ArrayList;

/**
 * The frame list grid: each frame's preview; a tap reports its position to the listener.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    public interface OnFrameClickListener {
        void onFrameSelected(int position);
    }

    private final Context context;
    private final OnFrameClickListener listener;
    private final ArrayList<FrameItem> frames;

    public FrameAdapter(Context context, OnFrameClickListener listener, ArrayList<FrameItem> frames) {
        this.context = context;
        this.listener = listener;
        this.frames = frames;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_frame's root must be an ImageView, because binding casts itemView to one.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_frame, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ((ImageView) holder.itemView).setImageResource(frames.get(position).previewResId);
        // Each bind sets a new click listener that replaces the old one. A recycled view therefore
        // reports the position it was last bound to, and the listener must be non-null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFrameSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        Holder(View itemView) {
            super(itemView);
        }
    }
}
