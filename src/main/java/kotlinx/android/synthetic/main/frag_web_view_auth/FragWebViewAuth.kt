package kotlinx.android.synthetic.main.frag_web_view_auth

import android.support.v4.app.Fragment
import android.support.v7.widget.Toolbar
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView
import com.prinevo.sociali.R

/** Views of R.layout.frag_web_view_auth, looked up by id in the fragment's view (null before onCreateView). */
val Fragment.toolbar: Toolbar get() = view!!.findViewById<Toolbar>(R.id.toolbar)
val Fragment.webView: WebView get() = view!!.findViewById<WebView>(R.id.webView)
val Fragment.progressBar: ProgressBar get() = view!!.findViewById<ProgressBar>(R.id.progressBar)
val Fragment.messageTextView: TextView get() = view!!.findViewById<TextView>(R.id.messageTextView)
