/*
 * Extends ConnectivityCheckingActivity so that each Android lifecycle callback records a State and
 * is then passed on to a set of LifecycleSubscriber objects. Two subscribers are registered when
 * the activity is constructed. One forwards every event to ActivityLifeCycleObserver, and the
 * other forwards create, start, resume, pause, stop, destroy and the instance-state events to each
 * registered HostedView. A HostedView registered once the state has left NONE is replayed the
 * callbacks leading up to the current state at once, and replayedViews stops the forwarder from
 * giving it the same callback twice in one dispatch. WeakHostedView and WeakLifecycleSubscriber
 * hold their target through a WeakReference and do nothing once it has been collected.
 */
package com.dorteza.android.common.activities

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.common.fragmetns.ObservingFragment
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Inform registered subscribers about every lifecycle callback onCreate, onDestroy...
 *
 */
abstract class ObservingActivity : ConnectivityCheckingActivity() {

    /**
     * A HashSet has no defined iteration order, so the two built-in subscribers and any added
     * later run in no fixed order; a subscriber registered twice is stored once.
     */
    private val lifecycleSubscribers: HashSet<LifecycleSubscriber> = HashSet()
    /**
     * A copy-on-write set, so each forwarder loop walks the contents as they stood when that loop
     * began.
     */
    private val hostedViews: MutableSet<HostedView> = CopyOnWriteArraySet()
    /**
     * Views that registerHostedView caught up during the current lifecycle step. The create,
     * start, resume, pause and stop overrides clear it before dispatching, so it only covers
     * registrations made since the latest of those steps began.
     */
    private val replayedViews: HashSet<HostedView> = HashSet()

    var isCanceled = true

    /**
     * Only the create, start, resume, pause, stop and destroy overrides change this; save, restore
     * and back leave it as it is. registerHostedView reads it to decide how many callbacks to
     * replay.
     */
    var state = State.NONE
        private set

    enum class State {
        NONE,
        CREATED,
        STARTED,
        RESUMED,
        PAUSED,
        STOPPED,
        DESTROYED
    }

