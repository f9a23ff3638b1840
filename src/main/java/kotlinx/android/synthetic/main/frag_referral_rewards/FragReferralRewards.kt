package kotlinx.android.synthetic.main.frag_referral_rewards

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.prinevo.sociali.R

/** Views of R.layout.frag_referral_rewards, looked up by id in the fragment's view (null before onCreateView). */
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
val Fragment.recyclerView: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recyclerView)
