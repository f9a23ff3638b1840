/*
 * Hosts the app's main screen: a collapsible profile header with an optional submenu, a points
 * counter, and three tabs that swap in the posts, orders and top-users fragments. onCreate builds
 * the views, restores the submenu from a stored flag, wires the refresh and navigation clicks,
 * then opens the posts tab. Points come from MemoryCache at creation and on resume, and later from
 * sticky bus events received between onStart and onStop, while Screen events on the navigation bus
 * switch tabs. Profile loading is driven by the injected LoadUserDataPresenter, whose view
 * callbacks set the header's updating state and report failures in a snackbar.
 */
package com.prinevo.sociali.activities.main;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dorteza.android.helpers.TypefaceHelper;
import com.dorteza.android.helpers.VectorDrawableCompatHelper;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.prinevo.neutrinosdk.clients.data.AppPropertiesLoadStrategy;
import com.prinevo.neutrinosdk.server.workers.common.points.UserPointsData;
import com.prinevo.neutrinosdk.site.data.OwnerData;
import com.prinevo.sociali.DataObserver;
import com.prinevo.sociali.NavigationRouter;
import com.prinevo.sociali.R;
import com.prinevo.sociali.RxClient;
import com.prinevo.sociali.RxSubscriptions;
import com.prinevo.sociali.activities.Screen;
import com.prinevo.sociali.activities.main.components.ProfileSubmenu;
import com.prinevo.sociali.activities.main.components.ProfileView;
import com.prinevo.sociali.activities.main.fragments.orders.LikeOrdersFragment;
import com.prinevo.sociali.activities.main.fragments.posts.PostsFragment;
import com.prinevo.sociali.activities.main.fragments.top.TopUsersFragment;
import com.prinevo.sociali.activities.settings.SettingsManager;
import com.prinevo.sociali.application.AdMobAds;
import com.prinevo.sociali.base.EmptySingleSubscriber;
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper;
import com.prinevo.sociali.mvp.presenters.LoadUserDataPresenter;
import com.prinevo.sociali.mvp.views.LoadUserDataView;
import com.prinevo.sociali.services.gainCrystals.GainCrystalsService;
import com.prinevo.sociali.services.gainCrystals.GainCrystalsServiceHelper;
import com.prinevo.sociali.storage.MemoryCache;
import com.prinevo.sociali.utils.FlagsPreferences;
import com.prinevo.sociali.utils.OptionalExecutor;
import com.prinevo.sociali.utils.ToastHelper;

import hugo.weaving.DebugLog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import utils.BackPressedTimer;
import utils.ScreenUtils;
import utils.UIThread;
import utils.extentions.ToolbarExtentionsKtKt;

public class MainActivity extends AbsMainActivity implements LoadUserDataView {

    /**
     * Tag values stored on each tab. The selection listener switches on tab position instead, and
     * these match only because the tabs are added in posts, orders, top order.
     */
    private static final Integer TAB_POSTS = 0;
    private static final Integer TAB_ORDERS = 1;
    private static final Integer TAB_TOP = 2;

    /**
     * Filled in by the generated presenters binder, not by this class; the tag and GLOBAL type
     * must stay in step with that binder's field descriptor.
     */
    @InjectPresenter(tag = "LoadUserDataPresenter", type = PresenterType.GLOBAL)
    LoadUserDataPresenter loadUserDataPresenter;

    private CoordinatorLayout coordinatorLayout;
    private AppBarLayout appBarLayout;
    private FloatingActionButton floatingActionButton;
    private Toolbar toolbar;

    private TextView pointsTextView;

    private TabLayout.Tab ordersTab;
    private TabLayout.Tab postsTab;
    private TabLayout.Tab topTab;
    private TabLayout tabLayout;

    private ProfileView profileView;
    private ProfileSubmenu profileSubmenu;

