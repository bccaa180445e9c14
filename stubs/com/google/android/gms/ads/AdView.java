// Stand-in for the Google Mobile Ads SDK's banner: a loaded banner is a plain solid box with the word "Ad".
package com.google.android.gms.ads;

import adrequest.AdParams;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdParams request) {
        // Draws a fixed box at once; the SDK fetches the ad over the network.
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        setBackgroundColor(0xFFFFC107);
    }
}
