/*
 * Supplies the player with a factory for the thumbnail overlay. Each requested view is a new
 * ThumbnailView, and configuring it attaches it to the PlayerView's root view.
 */
package thumbnail.view;

import android.view.View;

import com.branovex.android.player.PlayerView;

import app.config.PlayerBase;
import player.core.ViewProviderFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.symetix.viewerapp.R;

public class ThumbnailPlugin extends PlayerBase {
    final static public int thumbnailViewId;

    static {
        List<ThumbnailInterval> test = new LinkedList<>();
        test.add(new TimedInterval(1, TimeUnit.MINUTES));
        test.add(new TimedInterval(15, TimeUnit.SECONDS));
        test.add(new FixedInterval(1));

        List<ThumbnailInterval> thumbnailIntervals = new LinkedList<>();
        thumbnailIntervals.add(new FixedInterval(1));

        // The only value kept from this block, and the one getResourceId hands out.
        thumbnailViewId = R.id.presto_default_thumbnail_view;
    }

    /**
     * getResourceId returns the layout resource id, while getViewId returns the fixed value 100.
     * createView makes a new ThumbnailView on every call.
     */
    static public class ThumbnailViewFactory extends ViewProviderFactory.ViewProviderBase {
        @Override
        public int getResourceId() {
            return thumbnailViewId;
        }

        @Override
        public View createView(PlayerView playerView) {
            return new ThumbnailView(playerView.getContext());
        }

        @Override
        public int getViewId() {
            return 100;
        }

        /**
         * Expects a view from createView, since any other type fails the cast. A View that already
         * has a parent cannot be added again, so each view should be configured once.
         */
        @Override
        public void configureView(PlayerView playerView, View v) {
            ThumbnailView view = (ThumbnailView) v;
            playerView.getRootView().addView(view);
        }
    }
}
