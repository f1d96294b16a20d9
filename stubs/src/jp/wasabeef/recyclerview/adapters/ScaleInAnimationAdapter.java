/*
 * Stand-in for the recycler-view animation library's scale-in adapter.
 */
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ScaleInAnimationAdapter extends AnimationAdapter {

    /**
     * Only constructor here; the library also accepts a starting scale.
     */
    public ScaleInAnimationAdapter(RecyclerView.Adapter<?> wrapped) {
        super(wrapped);
    }

    @Override
    protected ViewPropertyAnimator animate(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        return view.animate().scaleX(1f).scaleY(1f);
    }
}
