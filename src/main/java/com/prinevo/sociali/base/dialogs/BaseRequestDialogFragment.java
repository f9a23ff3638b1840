/*
 * An abstract dialog fragment that switches a ViewAnimator among a content pane, a loading pane
 * and a message pane, plus extra views registered by tag. Setters and show methods store their
 * values in fields and push them to the holders only once the view exists. They can therefore be
 * called before or after createChildView, which applies whatever was stored. Subclasses supply the
 * content through createContentView and may style the message and loading widgets in
 * applyLayoutsTypefaces.
 */
package com.prinevo.sociali.base.dialogs;

import android.app.Activity;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.prinevo.sociali.R;
import com.prinevo.sociali.utils.ToastHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import utils.KeyboardUtil;

public abstract class BaseRequestDialogFragment extends BaseDialogFragment {
    /**
     * Child indices stay -1 until createChildView looks them up in the inflated layout.
     */
    private int contentIndex = -1;
    private int loadingIndex = -1;
    private int messageIndex = -1;
    private ViewAnimator viewAnimator;
    /**
     * Remembered so a show call made before the view exists takes effect when createChildView
     * runs.
     */
    private LayoutState layoutState = LayoutState.CONTENT;
    private KeyboardUtil keyboardUtil;
    private CharSequence loadingTitle;
    private CharSequence messageText;
    private CharSequence messageButtonText;
    private View.OnClickListener buttonClickListener;
    /**
     * Weak references let a view that was dropped elsewhere be collected; its entry then makes
     * lookups return false.
     */
    private final Map<String, Reference<View>> contentViews = new HashMap<>();

    private ContentViewHolder contentHolder;
    private LoadingViewHolder loadingHolder;
    private MessageViewHolder messageHolder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Sets the default title on attach unless a setLoadingTitle call already set one.
        if (loadingTitle == null) {
            loadingTitle = getString(R.string.pleaseWait);
        }

    }

    @NotNull
    @Override
    protected final View createChildView() {
        keyboardUtil = new KeyboardUtil(getBaseActivity());
        final View view = inflate(R.layout.dialog_base_request);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.content);

        contentHolder = new ContentViewHolder((ViewGroup) view.findViewById(R.id.contentLayout));
        messageHolder = new MessageViewHolder((ViewGroup) view.findViewById(R.id.messageLayout));
        loadingHolder = new LoadingViewHolder((ViewGroup) view.findViewById(R.id.loadingLayout));

        // Subclass content is built here, during view creation, and placed into the content pane.
        contentHolder.setContentView(createContentView());
        messageHolder.setMessage(messageText);
        messageHolder.setButtonText(messageButtonText);
        messageHolder.setButtonClickListener(buttonClickListener);

        loadingHolder.setTitle(loadingTitle);

        // Looked up after the holders are built; show methods rely on these indices rather than on
        // the layout order.
        contentIndex = viewAnimator.indexOfChild(contentHolder.getView());
        messageIndex = viewAnimator.indexOfChild(messageHolder.getView());
        loadingIndex = viewAnimator.indexOfChild(loadingHolder.getView());

        switch (layoutState) {
            case CONTENT:
                viewAnimator.setDisplayedChild(contentIndex);
                break;
            case LOADING:
                viewAnimator.setDisplayedChild(loadingIndex);
                break;
            case MESSAGE:
                viewAnimator.setDisplayedChild(messageIndex);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        // Called last, so overrides see widgets that already hold their text and listener.
        applyLayoutsTypefaces(messageHolder.getMessageTextView(), messageHolder.getMessageButton(), loadingHolder.getLoadingTitleTextView());
        return view;
    }

    /**
     * Needs createChildView to have run first, since viewAnimator is null before then.
     */
    public void addContentView(String tag, View view) {
        viewAnimator.addView(view);
        contentViews.put(tag, new WeakReference<>(view));

    }

    /**
     * Returns false when the tag is unknown, the view was collected, or it is no longer a child.
     * The map entry is kept either way.
     */
    public boolean removeContentView(String tag) {
        final Reference<View> viewReference = contentViews.get(tag);
        if (viewReference == null) return false;
        final View view = viewReference.get();
        if (view == null) return false;
        final int indexOfChild = viewAnimator.indexOfChild(view);
        if (indexOfChild == -1) return false;
        viewAnimator.removeView(view);
        return true;

    }

    /**
     * Switches to a tagged view without changing layoutState, so a rebuilt view reopens on the
     * last pane chosen by a show method.
     */
    public boolean showContentView(String tag) {
        final Reference<View> viewReference = contentViews.get(tag);
        if (viewReference == null) return false;
        final View view = viewReference.get();
        if (view == null) return false;
        final int indexOfChild = viewAnimator.indexOfChild(view);

        if (indexOfChild == -1) {
            ToastHelper.showTesterToast("LOH!!!");
            return false;
        }

        viewAnimator.setDisplayedChild(indexOfChild);
        return true;
    }

    protected abstract View createContentView();

    protected void applyLayoutsTypefaces(TextView messageTextView, Button messageButton, TextView loadingMessage) {

    }

    public void setLoadingTitle(@StringRes int title) {
        // Fragment.getString needs the fragment attached, so this overload fails before onAttach.
        this.loadingTitle = getString(title);
        if (loadingHolder != null) {
            loadingHolder.setTitle(loadingTitle);
        }
    }

    public void setLoadingTitle(CharSequence title) {
        this.loadingTitle = title;

        if (loadingHolder != null) {
            loadingHolder.setTitle(title);
        }
    }


    public void setMessageText(CharSequence messageText) {
        this.messageText = messageText;
        if (messageHolder != null) {
            messageHolder.setMessage(messageText);
        }
    }

    /**
     * The field keeps the resolved string for later view creation, while a live holder is given
     * the resource id.
     */
    public void setMessageText(@StringRes int messageTextRes) {
        this.messageText = getString(messageTextRes);
        if (messageHolder != null) {
            messageHolder.setMessage(messageTextRes);
        }
    }

    public void setMessageButtonText(CharSequence buttonText) {
        this.messageButtonText = buttonText;
        if (messageHolder != null) {
            messageHolder.setButtonText(buttonText);
        }
    }

    public void setMessageButtonText(@StringRes int buttonTextRes) {
        this.messageButtonText = getString(buttonTextRes);
        if (messageHolder != null) {
            messageHolder.setButtonText(buttonTextRes);
        }
    }

    public void setMessageButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        if (messageHolder != null) {
            messageHolder.setButtonClickListener(buttonClickListener);
        }
    }

    /**
     * Before the view exists only the state is recorded; createChildView then displays it.
     */
    public void showContentLayout() {
        layoutState = LayoutState.CONTENT;
        if (viewAnimator != null) {
            viewAnimator.setDisplayedChild(contentIndex);
        }
    }

    public void showLoadingLayout() {
        layoutState = LayoutState.LOADING;
        if (viewAnimator != null) {
            viewAnimator.setDisplayedChild(loadingIndex);
        }
    }

    public void showMessageLayout() {
        layoutState = LayoutState.MESSAGE;
        if (viewAnimator != null) {
            viewAnimator.setDisplayedChild(messageIndex);
        }
    }

    private enum LayoutState {
        CONTENT, LOADING, MESSAGE
    }
}
