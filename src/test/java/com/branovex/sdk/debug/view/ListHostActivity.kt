package com.branovex.sdk.debug.view

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.branovex.android.player.PlayerView
import player.core.PlayerHost
import player.listing.PlayerListHost

/** A test host as the SDK's debug lists expect one: an activity implementing PlayerListHost over a PlayerView. */
class ListHostActivity : FragmentActivity(), PlayerListHost {
    lateinit var playerView: PlayerView
    val attached = mutableListOf<PlayerListHost.ListFragmentMarker>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playerView = PlayerView(this, null)
        setContentView(playerView)
    }

    override fun getHolder(): PlayerHost = playerView

    override fun attachList(fragment: PlayerListHost.ListFragmentMarker) {
        attached += fragment
    }
}
