package kotlinx.android.synthetic.main.frag_setup_referral

import android.support.v4.app.Fragment
import android.widget.LinearLayout
import android.widget.ViewAnimator
import com.prinevo.sociali.R

/** Views of R.layout.frag_setup_referral, looked up by id in the fragment's view (null before onCreateView). */
val Fragment.viewAnimator: ViewAnimator get() = view!!.findViewById<ViewAnimator>(R.id.viewAnimator)
val Fragment.answerLayout: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.answerLayout)
val Fragment.resultLayout: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.resultLayout)
val Fragment.mainLayout: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.mainLayout)
