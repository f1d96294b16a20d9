/*
 * Stand-in for the recycler-view animation library's fade-in adapter.
 */
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class AlphaInAnimationAdapter extends AnimationAdapter {

    /**
     * Only constructor here; the library also accepts a starting alpha.
     */
    public AlphaInAnimationAdapter(RecyclerView.Adapter<?> wrapped) {
        super(wrapped);
    }

    @Override
    protected ViewPropertyAnimator animate(View view) {
        view.setAlpha(0f);
        return view.animate().alpha(1f);
    }
}
