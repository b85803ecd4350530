/*
 * Stand-in for Google Mobile Ads' banner view, which is not served here. With no ad server, it
 * loads nothing and shows a plain grey placeholder where the banner would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Fetches nothing, unlike real AdView.
     */
    public void loadAd(AdRequest request) {
    }
}
