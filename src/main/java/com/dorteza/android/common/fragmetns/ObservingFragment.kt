/*
 * Relays the fragment's lifecycle to its host ObservingActivity, to registered subscribers and to
 * hosted views. Each callback records the stage in lifecycleState, tells the activity, then
 * notifies the subscribers. A built-in subscriber, added at construction, forwards those events to
 * the hosted views. addHostedView gives a view the fragment's context and uses lifecycleState to
 * replay the callbacks it missed. Hosted views are destroyed and dropped when the view is
 * destroyed.
 */
package com.dorteza.android.common.fragmetns

import android.content.res.Resources
import android.os.Bundle
import android.support.annotation.IdRes
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorteza.android.common.activities.ObservingActivity

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

import kotlin.properties.Delegates

abstract class ObservingFragment : ViewFragment() {
    /**
     * Last lifecycle callback seen; NONE until the view is first created. addHostedView uses it to
     * decide which callbacks to replay.
     */
    enum class LifecycleState { NONE, CREATE, DESTROY, START, STOP, PAUSE, RESUME }

    /**
     * Every method has an empty default, so implementers override only the events they need. The
     * bundle variant of onViewCreated runs only when state is being restored, and by default it
     * falls through to the one-argument variant.
     */
    interface Subscriber {
        fun onViewCreated(fragment: ObservingFragment) {}
        fun onViewCreated(fragment: ObservingFragment, bundle: Bundle) {
            onViewCreated(fragment)
        }

        fun onSaveInstanceState(bundle: Bundle) {}

        fun onStart(fragment: ObservingFragment) {}
        fun onStop(fragment: ObservingFragment) {}

        fun onResume(fragment: ObservingFragment) {}
        fun onPause(fragment: ObservingFragment) {}

        fun onDestroyView(fragment: ObservingFragment) {}
    }

    /**
     * Holds its subscriber weakly, so registering it does not keep the subscriber alive. Once the
     * referent is collected or cleared, each call becomes a no-op.
     */
    class WeakSubscriber(subscriber: Subscriber) : Subscriber {
        private val reference = WeakReference<Subscriber>(subscriber)

        fun get(): Subscriber? = reference.get()

        override fun onViewCreated(fragment: ObservingFragment) {
            reference.get()?.onViewCreated(fragment)
        }

        /**
         * Goes through the interface default, so the referenced subscriber receives
         * onViewCreated(fragment) rather than the bundle variant.
         */
        override fun onViewCreated(fragment: ObservingFragment, bundle: Bundle) {
            super.onViewCreated(fragment, bundle)
        }

        override fun onStart(fragment: ObservingFragment) {
            reference.get()?.onStart(fragment)
        }

        override fun onStop(fragment: ObservingFragment) {
            reference.get()?.onStop(fragment)
        }

        override fun onResume(fragment: ObservingFragment) {
            reference.get()?.onResume(fragment)
        }

        override fun onPause(fragment: ObservingFragment) {
            reference.get()?.onPause(fragment)
        }

        override fun onSaveInstanceState(bundle: Bundle) {
            reference.get()?.onSaveInstanceState(bundle)
        }

        override fun onDestroyView(fragment: ObservingFragment) {
            reference.get()?.onDestroyView(fragment)
        }

        fun clear() {
            reference.clear()
        }
    }

    /**
     * addHostedView assigns these fields before any callback runs; reading one earlier throws
     * IllegalStateException from Delegates.notNull. On restore, onCreate(bundle) is called, and it
     * defaults to onCreate().
     */
    abstract class HostedView {
        var activity: ObservingActivity by Delegates.notNull()
            internal set
        var fragment: ObservingFragment by Delegates.notNull()
            internal set
        var theme: Resources.Theme by Delegates.notNull()
            internal set
        var childFragmentManager: FragmentManager by Delegates.notNull()
            internal set
        var fragmentManager: FragmentManager by Delegates.notNull()
            internal set

        open fun onCreate(bundle: Bundle) {
            onCreate()
        }
        open fun onCreate() {}

        open fun onStart() {}
        open fun onStop() {}

        open fun onResume() {}
        open fun onPause() {}

        open fun onDestroy() {}

        open fun onSaveInstanceState(bundle: Bundle) {}

    }

    interface HostedViewExtentions {
        val rootView: View
        /**
         * The cast is unchecked, so a mismatched T fails where the result is used rather than
         * here.
         */
        fun <T> find(@IdRes id: Int): T  = rootView.findViewById(id) as T
        /**
         * Defers the lookup to first access, so it can be declared as a property before rootView
         * exists, as long as it is read afterwards.
         */
        fun <T> findLazy(@IdRes id: Int): Lazy<T> = lazy { find<T>(id) }
    }

    /**
     * A set, so adding the same subscriber twice has no effect; the notification order is
     * unspecified.
     */
    private val subscribers = HashSet<Subscriber>()
    /**
     * Copy-on-write: each forEach walks a snapshot, so the clear in onDestroyView and additions
     * made from a callback do not disturb a loop that is running.
     */
    private val hostedViews: MutableSet<HostedView> = CopyOnWriteArraySet()
    private var lifecycleState = LifecycleState.NONE

