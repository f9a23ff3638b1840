package kotlinx.android.synthetic.main.activity_search_deceivers

import android.app.Activity
import android.support.v7.widget.Toolbar
import com.prinevo.sociali.R

/** Views of R.layout.activity_search_deceivers, looked up by id in the activity's view. */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)
