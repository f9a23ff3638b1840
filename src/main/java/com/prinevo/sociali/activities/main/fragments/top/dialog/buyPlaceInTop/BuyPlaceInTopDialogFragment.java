/*
 * Dialog that lets the user page through top-placement prices and buy the one on screen.
 * PricesPresenter feeds updatePrices, which rebuilds the body either as an empty view or as a
 * price pager driven by pricesIterator. bindButtons then swaps that body into contentContainer,
 * cross-fading while the dialog is in its normal state. The OK button sends the current price to
 * BuyPlaceInTopPresenter, whose callbacks move the dialog to a loading layout or a message layout,
 * or close it with a snackbar. viewState is shared by these paths: once it leaves CONTENT, new
 * price lists are swapped in without animation and the OK button is not shown again.
 */
package com.prinevo.sociali.activities.main.fragments.top.dialog.buyPlaceInTop;

import android.animation.Animator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.PresenterType;
import com.elbedor.sticker.Sticker;
import com.dorteza.android.common.ActivityLifeCycleObserver;
import com.dorteza.android.common.activities.ObservingActivity;
import com.dorteza.android.helpers.TypefaceHelper;
import com.prinevo.neutrinosdk.server.workers.top.data.TopPrice;
import com.prinevo.sociali.R;
import com.prinevo.sociali.base.activities.BaseViewActivity;
import com.prinevo.sociali.base.dialogs.BaseRequestDialogFragment;
import com.prinevo.sociali.mvp.presenters.BuyPlaceInTopPresenter;
import com.prinevo.sociali.mvp.views.BuyPlaceInTopView;
import com.prinevo.sociali.utils.ToastHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import utils.ListBreakIterator;

