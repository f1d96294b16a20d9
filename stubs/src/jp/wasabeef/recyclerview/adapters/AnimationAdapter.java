/*
 * Stand-in for the recycler-view animation library's base adapter: it delegates to the wrapped
 * adapter and animates each item view as it is bound, for the duration in ms and with the
 * interpolator; while first-only is set, only at the first binding of each position.
 */
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int duration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean isFirstOnly = true;

    private final RecyclerView.Adapter wrapped;
    private int lastAnimated = -1;

    protected AnimationAdapter(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setFirstOnly(boolean firstOnly) {
        isFirstOnly = firstOnly;
    }

    /** Puts the view in its start state and returns the animation that brings it back. */
    protected abstract ViewPropertyAnimator animate(View view);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
        if (!isFirstOnly || position > lastAnimated) {
            animate(holder.itemView).setDuration(duration).setInterpolator(interpolator).start();
            lastAnimated = position;
        }
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }
}
