/*
 * Shows one referral's rewards on a single scrolling list: a profile row with crystal counters, a
 * header counting rewards, the next reward with its progress and then the other rewards. The
 * referral is read from the fragment arguments and is handed to both the global presenter and the
 * section adapters. The presenter drives the screen through the MvpRewardsView callbacks for
 * refresh state, errors, rewards and counters. SectionsAttachedRecyclerViewAdapter joins the four
 * section adapters in a fixed order, and the item decoration relies on that order. A
 * ScreenPreloader is created with the view and destroyed with it.
 */
package com.prinevo.sociali.activities.referralRewards

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator

import com.arellomobile.mvp.presenter.InjectPresenter
import com.arellomobile.mvp.presenter.PresenterType
import com.arellomobile.mvp.presenter.ProvidePresenter
import com.arellomobile.mvp.presenter.ProvidePresenterTag
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.dorteza.android.common.ViewContext
import com.dorteza.android.common.fragmetns.ViewFragment
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.dorteza.android.views.recyclerView.adapters.section.SectionsAttachedRecyclerViewAdapter
import com.dorteza.android.views.recyclerView.adapters.section.SingleSectionItemAdapter
import com.prinevo.neutrinosdk.server.workers.referral.data.Referral
import com.prinevo.neutrinosdk.server.workers.referral.data.Reward
import com.prinevo.neutrinosdk.server.workers.referral.data.RewardForReferral
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.ScreenPreloader
import com.prinevo.sociali.base.fragments.MvpBaseFragment
import com.prinevo.sociali.mvp.CustomMvpStoreManager

import jp.wasabeef.glide.transformations.CropCircleTransformation

import kotlinx.android.synthetic.main.frag_referral_rewards.*

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import utils.ScreenUtils
import utils.extentions.ExtentionsJavaUtils
import utils.extentions.findLazy
import utils.views.recyclerView.UnicIntGenerator

class ReferralRewardsFragment : MvpBaseFragment(), MvpRewardsView
{
    // The arguments must hold a Serializable stored under the Referral class name; if it is
    // missing, the cast of null to Referral throws the first time this is read.
    private val referral by lazy {
        arguments.getSerializable(Referral::class.java.name) as Referral
    }

    private val referralCrystals by lazy {
        referral.earnedCrystals
    }

    private lateinit var profile: ProfileAdapter
    private lateinit var rewardsDivider: RewardsDividerAdapter
    private lateinit var nextReward: NextRewardAdapter
    private lateinit var adapter: RewardsAdapter

    private var preloader: ScreenPreloader? = null

    @InjectPresenter(type = PresenterType.GLOBAL)
    lateinit var presenter: MvpRewardsPresenter

    // Moxy calls this when no global presenter exists yet for the tag below, so the presenter is
    // built around this fragment's referral.
    @ProvidePresenter(type = PresenterType.GLOBAL)
    fun providePresenter(): MvpRewardsPresenter
    {
        return MvpRewardsPresenter(referral)
    }

    @ProvidePresenterTag(presenterClass = MvpRewardsPresenter::class, type = PresenterType.GLOBAL)
    fun providePresenterTag(): String
    {
        // The tag embeds the referral's toString(), so referrals with different string forms get
        // separate global presenters. The tag is registered with CustomMvpStoreManager before it
        // is returned.
        val tag = "mvp_rewards_$referral"
        CustomMvpStoreManager.getInstance().addGlobal(MvpRewardsPresenter::class.java, tag)
        return tag
    }

