/*
 * Each property reads the fragment's view and searches it on every access, so reading one after
 * onDestroyView, when the view is null again, also fails at the !! check.
 */
package kotlinx.android.synthetic.main.frag_use_energy

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewAnimator
import com.prinevo.sociali.R

/** Views of R.layout.frag_use_energy, looked up by id in the fragment's view (null before onCreateView). */
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
val Fragment.recyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerView)
val Fragment.viewAnimator: ViewAnimator get() = view!!.findViewById<ViewAnimator>(R.id.viewAnimator)
val Fragment.preloadProgressView: FrameLayout get() = view!!.findViewById<FrameLayout>(R.id.preloadProgressView)
/**
 * viewAnimator and innerViewAnimator are separate ids in this layout, each with its own displayed
 * child.
 */
val Fragment.innerViewAnimator: ViewAnimator get() = view!!.findViewById<ViewAnimator>(R.id.innerViewAnimator)
val Fragment.progressView: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.progressView)
val Fragment.updateButton: Button get() = view!!.findViewById<Button>(R.id.updateButton)
val Fragment.messageTextView: TextView get() = view!!.findViewById<TextView>(R.id.messageTextView)
