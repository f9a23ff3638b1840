/*
 * Shows the owner a grid of users ranked in a top list and lets the owner follow them for points.
 * The header also opens statistics, help, followed users and a dialog for buying a place in the
 * top. createView builds the item adapter, the header wrapper around it, the grid and
 * pull-to-refresh. After that, TopUsersPresenter pushes results back through setUsers,
 * setUpdateStep, setSubscribeStep and the error callbacks, while BuyPlaceInTopPresenter reports
 * purchases. Dialogs opened here are held in weak references so dismissDialogs can close any that
 * are still open before a new one appears. The event bus registration and the preloader are set up
 * in onViewCreated and torn down in onDestroyView.
 */
package com.prinevo.sociali.activities.main.fragments.top;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.dorteza.android.common.fragmetns.ViewFragment;
import com.dorteza.android.helpers.TypefaceHelper;
import com.dorteza.android.helpers.VectorDrawableCompatHelper;
import com.dorteza.android.utils.ScreenToolsKt;
import com.prinevo.neutrinosdk.server.workers.earnings.followers.data.FollowTask;
import com.prinevo.neutrinosdk.server.workers.top.data.TopUser;
import com.prinevo.neutrinosdk.server.workers.top.data.TopUserFollowStats;
import com.prinevo.neutrinosdk.site.data.UserData;
import com.prinevo.sociali.DataObserver;
import com.prinevo.sociali.NavigationRouter;
import com.prinevo.sociali.R;
import com.prinevo.sociali.activities.main.fragments.top.adapter.TopUserAdapterWrapper;
import com.prinevo.sociali.activities.main.fragments.top.adapter.TopUsersAdapter;
import com.prinevo.sociali.activities.main.fragments.top.dialog.buyPlaceInTop.BuyPlaceInTopDialogFragment;
import com.prinevo.sociali.activities.main.fragments.top.dialog.help.HelpDialog;
import com.prinevo.sociali.activities.main.fragments.top.dialog.statistics.StatisticsDialogFragment;
import com.prinevo.sociali.base.Colors;
import com.prinevo.sociali.base.ScreenPreloader;
import com.prinevo.sociali.base.fragments.MvpBaseFragment;
import com.prinevo.sociali.dialogs.userDetails.UserDetailsDialog;
import com.prinevo.sociali.eventBusWrapper.EventBusWrapper;
import com.prinevo.sociali.mvp.presenters.BuyPlaceInTopPresenter;
import com.prinevo.sociali.mvp.views.BuyPlaceInTopView;
import com.prinevo.sociali.storage.CacheHelper;
import com.prinevo.sociali.utils.OptionalExecutor;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import utils.ScreenUtils;
import utils.SpannableTools;
import utils.WeakReferenceWrapper;
import utils.extentions.AlertDialogExtentionsKtKt;
import utils.network.NetworkUtils;

/**
 * Implements both view interfaces so the two presenters drive the same screen; of the buy-place
 * callbacks, only onSuccess acts.
 */
public class TopUsersFragment extends MvpBaseFragment implements TopUsersView, BuyPlaceInTopView {

    /**
     * Fields are package-private and unannotated for visibility so the presenter binder in the
     * same package can assign them directly; tags must match the binder's strings.
     */
    @InjectPresenter(tag = "TopUsersPresenter", type = PresenterType.GLOBAL)
    TopUsersPresenter topUsersPresenter;
    @InjectPresenter(tag = "BuyPlaceInTopPresenter", type = PresenterType.GLOBAL)
    BuyPlaceInTopPresenter buyPlaceInTopPresenter;

    /**
     * Assigned in createView; the update callbacks below dereference them without null checks, so
     * they rely on the view being created first.
     */
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * The RecyclerView displays the wrapper, which adds the header, while per-user state changes
     * go straight to usersAdapter.
     */
    private TopUserAdapterWrapper adapterWrapper;
    private TopUsersAdapter usersAdapter;

