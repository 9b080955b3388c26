/*
 * A base fragment that shows a vertical list backed by the items list, with an optional label
 * above or beside it. onCreateView inflates the layout and wires a RecyclerView to an inline
 * adapter. The adapter reads items on every call and asks the subclass's createViewHolder for new
 * rows. onStart then checks that the hosting activity is a PlayerListHost and passes this fragment
 * to attachList. Nothing here notifies the adapter when items changes, so code that changes the
 * list must do that itself.
 */
package player.listing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import jp.symetix.viewerapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a list of items with an optional label.
 */
public abstract class PlayerListFragment<DataObject> extends Fragment implements PlayerListHost.ListFragmentMarker {

    /**
     * The adapter keeps no copy of its own, so row positions index straight into this list and its
     * size is the item count.
     */
    public final List<DataObject> items = new ArrayList<>();

    public RecyclerView.Adapter<ItemViewHolder<DataObject>> adapter;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        final View view = inflater.inflate(R.layout.cl_single_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are created by the subclass and filled from items. getItemViewType is not
        // overridden, so every row gets view type 0.
        adapter = new RecyclerView.Adapter<ItemViewHolder<DataObject>>() {
            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public ItemViewHolder<DataObject> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return PlayerListFragment.this.createViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(@NonNull ItemViewHolder<DataObject> holder, int position) {
                // position stays within items only while the list has not shrunk without the
                // adapter being notified.
                DataObject dataObject = items.get(position);
                holder.bind(dataObject);
            }

        };
        recyclerView.setAdapter(adapter);

        final String label = getEmptyLabel();
        TextView emptyView = view.findViewById(R.id.label);
        // A null label hides the view with GONE, which also frees its space. Any other text is
        // shown whether or not the list has items.
        if (label == null) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setText(label);
        }
        return view;
    }

    /**
     * Called once for each row view that RecyclerView needs. Holders are reused, so this is not
     * called once per item.
     */
    public abstract ItemViewHolder<DataObject> createViewHolder(ViewGroup parent, int viewType);

    /**
     * @return The text of the label, or null to hide the label.
     */
    @Nullable
    public abstract String getEmptyLabel();

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        // This check runs in onStart, so it repeats on every start and attachList may be called
        // more than once. Any other host fails at once with a RuntimeException.
        if (!(activity instanceof PlayerListHost))
            throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
        ((PlayerListHost) activity).attachList(this);
    }

    /**
     * A row holder for one DataObject at a time. Because holders are recycled, bind must reset
     * every view it sets.
     */
    public static abstract class ItemViewHolder<DataObject> extends RecyclerView.ViewHolder {

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Performs the binding
         *
         * @param dataObject the data object to represent
         */
        public abstract void bind(DataObject dataObject);
    }
}
