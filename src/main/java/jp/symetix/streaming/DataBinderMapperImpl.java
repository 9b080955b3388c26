/*
 * Maps layout resource ids to this module's binding classes for the data binding library.
 * sparseMappings turns each known layout id into a case number from 1 to 12. getDataBinder looks
 * that number up and requires the root view to carry a tag. It builds the matching binding only
 * when the tag equals that layout's "layout/..._0" string, and throws otherwise. Layouts missing
 * from the table yield null. collectDependencies adds the base adapters mapper so the library can
 * search it too.
 */
package jp.symetix.streaming;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

import jp.symetix.viewerapp.R;

import app.databinding.ActivityEventBinding;
import app.databinding.ActivityMainBinding;
import app.databinding.ContentChatBottomSheetViewBinding;
import app.databinding.ContentEventInfoBottomSheetViewBinding;
import app.databinding.LoadingBinding;
import app.databinding.HomeFragmentBinding;
import app.databinding.WebViewBinding;
import app.databinding.PlayerPageBinding;
import app.databinding.ProgramCardBinding;
import app.databinding.NextButtonBinding;
import app.databinding.MenuTitleBinding;
import app.databinding.MenuItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * An initial capacity of 12 matches the twelve entries put below.
     */
    public static final SparseIntArray sparseMappings = new SparseIntArray(12);

    static {
        // Case numbers start at 1 because SparseIntArray.get returns 0 for an absent key, which
        // getDataBinder treats as unmapped. When adding a layout, keep the table entry, the switch
        // case and the tag string in step.
        sparseMappings.put(R.layout.activity_event, 1);
        sparseMappings.put(R.layout.activity_main, 2);
        sparseMappings.put(R.layout.content_chat_bottom_sheet_view, 3);
        sparseMappings.put(R.layout.content_event_info_bottom_sheet_view, 4);
        sparseMappings.put(R.layout.espa_loading_state, 5);
        sparseMappings.put(R.layout.fragment_home, 6);
        sparseMappings.put(R.layout.fragment_intro_webview, 7);
        sparseMappings.put(R.layout.fragment_sample, 8);
        sparseMappings.put(R.layout.item_pass_ticket, 9);
        sparseMappings.put(R.layout.item_slide_menu_body, 10);
        sparseMappings.put(R.layout.item_slide_menu_header, 11);
        sparseMappings.put(R.layout.item_slide_menu_select_language, 12);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The library's base adapters mapper is the only dependency returned.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // For example, R.layout.activity_main gives 2, while any unmapped layout id gives 0 and
        // falls through to return null.
        int localizedLayoutId = sparseMappings.get(layoutId);
        if (localizedLayoutId > 0) {
            // For a mapped layout, an untagged root view is an error, not a null result.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
    
                case (1) : {
                    // equals is called on the literal, so any tag that is not exactly this string,
                    // including a non-String tag, reaches the throw.
                    if ("layout/activity_event_0".equals(tag)) {
                        return new ActivityEventBinding(bindingComponent, view);
                    }
                    // A mismatched tag is an error; the message includes the tag that was
                    // received.
                    throw new IllegalArgumentException("The tag for activity_event is invalid. Received: " + tag);
                }
                case (2) : {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case (3) : {
                    if ("layout/content_chat_bottom_sheet_view_0".equals(tag)) {
                        return new ContentChatBottomSheetViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for content_chat_bottom_sheet_view is invalid. Received: " + tag);
                }
                case (4) : {
                    if ("layout/content_event_info_bottom_sheet_view_0".equals(tag)) {
                        return new ContentEventInfoBottomSheetViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for content_event_info_bottom_sheet_view is invalid. Received: " + tag);
                }
                // From here on the binding class names differ from the layout names:
                // espa_loading_state builds LoadingBinding, and fragment_sample builds
                // PlayerPageBinding.
                case (5) : {
                    if ("layout/espa_loading_state_0".equals(tag)) {
                        return new LoadingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for espa_loading_state is invalid. Received: " + tag);
                }
                case (6) : {
                    if ("layout/fragment_home_0".equals(tag)) {
                        return new HomeFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
                }
                case (7) : {
                    if ("layout/fragment_intro_webview_0".equals(tag)) {
                        return new WebViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_intro_webview is invalid. Received: " + tag);
                }
                case (8) : {
                    if ("layout/fragment_sample_0".equals(tag)) {
                        return new PlayerPageBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_sample is invalid. Received: " + tag);
                }
                case (9) : {
                    if ("layout/item_pass_ticket_0".equals(tag)) {
                        return new ProgramCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_pass_ticket is invalid. Received: " + tag);
                }
                case (10) : {
                    // item_slide_menu_body builds NextButtonBinding, and the two following layouts
                    // build MenuTitleBinding and MenuItemBinding.
                    if ("layout/item_slide_menu_body_0".equals(tag)) {
                        return new NextButtonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_slide_menu_body is invalid. Received: " + tag);
                }
                case (11) : {
                    if ("layout/item_slide_menu_header_0".equals(tag)) {
                        return new MenuTitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_slide_menu_header is invalid. Received: " + tag);
                }
                case (12) : {
                    if ("layout/item_slide_menu_select_language_0".equals(tag)) {
                        return new MenuItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_slide_menu_select_language is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in sparseMappings; every mapped case either
        // returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Null or empty input returns null before the table lookup.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = sparseMappings.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked, and only for mapped layouts.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path ends here with null, including a mapped layout whose first view is tagged, so
        // this method never builds a binding from several root views.
        return null;
    }
}
