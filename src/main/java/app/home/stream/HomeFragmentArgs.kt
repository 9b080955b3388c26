/*
 * Holds two required string navigation arguments and rebuilds them from a Bundle, rejecting the
 * bundle when either key is absent or maps to null.
 */
package app.home.stream

import android.os.Bundle
import androidx.navigation.NavArgs

data class HomeFragmentArgs(
    val streamId: String,
    val language: String
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HomeFragmentArgs {
            // The class loader is set before any read, so any unparcelling of the bundle uses this
            // class's loader.
            bundle.classLoader = HomeFragmentArgs::class.java.classLoader
            // A key present with a null value and a missing key both throw
            // IllegalArgumentException; there is no default, so a bundle holding only streamId
            // fails at the language check.
            val __streamId : String?
            if (bundle.containsKey("streamId")) {
                __streamId = bundle.getString("streamId")
                if (__streamId == null) {
                    throw IllegalArgumentException("Argument \"streamId\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"streamId\" is missing and does " +
                        "not have an android:defaultValue")
            }
            val __language : String?
            if (bundle.containsKey("language")) {
                __language = bundle.getString("language")
                if (__language == null) {
                    throw IllegalArgumentException("Argument \"language\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"language\" is missing and does " +
                        "not have an android:defaultValue")
            }
            return HomeFragmentArgs(
                streamId = __streamId,
                language = __language
            )
        }
    }
}
