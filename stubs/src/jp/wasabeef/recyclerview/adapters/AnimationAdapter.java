/*
 * Stand-in for the recycler-view animation library's base adapter: it delegates to the wrapped
 * adapter and animates each item view as it is bound. c is the duration in ms, d the
 * interpolator, e true to animate only the first binding of each position.
 */
package gp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class b_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int c = 300;
    public Interpolator d = new LinearInterpolator();
    public boolean e = true;

    private final RecyclerView.Adapter wrapped;
    private int lastAnimated = -1;

    protected b_2(RecyclerView.Adapter wrapped) {
        this.wrapped = wrapped;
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
        if (!e || position > lastAnimated) {
            animate(holder.itemView).setDuration(c).setInterpolator(d).start();
            lastAnimated = position;
        }
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount();
    }
}
