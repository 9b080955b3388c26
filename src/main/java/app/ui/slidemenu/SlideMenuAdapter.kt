/*
 * Feeds the slide menu's RecyclerView from a list of MenuItem and chooses one of three layouts by
 * the item's EMenuItemType. getItemViewType returns the enum ordinal, and onCreateViewHolder maps
 * it back. The language type gets the language-selection layout, both header types get the header
 * layout, and every other type gets the body layout. onBindViewHolder hands each item to its data
 * binding, and the language and body rows also receive the OnSlideMenuListener as their handler.
 */
package app.ui.slidemenu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.NextButtonBinding as ItemSlideMenuBodyBinding
import app.databinding.MenuTitleBinding as ItemSlideMenuHeaderBinding
import app.databinding.MenuItemBinding as ItemSlideMenuSelectLanguageBinding
import app.locale.LocaleManager
import app.ui.dialog.Language
import jp.symetix.streaming.core.model.entity.EMenuItemType
import jp.symetix.streaming.core.model.entity.MenuItem
import jp.symetix.viewerapp.R

class SlideMenuAdapter(
    private val listener: OnSlideMenuListener
) : ListAdapter<MenuItem, RecyclerView.ViewHolder>(MenuItemDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        // The ordinal serves as the view type, so items of the same EMenuItemType share recycled
        // holders; onCreateViewHolder compares against the same ordinals.
        return getItem(position).type.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the holder class that onCreateViewHolder chose for this view type.
        when (holder) {
            is LanguageViewHolder -> {
                val menuItem = getItem(position)
                holder.binding.apply {
                    setMenuItem(menuItem)
                    setHandler(listener)
                    // 選択中の言語に応じた先頭アイコン (drawable リソースID)
                    val startDrawableId = when (LocaleManager.currentLanguageCode(titleText.context)) {
                        // An unrecognized language code falls back to the same icon as Japanese.
                        Language.ENGLISH.value -> 2131230940
                        Language.JAPANESE.value -> 2131230941
                        Language.SIMPLIFIED_CHINESE.value -> 2131230942
                        Language.TRADITIONAL_CHINESE.value -> 2131230943
                        else -> 2131230941
                    }
                    // Sets the language icon at start and a fixed icon at end, with 0 meaning no
                    // drawable at top and bottom; the relative variant follows layout direction,
                    // so in right-to-left layouts the icons swap sides.
                    titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawableId, 0, 2131230939, 0)
                }
            }
            is HeaderViewHolder -> {
                val menuItem = getItem(position)
                // Headers get no handler; only the language and body rows receive the listener.
                holder.binding.apply {
                    setMenuItem(menuItem)
                }
            }
            is BodyViewHolder -> {
                val menuItem = getItem(position)
                holder.binding.apply {
                    setMenuItem(menuItem)
                    setHandler(listener)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The layout depends on the item type, not the position; any type not listed below
            // gets the body layout.
            EMenuItemType.TYPE_LANGUAGE.ordinal -> {
                LanguageViewHolder(
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.item_slide_menu_select_language,
                        parent,
                        false
                    )
                )
            }
            // Both header types share one layout and one holder class.
            EMenuItemType.TYPE_HEADER_HELP.ordinal, EMenuItemType.TYPE_HEADER_ABOUT.ordinal -> {
                HeaderViewHolder(
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.item_slide_menu_header,
                        parent,
                        false
                    )
                )
            }
            else -> {
                BodyViewHolder(
                    DataBindingUtil.inflate(
                        LayoutInflater.from(parent.context),
                        R.layout.item_slide_menu_body,
                        parent,
                        false
                    )
                )
            }
        }
    }

    /**
     * Each holder only keeps its binding; all data is pushed in onBindViewHolder.
     */
    inner class LanguageViewHolder(val binding: ItemSlideMenuSelectLanguageBinding) : RecyclerView.ViewHolder(binding.root)

    inner class HeaderViewHolder(val binding: ItemSlideMenuHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    inner class BodyViewHolder(val binding: ItemSlideMenuBodyBinding) : RecyclerView.ViewHolder(binding.root)

    class MenuItemDiffCallback : DiffUtil.ItemCallback<MenuItem>() {
        override fun areItemsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean {
            return true
        }

        override fun areContentsTheSame(oldItem: MenuItem, newItem: MenuItem): Boolean {
            // Rows rebind only when MenuItem equality reports a change.
            return oldItem == newItem
        }
    }

    /**
     * Callbacks from menu rows: the type of a selected item, or a request to dismiss the menu.
     */
    interface OnSlideMenuListener {
        fun onMenuItemSelected(type: EMenuItemType)

        fun onMenuDismissed()
    }
}
