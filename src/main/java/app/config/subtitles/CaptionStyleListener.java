package app.config.subtitles;

/**
 * Told when the subtitle style of a player changes (a subtitle renderer or view).
 */
public interface CaptionStyleListener {

    void onCaptionStyleChanged(CaptionStyle style);
}