    /**
     * Weak references let a closed dialog be collected; forData only runs its action while the
     * dialog is still referenced.
     */
    private final WeakReferenceWrapper<HelpDialog> helpDialogRef = new WeakReferenceWrapper<>();
    private final WeakReferenceWrapper<StatisticsDialogFragment> statisticsDialogRef = new WeakReferenceWrapper<>();
    private final WeakReferenceWrapper<BuyPlaceInTopDialogFragment> buyPlaceDialogRef = new WeakReferenceWrapper<>();
    private final WeakReferenceWrapper<UserDetailsDialog> userDetailsDialogRef = new WeakReferenceWrapper<>();

    private ScreenPreloader preloader;

    @Nullable
    @Override
    public View createView() {
        View frame = inflate(R.layout.frag_top);
        refreshLayout = (SwipeRefreshLayout) frame.findViewById(R.id.refreshToolbar);
        recyclerView = (RecyclerView) frame.findViewById(R.id.recyclerView);

        // The column count computed from the context and 220 becomes the GridLayoutManager span
        // set near the end of this method.
        int widthCount = ScreenUtils.INSTANCE.widthCount(getContext(), 220);
        // The preloader is only constructed here; init runs in onViewCreated and destroy in
        // onDestroyView.
        preloader = new ScreenPreloader((ViewAnimator) frame.findViewById(R.id.preloadViewAnimator), frame.findViewById(R.id.preloadTextView), frame.findViewById(R.id.preloadContentView), this, ViewFragment.PRELOAD_TIMEOUT_MILLIS);
        usersAdapter = new TopUsersAdapter(getViewContext(), new TopUsersAdapter.ItemListener() {
            @Override
            public void showDetails(int position, @NotNull TopUser topUser) {
                // Closes any dialog still open so at most one of the tracked dialogs is on screen
                // at a time.
                dismissDialogs();
                Spannable buttonText = null;
                // The subscribe button text is built only for users the owner does not follow yet;
                // otherwise it stays null and is passed to the builder as is.
                if(!topUser.isFollowedByOwner()){
                    String text = getString(R.string.subscribe_button_subscribe).toString();
                    // "[points]" is replaced by the reward, e.g. 5 points turns "Follow for
                    // [points] [icon]" into "Follow for 5 [icon]", then "[icon]" becomes the
                    // crystal drawable.
                    String textButton = text.replace("[points]", String.valueOf(topUser.getTopUserSettings().getPointsForFollow()));
                    buttonText = SpannableTools.INSTANCE.withImage(new SpannableString(textButton), "[icon]",
                            VectorDrawableCompatHelper.INSTANCE.get(R.drawable.ic_crystal_accent_24dp, getTheme(), true));
                }
                final UserDetailsDialog dialog = new UserDetailsDialog.Builder().withFragment(TopUsersFragment.this)
                        .withShortLink(topUser.getUserShortLink())
                        .withSubscribeButtonText(buttonText)
                        .build();
                dialog.show(new UserDetailsDialog.Listener() {
                    @Override
                    public void openInInstagram(@NotNull UserData userData) {
                        NetworkUtils.openInstagramUserProfile(getActivity(), userData.getShortLink());
                    }

                    @Override
                    public void subscribe(@NotNull UserData userData) {
                        // The dialog is cancelled before subscribing; the null check covers a
                        // presenter field that has not been bound yet.
                        dialog.cancel();
                        if (topUsersPresenter != null) {
                            topUsersPresenter.subscribe(topUser);
                        }
                    }
                });
                // Stored so a later dismissDialogs can close this dialog.
                userDetailsDialogRef.setData(dialog);
            }

            @Override
            public void showSimpleDetails(int position, @NotNull TopUser topUser) {
                TopUserFollowStats stats = topUser.getFollowStats();
                // Builds e.g. "<alreadyGotten> 12 <followers in lower case>" from the session
                // follower count and shows it for 5000 ms.
                showSnackbar(getString(R.string.alreadyGotten) + " " + stats.getGotFollowersForCurrentSession() + " " + getString(R.string.followers).toLowerCase(), 5000);
            }

            @Override
            public void subscribe(int position, @NotNull TopUser topUser) {
                if (topUsersPresenter != null) {
                    topUsersPresenter.subscribe(topUser);

                    // After starting the follow, an unfollow-penalty notice is built and shown
                    // through OptionalExecutor under this key with a count of 2; when it actually
                    // runs is decided there.
                    OptionalExecutor.INSTANCE.byCount("attention_top_energy_penalty", 2, new Runnable() {
                        @Override
                        public void run() {
                            // Russian, Ukrainian and Belarusian locales get the Russian image;
                            // every other language gets the English one.
                            String lang = Locale.getDefault().getLanguage();
                            boolean isRussian = TextUtils.equals("ru", lang) ||
                                    TextUtils.equals("uk", lang) ||
                                    TextUtils.equals("be", lang);
                            final int imageId = isRussian ? R.mipmap.top_unfollow_attention_300dp_ru : R.mipmap.top_unfollow_attention_300dp_en;


                            // The dialog content is built in code: an image pinned to the top with
                            // the message text laid out below it.
                            RelativeLayout container = new RelativeLayout(getActivity());
                            container.setGravity(Gravity.CENTER);
                            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                            RelativeLayout.LayoutParams paramsImage = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            paramsImage.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                            ImageView imageView = new ImageView(getActivity());
                            imageView.setBackgroundColor(Color.parseColor("#ffc689"));
                            // The id is required because the text view's BELOW rule refers to it;
                            // without it the text would overlap the image.
                            imageView.setId(R.id.iconImageView);
                            imageView.setImageResource(imageId);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                            RelativeLayout.LayoutParams paramsDescription = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            paramsDescription.addRule(RelativeLayout.BELOW, R.id.iconImageView);
                            SpannableStringBuilder sb = SpannableTools.INSTANCE
                                    .with(getString(R.string.dlg_unfollow_attention_message))
                                    .image("[icon]", VectorDrawableCompatHelper.INSTANCE.get(R.drawable.ic_face_black_24dp))
                                    .get();
                            TextView textView = new TextView(getActivity());
                            textView.setTextColor(Colors.primaryDark);
                            textView.setId(R.id.descriptionTextView);
                            textView.setTextSize(16f);
                            textView.setText(sb, TextView.BufferType.SPANNABLE);
                            textView.setPadding(ScreenToolsKt.d2p(16), ScreenToolsKt.d2p(24), ScreenToolsKt.d2p(16), 0);

                            container.addView(imageView, paramsImage);
                            container.addView(textView, paramsDescription);

                            // Not cancelable, so the user has to press OK to close the notice.
                            AlertDialog d = new AlertDialog.Builder(getBaseActivity())
                                    .setCancelable(false)
                                    .setView(container)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();

                            // Typefaces are applied after show() because the dialog's positive
                            // button only exists once the dialog has been shown.
                            TypefaceHelper.INSTANCE.applyTypeface("RobotoTTF/Roboto-Regular.ttf", textView);
                            TypefaceHelper.INSTANCE.applyTypeface("RobotoTTF/Roboto-Medium.ttf", AlertDialogExtentionsKtKt.getPositiveButton(d));
                        }
                    });
                }
            }
        });
        // Header callbacks; except for openFollowedUsers, each one first closes the dialogs
        // tracked by this fragment.
        adapterWrapper = new TopUserAdapterWrapper(getViewContext(), usersAdapter, new TopUserAdapterWrapper.HeaderListener() {
            @Override
            public void openFollowedUsers() {
                NavigationRouter.INSTANCE.startFollowedUsersScreen(getBaseActivity());
            }

            @Override
            public void openStatistics() {
                dismissDialogs();
                StatisticsDialogFragment dialog = new StatisticsDialogFragment();
                dialog.show(getSupportFragmentManager(), "top_statistics_dialog");
                statisticsDialogRef.setData(dialog);
            }

            @Override
            public void openHelp() {
                dismissDialogs();
                HelpDialog helpDialog = new HelpDialog();
                helpDialog.show(getBaseActivity());
                helpDialogRef.setData(helpDialog);
            }

            @Override
            public void buyPlaceInTop() {
                // The purchase dialog opens only when the cached profile is not private; a private
                // profile gets a snackbar asking for a public one instead.
                if (!CacheHelper.hasPrivateProfile(true)) {
                    dismissDialogs();
                    BuyPlaceInTopDialogFragment dialog = new BuyPlaceInTopDialogFragment();
                    dialog.show(getSupportFragmentManager(), "enter_top_dialog");
                    buyPlaceDialogRef.setData(dialog);
                } else {
                    showSnackbar(R.string.you_should_have_public_profile);
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), widthCount);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterWrapper);
        refreshLayout.setColorSchemeColors(Colors.SWIPE_REFRESH);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only starts the reload; the spinner is switched on and off later through
                // setUpdateStep.
                topUsersPresenter.update();
            }
        });
        return frame;
    }

    /**
     * Cancels or dismisses each of the four tracked dialogs that is still reachable; the
     * references themselves are left in place.
     */
    private void dismissDialogs() {
        helpDialogRef.forData(new WeakReferenceWrapper.Action1<HelpDialog>() {
            @Override
            public void onExists(HelpDialog helpDialog) {
                helpDialog.cancel();
            }
        });
        statisticsDialogRef.forData(new WeakReferenceWrapper.Action1<StatisticsDialogFragment>() {
            @Override
            public void onExists(StatisticsDialogFragment statisticsDialogFragment) {
                statisticsDialogFragment.dismiss();
            }
        });
        userDetailsDialogRef.forData(new WeakReferenceWrapper.Action1<UserDetailsDialog>() {
            @Override
            public void onExists(UserDetailsDialog userDetailsDialog) {
                userDetailsDialog.cancel();
            }
        });
        buyPlaceDialogRef.forData(new WeakReferenceWrapper.Action1<BuyPlaceInTopDialogFragment>() {
            @Override
            public void onExists(BuyPlaceInTopDialogFragment buyPlaceInTopDialogFragment) {
                buyPlaceInTopDialogFragment.dismiss();
            }
        });
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paired with unregister in onDestroyView, so events arrive only while the view exists.
        EventBusWrapper.INSTANCE.register(this);
        if (preloader != null) {
            preloader.init();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusWrapper.INSTANCE.unregister(this);
        if(preloader != null){
            preloader.destroy();
            preloader = null;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataObserver.TopUserUnfollowedEvent event) {
        // Delivered on the main thread; flags the unfollowed user's item as no longer followed,
        // matched by id.
        usersAdapter.onStopFollowing(event.getData().getId());
    }

    @Override
    public void setSubscribeStep(SubscribeStepInfo info) {
        // START marks the user as being subscribed; FINISH clears that mark and then flags the
        // user as followed on success or not followed on failure. Any other step is ignored.
        FollowTask task = info.task;
        int userId = task.getUserId();
        if (info.step == SubscribeStep.START) {
            usersAdapter.onStartSubscribing(userId);
        } else if (info.step == SubscribeStep.FINISH) {
            usersAdapter.onFinishSubscribing(userId);
            if (info.isSuccess) {
                usersAdapter.onFollowed(userId);
            } else {
                usersAdapter.onStopFollowing(userId);
            }
        }
    }

    @Override
    public void setSubscribeError(SubscribeErrorInfo info) {
        // Each error type maps to a snackbar, with two exceptions. Both ALREADY_FOLLOWING cases
        // show nothing. USER_NOT_IN_TOP removes that user from the list instead.
        switch (info.type) {
            case PARSE_EXCEPTION:
                showSnackbar(R.string.msg_parse_error);
                break;
            case CONNECTION_ERROR:
                showSnackbar(R.string.msg_connection_error);
                break;
            case ALREADY_FOLLOWING_ON_BACKEND:
                // do nothing
                break;
            case ALREADY_FOLLOWING_ON_SITE:
                // do nothing
                break;
            case USER_PAGE_IS_PRIVATE:
                showSnackbar(R.string.userPageIsPrivateMsg);
                break;
            case USER_NOT_IN_TOP:
                FollowTask task = info.task;
                // Without a task there is no user id to remove, so the case is only logged.
                if (task != null) {
                    usersAdapter.removeByUserId(task.getUserId());
                } else {
                    Log.e("TopUsersFragment", "setSubscribeError: task null!");
                }
                break;
            case USER_NOT_FOLLOWED_ERROR:
                showSnackbar(R.string.msg_exceeded_instagram_following_limit);
                break;
            case SMT_WENT_WRONG:
                showSnackbar(R.string.msg_something_went_wrong);
                break;
            case LOGIC_ERROR:
                showSnackbar(R.string.msg_something_went_wrong);
                break;
            case BACKEND_ERROR:
                showSnackbar(R.string.msg_backend_error);
                break;
            case INVALID_PROFILE:
                showSnackbar(R.string.invalidProileMsg);
                break;
            default:
                showSnackbar(R.string.msg_something_went_wrong);
                break;
        }
    }

    @Override
    public void setUpdateStep(LoadStep step) {
        // START and FINISH toggle the refresh spinner; any other step is reported as a generic
        // error and leaves the spinner as it is.
        switch (step) {
            case START:
                refreshLayout.setRefreshing(true);
                break;
            case FINISH:
                refreshLayout.setRefreshing(false);
                break;
            default:
                showSnackbar(R.string.msg_something_went_wrong);
                break;
        }
    }

    @Override
    public void setUsers(final List<TopUser> topUsers) {
        // Posting to the RecyclerView runs the update on its UI thread queue instead of inline in
        // the caller.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                usersAdapter.updateItems(topUsers);
            }
        });
    }

    @Override
    public void setUpdateError(UpdateErrorInfo info) {
        // Unknown types fall through to the generic "something went wrong" message.
        switch (info.type) {
            case CONNECTION_ERROR:
                showSnackbar(R.string.msg_connection_error);
                break;
            case SMT_WENT_WRONG:
                showSnackbar(R.string.msg_something_went_wrong);
                break;
            case LOGIC_ERROR:
                showSnackbar(R.string.msg_something_went_wrong);
                break;
            case BACKEND_ERROR:
                showSnackbar(R.string.msg_backend_error);
                break;
            default:
                showSnackbar(R.string.msg_something_went_wrong);
                break;
        }
    }

    // BUY PLACE

    @Override
    public void onStartBuying() {

    }

    /**
     * A successful purchase reloads the top list through the other presenter.
     */
    @Override
    public void onSuccess() {
        topUsersPresenter.update();
    }

    @Override
    public void onFailure(BuyPlaceInTopView.Error error) {

    }

    @Override
    public void onLogicError() {

    }

    @Override
    public void onSubscribed(TopUser user) {
        // Builds "<youHaveGot> 3 <crystal>" for a 3-point reward: the number is tinted with the
        // theme's accent colour and the literal "icon" is replaced by the crystal drawable. It is
        // shown for 1000 ms.
        final int pointsForFollow = user.getTopUserSettings().getPointsForFollow();
        final int color = ContextCompat.getColor(new ContextThemeWrapper(getContext(), getTheme()), R.color.accent);
        SpannableStringBuilder message = new SpannableStringBuilder(getString(R.string.youHaveGot));
        message.append(" ");
        message.append(SpannableTools.INSTANCE.color(String.valueOf(pointsForFollow), color));
        message.append(" ");
        message.append(SpannableTools.INSTANCE.withImage("icon", "icon", VectorDrawableCompatHelper.INSTANCE.get(R.drawable.ic_crystal_accent_24dp)));
        showSnackbar(message, 1000);
    }

    @Override
    public void showLowEnergyWarning() {
        // The warning itself is shown by the hosting base activity.
        getBaseActivity().showLowEnergyForTopWarningMessage();
    }
}
