/*
 * Hides the soft keyboard for the focused view of a weakly held activity, or shows it for a given
 * EditText.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class KeyboardUtil {


    private final Reference<Activity> activityRef;


    public KeyboardUtil( @NonNull Activity activity ) { activityRef = new WeakReference<>( activity ); }


    public void tryHideKeyboard() {

        final Activity a = activityRef.get();
        // Nothing happens if the activity has been collected or no view has focus, because hiding
        // needs a focused view's window token.
        if ( a == null ) return;

        final View view = a.getCurrentFocus();
        if ( view == null ) return;

        InputMethodManager inputManager = (InputMethodManager) a
                .getSystemService( Context.INPUT_METHOD_SERVICE );

        inputManager.hideSoftInputFromWindow( view.getWindowToken(), 0 );
    }


    public static void showKeyboardForEditText( @NonNull EditText editText ) {

        // Any Throwable from these calls is printed and swallowed, so callers never see a failure.
        try {

            final Context c = editText.getContext();
            if ( c == null ) return;

            // Focus is requested first so the EditText is the focused view when showSoftInput is
            // called.
            editText.requestFocus();

            final InputMethodManager imm = (InputMethodManager)c.getSystemService( Context.INPUT_METHOD_SERVICE );
            imm.showSoftInput( editText, InputMethodManager.SHOW_IMPLICIT );

        }
        catch ( Throwable t ) { t.printStackTrace(); }

    }
}
