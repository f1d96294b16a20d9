/*
 * Stand-in for the recycler-view animation library's fade-in adapter.
 */
package gp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class a_2 extends b_2 {

    public a_2(RecyclerView.Adapter<?> wrapped) {
        super(wrapped);
    }

    @Override
    protected ViewPropertyAnimator animate(View view) {
        view.setAlpha(0f);
        return view.animate().alpha(1f);
    }
}
