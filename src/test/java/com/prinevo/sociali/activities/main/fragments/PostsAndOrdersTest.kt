/*
 * Exercises the posts and like-orders screens of MainActivity against site and backend state
 * changed from the test. It covers paging and refresh of own posts, another user's posts, post
 * details, and the order dialog with its limits and price. It also covers refusals and the
 * cancelling, deleting and re-ordering of orders. The helpers see only the RecyclerView's attached
 * children, and the 2000dp tall screen attaches more of them. Fragments are found by their tags
 * posts, like_orders and make_order_dialog. The order size limits are a backend property that
 * withOrderLimits sets and restores. The figures show four points a like: 32 for 8 likes, 16 for
 * 4.
 */
package com.prinevo.sociali.activities.main.fragments

import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.Context
import android.preference.PreferenceManager
import android.support.design.widget.TabLayout
import android.support.v4.app.DialogFragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.SeekBar
import android.widget.TextView
import com.prinevo.sociali.R
import com.prinevo.sociali.StandIns
import com.prinevo.sociali.activities.main.MainActivity
import com.prinevo.sociali.activities.main.await
import com.prinevo.sociali.activities.main.fragments.orders.NewCompleteLikeOrdersViewHolder
import com.prinevo.sociali.activities.main.fragments.orders.NewIncompleteLikeOrderViewHolder
import com.prinevo.sociali.activities.main.shows
import com.prinevo.sociali.activities.main.text
import com.prinevo.sociali.signIn
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class PostsAndOrdersTest {
    private val backend get() = StandIns.backend.state
    private val site get() = StandIns.site.state

    /**
     * The fragment must exist and already have a view. The double bang makes a missing one fail at
     * once.
     */
    private fun MainActivity.posts() = supportFragmentManager.findFragmentByTag("posts")!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)
    private fun MainActivity.orders() = supportFragmentManager.findFragmentByTag("like_orders")!!.view!!.findViewById<RecyclerView>(R.id.recyclerView)
    private fun MainActivity.orderDialog() = supportFragmentManager.findFragmentByTag("make_order_dialog") as DialogFragment?
    private fun RecyclerView.items() = (0 until childCount).map { getChildViewHolder(getChildAt(it)) }
    /** The shown posts' like counters, in list order. */
    private fun RecyclerView.postViews() = (0 until childCount).map { getChildAt(it) }.filter { it.findViewById<View>(R.id.likesTextView) != null }

    /**
     * A depth-first search for the first visible TextView whose whole text equals text. A hidden
     * view hides its whole subtree, and no match fails on the double bang before any click.
     */
    private fun click(root: View, text: String) {
        fun find(view: View): View? = when {
            view.visibility != View.VISIBLE -> null
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        find(root)!!.performClick()
    }

    /** Opens the order dialog from a post, asks for [likes] likes and presses OK. */
    private fun order(main: MainActivity, post: View, likes: String? = null): DialogFragment {
        // Clicking a post's image opens the order dialog. likes, when given, replaces the dialog's
        // default count before OK.
        post.findViewById<View>(R.id.imageView).performClick()
        await { main.orderDialog()?.dialog?.isShowing == true }
        val dialog = main.orderDialog()!!
        likes?.let { dialog.dialog.findViewById<EditText>(R.id.orderBalanceEditText).setText(it) }
        dialog.dialog.findViewById<View>(R.id.positiveButton).performClick()
        return dialog
    }

    /**
     * The finally block restores min 4 and max 10000, so a failing test still leaves the usual
     * limits behind.
     */
    private fun withOrderLimits(limits: String, run: () -> Unit) {
        backend.setProperty("order_size_limits", limits)
        try { run() } finally { backend.setProperty("order_size_limits", "{\"min\":4,\"max\":10000}") }
    }

    /** Own posts in pages, refresh, another user's posts by link, post details with copy and download. */
    @Test
    fun ownPostsOtherUserAndDetails() {
        val user = StandIns.siteUser()
        // The user's two posts plus six make eight. itemCount counts two items beyond the posts: 8
        // + 2 here, 9 + 2 after one more post, and 1 + 2 for a user with one post.
        repeat(6) { site.addPost(user, false, 5) }
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("change_profile", true).commit()
        val main = signIn(user)
        val list = main.posts()
        await({ "" + list.adapter!!.itemCount + " " + MemoryCache.getPostPages().map { it.posts.size } + texts(main) }) { list.adapter!!.itemCount == 8 + 2 }

        val newest = site.addPost(user, false, 7)
        // The refresh listener is a private field, so reflection reads mListener. Calling
        // onRefresh directly stands in for a swipe.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(main.findViewById(R.id.swipeRefreshLayout)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh has worked once the first cached page begins with the newest post's code.
        await { MemoryCache.getPostPages().firstOrNull()?.posts?.firstOrNull()?.postLink?.code == newest && list.adapter!!.itemCount == 9 + 2 }

        val other = site.addUser("other" + System.nanoTime(), "pw", "Other", false)
        site.addPost(other, false, 0)
        // A site profile link in the field opens that user's posts. homeImageButton returns to the
        // signed-in user's nine.
        list.findViewById<EditText>(R.id.editText).setText(StandIns.siteUrl + "/" + other.userName + "/")
        list.findViewById<View>(R.id.showPostsButton).performClick()
        await { MemoryCache.userData?.shortLink == other.userName && list.adapter!!.itemCount == 1 + 2 }
        list.findViewById<View>(R.id.homeImageButton).performClick()
        await { list.adapter!!.itemCount == 9 + 2 }

        await { list.postViews().isNotEmpty() }
        // Long-clicking a post image opens the details dialog. Its third text is today's date in
        // dd MMM yyyy.
        list.postViews().first().findViewById<View>(R.id.imageView).performLongClick()
        val details = ShadowDialog.getLatestDialog() as Dialog
        assertTrue(details.isShowing)
        val shown = texts(details.window!!.decorView)
        assertEquals(listOf("0", "7"), shown.take(2))
        assertEquals(android.text.format.DateFormat.format("dd MMM yyyy", System.currentTimeMillis()).toString(), shown[2])
        details.findViewById<View>(R.id.copyLinkImageButton).performClick()
        await { ShadowToast.getTextOfLatestToast() == main.getString(R.string.post_link_copied_msg) }
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text must equal the first cached post's displayURL.
        assertEquals(MemoryCache.getPostPages()[0].posts[0].displayURL, clipboard.primaryClip!!.getItemAt(0).text.toString())
        details.findViewById<View>(R.id.saveImageButton).performClick()
        await { ShadowToast.getTextOfLatestToast() == main.getString(R.string.downloadingMsg) }
        // Saving must queue exactly one DownloadManager request.
        assertEquals(1, shadowOf(main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).requestCount)
    }

    /** A post opens the order dialog within the properties' limits; ordering takes points; Open goes to Orders. */
    @Test
    fun orderLikesForAPost() = withOrderLimits("{\"min\":5,\"max\":8}") {
        val user = StandIns.siteUser()
        val main = signIn(user)
        val list = main.posts()
        await { list.postViews().size == 2 && main.text(R.id.pointsTextView) == "50" }
        list.postViews().first().findViewById<View>(R.id.imageView).performClick()
        await { main.orderDialog()?.dialog?.isShowing == true }
        val dialog = main.orderDialog()!!.dialog
        val input = dialog.findViewById<EditText>(R.id.orderBalanceEditText)
        // The field starts at the minimum, 5. The seek bar covers only the range above it: 8 - 5 =
        // 3 steps.
        assertEquals("5", input.text.toString())
        assertEquals(8 - 5, dialog.findViewById<SeekBar>(R.id.seekBar).max)
        // Any count above the maximum is clamped to 8, even one past the Int range. 8 likes cost
        // 32 points.
        input.setText("100")
        assertEquals("8", input.text.toString())
        input.setText("99999999999")
        assertEquals("8", input.text.toString())
        assertEquals("= 32", dialog.findViewById<TextView>(R.id.priceTextView).text.toString())
        dialog.findViewById<View>(R.id.positiveButton).performClick()

        val me = backend.userBySiteId(user.id)
        // 50 - 32 = 18 points remain, and the backend holds one active order.
        await { me.likePoints == 18 && main.text(R.id.pointsTextView) == "18" && shows(main, main.getString(R.string.orderHasBeenCreated)) }
        assertEquals(1, backend.orderIds(me.id, false).size)
        // The Open action in the created-order message switches to the Orders tab, index 1.
        click(main.window.decorView, main.getString(R.string.open))
        await { main.supportFragmentManager.findFragmentByTag("like_orders")?.isVisible == true && main.orders().items().isNotEmpty() }
        assertEquals(1, main.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
    }

    /** Refusals: the backend's minimum above the app's, then too few points (backend, then the app's own check). */
    @Test
    fun orderRefusals() {
        val user = StandIns.siteUser()
        val main = signIn(user)
        val list = main.posts()
        await { list.postViews().size == 2 && main.text(R.id.pointsTextView) == "50" }
        val me = backend.userBySiteId(user.id)
        withOrderLimits("{\"min\":10,\"max\":10000}") {
            // The backend's minimum of 10 is set after sign-in. The dialog's default order is
            // refused, and the balance stays at 50.
            order(main, list.postViews().first())
            // The info lambda reports the texts of both the activity and the dialog, if it is
            // open.
            await({ texts(main) + texts(main.orderDialog()?.dialog?.window?.decorView ?: main.window.decorView) }) { shows(main, main.getString(R.string.lessThenMinLikesCountToOrder)) }
        }
        assertEquals(50, me.likePoints)

        // With 10 points left, the default 4 likes would cost 16. The backend refuses, the dialog
        // closes and nothing is charged.
        backend.addPoints(me.id, -40)
        order(main, list.postViews().first())
        await { main.orderDialog() == null && shows(main, main.getString(R.string.notEnoughCrystalsMsg)) }
        assertEquals(10, me.likePoints)
        assertTrue(backend.orderIds(me.id, false).isEmpty())
        // Once the balance of 10 is shown, the app refuses a post click itself, without opening
        // the dialog.
        await { main.text(R.id.pointsTextView) == "10" }
        list.postViews().first().findViewById<View>(R.id.imageView).performClick()
        await { shows(main, main.getString(R.string.notEnoughCrystalsMsg)) }
        assertEquals(null, main.orderDialog())
    }

    /** Active and complete orders; cancel refunds; delete one complete; re-order a complete one (shown at once), then delete all; re-order an active one. */
    @Test
    fun likeOrders() {
        val user = StandIns.siteUser()
        val main = signIn(user)
        await { backend.userBySiteId(user.id) != null }
        val me = backend.userBySiteId(user.id)
        val codes = user.posts.map { it.code }
        // Two active orders of 10 likes, and two orders of 4 likes filled with 4 likes each, which
        // the list shows as complete.
        backend.addOrder(me.id, codes[0], user.userName, 10)
        backend.addOrder(me.id, codes[1], user.userName, 10)
        repeat(2) { backend.addLikes(backend.addOrder(me.id, codes[it], user.userName, 4), 4) }
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        await { main.supportFragmentManager.findFragmentByTag("like_orders")?.isVisible == true }
        val list = main.orders()
        fun shown(complete: Boolean) = list.items().count { if (complete) it is NewCompleteLikeOrdersViewHolder else it is NewIncompleteLikeOrderViewHolder }
        await { shown(false) == 2 && shown(true) == 2 }
        assertTrue(texts(list).containsAll(listOf(main.getString(R.string.orders), main.getString(R.string.completed_orders))))

        // ItemTouchHelper keeps its callback in a private field, so reflection reads mCallback.
        // The swipe to START is done by calling onSwiped.
        val touch = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(touch) as ItemTouchHelper.Callback
        swipe.onSwiped(list.items().first { it is NewIncompleteLikeOrderViewHolder }, ItemTouchHelper.START)
        var told = false
        await {
            told = told || shows(main, main.getString(R.string.orderRemoved))
            // told latches once the removal message has been seen, because the message may be gone
            // before the other conditions hold. Cancelling a 10-like order refunds 40: 50 + 40 =
            // 90.
            told && me.likePoints == 90 && shown(false) == 1 && main.text(R.id.pointsTextView) == "90"
        }

        swipe.onSwiped(list.items().last { it is NewCompleteLikeOrdersViewHolder }, ItemTouchHelper.START)
        // Swiping a complete order deletes it, leaving one in the backend and in the list.
        await { backend.orderIds(me.id, true).size == 1 && shown(true) == 1 }

        // The first post's active order was cancelled: its complete order makes a new one, which the list shows at once
        list.items().first { it is NewCompleteLikeOrdersViewHolder }.itemView.findViewById<View>(R.id.cardView).performLongClick()
        await { main.orderDialog()?.dialog?.isShowing == true }
        main.orderDialog()!!.dialog.findViewById<View>(R.id.positiveButton).performClick()
        // Re-ordering the complete order's 4 likes costs 16, so 90 - 16 = 74. A second active row
        // appears at once.
        await { me.likePoints == 90 - 16 && shows(main, main.getString(R.string.orderHasBeenCreated)) && shown(false) == 2 && shown(true) == 1 }
        assertEquals(2, backend.orderIds(me.id, false).size)

        // Delete all asks first. Its positive button removes every complete order, and the active
        // ones stay.
        list.findViewById<View>(R.id.deleteAllButton).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        await { backend.orderIds(me.id, true).isEmpty() && shown(true) == 0 }
        assertEquals(2, shown(false))

        // The row is found again by itemId after the list redraws, so the same order is checked
        // after the update.
        val active = list.items().first { it is NewIncompleteLikeOrderViewHolder }
        active.itemView.findViewById<View>(R.id.postImageView).performLongClick()
        await { main.orderDialog()?.dialog?.isShowing == true }
        main.orderDialog()!!.dialog.findViewById<View>(R.id.positiveButton).performClick()
        // 4 more likes on an active order update it rather than add one: 74 - 16 = 58, or 90 - 32,
        // and there are still two active orders.
        await { me.likePoints == 90 - 32 && shows(main, main.getString(R.string.orderHasBeenUpdated)) }
        assertEquals(2, backend.orderIds(me.id, false).size)
        // The expected 14 fits a 10-like order plus the 4 just added.
        await { list.items().first { it.itemId == active.itemId }.itemView.findViewById<TextView>(R.id.likesTextView).text.endsWith(" 14") }
    }
}
