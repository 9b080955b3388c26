/*
 * Handles a click on a related-event row by finding the row's position in the owning adapter's
 * current list. It then asks the adapter's callback either to open the event in the app or to
 * reload with a URL for the current language. The click is dropped whenever the position cannot be
 * resolved.
 */
package app.ui.relatedevents.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.locale.LocaleManager;

import jp.symetix.streaming.core.model.response.RelatedEvents;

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
        // The position is kept only when the holder's binding adapter is the very adapter set on
        // the parent RecyclerView. For example, a row at absolute position 2 in a directly
        // attached adapter gives 2, while a row whose binding adapter differs from the
        // RecyclerView's adapter gives -1.
        RecyclerView.Adapter bindingAdapter = this.holder.getBindingAdapter();
        if (bindingAdapter != null) {
            RecyclerView ownerRecyclerView = (RecyclerView) this.holder.itemView.getParent();
            if (ownerRecyclerView != null) {
                RecyclerView.Adapter adapter = ownerRecyclerView.getAdapter();
                if (adapter != null) {
                    // -1 is RecyclerView.NO_POSITION, which is returned while the item is being
                    // removed or a layout is pending.
                    int pos = this.holder.getAbsoluteAdapterPosition();
                    if (pos != -1) {
                        RecyclerView.Adapter currentBindingAdapter = this.holder.getBindingAdapter();
                        if (currentBindingAdapter == adapter) {
                            position = pos;
                        }
                    }
                }
            }
        }

        if (position == -1) {
            return;
        }
        RelatedEvents event = owner.getCurrentList().get(position);
        // Only an explicit TRUE opens the link; a null or false viewInApp takes the reload path.
        if (Boolean.TRUE.equals(event.getViewInApp())) {
            owner.callback.onOpenLink(event.getStreamId());
        } else {
            // The URL is picked with the language code that LocaleManager reports for the row's
            // own context.
            owner.callback.onReloadRequested(event.getStreamUrlFollowLanguage(LocaleManager.INSTANCE.currentLanguageCode(this.holder.itemView.getContext())));
        }

    }
}