    override fun createView(): View
    {
        return inflate(R.layout.frag_referral_rewards)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // A pull-to-refresh asks the presenter to update, and the spinner is then driven by
        // setUpdateState.
        swipeRefreshLayout.setColorSchemeColors(*Colors.SWIPE_REFRESH)
        swipeRefreshLayout.setOnRefreshListener { presenter.update() }

        profile = ProfileAdapter(this, referral, viewContext)
        profile.enable()

        nextReward = NextRewardAdapter(viewContext, referralCrystals)
        nextReward.enable()

        rewardsDivider = RewardsDividerAdapter(viewContext)
        rewardsDivider.enable()

        // Unlike the three single-row sections, this adapter gets no enable() call here.
        adapter = RewardsAdapter(referralCrystals, viewContext)

        recyclerView.layoutManager = GridLayoutManager(context, 1)

        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration()
        {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)
            {
                fun Int.dpToPx() = ScreenUtils.dp2px(context, this).toInt()
                // Positions follow the wrap order below. When each single-row section shows its
                // one row, position 0 is the profile (no gap), 1 is the rewards header (4dp) and 2
                // is the next reward (1dp). Every later reward row also gets 1dp.
                when (parent.getChildAdapterPosition(view))
                {
                    0 -> outRect.bottom = 0
                    1 -> outRect.bottom = 4.dpToPx()
                    2 -> outRect.bottom = 1.dpToPx()
                    else -> outRect.bottom = 1.dpToPx()
                }
            }
        })

        recyclerView.adapter = SectionsAttachedRecyclerViewAdapter.wrap(
                profile,
                rewardsDivider,
                nextReward,
                adapter)

        // The preloader is built only after the adapters are attached and is released again in
        // onDestroyView.
        preloader = ScreenPreloader(find(R.id.viewAnimator) as ViewAnimator, find(R.id.errorView), find(R.id.preloadContentView), this, ViewFragment.PRELOAD_TIMEOUT_MILLIS)
        preloader?.init()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        preloader?.destroy()
        // The reference is cleared so that a recreated view builds a fresh preloader instead of
        // reusing the destroyed one.
        preloader = null
    }

    override fun setUpdateState(state: Int)
    {
        // Only the start and stop states are accepted; any other value throws
        // UnsupportedOperationException.
        when (state)
        {
            UpdateState.UPDATE_STATE_START -> swipeRefreshLayout.isRefreshing = true
            UpdateState.UPDATE_STATE_STOP -> swipeRefreshLayout.isRefreshing = false
            else -> throw UnsupportedOperationException()
        }
    }

    override fun setUpdateError(error: Int)
    {
        when (error)
        {
            // Each known error code maps to one snackbar message, and an unknown code throws.
            UpdateError.UPDATE_ERROR_BACKEND -> showSnackbar(R.string.backend_error_with_error_code_msg)
            UpdateError.UPDATE_ERROR_CONNECTION -> showSnackbar(R.string.msg_connection_error)
            UpdateError.UPDATE_ERROR_SMT_WENT_WRONG -> showSnackbar(R.string.msg_something_went_wrong)
            else -> throw UnsupportedOperationException()
        }
    }

    override fun setRewards(rewards: List<RewardForReferral>)
    {
        // Sorting runs on the computation scheduler and the results are applied on the main
        // thread. Rewards are ordered by ascending rank. The lowest rank becomes the next reward,
        // the rest go to the rewards adapter, and the header counts all of them. For example, 4
        // rewards give one next reward, 3 list rows and a title of "(4)". With zero or one reward
        // the rewards adapter is not called.
        val subscription = Observable.defer { Observable.just(rewards) }
                .toSingle()
                .subscribeOn(Schedulers.computation())
                .map { it.sortedBy { reward -> reward.reward.rank } }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    nextReward.reward = it.firstOrNull()?.reward
                    val rewardsCount = it.size
                    if (rewardsCount > 1)
                    {
                        adapter.setRewards(it.subList(1, rewardsCount))
                    }
                    rewardsDivider.rewardsCount = rewardsCount
                }
        // The subscription is handed to attachSubscription rather than being kept here.
        attachSubscription(subscription)
    }

    override fun setCounters(gottenCrystals: Int, futureCrystals: Int)
    {
        profile.setCounters(gottenCrystals, futureCrystals)
    }

    class RewardsDividerAdapter(val core: ViewContext) : SingleSectionItemAdapter<RewardsDividerAdapter.ViewHolder>(UnicIntGenerator.generate().toLong(), UnicIntGenerator.generate())
    {
        /**
         * Setting the count rebinds the single header row, so the title and the empty placeholder
         * follow the latest rewards list.
         */
        var rewardsCount = 0
            set(value)
            {
                field = value
                notifyItemChanged(0)
            }

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder) = holder is RewardsDividerAdapter.ViewHolder

        override fun create(parent: ViewGroup) = RewardsDividerAdapter.ViewHolder(core)

        override fun bind(holder: ViewHolder)
        {
            super.bind(holder)
            holder.fill(rewardsCount)
        }

        class ViewHolder(val core: ViewContext) : RecyclerView.ViewHolder(core.viewInflater.inflate(R.layout.view_item_header))
        {
            private val titleTextView by findLazy<TextView>(R.id.titleTextView)
            private val emptyPlaceholderTextView by findLazy<TextView>(R.id.emptyPlaceholderTextView)

            init
            {
                // If hiding the help button throws, for example when the inflated header has no
                // such view, the error is swallowed and the header is still built.
                try
                {
                    itemView.findViewById<ImageButton>(R.id.helpImageButton).visibility = View.GONE
                }
                catch (e: Throwable)
                {

                }
                emptyPlaceholderTextView.setText(R.string.sc_referral_rewards_rewards_empty_title)
            }

            fun fill(count: Int)
            {
                // The count is wrapped in parentheses and passed as the format argument of the
                // title string. The placeholder is shown only when the count is 0.
                titleTextView.text = ExtentionsJavaUtils.getString(itemView.context, R.string.sc_referral_rewards_rewards_title, "($count)")
                if (count == 0)
                {
                    emptyPlaceholderTextView.visibility = View.VISIBLE
                }
                else
                {
                    emptyPlaceholderTextView.visibility = View.GONE
                }
            }
        }
    }

    class NextRewardAdapter(val core: ViewContext, val referralCrystals: Int) : SingleSectionItemAdapter<NextRewardAdapter.ViewHolder>(UnicIntGenerator.generate().toLong(), UnicIntGenerator.generate())
    {
        /**
         * Assigning a reward rebinds row 0. While the reward is null, bind skips fill, so the row
         * keeps whatever its views already show.
         */
        var reward: Reward? = null
            set(value)
            {
                field = value
                notifyItemChanged(0)
            }

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder) = holder is NextRewardAdapter.ViewHolder

        override fun create(parent: ViewGroup) = ViewHolder(core)

        override fun bind(holder: ViewHolder)
        {
            super.bind(holder)
            reward?.let { holder.fill(it, referralCrystals) }
        }

        class ViewHolder(val core: ViewContext) : RecyclerView.ViewHolder(core.viewInflater.inflate(R.layout.view_item_next_reward))
        {
            private val rewardCrystalsTextView by findLazy<TextView>(R.id.rewardCrystalsTextView)
            private val rewardPercentTextView by findLazy<TextView>(R.id.rewardPercentTextView)
            private val rewardEnergyTextView by findLazy<TextView>(R.id.rewardEnergyTextView)

            init
            {
                // Crystal and energy icons are attached once per holder, at the end of each text
                // view, and are not touched again in fill.
                val crystalIc = VectorDrawableCompatHelper.get(R.drawable.ic_crystal_primary_24dp)
                rewardCrystalsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, crystalIc, null)

                val energyIc = VectorDrawableCompatHelper.get(R.drawable.ic_energy_primary_24dp)
                rewardEnergyTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, energyIc, null)
            }

            fun fill(reward: Reward, referralCrystals: Int)
            {
                rewardCrystalsTextView.text = reward.crystalsRewardForInviter.toString()

                // Progress is the referral's crystals as a share of the crystals the reward needs,
                // clamped to 0–100. For example, 30 of 120 gives 25%, while 300 of 120 gives 250
                // and is clamped to 100%. A requirement of 0 counts as 100% and avoids dividing by
                // zero.
                var percent =
                        if (reward.needReferralCrystals == 0)
                        {
                            100
                        }
                        else
                        {
                            var percent = (referralCrystals / reward.needReferralCrystals.toFloat() * 100).toInt()
                            if (percent > 100)
                            {
                                percent = 100
                            }
                            else if (percent < 0)
                            {
                                percent = 0
                            }
                            percent
                        }
                rewardPercentTextView.text = "$percent%"

                // The energy amount is shown as a whole number via toInt().
                rewardEnergyTextView.text = reward.energyRewardForInviter.toInt().toString()
            }
        }
    }

    class ProfileAdapter(val fragment: ReferralRewardsFragment, val referral: Referral, val core: ViewContext) : SingleSectionItemAdapter<ProfileAdapter.ProfileViewHolder>(UnicIntGenerator.generate().toLong(), UnicIntGenerator.generate())
    {

        /**
         * Both counters start at unsetCount until the presenter calls setCounters, and the holder
         * shows "..." for them until then.
         */
        private var gottenCrystals = unsetCount
        private var futureCrystals = unsetCount

        override fun create(parent: ViewGroup) = ProfileAdapter.ProfileViewHolder(core, fragment)

        /**
         * Both values are stored together and row 0 is rebound, so the holder always shows the
         * latest pair.
         */
        fun setCounters(gottenCrystals: Int, futureCrystals: Int)
        {
            this.gottenCrystals = gottenCrystals
            this.futureCrystals = futureCrystals
            notifyItemChanged(0)
        }

        override fun isTrueViewHolder(holder: RecyclerView.ViewHolder) = holder is ProfileAdapter.ProfileViewHolder

        /**
         * Recycling clears the holder's pending avatar request so that an old image cannot land on
         * a reused view.
         */
        override fun onViewRecycled(holder: ProfileViewHolder)
        {
            super.onViewRecycled(holder)
            holder.recycle()
        }

        override fun bind(holder: ProfileViewHolder)
        {
            super.bind(holder)
            // The referral fields are filled first and the counters second, on every bind.
            holder.fill(referral)
            holder.setCounters(gottenCrystals, futureCrystals)
        }


        class ProfileViewHolder(val core: ViewContext, val fragment: ReferralRewardsFragment) : RecyclerView.ViewHolder(core.viewInflater.inflate(R.layout.view_item_referral_profile))
        {
            private val avatarImageView by findLazy<ImageView>(R.id.avatarImageView)
            private val nameTextView by findLazy<TextView>(R.id.nameTextView)
            private val shortLinkTextView by findLazy<TextView>(R.id.shortLinkTextView)
            private val crystalsTextView by findLazy<TextView>(R.id.crystalsTextView)
            private val gottenCrystalsTextView by findLazy<TextView>(R.id.gottenCrystalsTextView)
            private val futureCrystalsTextView by findLazy<TextView>(R.id.futureCrystalsTextView)

            fun fill(referral: Referral)
            {
                val userName = referral.userName
                // A missing user name, or the literal text "null", falls back to the user URL,
                // which also forms the "@" short link below.
                nameTextView.text = when (userName)
                {
                    null -> referral.userURL
                    "null" -> referral.userURL
                    else -> userName
                }

                shortLinkTextView.text = "@${referral.userURL}"

                crystalsTextView.text = referral.earnedCrystals.toString()

                // Any earlier request on this image view is cleared before the new load starts.
                // The avatar is then center-cropped into a circle, shown without a fade, and the
                // circular placeholder covers the wait.
                Glide.clear(avatarImageView)
                Glide.with(fragment)
                        .load(referral.avatarURL)
                        .bitmapTransform(CropCircleTransformation(Glide.get(core.context).bitmapPool), CenterCrop(core.context))
                        .dontAnimate()
                        .placeholder(R.mipmap.placeholder_avatar_circle_80dp)
                        .into(avatarImageView)
            }

            fun setCounters(gottenCrystals: Int, futureCrystals: Int)
            {
                // The sentinel -1 shows "..." for each counter on its own, so a real value of -1
                // would also appear as "...".
                if (gottenCrystals == unsetCount)
                {
                    gottenCrystalsTextView.text = "..."
                }
                else
                {
                    gottenCrystalsTextView.text = gottenCrystals.toString()
                }

                if (futureCrystals == unsetCount)
                {
                    futureCrystalsTextView.text = "..."
                }
                else
                {
                    futureCrystalsTextView.text = futureCrystals.toString()
                }
            }

            fun recycle()
            {
                Glide.clear(avatarImageView)
            }
        }

        companion object
        {
            // Holds the marker that ProfileAdapter stores, and its holder checks for, to tell that
            // the counters have not arrived yet.
            private const val unsetCount = -1
        }
    }
}
