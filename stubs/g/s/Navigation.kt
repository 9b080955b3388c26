// Stand-in names for the two NavController members the code calls under obfuscated names that the
// navigation library has no public counterpart for: b_4 its activity, d() the number of
// destinations on its back stack. Extensions that read the real controller; no behaviour of their
// own.
package g.s

import android.app.Activity
import android.content.ContextWrapper
import androidx.navigation.NavController
import androidx.navigation.NavGraph

/** NavController's activity: the first Activity among its context and the contexts it wraps. */
val NavController.b_4: Activity?
    get() = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
        .firstOrNull { it is Activity } as Activity?

/** The number of destinations on the back stack, graphs not counted. */
fun NavController.d(): Int = currentBackStack.value.count { it.destination !is NavGraph }
