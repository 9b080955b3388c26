/*
 * Base class for data-bound fragments: it inflates the binding from layoutId, then runs setupViews
 * and observeData, and injects Injectable subclasses in onAttach from the nearest
 * HasAndroidInjector before attaching. It also owns a back callback, registered against the view
 * lifecycle and enabled only while resumed, that routes back presses to navigateToStart. That
 * method pops the NavController back stack, or, when controller.d() equals 1, climbs the current
 * destination's parent graphs and relaunches the task with a deep link to the first graph whose
 * start destination is not the node just climbed from.
 */
package app.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.app.TaskStackBuilder
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import app.di2.Injectable
import dagger.android.HasAndroidInjector
import dagger.internal.Preconditions
import androidx.databinding.DataBindingUtil
import g.s.*
import java.util.ArrayDeque

abstract class BaseFragment<T: ViewDataBinding> : Fragment() {

    lateinit var binding: T
    
    /**
     * Starts enabled and is toggled in onPause and onResume; each back press it receives calls
     * navigateToStart, which subclasses may override.
     */
    private val backCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            navigateToStart()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is set only here; reading it before onCreateView throws since it is lateinit.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false, null)
        return binding.root
    }


    override fun onPause() {
        super.onPause()
        // Disabled in onPause and enabled again in onResume, so back presses reach it only between
        // those calls.
        backCallback.isEnabled = false
    }
    
    override fun onResume() {
        super.onResume()
        backCallback.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before setupViews and observeData, with viewLifecycleOwner as its owner.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
        // setupViews runs before observeData, and both run after binding is set in onCreateView,
        // so either can use binding.
        setupViews()
        observeData()
    }

    /**
     * Read in onCreateView as the layout inflated into binding.
     */
    abstract val layoutId: Int
    abstract fun setupViews()
    abstract fun observeData()

    /**
     * Điều hướng khi nhấn nút quay lại từ hệ thống
     */
    open fun navigateToStart() {
        val controller:NavController = NavHostFragment.findNavController(this)
        if (controller.d() == 1) {
            // Only one destination is on the back stack: relaunch the task at the start of the first parent graph it is not the start of
            val startDestinationNode: NavDestination = controller.currentDestination!!
            // destId is the node whose start status is tested against each parent. Example:
            // current destination A is the start of graph G1, and G1 sits in G0 whose start is B;
            // the first pass sees G1 starts at A and moves up, the second sees G0 starts at B, not
            // G1, and relaunches at G0. If every ancestor starts at the node below it, the loop
            // ends and the back press does nothing.
            var destId: Int = startDestinationNode.id
            var parent: NavGraph? = startDestinationNode.parent
            while (parent != null) {
                if (parent.startDestinationId != destId) {
                    val args = Bundle()
                    // The launching intent and its matched arguments are copied into args only
                    // when the activity held in controller.b_4 was opened with a data URI.
                    val activity: Activity? = controller.b_4
                    if (activity != null && activity.intent != null && activity.intent.data != null) {
                        args.putParcelable("android-support-nav:controller:deepLinkIntent", activity.intent)
                        // When no destination matches, args keeps just the raw intent; a match
                        // adds its arguments merged with that destination's defaults.
                        val currentMatch: NavDestination.DeepLinkMatch? = controller.graph.matchDeepLink(NavDeepLinkRequest(activity.intent))
                        if (currentMatch != null) {
                            args.putAll(currentMatch.destination.addInDefaultArgs(currentMatch.matchingArgs))
                        }
                    }
                    val context: Context = controller.context
                    var intent: Intent
                    // From an Activity context the relaunch targets that same activity class;
                    // otherwise the package's launch intent, or an empty Intent when the package
                    // has none.
                    if (context is Activity) {
                        intent = Intent(context, context.javaClass)
                    } else {
                        intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
                    }
                    // NEW_TASK with CLEAR_TASK makes the started activities replace the existing
                    // task instead of stacking on it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    val graph: NavGraph = controller.graph
                        ?: throw IllegalStateException("You must call setGraph() before calling getGraph()")
                    val targetId = parent.id
                    // Breadth-first search of the graph for the target destination
                    val deque = ArrayDeque<NavDestination>()
                    deque.add(graph)
                    var target: NavDestination? = null
                    // Nodes are visited level by level from the root graph, and the loop stops at
                    // the first node whose id equals targetId.
                    while (!deque.isEmpty() && target == null) {
                        val node: NavDestination = deque.poll()
                        if (node.id == targetId) {
                            target = node
                            continue
                        }
                        if (node is NavGraph) {
                            val children = node.iterator()
                            while (children.hasNext()) {
                                deque.add(children.next() as NavDestination)
                            }
                        }
                    }
                    // Reached only when no node in the graph has targetId; the display name makes
                    // the message readable.
                    if (target == null) {
                        val name = NavDestination.getDisplayName(context, targetId)
                        throw IllegalArgumentException(
                            "Navigation destination " + name + " cannot be found in the navigation graph " + graph
                        )
                    }
                    // The id path from target.buildDeepLinkIds() becomes the deep link ids; the null
                    // check below guards that extra.
                    intent.putExtra("android-support-nav:controller:deepLinkIds", target.buildDeepLinkIds())
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", args)
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        throw IllegalStateException("You must call setDestination() before constructing the deep link")
                    }
                    val builder = TaskStackBuilder.create(context)
                    // A copy of the intent is added with the parent activities declared for it
                    // placed beneath it.
                    builder.addNextIntentWithParentStack(Intent(intent))
                    // Every intent in the built stack, parents included, gets the deep link intent
                    // so each can read it.
                    for (i in 0 until builder.intentCount) {
                        builder.editIntentAt(i)?.putExtra("android-support-nav:controller:deepLinkIntent", intent)
                    }
                    builder.startActivities()
                    // After the new task starts, the activity in controller.b_4 is finished if
                    // there is one.
                    controller.b_4?.finish()
                    return
                }
                // Climb one level: the graph just tested becomes the node whose start status is
                // checked against the next parent.
                destId = parent.id
                parent = parent.parent
            }
        } else {
            // With more than one back stack entry, popBackStack handles the back press.
            controller.popBackStack()
        }
    }

    override fun onAttach(context: Context) {
        // Injector search order: nearest parent fragment up the parent chain, then the host
        // activity, then its application; throws if none match.
        if (this is Injectable) {
            var hasAndroidInjector: HasAndroidInjector? = null
            var parentFragment: Fragment? = this
            while (parentFragment != null) {
                // The walk moves to the parent before checking, so this fragment is never taken as
                // its own injector.
                parentFragment = parentFragment.parentFragment
                if (parentFragment is HasAndroidInjector) {
                    hasAndroidInjector = parentFragment as HasAndroidInjector?
                    break
                }
            }

            if (hasAndroidInjector == null) {
                val host: Activity = requireActivity()
                if (host is HasAndroidInjector) {
                    hasAndroidInjector = host
                } else {
                    val application = host.application
                    if (application is HasAndroidInjector) {
                        hasAndroidInjector = application
                    } else {
                        throw IllegalArgumentException(
                            String.format(
                                "No injector was found for %s",
                                javaClass.canonicalName
                            )
                        )
                    }
                }
            }

            // The debug message is only formatted when DEBUG logging is enabled for TAG.
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(
                    TAG,
                    String.format(
                        "An injector for %s was found in %s",
                        javaClass.canonicalName,
                        hasAndroidInjector!!.javaClass.canonicalName
                    )
                )
            }

            val injector =
                hasAndroidInjector!!.androidInjector()
            // Throws NullPointerException naming the injector holder's class if androidInjector()
            // returned null.
            Preconditions.checkNotNull(injector, "%s.androidInjector() returned null", hasAndroidInjector!!.javaClass)
            // Injection happens before super.onAttach.
            injector.inject(this)
        }
        super.onAttach(context)
    }

    companion object {
        /**
         * Log tag checked by Log.isLoggable before the injector debug message is written.
         */
        private const val TAG = "dagger.android.support"
    }
}