public class BuyPlaceInTopDialogFragment
        extends BaseRequestDialogFragment
        implements
        PricesView,
        BuyPlaceInTopView {

    /**
     * Which layout the dialog shows; it starts as CONTENT and is changed only by onStartBuying and
     * onFailure, never back to CONTENT.
     */
    private enum ViewState {
        CONTENT,
        LOADING,
        MESSAGE
    }

    /**
     * Kind of body last built; NONE until the first updatePrices call.
     */
    private enum ContentType {
        EMPTY,
        CONTENT,
        NONE,
    }

    /**
     * Tag and type match the binder's descriptor, so this presenter is shared under that tag
     * rather than owned by this dialog alone.
     */
    @InjectPresenter(tag = "BuyPlaceInTopPresenter", type = PresenterType.GLOBAL)
    BuyPlaceInTopPresenter buyPlaceInTopPresenter;

    @InjectPresenter
    PricesPresenter pricesPresenter;

    /**
     * Holds the price body; set in createContentView, it has no child before the first price
     * update, one afterwards, and two while a cross-fade runs.
     */
    FrameLayout contentContainer;
    private ImageButton leftButton;
    private ImageButton rightButton;

    private PriceViewHolder priceViewHolder;
    /**
     * Null until a non-empty price list arrives and reset to null on every updatePrices; the OK
     * click checks for this.
     */
    private ListBreakIterator<TopPrice> pricesIterator;
    private ContentType contentType = ContentType.NONE;
    private ViewState viewState = ViewState.CONTENT;

    public BuyPlaceInTopDialogFragment()    {
        super();
    }

    @Override
    protected View createContentView() {
        View view = inflate(R.layout.dialog_buy_place_in_top_content_container);

        contentContainer = (FrameLayout) view.findViewById(R.id.contentContainerFrameLayout);

        return view;
    }

    /**
     * The buttons are looked up before updateButtonsVisibility and updateRightArrow run, and
     * priceViewHolder is created before fillPriceView, because each of those dereferences them.
     */
    private View buildContentView(List<TopPrice> prices) {
        contentType = ContentType.CONTENT;

        View view = inflate(R.layout.dialog_buy_place_in_top_content);

        pricesIterator = new ListBreakIterator<>(prices);

        priceViewHolder = new PriceViewHolder(getActivity().getTheme(), view);

        leftButton = (ImageButton) view.findViewById(R.id.leftImageButton);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the first price the click changes nothing, but both arrows are still
                // resynced.
                if (pricesIterator.hasPrevious()) {
                    pricesIterator.previous();
                    fillPriceView();
                }

                // Each update method touches only its own button, so calling them in either order
                // gives the same result.
                updateButtonsVisibility();
                updateRightArrow();
            }
        });

        rightButton = (ImageButton) view.findViewById(R.id.rightImageButton);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pricesIterator.hasNext()) {
                    pricesIterator.next();
                    fillPriceView();
                }

                updateRightArrow();
                updateButtonsVisibility();
            }
        });

        updateButtonsVisibility();
        updateRightArrow();
        fillPriceView();

        return view;
    }

    /**
     * Shows the current price with its position shifted by one; for example, position 1 in a list
     * of three passes 2 and 3 to the holder.
     */
    private void fillPriceView() {
        priceViewHolder.fill(pricesIterator.get(),
                pricesIterator.getPosition() + 1,
                pricesIterator.getCount());
    }

    /**
     * Changes the left arrow only on a transition, detected through isEnabled: an enabled arrow
     * with nothing before it is greyed and disabled, and a disabled one with an earlier price gets
     * the accent icon and is enabled.
     */
    private void updateButtonsVisibility() {
        if (pricesIterator.hasPrevious()) {
            if (!leftButton.isEnabled()) {
                leftButton.setImageResource(R.drawable.ic_keyboard_arrow_left_accent_36dp);
                leftButton.setEnabled(true);
                leftButton.setClickable(true);
            }
        } else {
            if (leftButton.isEnabled()) {
                leftButton.setImageResource(R.drawable.ic_keyboard_arrow_left_grey_300_36dp);
                leftButton.setEnabled(false);
                leftButton.setClickable(false);
            }
        }
    }

    /**
     * Same transition logic for the right arrow, keyed on hasNext.
     */
    private void updateRightArrow() {
        if (pricesIterator.hasNext()) {
            if (!rightButton.isEnabled()) {
                rightButton.setImageResource(R.drawable.ic_keyboard_arrow_right_accent_36dp);
                rightButton.setEnabled(true);
                rightButton.setClickable(true);
            }
        } else {
            if (rightButton.isEnabled()) {
                rightButton.setImageResource(R.drawable.ic_keyboard_arrow_right_grey_30_36dp);
                rightButton.setEnabled(false);
                rightButton.setClickable(false);
            }
        }
    }

    /**
     * Body for a null or empty price list; the arrow buttons, holder and iterator stay null, so
     * the pager methods must not run while it is shown.
     */
    private View buildEmptyView() {
        contentType = ContentType.EMPTY;

        View view = inflate(R.layout.dialog_buy_place_in_top_empty_content);

        TypefaceHelper.INSTANCE.applyTypeface("RobotoTTF/Roboto-Regular.ttf", view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    protected boolean isShouldInjectsPresenters() {
        return true;
    }

    /**
     * The OK button gets its text and listener here but is not shown; only updatePrices shows it,
     * when prices exist and the dialog is still in CONTENT state. Cancel is shown at once.
     */
    @Override
    protected void onDialogViewCreated(@NotNull View rootView) {
        super.onDialogViewCreated(rootView);
        setPositiveButtonText(R.string.ok);
        setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing or empty price list leaves the iterator null; the click then only
                // shows a tester toast and buys nothing.
                if (pricesIterator == null) {
                    ToastHelper.showTesterToast("лох: pricesIterator == null!");
                    return;
                }

                buyPlaceInTopPresenter.buy(pricesIterator.get());
            }
        });

        setNegativeButtonText(R.string.cancel);
        setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyPlaceInTopDialogFragment.this.dismiss();
            }
        });

        showNegativeButton();
    }

    @Nullable
    @Override
    protected CharSequence getTitle() {
        return null;
    }

    /**
     * Both buttons are hidden and viewState becomes LOADING, so while buying the user cannot buy
     * again or cancel from the dialog, and a price update arriving now replaces the body without
     * animation.
     */
    @Override
    public void onStartBuying() {
        Sticker.ld("on start buying...");
        showLoadingLayout();
        viewState = ViewState.LOADING;

        hidePositiveButton();
        hideNegativeButton();
    }

    @Override
    public void onSuccess() {
        dismiss();
        showSnackbar(R.string.ts_on_entered_msg);
    }

    @Override
    public void showLowEnergyWarning() {
    }

    /**
     * Backend and connection errors keep the dialog open on a message with no buttons; every other
     * type closes it, most of them with a snackbar.
     */
    @Override
    public void onFailure(BuyPlaceInTopView.Error error) {
        switch (error.type) {
            case BACKEND_EXCEPTION: {
                setMessageText(R.string.msg_backend_error);
                showMessageLayout();
                viewState = ViewState.MESSAGE;

                hidePositiveButton();
                hideNegativeButton();

                break;
            }

            case IO_EXCEPTION: {
                setMessageText(R.string.msg_connection_error);
                showMessageLayout();
                viewState = ViewState.MESSAGE;

                hidePositiveButton();
                hideNegativeButton();

                break;
            }

            case PARSE_EXCEPTION: {
                dismiss();
                showSnackbar(R.string.msg_parse_error);
                break;
            }

            case NO_SUCH_ASK_FM_USER_EXCEPTION: {
                dismiss();
                showSnackbar(R.string.msg_something_went_wrong);
                break;
            }

            case NO_SUCH_OTHER_USER: {
                dismiss();
                showSnackbar(R.string.msg_no_such_user_error);
                break;
            }

            case INVALID_NAME: {
                dismiss();
                showSnackbar(R.string.msg_something_went_wrong);
                break;
            }

            case NOT_ENOUGH_POINTS: {
                dismiss();
                showSnackbar(R.string.notEnoughCrystalsMsg);
                break;
            }

            case SMT_WENT_WRONG: {
                dismiss();
                showSnackbar(R.string.msg_something_went_wrong);
                break;
            }

            // Closes the dialog and asks the current activity to show its energy message; if there
            // is no current activity or it is not a BaseViewActivity, nothing is shown.
            case NOT_ENOUGH_ENERGY: {
                dismiss();
                ObservingActivity currentActivity = ActivityLifeCycleObserver.INSTANCE.getCurrentActivity();
                if (currentActivity != null) {
                    if (currentActivity instanceof BaseViewActivity) {
                        ((BaseViewActivity) currentActivity).showNotEnoughEnergyMessage();
                    }
                }
                break;
            }

            // Types without their own case fall back to the generic message.
            default: {
                dismiss();
                showSnackbar(R.string.msg_something_went_wrong);
            }
        }
    }

    @Override
    public void onLogicError() {
        dismiss();
        showSnackbar(R.string.logicErrorMsg);
    }

    /**
     * The old pager references are dropped first, so an empty list leaves pricesIterator null and
     * the OK click guard applies.
     */
    @Override
    public void updatePrices(@Nullable List<TopPrice> prices) {
        priceViewHolder = null;
        pricesIterator = null;
        leftButton = null;
        rightButton = null;

        if (prices == null || prices.isEmpty()) {
            bindButtons(buildEmptyView());
            contentType = ContentType.EMPTY;
        } else {
            bindButtons(buildContentView(prices));
            // The OK button is shown only while viewState is CONTENT; after loading or an error
            // message it stays hidden.
            if (viewState == ViewState.CONTENT) {
                showPositiveButton();
            }
            contentType = ContentType.CONTENT;
        }
    }

    /**
     * Puts the new body into contentContainer. Outside CONTENT it simply replaces the children. In
     * CONTENT it adds the body directly to an empty container, cross-fades when exactly one child
     * is present, and replaces everything when there are more, for example when a second update
     * arrives while a fade is still running.
     */
    private void bindButtons(final View view) {
        if (viewState != ViewState.CONTENT) {
            // just replacing
            contentContainer.removeAllViews();
            contentContainer.addView(view);
        } else {
            // animate
            int childCount = contentContainer.getChildCount();
            switch (childCount) {
                case 0: {
                    contentContainer.addView(view);
                    break;
                }
                case 1: {
                    // The new view starts transparent and GONE, so it neither shows nor takes
                    // layout space until the old view's fade begins.
                    view.setAlpha(0f);
                    view.setVisibility(View.GONE);
                    contentContainer.addView(view);

                    // addView appended the new view, so index 0 is still the old one.
                    final View previousView = contentContainer.getChildAt(0);
                    previousView
                            .animate()
                            .alpha(0)
                            .setDuration(500)
                            .setInterpolator(new LinearInterpolator())
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    // The fade-in starts together with the fade-out and both last
                                    // 500 ms, so the two views cross over rather than play one
                                    // after the other.
                                    view.setVisibility(View.VISIBLE);
                                    view
                                            .animate()
                                            .setDuration(500)
                                            .setInterpolator(new LinearInterpolator())
                                            .alpha(1)
                                            .start();
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Removing on both end and cancel means the old body always
                                    // leaves the container, bringing the child count back to one.
                                    contentContainer.removeView(previousView);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    contentContainer.removeView(previousView);
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            })
                            .start();
                    break;
                }

                default: {
                    contentContainer.removeAllViews();
                    contentContainer.addView(view);
                    break;
                }
            }
        }
    }
}