    /**
     * Throws if the fragment is not attached or the host is not an ObservingActivity.
     */
    private fun getActivityOrThrow(): ObservingActivity = activity as ObservingActivity

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        getActivityOrThrow().onFragmentCreateView(this)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before notifying, so the activity and subscribers already see CREATE.
        lifecycleState = LifecycleState.CREATE
        getActivityOrThrow().onFragmentViewCreated(this)

        // A non-null bundle means the fragment is being restored, which selects the bundle
        // overload.
        if (savedInstanceState != null) {
            subscribers.forEach { it.onViewCreated(this, savedInstanceState) }
        } else {
            subscribers.forEach { it.onViewCreated(this) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        subscribers.forEach { it.onSaveInstanceState(outState) }
    }

    override fun onStart() {
        super.onStart()
        lifecycleState = LifecycleState.START
        getActivityOrThrow().onFragmentStart(this)
        subscribers.forEach { it.onStart(this) }
    }

    override fun onResume() {
        super.onResume()
        lifecycleState = LifecycleState.RESUME
        getActivityOrThrow().onFragmentResume(this)
        subscribers.forEach { it.onResume(this) }
    }

    override fun onPause() {
        super.onPause()
        lifecycleState = LifecycleState.PAUSE
        getActivityOrThrow().onFragmentPause(this)
        subscribers.forEach { it.onPause(this) }
    }

    override fun onStop() {
        super.onStop()
        lifecycleState = LifecycleState.STOP
        getActivityOrThrow().onFragmentStop(this)
        subscribers.forEach { it.onStop(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With DESTROY recorded, later addHostedView calls still set the fields but replay
        // nothing.
        lifecycleState = LifecycleState.DESTROY
        getActivityOrThrow().onFragmentDestroyView(this)
        subscribers.forEach { it.onDestroyView(this) }
    }

    init {
        // Built-in subscriber that fans each event out to the hosted views; on restore they
        // receive onCreate(bundle).
        addSubscriber(object : Subscriber {
            override fun onSaveInstanceState(bundle: Bundle) {
                hostedViews.forEach { it.onSaveInstanceState(bundle) }
            }

            override fun onViewCreated(fragment: ObservingFragment, bundle: Bundle) {
                hostedViews.forEach { it.onCreate(bundle) }
            }

            override fun onViewCreated(fragment: ObservingFragment) {
                hostedViews.forEach(HostedView::onCreate)
            }

            override fun onDestroyView(fragment: ObservingFragment) {
                hostedViews.forEach(HostedView::onDestroy)
                // Views are dropped once destroyed, so a recreated view starts with none and they
                // must be added again.
                hostedViews.clear()
            }

            override fun onResume(fragment: ObservingFragment) {
                hostedViews.forEach(HostedView::onResume)
            }

            override fun onPause(fragment: ObservingFragment) {
                hostedViews.forEach(HostedView::onPause)
            }

            override fun onStart(fragment: ObservingFragment) {
                hostedViews.forEach(HostedView::onStart)
            }

            override fun onStop(fragment: ObservingFragment) {
                hostedViews.forEach(HostedView::onStop)
            }
        })
    }

    fun addSubscriber(subscriber: Subscriber?) {
        // Null is ignored, as in removeSubscriber.
        if (subscriber != null) {
            subscribers.add(subscriber);
        }
    }

    fun removeSubscriber(subscriber: Subscriber?) {
        if (subscriber != null) {
            subscribers.remove(subscriber)
        }
    }

    fun addHostedView(view: HostedView) {
        // add returns false for a view already present, so a repeat call neither sets the fields
        // again nor replays callbacks.
        if (hostedViews.add(view)) {
            view.fragment = this
            view.activity = getActivityOrThrow()
            view.childFragmentManager = childFragmentManager
            view.fragmentManager = fragmentManager
            view.theme = theme

            // Bring the newly added view up to the fragment's current lifecycle state
            when (lifecycleState) {
                // Replay walks from create up to the recorded stage. For example, in PAUSE the
                // view gets onCreate, onStart, onResume and onPause, in that order. Replayed
                // onCreate never receives a bundle.
                ObservingFragment.LifecycleState.START -> {
                    view.onCreate()
                    view.onStart()
                }
                ObservingFragment.LifecycleState.RESUME -> {
                    view.onCreate()
                    view.onStart()
                    view.onResume()
                }
                ObservingFragment.LifecycleState.PAUSE -> {
                    view.onCreate()
                    view.onStart()
                    view.onResume()
                    view.onPause()
                }
                ObservingFragment.LifecycleState.STOP -> {
                    view.onCreate()
                    view.onStart()
                    view.onResume()
                    view.onPause()
                    view.onStop()
                }
                // NONE and DESTROY fall through to the empty branch, so nothing is replayed.
                ObservingFragment.LifecycleState.CREATE -> view.onCreate()
                else -> {}
            }
        }
    }
}
