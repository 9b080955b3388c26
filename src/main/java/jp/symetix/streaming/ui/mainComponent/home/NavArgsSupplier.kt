/*
 * Supplies the fragment's arguments Bundle, reading it at each call, and throws
 * IllegalStateException when none are set.
 */
package jp.symetix.streaming.ui.mainComponent.home

import android.os.Bundle
import androidx.fragment.app.Fragment

class NavArgsSupplier(private val fragment: Fragment): () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
