/*
 * Stand-in for the social network ad SDK's ad choices view: an empty view of an icon's size.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class a_2 extends View {

    public a_2(Context context, m_2 nativeAd) {
        super(context);
    }

    /** The real view is a small icon; a plain View would take all the room it is offered. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