    /**
     * A 2000 ms window handed to the timer that onBackPressed consults before closing the screen.
     */
    private final BackPressedTimer backPressedTimer = new BackPressedTimer(TimeUnit.SECONDS.toMillis(2));
    /**
     * Guards addSubmenuToLayout so the submenu root is inserted at most once; adding a view that
     * already has a parent makes Android throw IllegalStateException.
     */
    private boolean isSubmenuAdded = false;

    /**
     * Order matters here: the layout must be set before any lookup, the tabs must exist before the
     * posts tab is shown, and the submenu must be created before its stored visibility is applied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Starts the crystals service when the setting asks for it; it needs no views, so it can
        // run before the layout is set.
        startAutoGaining();
        setContentView(R.layout.activity_main);
        // Every findViewById below depends on the layout set on the previous line; called before
        // it they would return null.
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        floatingActionButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        pointsTextView = (TextView) findViewById(R.id.pointsTextView);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);

        ((ImageButton) findViewById(R.id.purchasesImageButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The purchases button just opens the purchases screen through the shared router.
                NavigationRouter.INSTANCE.startPurchasesActivity(MainActivity.this);
            }
        });

        // ProfileView wraps a header that is already in the layout, whereas the submenu is
        // inflated separately and only joins the layout when it is first shown.
        profileView = new ProfileView(findViewById(R.id.profileLinearLayout));
        profileSubmenu = createProfileSubmenu();
        // The submenu's last visibility is stored under this flag key, so each launch restores the
        // state the user left it in.
        if (FlagsPreferences.INSTANCE.get("is_show_submenu_screen")) {
            profileView.onSubmenuVisible();
            profileSubmenu.show();
            // A submenu that starts hidden is not attached here; the toggle listener attaches it
            // on first use.
            addSubmenuToLayout();
        } else {
            profileView.onSubmenuInvisible();
            profileSubmenu.hide();
        }

        profileView.setToggleSubmenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attaches before toggling, since a submenu that started hidden was never added to
                // the container.
                addSubmenuToLayout();
                profileSubmenu.toggle(new ProfileSubmenu.ToggleVisibilityCallback() {
                    @Override
                    public void onToggle(@NotNull ProfileSubmenu.VisibilityState state) {
                        // The callback reports the state after the toggle; the header icon and the
                        // stored flag both follow it, so the next onCreate restores the same
                        // state.
                        if (state == ProfileSubmenu.VisibilityState.INVISIBLE) {
                            profileView.onSubmenuInvisible();
                            FlagsPreferences.INSTANCE.set("is_show_submenu_screen", false);
                        } else {
                            profileView.onSubmenuVisible();
                            FlagsPreferences.INSTANCE.set("is_show_submenu_screen", true);
                        }
                    }
                });
            }
        });
        profileView.setUpdateProfileListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refresh click: shows an ad, then re-requests points, access level, daily bonus,
                // top state, tip and profile data, plus the "core" and "ads" app properties; only
                // the news load is posted through UIThread with a delay of 1.
                AdMobAds.INSTANCE.show();
                UIThread.INSTANCE.postDelayed(1, new Runnable() {
                    @Override
                    public void run() {
                        RxClient.global.INSTANCE.loadNews();
                    }
                });
                RxClient.global.INSTANCE.loadUserPoints();
                RxClient.global.INSTANCE.loadUserAccessLevelProperties();
                RxClient.global.INSTANCE.loadDailyBonusState();
                RxClient.global.INSTANCE.loadTopState();
                RxClient.global.INSTANCE.loadDailyTip();
                // The field is filled by the binder rather than here, so it is checked before use.
                if (loadUserDataPresenter != null)
                    loadUserDataPresenter.load();
                // The subscription is kept in RxSubscriptions and its result is ignored by the
                // empty subscriber.
                RxSubscriptions.INSTANCE.add(RxClient.INSTANCE.loadClientAppPropertiesAsync(AppPropertiesLoadStrategy.CAN_LOAD_PARSE_CONSTANTS, "core", "ads").subscribe(new EmptySingleSubscriber()));
            }
        });

        registerHostedView(profileView);
        registerHostedView(profileSubmenu);

        // setupTabs must run before showPostsTab and before the tutorial, both of which read the
        // tab fields it sets.
        setupToolbar();
        setupTabs();
        setupCrystalsView();

        // Shows cached points straight away; if nothing is cached the text stays as laid out and
        // an error is logged, and onResume then sets 0.
        updatePointsFromCache();

        // The posts content must be shown by hand because setupTabs selects the posts tab before
        // it attaches the listener, so no selection callback fires for it.
        showPostsTab();
        setCoordinatorLayout(coordinatorLayout);
    }

    /**
     * Inserts the submenu at index 1 of the profile container, right after its first child, and
     * only on the first call.
     */
    private void addSubmenuToLayout() {
        if (!isSubmenuAdded) {
            isSubmenuAdded = true;
            ((LinearLayout) findViewById(R.id.profileContainerLinearLayout)).addView(profileSubmenu.getRootView(), 1);
        }
    }

