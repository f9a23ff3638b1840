package utils.extentions

import android.view.View

/**
 * The only member is rootView; implementers decide which view it returns.
 */
interface ViewHolderExtentions {
    val rootView: View
}
