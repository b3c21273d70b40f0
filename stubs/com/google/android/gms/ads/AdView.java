/**
 * Stand-in for the Google Mobile Ads banner, which no registry here serves: an empty view in the
 * layout's place that shows no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
