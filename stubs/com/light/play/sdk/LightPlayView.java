// Stand-in for the Yuntian (light play) cloud-play SDK's com.light.play.sdk.LightPlayView:
// the stream's view, here a plain black surface.
package com.light.play.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LightPlayView extends FrameLayout {

    public LightPlayView(Context context) {
        this(context, null);
    }

    public LightPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
