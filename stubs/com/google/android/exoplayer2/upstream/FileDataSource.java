// Plain stand-in for the ExoPlayer fork's class FileDataSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.upstream;

public final class FileDataSource extends LocalDataSource {
    public FileDataSource() {
    }
}
