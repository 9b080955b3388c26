package app.ui.relatedevents.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.locale.LocaleManager;

import jp.symetix.streaming.core.model.response.RelatedEvents;

/**
 * Opens the clicked related event inside the app, or reloads with its language-specific stream
 * URL.
 */
public final class RelatedEventClickListener implements View.OnClickListener{
    public RelatedEventClickListener(RelatedEventsAdapter owner, RelatedEventsAdapter.RelatedEventViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }
    public final RelatedEventsAdapter owner;
    public final RelatedEventsAdapter.RelatedEventViewHolder holder;
    @Override
    public final void onClick(View it) {
        // Position of the holder within its own adapter, -1 if unknown
        int position = -1;
        // position is set only when the holder is bound to the very adapter its RecyclerView
        // currently holds and that position is known. Any mismatch leaves it at -1.
        RecyclerView.Adapter bindingAdapter = this.holder.mBindingAdapter;
        if (bindingAdapter != null) {
            RecyclerView ownerRecyclerView = this.holder.mOwnerRecyclerView;
            if (ownerRecyclerView != null) {
                RecyclerView.Adapter adapter = ownerRecyclerView.getAdapter();
                if (adapter != null) {
                    ownerRecyclerView = this.holder.mOwnerRecyclerView;
                    int pos = ownerRecyclerView.getAdapterPositionInRecyclerView(this.holder);
                    if (pos != -1) {
                        RecyclerView.Adapter currentBindingAdapter = this.holder.mBindingAdapter;
                        if (currentBindingAdapter == adapter) {
                            position = pos;
                        }
                    }
                }
            }
        }

        RelatedEvents event = owner.dataSource.events.get(position);
        // A null viewInApp counts as false and takes the reload path.
        if (Boolean.TRUE.equals(event.getViewInApp())) {
            owner.callback.onOpenLink(event.getStreamId());
        } else {
            // The URL follows the language of the item view's current context, so it can change
            // with locale.
            owner.callback.onReloadRequested(event.getStreamUrlFollowLanguage(LocaleManager.currentLanguageCode(this.holder.itemView.getContext())));
        }

    }
}
