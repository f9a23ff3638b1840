/*
 * An activity base class that hides the soft keyboard and drops focus from a focused EditText when
 * a touch lands outside that field. Every touch passes through dispatchTouchEvent. Only between
 * onResume and onPause does it consult the optional callback and then run the outside-touch check
 * before normal dispatch. A set callback can veto hiding for each touch; with no callback, hiding
 * is attempted on every touch.
 */
package com.dorteza.android.common.activities;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardActivity extends AppCompatActivity {
    /**
     * Set in onResume and cleared in onPause, so touches delivered while the activity is paused
     * never hide the keyboard.
     */
    private boolean resumed = false;
    /**
     * Fetched on the first hideSoftKeyboard call and reused by later calls.
     */
    private InputMethodManager inputMethodManager;
    private TouchKeyboardCallback touchKeyboardCallback;

    public void setTouchKeyboardCallback(TouchKeyboardCallback touchKeyboardCallback) {
        this.touchKeyboardCallback = touchKeyboardCallback;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (resumed) {
            if (touchKeyboardCallback != null) {
                if (touchKeyboardCallback.isShouldHideKeyboard()) {
                    hideKeyboardOnOutsideTouch(event);
                }
            } else {
                hideKeyboardOnOutsideTouch(event);
            }
        }

        // The event always goes on to normal dispatch, so the keyboard check never consumes a
        // touch.
        return super.dispatchTouchEvent(event);
    }

    private void hideKeyboardOnOutsideTouch(MotionEvent event) {
        int action = event.getAction();
        // Down, move and up are handled; other actions such as cancel never hide the keyboard.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            if (focus != null && focus instanceof EditText) {
                // Focused views whose class name starts with android.webkit are left alone even
                // when they are EditText instances.
                if (!isClickEventOnViewArea(focus, event) && !focus.getClass().getName().startsWith("android.webkit.")) {
                    focus.requestFocus();
                    hideSoftKeyboard();
                    // hideSoftKeyboard takes the window token from the current focus, so focus is
                    // cleared only after the keyboard is hidden.
                    focus.clearFocus();
                }
            }
        }
    }

    protected boolean isClickEventOnViewArea(@NonNull View view, @NonNull MotionEvent event) {
        return !isClickEventOutsideViewArea(view, event);
    }

    protected boolean isClickEventOutsideViewArea(@NonNull View view, @NonNull MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Converts the raw screen point into the parent's coordinates. For example, a view with
        // left 10 placed at screen x 110, touched at raw x 150, gives 150 + 10 - 110 = 50, which
        // is inside if getRight() is at least 50. Points on the edges count as inside.
        float clickX = event.getRawX() + view.getLeft() - location[0];
        float clickY = event.getRawY() + view.getTop() - location[1];

        return clickX < view.getLeft() || clickX > view.getRight()
                || clickY < view.getTop() || clickY > view.getBottom();
    }

    public void hideSoftKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE));
        }

        View view = getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface TouchKeyboardCallback {
        // return true if KeyboardActivity may hide soft keyboard
        public boolean isShouldHideKeyboard();
    }
}
