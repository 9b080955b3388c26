/*
 * Returns the fragment given at construction on every call.
 */
package jp.symetix.streaming.ui.mainComponent.home

import androidx.fragment.app.Fragment

class FragmentSupplier(private val f: Fragment): () -> Fragment {
    override fun invoke(): Fragment {
        return f
    }
}
