// Plain stand-in for the ExoPlayer fork's class MimeTypes (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.util;

public final class MimeTypes {

    public static final String TEXT_VTT = "text/vtt";
    public static final String APPLICATION_MP4VTT = "application/x-mp4-vtt";
    public static final String APPLICATION_TTML = "application/ttml+xml";
    public static final String APPLICATION_CEA608 = "application/cea-608";
    public static final String APPLICATION_DVBSUBS = "application/dvbsubs";

    private MimeTypes() {
    }
}
