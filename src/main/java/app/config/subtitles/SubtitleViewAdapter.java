/*
 * Turns each CaptionStyle it is given into the SubtitleView's own style object and applies it to
 * the wrapped view.
 */
package app.config.subtitles;

import com.google.android.exoplayer2.ui.SubtitleView;

/**
 * Hands a caption style on to the engine's SubtitleView: colours with their opacities, edge type
 * and colour, and typeface.
 */
public final class SubtitleViewAdapter implements CaptionStyleListener {

    public final SubtitleView view;

    public SubtitleViewAdapter(SubtitleView view) {
        this.view = view;
    }

    @Override
    public void onCaptionStyleChanged(CaptionStyle style) {
        // A null style is ignored, so the view keeps its current style.
        if (style == null) {
            return;
        }
        // Opacity is folded into alpha only when its flag is set; otherwise the colour keeps
        // whatever alpha it already carries.
        int foreground = style.textOpacitySet ? CaptionStyle.withOpacity(style.foregroundColor, style.textOpacity) : style.foregroundColor;
        int background = style.backgroundOpacitySet ? CaptionStyle.withOpacity(style.backgroundColor, style.backgroundOpacity) : style.backgroundColor;
        view.setStyle(new h.g.a.b.z0.a(foreground, background, style.windowColor, style.edgeType, style.edgeColor,
                style.typeface != null ? style.typeface : CaptionStyle.DEFAULT_TYPEFACE));
    }
}
