/*
 * Click listener that does nothing, letting a view swallow clicks.
 */
package utils

import android.view.View

internal object ClickBlockListener : View.OnClickListener {
    override fun onClick(view: View) = Unit
}
