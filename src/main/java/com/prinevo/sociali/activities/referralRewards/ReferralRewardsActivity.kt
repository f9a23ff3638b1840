/*
 * Hosts ReferralRewardsFragment and hands it the Referral that this activity was started with.
 */
package com.prinevo.sociali.activities.referralRewards

import android.os.Bundle
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral
import com.prinevo.sociali.R
import com.prinevo.sociali.base.activities.BaseActivity
import kotlinx.android.synthetic.main.activity_referral_rewards.*

class ReferralRewardsActivity : BaseActivity() {
    // The Referral class name serves both as the extras key and as the fragment tag.
    private val supportEmail: String
        get() = Referral::class.java.name
    // Throws if the intent has no extras or holds no Referral under that key, because null cannot
    // be cast to Referral.
    private val somethingWentWrongMessage: Referral
        get () {
            val args = intent.extras
            return args.getSerializable(supportEmail) as Referral
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_referral_rewards)
        setupDefaultToolbar(toolbar)
        val fragmentTag = supportEmail
        val args = Bundle()
        // The Referral is stored again under the same key, so the fragment reads it the way this
        // activity does.
        args.putSerializable(supportEmail, somethingWentWrongMessage)
        presentFragment(ReferralRewardsFragment::class.java, fragmentTag, args)
    }
}
