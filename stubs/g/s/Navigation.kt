// Stand-in names for the androidx.navigation classes and members the code calls under obfuscated
// names: l_2 NavDeepLinkRequest, m_2 NavDestination (c id, b_4 parent, d() deep link ids,
// a(args) addInDefaultArgs, e(context, id) display name), m_2.a DeepLinkMatch (a destination,
// b matching args), n_2 NavGraph (j start destination, g(request) matchDeepLink, n_2$a its
// iterator), d NavArgs, NavController (a_4 context, b_4 activity, c() current destination,
// d graph, d() destinations on the back stack, f() popBackStack), NavHostFragment.n1
// findNavController. Aliases and extensions that hand on to the real navigation library; no
// behaviour of their own.
package g.s

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment

typealias d = NavArgs
typealias l_2 = NavDeepLinkRequest
typealias m_2 = NavDestination
typealias n_2 = NavGraph

/** NavGraph's iterator over its child destinations. */
fun `n_2$a`(graph: NavGraph): Iterator<NavDestination> = graph.iterator()

/** NavHostFragment.findNavController */
fun NavHostFragment.Companion.n1(fragment: Fragment): NavController =
    NavHostFragment.findNavController(fragment)

/** NavController's context */
val NavController.a_4: Context
    get() = context

/** NavController's activity: the first Activity among its context and the contexts it wraps. */
val NavController.b_4: Activity?
    get() = generateSequence(context) { (it as? ContextWrapper)?.baseContext }
        .firstOrNull { it is Activity } as Activity?

/** NavController.currentDestination */
fun NavController.c(): NavDestination = currentDestination!!

/** NavController.graph */
val NavController.d: NavGraph
    get() = graph

/** The number of destinations on the back stack, graphs not counted. */
fun NavController.d(): Int = currentBackStack.value.count { it.destination !is NavGraph }

/** NavController.popBackStack */
fun NavController.f(): Boolean = popBackStack()

/** NavDestination.id */
val NavDestination.c: Int
    get() = id

/** NavDestination.parent */
val NavDestination.b_4: NavGraph?
    get() = parent

/** NavDestination.buildDeepLinkIds */
fun NavDestination.d(): IntArray = buildDeepLinkIds()

/** NavDestination.addInDefaultArgs */
fun NavDestination.a(args: Bundle?): Bundle? = addInDefaultArgs(args)

/** NavDestination.getDisplayName */
fun NavDestination.Companion.e(context: Context, id: Int): String =
    NavDestination.getDisplayName(context, id)

/** NavGraph.startDestinationId */
val NavGraph.j: Int
    get() = startDestinationId

/** NavGraph.matchDeepLink */
fun NavGraph.g(request: NavDeepLinkRequest): NavDestination.DeepLinkMatch? = matchDeepLink(request)

/** DeepLinkMatch.destination */
val NavDestination.DeepLinkMatch.a: NavDestination
    get() = destination

/** DeepLinkMatch.matchingArgs */
val NavDestination.DeepLinkMatch.b: Bundle?
    get() = matchingArgs
