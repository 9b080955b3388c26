/*
 * Runnable that hands the StreamData object it was built with to the home fragment's view model
 * through updateStreamData. Whoever posts it decides the thread and timing of the update.
 */
package app.home.stream;

import jp.symetix.streaming.core.model.response.StreamData;
import jp.symetix.streaming.ui.mainComponent.home.HomeFragment;

import kotlin.jvm.internal.Intrinsics;

public final class StreamDataUpdateTask implements Runnable {
    public final StreamData data;
    public final HomeFragment home;

    public StreamDataUpdateTask(HomeFragment homeFragment, StreamData streamData) {
        this.home = homeFragment;
        this.data = streamData;
    }

    @Override
    public final void run() {
        HomeFragment homeFragment = this.home;
        StreamData streamData = this.data;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        int i2 = HomeFragment.CONSTANT;
        // The data is passed as given, including null, with no check here.
        homeFragment.getViewModel().updateStreamData(streamData);
    }
}
