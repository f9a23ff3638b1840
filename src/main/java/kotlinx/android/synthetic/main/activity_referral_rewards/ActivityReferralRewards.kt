package kotlinx.android.synthetic.main.activity_referral_rewards

import android.app.Activity
import android.support.v7.widget.Toolbar
import com.prinevo.sociali.R

/** Views of R.layout.activity_referral_rewards, looked up by id in the activity's view. */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)
