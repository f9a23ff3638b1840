/*
 * Each property calls findViewById on the activity every time it is read, so nothing is cached and
 * the activity must already show a layout containing that id.
 */
package kotlinx.android.synthetic.main.activity_deceivers

import android.app.Activity
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.prinevo.sociali.R

/** Views of R.layout.activity_deceivers, looked up by id in the activity's view. */
val Activity.coordinatorLayout: CoordinatorLayout get() = findViewById<CoordinatorLayout>(R.id.coordinatorLayout)
/**
 * Names such as toolbar recur in other layouts' packages, so without an alias only one of them can
 * be imported by name into a file.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)
val Activity.crystalsTextView: TextView get() = findViewById<TextView>(R.id.crystalsTextView)
val Activity.floatActionButton: FloatingActionButton get() = findViewById<FloatingActionButton>(R.id.floatActionButton)
