/*
 * Resizes the frame around the video so it matches the aspect ratio wanted by the owning
 * PlayerView. onMeasure first lets FrameLayout measure normally. It then works out a target size
 * from the view's surfaceHidden, aspectRatio and scalingMode fields, and measures again with exact
 * specs only when that target differs. Last, once an aspect ratio is known, it shows the view's
 * video container if it is still invisible.
 */
package player.core;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;

import com.branovex.android.player.PlayerView;

public class AspectRatioFrameLayout extends FrameLayout {
    public final PlayerView playerView;

    public AspectRatioFrameLayout(PlayerView playerView, Context context, AttributeSet attrs, int defStyleAttr) {
        // The attrs argument is not forwarded: the superclass gets null, so no attributes from it
        // are applied to this layout.
        super(context, (AttributeSet) null, defStyleAttr);
        this.playerView = playerView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int contentWidth = this.getMeasuredWidth();
        int contentHeight = this.getMeasuredHeight();
        PlayerView view = this.playerView;
        Pair<Integer, Integer> resolvedSize;
        // A hidden surface collapses the frame to 0 x 0, whatever ratio is set.
        if (view.surfaceHidden) {
            resolvedSize = new Pair<>(0, 0);
        } else {
            float aspectRatio = view.aspectRatio;
            // A ratio of 0 means none is known yet, and scalingMode 2 skips the adjustment; both
            // keep the measured size.
            if (aspectRatio != 0.0F && view.scalingMode != 2) {
                float width = contentWidth;
                float height = contentHeight;
                // Relative difference between the wanted and the measured aspect ratio
                float aspectDeformation = aspectRatio / (width / height) - 1.0F;
                // Differences of 1% or less are ignored, so a 1920 x 1080 frame with ratio 16/9
                // gives a deformation of 0 and keeps its size.
                if (Math.abs(aspectDeformation) <= 0.01F) {
                    resolvedSize = new Pair<>(contentWidth, contentHeight);
                } else {
                    float scale;
                    int newHeight;
                    int newWidth;
                    // A positive deformation means the wanted ratio is wider than the frame, so
                    // width is kept and height shrinks. For 1000 x 1000 at ratio 2 this gives
                    // deformation 1, newHeight 500 and scale 1000/500 - 1 = 1.
                    if (aspectDeformation > 0.0F) {
                        newHeight = (int) (width / aspectRatio);
                        scale = height / newHeight - 1.0F;
                        newWidth = contentWidth;
                    } else {
                        newWidth = (int) (height * aspectRatio);
                        scale = width / newWidth - 1.0F;
                        newHeight = contentHeight;
                    }
                    // In scalingMode 1 both sides grow by (1 + scale), so the shrunk side is
                    // filled again and the other side overflows. The 1000 x 500 case becomes 2000
                    // x 1000.
                    if (view.scalingMode == 1) {
                        float scaledWidth = newWidth;
                        newWidth = (int) (scaledWidth * scale + scaledWidth);
                        float scaledHeight = newHeight;
                        newHeight = (int) (scale * scaledHeight + scaledHeight);
                    }
                    resolvedSize = new Pair<>(newWidth, newHeight);
                }
            } else {
                resolvedSize = new Pair<>(contentWidth, contentHeight);
            }
        }
        // 1073741824 is MeasureSpec.EXACTLY. The second measure pass runs only when the size
        // actually changed.
        if (contentWidth != (Integer) resolvedSize.first || contentHeight != (Integer) resolvedSize.second) {
            super.onMeasure(MeasureSpec.makeMeasureSpec((Integer) resolvedSize.first, 1073741824), MeasureSpec.makeMeasureSpec((Integer) resolvedSize.second, 1073741824));
        }

        PlayerView currentView = this.playerView;
        // The container is revealed only after a ratio is known, so video is not shown at the
        // wrong shape before the first ratio arrives.
        if (currentView.aspectRatio != 0.0F && currentView.videoContainer.getVisibility() == View.INVISIBLE) {
            this.playerView.videoContainer.setVisibility(View.VISIBLE);
        }
    }
}
