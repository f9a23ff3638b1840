/*
 * Hosts two tabs, one for followed users and one for deceived users, each backed by its own
 * fragment, under a toolbar that shows the user's like-point count as crystals. The starting tab
 * comes from a Serializable Subscreen extra set through withSubscreen, and falls back to the
 * deceived-users tab. The count is read from MemoryCache on create and on resume, and is updated
 * from sticky UserPointsChangingEvent posts while the activity is registered on the event bus,
 * between onStart and onStop.
 */
package com.prinevo.sociali.activities.relations

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.TabLayout
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.sociali.DataObserver
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.relations.fragments.deceivedUsers.DeceivedUsersFragment
import com.prinevo.sociali.activities.relations.fragments.followedUsers.FollowedUsersFragment
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.activities.MvpBaseActivity
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper
import com.prinevo.sociali.storage.MemoryCache
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.Serializable

class RelationsActivity : MvpBaseActivity() {

    companion object {
        const val TAG = "FollowedUsersActivity"
        private val subscreenExtraKey = "subscreen"
        private val subscreenKey: String
            get() {
                return subscreenExtraKey
            }

        private val defaultSubscreen: Subscreen
            get() {
                return Subscreen.DECEIVED_USERS
            }

        /**
         * Stores the subscreen as a Serializable extra on the caller's intent. onCreate reads it
         * back under the same key.
         */
        fun withSubscreen(intent: Intent, subscreen: Subscreen) {
            intent.putExtra(subscreenKey, subscreen)
        }
    }

    private val toolbar by findLazy<Toolbar>(R.id.main_toolbar)
    private val tabLayout by findLazy<TabLayout>(R.id.tabLayout)
    private val crystalsTextView by findLazy<TextView>(R.id.crystals)
    private val coordinatorLayout by findLazy<CoordinatorLayout>(R.id.coordinatorLayout)

    override fun useDefaultOptionsMenu(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_followed_users)
        setCoordinatorLayout(coordinatorLayout)
        setupToolbar()
        if (intent != null && intent.extras != null && intent.extras.containsKey(subscreenKey)) {
            val subscreen = intent.extras.getSerializable(subscreenKey)
            // A value under the key that is not a Subscreen, for example some other Serializable,
            // is treated like a missing extra and gives DECEIVED_USERS.
            when (subscreen) {
                is Subscreen -> selectSubscreen(subscreen)
                else -> selectSubscreen(defaultSubscreen)
            }
        } else {
            selectSubscreen(defaultSubscreen)
        }
        // The icon is set up before any count. The count is filled in only when MemoryCache
        // already holds user points; otherwise the text stays as laid out until a resume or an
        // event supplies it.
        initCrystalIcon()
        val user = MemoryCache.userPoints
        if (user != null) {
            setCrystalsCount(user.likePoints)
        }
    }

    private fun initCrystalIcon() {
        val drawableRes = R.drawable.ic_crystal_white_24dp
        val tint = true
        val drawable = VectorDrawableCompatHelper.get(
                drawableRes,
                theme,
                tint
        )
        // The drawable goes in the right-hand compound slot, so the crystal icon follows the
        // number.
        crystalsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
    }

    override fun onResume() {
        super.onResume()
        val user = MemoryCache.userPoints
        if (user != null) {
            setCrystalsCount(user.likePoints)
        }
    }

    private fun setCrystalsCount(count: Int) {
        // Concatenating with an empty string turns the Int into text, which avoids setText's
        // resource-id overload.
        crystalsTextView.text = "" + count
    }

    private fun presentFollowedUsers() {
        presentFragment(FollowedUsersFragment::class.java, "followed_users", false)
    }

    private fun presentDeceivedUsers() {
        presentFragment(DeceivedUsersFragment::class.java, "deceived_users", false)
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        setTitle(R.string.followed_users)
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_backspace_white_24dp)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDefaultDisplayHomeAsUpEnabled(true)
        }
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, toolbar)
    }

    /**
     * Created lazily once, so the listener can compare the selected tab against the exact
     * instances that were added.
     */
    private val followedUsersTab by lazy { tabLayout.newTab().setText(R.string.followed_users) }
    private val deceivedUsersTab by lazy { tabLayout.newTab().setText(R.string.deceived_users) }

    private fun selectSubscreen(subscreen: Subscreen) {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                when (tab) {
                    followedUsersTab -> presentFollowedUsers()
                    deceivedUsersTab -> presentDeceivedUsers()
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
        // The chosen tab is added with selection set, and its fragment is presented directly. The
        // tab order is fixed either way: followed users first, deceived users second.
        when (subscreen) {
            Subscreen.FOLLOWED_USERS -> {
                tabLayout.addTab(followedUsersTab, true)
                tabLayout.addTab(deceivedUsersTab)
                presentFollowedUsers()
            }
            Subscreen.DECEIVED_USERS -> {
                tabLayout.addTab(followedUsersTab)
                tabLayout.addTab(deceivedUsersTab, true)
                presentDeceivedUsers()
            }
        }
        TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_REGULAR, tabLayout)
    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only from onStart to onStop, so point events reach this activity only
        // while it is started.
        EventBusWrapper.register(this)
    }

    /**
     * Sticky, so the last posted points change is delivered right after registering in onStart,
     * even if it was posted earlier. MAIN thread mode lets the handler update the TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onEvent(event: DataObserver.UserPointsChangingEvent) {
        setCrystalsCount(event.data.likePoints)
    }

    override fun onStop() {
        super.onStop()
        EventBusWrapper.unregister(this)
    }


    /**
     * Serializable so it can travel as an intent extra through putExtra and getSerializable.
     */
    enum class Subscreen : Serializable {
        FOLLOWED_USERS, DECEIVED_USERS
    }
}
