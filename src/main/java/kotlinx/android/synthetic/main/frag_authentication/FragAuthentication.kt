package kotlinx.android.synthetic.main.frag_authentication

import android.support.v4.app.Fragment
import android.widget.TextView
import com.prinevo.sociali.R

/** Views of R.layout.frag_authentication, looked up by id in the fragment's view (null before onCreateView). */
val Fragment.dailyTipTextView: TextView get() = view!!.findViewById<TextView>(R.id.dailyTipTextView)
