// Plain stand-in for the ExoPlayer fork's class SubtitleView (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import h.g.a.b.z0.a;
import h.g.a.b.z0.b;
import java.util.Collections;
import java.util.List;

public class SubtitleView extends View {

    public List<b> cues = Collections.emptyList();
    public a style;

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCues(List<b> cues) {
        this.cues = cues == null ? Collections.<b>emptyList() : cues;
        invalidate();
    }

    public void setStyle(a style) {
        this.style = style;
        invalidate();
    }
}