    init {

        // Passes every event, including back presses and both instance-state events, on to
        // ActivityLifeCycleObserver with this activity as the argument.
        register(object : LifecycleSubscriber {
            override fun onCreate(activity: ObservingActivity, bundle: Bundle) {
                // not actual
            }

            override fun onCreate(activity: ObservingActivity) {
                ActivityLifeCycleObserver.onActivityCreate(activity)
            }

            override fun onDestroy(activity: ObservingActivity) {
                ActivityLifeCycleObserver.onActivityDestroy(activity)
            }

            override fun onStart(activity: ObservingActivity) {
                ActivityLifeCycleObserver.onActivityStart(activity)
            }

            override fun onStop(activity: ObservingActivity) {
                ActivityLifeCycleObserver.onActivityStop(activity)
            }

            override fun onResume(activity: ObservingActivity) {
                ActivityLifeCycleObserver.onActivityResume(activity)
            }

            override fun onPause(activity: ObservingActivity) {
                ActivityLifeCycleObserver.onActivityPause(activity)
            }

            override fun onSaveInstanceState(activity: ObservingActivity, bundle: Bundle) {
                ActivityLifeCycleObserver.onActivitySavedInstanceState(activity, bundle)
            }

            override fun onRestoreInstanceState(activity: ObservingActivity, bundle: Bundle) {
                ActivityLifeCycleObserver.onActivityRestoredInstanceState(activity, bundle)
            }

            override fun onBackPressed(activity: ObservingActivity) {
                ActivityLifeCycleObserver.onActivityBackPressed(activity)
            }

        })

        // Fans the activity's callbacks out to hosted views. It skips those caught up during the
        // same step, because they have already received that callback.
        register(object : LifecycleSubscriber {
            override fun onCreate(activity: ObservingActivity, bundle: Bundle) {
                // not actual
            }

            override fun onCreate(activity: ObservingActivity) {
                for (hosted in hostedViews) {
                    // Example: if another subscriber runs first and registers view V,
                    // registerHostedView calls V.onCreate and adds V to replayedViews. This loop's
                    // snapshot then contains V, so the check stops a second onCreate.
                    if (hosted !in replayedViews) hosted.onCreate()
                }
            }

            override fun onDestroy(activity: ObservingActivity) {
                // Sent to every view, replayed or not, since registerHostedView never replays
                // onDestroy.
                for (hosted in hostedViews) {
                    hosted.onDestroy()
                }
            }

            override fun onStart(activity: ObservingActivity) {
                for (hosted in hostedViews) {
                    if (hosted !in replayedViews) hosted.onStart()
                }
            }

            override fun onStop(activity: ObservingActivity) {
                for (hosted in hostedViews) {
                    if (hosted !in replayedViews) hosted.onStop()
                }
            }

            override fun onSaveInstanceState(activity: ObservingActivity, bundle: Bundle) {
                // Instance-state events skip the replayedViews check and reach every registered
                // view.
                for (hosted in hostedViews) {
                    hosted.onSaveInstanceState(bundle)
                }
            }

            override fun onRestoreInstanceState(activity: ObservingActivity, bundle: Bundle) {
                for (hosted in hostedViews) {
                    hosted.onRestoreInstanceState(bundle)
                }
            }

            override fun onResume(activity: ObservingActivity) {
                for (hosted in hostedViews) {
                    if (hosted !in replayedViews) hosted.onResume()
                }
            }

            override fun onPause(activity: ObservingActivity) {
                for (hosted in hostedViews) {
                    if (hosted !in replayedViews) hosted.onPause()
                }
            }

            // Back presses are not forwarded to hosted views.
            override fun onBackPressed(activity: ObservingActivity) {
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The state is set before subscribers run, so a view registered during this dispatch is
        // replayed up to the new state.
        state = State.CREATED
        // Clearing here limits the skip list to registrations made during this step.
        replayedViews.clear()

        for (subscriber in lifecycleSubscribers) {
            subscriber.onCreate(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // replayedViews is not cleared here, and a view registered from now on gets no replay
        // because DESTROYED falls into the empty branch.
        state = State.DESTROYED

        for (subscriber in lifecycleSubscribers) {
            subscriber.onDestroy(this)
        }
    }


    override fun onStart() {
        super.onStart()

        state = State.STARTED
        replayedViews.clear()

        for (subscriber in lifecycleSubscribers) {
            subscriber.onStart(this)
        }
    }

    override fun onStop() {
        super.onStop()

        state = State.STOPPED
        replayedViews.clear()

        for (subscriber in lifecycleSubscribers) {
            subscriber.onStop(this)
        }
    }

    override fun onResume() {
        super.onResume()

        state = State.RESUMED
        replayedViews.clear()

        for (subscriber in lifecycleSubscribers) {
            subscriber.onResume(this)
        }
    }

    override fun onPause() {
        super.onPause()

        state = State.PAUSED
        replayedViews.clear()

        for (subscriber in lifecycleSubscribers) {
            subscriber.onPause(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The same outState is passed to every subscriber and then to every hosted view, so keys
        // written by different views share one bundle.
        for (subscriber in lifecycleSubscribers) {
            subscriber.onSaveInstanceState(this, outState)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)

        for (subscriber in lifecycleSubscribers) {
            subscriber.onRestoreInstanceState(this, savedInstanceState)
        }
    }

    override fun onBackPressed() {
        // The platform handles the back press first, and subscribers are told afterwards.
        super.onBackPressed()

        for (subscriber in lifecycleSubscribers) {
            subscriber.onBackPressed(this)
        }
    }

    /**
     * Empty hooks for subclasses to override; ObservingActivity itself never calls any of them.
     */
    open fun onFragmentCreateView(fragment: ObservingFragment) {
        // do nothing
    }

    open fun onFragmentViewCreated(fragment: ObservingFragment) {
        // do nothing
    }

    open fun onFragmentStart(fragment: ObservingFragment) {
        // do nothing
    }

    open fun onFragmentResume(fragment: ObservingFragment) {
        // do nothing
    }

    open fun onFragmentPause(fragment: ObservingFragment) {
        // do nothing
    }

    open fun onFragmentStop(fragment: ObservingFragment) {
        // do nothing
    }

    open fun onFragmentDestroyView(fragment: ObservingFragment) {
        // do nothing
    }

    /**
     * Adds the view once and replays the callbacks it missed so it catches up to the current
     * state. A view that is already registered is neither re-initialised nor replayed. Calling
     * this from inside a lifecycle callback is safe: the forwarders iterate a snapshot of the set.
     */
    fun registerHostedView(view: HostedView) {
        // add returns false for a view already present, so the whole body is skipped.
        // WeakHostedView does not override equals, so two wrappers around one view count as two
        // entries.
        if (hostedViews.add(view)) {
            // These fields are set on the object passed in. For a WeakHostedView they are also
            // set on the wrapped view.
            view.activity = this
            view.theme = theme
            view.context = applicationContext
            (view as? WeakHostedView)?.reference?.get()?.let {
                it.activity = this
                it.theme = theme
                it.context = applicationContext
            }
            // NONE means no lifecycle step has run yet, so nothing is replayed and the forwarder
            // delivers onCreate in the usual way.
            if (state !== ObservingActivity.State.NONE){
                // Marked before replaying, so a forwarder still iterating the current dispatch
                // will not call the same method again.
                replayedViews.add(view)
                // Replays the callbacks in lifecycle order up to the current state. For example,
                // PAUSED gives onCreate, onStart, onResume and onPause, while DESTROYED replays
                // nothing.
                when(state){
                    ObservingActivity.State.CREATED     -> view.onCreate()
                    ObservingActivity.State.STARTED     -> {
                        view.onCreate()
                        view.onStart()
                    }
                    ObservingActivity.State.RESUMED     -> {
                        view.onCreate()
                        view.onStart()
                        view.onResume()
                    }
                    ObservingActivity.State.PAUSED      ->{
                        view.onCreate()
                        view.onStart()
                        view.onResume()
                        view.onPause()
                    }
                    ObservingActivity.State.STOPPED     ->{
                        view.onCreate()
                        view.onStart()
                        view.onResume()
                        view.onPause()
                        view.onStop()
                    }
                    else -> {
                        // ignore
                    }
                }
            }
        }
    }

    /**
     * Removes the view without calling onDestroy or any other callback, and leaves replayedViews
     * as it is.
     */
    fun unregisterHostedView(view: HostedView) {
        hostedViews.remove(view)
    }

    /**
     * Subscribers are held strongly; wrap one in WeakLifecycleSubscriber to avoid keeping it
     * alive.
     */
    fun register(subscriber: LifecycleSubscriber) {
        lifecycleSubscribers.add(subscriber)
    }

    fun unregister(subscriber: LifecycleSubscriber) {
        lifecycleSubscribers.remove(subscriber)
    }

    /**
     * Holds the view only weakly, so the activity's set does not keep it alive. Once it is
     * collected every forwarded call does nothing, but the wrapper stays in hostedViews until it
     * is unregistered.
     */
    class WeakHostedView(view: HostedView) : HostedView() {
        val reference: Reference<HostedView> = WeakReference(view)

        override fun onCreate() {
            reference.get()?.onCreate()
        }

        override fun onDestroy() {
            reference.get()?.onDestroy()
        }

        override fun onStart() {
            reference.get()?.onStart()
        }

        override fun onStop() {
            reference.get()?.onStop()
        }

        override fun onResume() {
            reference.get()?.onResume()
        }

        override fun onPause() {
            reference.get()?.onPause()
        }

        override fun onRestoreInstanceState(bundle: Bundle) {
            reference.get()?.onRestoreInstanceState(bundle)
        }

        override fun onSaveInstanceState(bundle: Bundle) {
            reference.get()?.onSaveInstanceState(bundle)
        }

    }

    /**
     * Represents a hosted view.. That is a view that has a parent activity
     * Used to delegate lifecycle callbacks
     */
    abstract class HostedView {

        /**
         * These three fields are set only by registerHostedView, so reading any of them before
         * registration throws UninitializedPropertyAccessException.
         */
        lateinit var activity: ObservingActivity
            internal set

        lateinit var context: Context
            internal set

        lateinit var theme: Resources.Theme
            internal set

        open fun onCreate() {

        }

        open fun onStart() {

        }

        open fun onResume() {

        }

        open fun onPause() {

        }

        open fun onStop() {

        }

        open fun onSaveInstanceState(bundle: Bundle) {

        }

        open fun onRestoreInstanceState(bundle: Bundle) {

        }

        open fun onDestroy() {

        }
    }

    /**
     * Lifecycle callbacks interface
     */
    interface LifecycleSubscriber {

        /**
         * Every method has an empty default body, so implementations override only the events they
         * need.
         */
        fun onCreate(activity: ObservingActivity, bundle: Bundle) {
            // do nothing
        }

        fun onCreate(activity: ObservingActivity) {
            // do nothing
        }

        fun onDestroy(activity: ObservingActivity) {
            // do nothing
        }

        fun onStart(activity: ObservingActivity) {
            // do nothing
        }

        fun onStop(activity: ObservingActivity) {
            // do nothing
        }

        fun onResume(activity: ObservingActivity) {
            // do nothing
        }

        fun onPause(activity: ObservingActivity) {
            // do nothing
        }

        fun onSaveInstanceState(activity: ObservingActivity, bundle: Bundle) {
            // do nothing
        }

        fun onRestoreInstanceState(activity: ObservingActivity, bundle: Bundle) {
            // do nothing
        }

        fun onBackPressed(activity: ObservingActivity) {
            // do nothing
        }
    }

    /**
     * Forwards each event to a weakly held subscriber. After that subscriber is collected, the
     * wrapper stays registered and ignores every call until unregister removes it.
     */
    class WeakLifecycleSubscriber(subscriber: LifecycleSubscriber) : LifecycleSubscriber {
        val reference: Reference<LifecycleSubscriber> = WeakReference(subscriber)

        override fun onCreate(activity: ObservingActivity, bundle: Bundle) {
            reference.get()?.onCreate(activity, bundle)
        }

        override fun onCreate(activity: ObservingActivity) {
            reference.get()?.onCreate(activity)
        }

        override fun onDestroy(activity: ObservingActivity) {
            reference.get()?.onDestroy(activity)
        }

        override fun onStart(activity: ObservingActivity) {
            reference.get()?.onStart(activity)
        }

        override fun onStop(activity: ObservingActivity) {
            reference.get()?.onStop(activity)
        }

        override fun onResume(activity: ObservingActivity) {
            reference.get()?.onResume(activity)
        }

        override fun onPause(activity: ObservingActivity) {
            reference.get()?.onPause(activity)
        }

        override fun onSaveInstanceState(activity: ObservingActivity, bundle: Bundle) {
            reference.get()?.onSaveInstanceState(activity, bundle)
        }

        override fun onRestoreInstanceState(activity: ObservingActivity, bundle: Bundle) {
            reference.get()?.onRestoreInstanceState(activity, bundle)
        }

        override fun onBackPressed(activity: ObservingActivity) {
            reference.get()?.onBackPressed(activity)
        }
    }
}
