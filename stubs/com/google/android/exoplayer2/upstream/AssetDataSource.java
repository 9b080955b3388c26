// Plain stand-in for the ExoPlayer fork's class AssetDataSource (ExoPlayer 2.11-era): only the members the player SDK calls; nothing plays.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class AssetDataSource extends LocalDataSource {
    public AssetDataSource(Context context) {
    }
}
