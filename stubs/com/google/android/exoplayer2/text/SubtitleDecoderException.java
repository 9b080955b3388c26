// Plain stand-in for the ExoPlayer fork's class SubtitleDecoderException (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.text;

public class SubtitleDecoderException extends Exception {

    public SubtitleDecoderException(String message) {
        super(message);
    }

    public SubtitleDecoderException(Exception cause) {
        super(cause);
    }
}
