/*
 * Stand-in for the social network ad SDK's ad choices view: an empty view.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class a_2 extends View {

    public a_2(Context context, m_2 nativeAd) {
        super(context);
    }
}