    /**
     * Builds the submenu with full-width, wrap-content params and a 16 dp top margin converted to
     * pixels; at a density of 2.0 that margin is 32 px.
     */
    @DebugLog
    private ProfileSubmenu createProfileSubmenu() {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) ScreenUtils.INSTANCE.dp2px(this, 16), 0, 0);
        // Inflated with a null parent, so the root's XML layout params are dropped and must be set
        // by hand on the next line.
        final View view = getLayoutInflater().inflate(R.layout.activity_main_submenu, null);
        view.setLayoutParams(params);
        return new ProfileSubmenu(view);
    }

    /**
     * Does nothing unless the automatic-gaining setting is on; the helper passes the service to
     * the callback, which starts it.
     */
    private void startAutoGaining() {
        if (SettingsManager.INSTANCE.isShouldStartGainingAutomatically()) {
            GainCrystalsServiceHelper.INSTANCE.forService(new GainCrystalsServiceHelper.Action0() {
                @Override
                public void onExists(@NotNull GainCrystalsService service) {
                    service.start();
                }
            });
        }
    }

    /**
     * Refreshes the counter each time the screen returns, showing the like-points value or 0 when
     * no points are cached.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final UserPointsData userPoints = MemoryCache.INSTANCE.getUserPoints();
        if (userPoints == null) {
            pointsTextView.setText(String.valueOf(0));
        } else {
            pointsTextView.setText(String.valueOf(userPoints.getLikePoints()));
        }
    }

    /**
     * Called from every onStart, so how often the tutorial appears is decided only by
     * OptionalExecutor under the key "main_showcase_v1_action" with a count of 1.
     */
    private void showTapTargetTutorial() {
        OptionalExecutor.INSTANCE.byCount("main_showcase_v1_action", 1, new Runnable() {
            @Override
            public void run() {
                try {
                    // Five targets shown in turn: the posts, orders and top tab icons, the points
                    // counter, then the floating button. None can be dismissed by tapping outside,
                    // and the points target swaps the outer and target circle colors.
                    new TapTargetSequence(MainActivity.this).targets(
                            TapTarget.forView(
                                    findTabIconView(postsTab),
                                    getString(R.string.sc_main_tab_posts_title).toUpperCase(),
                                    getString(R.string.sc_main_tab_posts_subtitle)
                            ).drawShadow(true).cancelable(false).tintTarget(false).transparentTarget(false)
                                    .outerCircleColor(R.color.primary_dark_transparent_50)
                                    .targetCircleColor(R.color.accent)
                                    .dimColor(R.color.primary_dark_transparent_50)
                            , TapTarget.forView(
                                    findTabIconView(ordersTab),
                                    getString(R.string.sc_main_tab_orders_title).toUpperCase(),
                                    getString(R.string.sc_main_tab_orders_subtitle)
                            ).drawShadow(true).cancelable(false).tintTarget(false).transparentTarget(false)
                                    .outerCircleColor(R.color.primary_dark_transparent_50)
                                    .targetCircleColor(R.color.accent)
                                    .dimColor(R.color.primary_dark_transparent_50)
                            , TapTarget.forView(
                                    findTabIconView(topTab),
                                    getString(R.string.sc_main_tab_top_title).toUpperCase(),
                                    getString(R.string.sc_main_tab_top_subtitle)
                            ).drawShadow(true).cancelable(false).tintTarget(false).transparentTarget(false)
                                    .outerCircleColor(R.color.primary_dark_transparent_50)
                                    .targetCircleColor(R.color.accent)
                                    .dimColor(R.color.primary_dark_transparent_50)
                            , TapTarget.forView(
                                    pointsTextView,
                                    getString(R.string.sc_main_crystals_title).toUpperCase(),
                                    getString(R.string.sc_main_crystals_subtitle)
                            ).drawShadow(true).cancelable(false).tintTarget(false).transparentTarget(false)
                                    .outerCircleColor(R.color.accent)
                                    .targetCircleColor(R.color.primary_dark)
                                    .dimColor(R.color.primary_dark_transparent_50)
                            , TapTarget.forView(
                                    floatingActionButton,
                                    getString(R.string.sc_main_fab_title).toUpperCase(),
                                    getString(R.string.sc_main_fab_subtitle)
                            ).drawShadow(true).cancelable(false).tintTarget(false).transparentTarget(false)
                                    .outerCircleColor(R.color.primary_dark_transparent_50)
                                    .targetCircleColor(R.color.accent)
                                    .dimColor(R.color.primary_dark_transparent_50)
                    ).start();
                } catch (Throwable e) {
                    // Any throwable while building or starting the sequence is printed and
                    // swallowed, so the tutorial is skipped and the screen keeps working.
                    e.printStackTrace();
                }
            }
        });
    }

    // Reads the tab's private icon view via reflection so it can be used as a tap target.
    private View findTabIconView(TabLayout.Tab tab) {
        // getDeclaredField looks only at the exact runtime class, and the names "view" and
        // "iconView" are library internals (support 28's). If either is absent, this returns null.
        Class<? extends TabLayout.Tab> aClass = tab.getClass();
        try {
            // Two reflective hops: the tab's view field, then that view's iconView field, each
            // made accessible before it is read.
            final Field mView = aClass.getDeclaredField("view");
            mView.setAccessible(true);
            Object view = mView.get(tab);
            final Field mIconView = view.getClass().getDeclaredField("iconView");
            mIconView.setAccessible(true);
            // A ClassCastException from this cast is not caught locally; it reaches the Throwable
            // catch in showTapTargetTutorial.
            return (ImageView) mIconView.get(view);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean useDefaultOptionsMenu() {
        return true;
    }

    /**
     * Lets callers follow the header's collapse offset; to stop updates they must remove the same
     * listener instance.
     */
    public void addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener) {
        appBarLayout.addOnOffsetChangedListener(listener);
    }

    public void removeOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener listener) {
        appBarLayout.removeOnOffsetChangedListener(listener);
    }

    /**
     * Applies regular Roboto to the three profile count titles and the points text, wires the
     * floating button to the gain-crystals screen, and draws the crystal icon to the right of the
     * points number at its intrinsic size.
     */
    private void setupCrystalsView() {
        TypefaceHelper.INSTANCE.applyTypeface("RobotoTTF/Roboto-Regular.ttf"
                , findViewById(R.id.postsTitleTextView)
                , findViewById(R.id.followersTitleTextView)
                , findViewById(R.id.followingTitleTextView)
                , pointsTextView
        );
        TypefaceHelper.INSTANCE.applyTypeface("RobotoTTF/Roboto-Light.ttf");
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationRouter.INSTANCE.startGainCrystalsActivity(MainActivity.this);
            }
        });

        Drawable drawable = VectorDrawableCompatHelper.INSTANCE.get(R.drawable.ic_crystal_white_24dp, getTheme(), true);
        pointsTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private void setupToolbar() {
        // Must come first, since getSupportActionBar below reads the action bar this sets.
        setSupportActionBar(toolbar);
        TextView titleTextView = ToolbarExtentionsKtKt.getTitleTextView(toolbar);
        TextView subtitleTextView = ToolbarExtentionsKtKt.getSubtitleTextView(toolbar);
        // The subtitle view may be missing, hence the check; setTextSize with one argument uses
        // sp, so this is 12 sp.
        if (subtitleTextView != null) {
            subtitleTextView.setTextSize(12);
        }
        TypefaceHelper.INSTANCE.applyTypeface("RobotoTTF/Roboto-Regular.ttf", titleTextView);
        TypefaceHelper.INSTANCE.applyTypeface("RobotoTTF/Roboto-Light.ttf", subtitleTextView);
        ActionBar actionBar = getSupportActionBar();
        // When there is no action bar, titles keep their defaults and only an error is logged.
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayShowCustomEnabled(true);
        } else
            Log.e(TAG, "setupToolbar: action bar null!");
    }

    private void setupTabs() {
        // Tabs are created in orders, posts, top order but added posts first, so the positions are
        // 0 posts, 1 orders and 2 top, matching both the tag constants and the switch below.
        ordersTab = tabLayout.newTab().setIcon(R.drawable.ic_assignment_white_24dp).setTag(TAB_ORDERS);
        postsTab = tabLayout.newTab().setIcon(R.drawable.ic_photo_white_24dp).setTag(TAB_POSTS);
        topTab = tabLayout.newTab().setIcon(R.drawable.ic_star_white_24dp).setTag(TAB_TOP);

        // Selected as it is added, before the listener exists, so this selection triggers no
        // callback.
        tabLayout.addTab(postsTab, true);
        tabLayout.addTab(ordersTab);
        tabLayout.addTab(topTab);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Dispatch goes by position, not by tag, so reordering the addTab calls would
                // change which screen each tab shows.
                switch (tab.getPosition()) {
                    case 0:
                        showPostsTab();
                        break;
                    case 1:
                        showOrdersTab();
                        break;
                    case 2:
                        showTopTab();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the current tab again does nothing, so its fragment is not presented again.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Sets the title, shows the orders fragment under the tag "like_orders", and may collapse the
     * header.
     */
    private void showOrdersTab() {
        toolbar.setTitle(R.string.orders);
        presentFragment(LikeOrdersFragment.class, "like_orders", false);
        hideProfileIfNeeded();
    }

    private void showPostsTab() {
        // Title and subtitle come from cached owner data; with none cached the title falls back to
        // the posts string and the subtitle is cleared.
        String ownerName = null;
        String ownerShortLink = null;

        final OwnerData ownerData = MemoryCache.INSTANCE.getOwnerData();
        if (ownerData != null) {
            ownerName = ownerData.getName();
            ownerShortLink = ownerData.getShortLink();
        }

        {
            // Copied into final locals so the posted Runnable can capture them.
            final String x = ownerName;
            final String y = ownerShortLink;
            UIThread.INSTANCE.post(new Runnable() {
                @Override
                public void run() {
                    if (x == null)
                        toolbar.setTitle(R.string.posts);
                    else
                        toolbar.setTitle(x);

                    // A short link such as "abc" is shown as the subtitle "@abc".
                    if (y == null)
                        toolbar.setSubtitle(null);
                    else
                        toolbar.setSubtitle("@" + y);
                }
            });
        }
        // The fragment is presented right away, while the toolbar text is applied later by the
        // posted Runnable.
        presentFragment(PostsFragment.class, "posts", false);
        hideProfileIfNeeded();
    }

    /**
     * Sets the title, shows the top-users fragment under the tag "top", and may collapse the
     * header.
     */
    private void showTopTab() {
        toolbar.setTitle(R.string.top);
        presentFragment(TopUsersFragment.class, "top", false);
        hideProfileIfNeeded();
    }

    private void updatePointsFromCache() {
        UserPointsData userPoints = MemoryCache.INSTANCE.getUserPoints();
        if (userPoints != null)
            showUserPoints(userPoints);
        else logE("user points null!");
    }

    /**
     * Each tab switch collapses the header only when the automatic-hide setting is on.
     */
    private void hideProfileIfNeeded() {
        if (SettingsManager.INSTANCE.isAutomaticHideProfile()) {
            collapseAppBar();
        }
    }

    private void collapseAppBar() {
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // The behavior is read from the coordinator layout params; if none is attached, the bar is
        // left as it is.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) lp.getBehavior();
        if (behavior != null) {
            // The behavior animates the bar to its collapsed offset, the total scroll range up
            // (the support library's behavior takes no nested fling for it any more).
            appBarLayout.setExpanded(false, true);
        }
    }

    /**
     * Logs the whole points object but shows only its like-points value.
     */
    private void showUserPoints(UserPointsData data) {
        logI("user points data: " + data.toString());
        pointsTextView.setText(String.valueOf(data.getLikePoints()));
    }

    /**
     * Registers on both the default and the navigation bus. Both subscriptions are sticky, so the
     * latest points event and Screen event, even if posted while the screen was stopped, arrive
     * right after registering.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBusWrapper.INSTANCE.register(this);
        EventBusWrapper.INSTANCE.register(this, EventBusWrapper.Bus.NAVIGATION);
        // Runs on every start; OptionalExecutor decides whether the sequence actually plays.
        showTapTargetTutorial();
    }

    /**
     * Unregisters from both buses to match onStart, so events reach this screen only while it is
     * started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBusWrapper.INSTANCE.unregister(this);
        EventBusWrapper.INSTANCE.unregister(this, EventBusWrapper.Bus.NAVIGATION);
    }

    /**
     * Delivered on the main thread, so the text view can be updated directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DataObserver.UserPointsChangingEvent event) {
        showUserPoints(event.getData());
    }

    /**
     * Only ORDERS and POSTS switch tabs; any other Screen value is ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Screen screen) {
        if (screen == Screen.ORDERS) {
            // select() fires onTabSelected only when the tab changes, which already shows the
            // content; the explicit show call also covers a tab that was already selected, where
            // the listener does nothing.
            ordersTab.select();
            selectTabIndex(TAB_ORDERS);
            showOrdersTab();
        }
        else if (screen == Screen.POSTS) {
            postsTab.select();
            selectTabIndex(TAB_POSTS);
            showPostsTab();
        }
    }

    // Does nothing; tab selection is handled by the caller.
    private void selectTabIndex(int tabIndex) {
    }

    /**
     * Success and failure both end the updating state that onStartLoadOwnerData began.
     */
    @Override
    public void onSuccessLoadOwnerData(OwnerData data) {
        profileView.onStopUpdating();
    }

    @Override
    public void onStartLoadOwnerData() {
        profileView.onStartUpdating();
    }

    @Override
    public void onFailureLoadOwnerData(ErrorInfo info) {
        profileView.onStopUpdating();
        // No message is shown while the presenter reports this view as being restored.
        if (loadUserDataPresenter.isInRestoreState(this))
            return;
        // Connection and no-such-user errors use their own messages; parse errors and every other
        // error add a "[profile data]" line to the text.
        switch (info.error) {
            case CONNECTION_ERROR:
                showProtectedSnackbar(R.string.msg_connection_error);
                break;
            case PARSE_ERROR:
                showProtectedSnackbar(getString(R.string.msg_parse_error) + "\n[profile data]");
                break;
            case NO_SUCH_USER_ERROR:
                showProtectedSnackbar(R.string.msg_no_such_user_error);
                break;
            case SMT_WENT_WRONG:
                showProtectedSnackbar(getString(R.string.msg_something_went_wrong) + "\n[profile data]");
                break;
            default:
                showProtectedSnackbar(getString(R.string.msg_something_went_wrong) + "\n[profile data]");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity only when the timer reports isTime(); otherwise it shows the
        // press-again hint.
        if (backPressedTimer.isTime()) {
            finish();
        } else {
            ToastHelper.showShort(R.string.to_exit_please_click_one_more_time);
        }
    }
}
