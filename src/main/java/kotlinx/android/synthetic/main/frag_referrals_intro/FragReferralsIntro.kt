package kotlinx.android.synthetic.main.frag_referrals_intro

import android.support.v4.app.Fragment
import android.support.v4.widget.SwipeRefreshLayout
import android.widget.Button
import com.prinevo.sociali.R

/** Views of R.layout.frag_referrals_intro, looked up by id in the fragment's view (null before onCreateView). */
val Fragment.swipeRefreshLayout: SwipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
val Fragment.copyCodeButton: Button get() = view!!.findViewById<Button>(R.id.copyCodeButton)
