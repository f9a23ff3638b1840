/*
 * Runs one crystal transfer as a dialog that has no title and no content view. The target link and
 * amount travel in a serializable Pack inside the fragment arguments. The presenter is asked to
 * transfer them once the dialog view exists, and it reports back through the view callbacks. A
 * connection error keeps the dialog open with a retry button, and every other outcome dismisses
 * it.
 */
package com.prinevo.sociali.activities.crystals.fragments.moreCrystals.transferCrystals

import android.os.Bundle
import android.view.View

import com.arellomobile.mvp.presenter.InjectPresenter
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser
import com.prinevo.sociali.R
import com.prinevo.sociali.base.dialogs.BaseRequestDialogFragment

import java.io.Serializable

class TransferCrystalsDialog : BaseRequestDialogFragment(), TransferCrystalsView {

    companion object {
        private const val PACK_ARG_KEY = "pack"

        /**
         * Stores the pack in the fragment arguments under PACK_ARG_KEY so that the lazy pack
         * property can read it back.
         */
        fun build(pack: Pack): TransferCrystalsDialog {
            val args = Bundle()
            args.putSerializable(PACK_ARG_KEY, pack)
            val fragment = TransferCrystalsDialog()
            fragment.arguments = args
            return fragment
        }
    }

    data class Pack(val link: String, val crystals: Int) : Serializable

    @InjectPresenter
    lateinit var presenter: TransferCrystalsPresenter

    /**
     * Resolved on first use, so the dialog must be created through build; otherwise the pack is
     * absent and the cast fails.
     */
    private val pack by lazy { arguments.getSerializable(PACK_ARG_KEY) as Pack }

    override val title: CharSequence? get() = null
    override val isShouldInjectsPresenters get() = true
    override fun createContentView(): Nothing? = null

    override fun onDialogViewCreated(rootView: View) {
        super.onDialogViewCreated(rootView)
        presenter.transfer(pack.link, pack.crystals)
        // The dialog can't be cancelled while the request is in flight.
        isCancelable = false
    }

    override fun onStartOperation() {
        showLoadingLayout()
    }

    override fun onSuccessOperation() {
        showSnackbar(R.string.operationSuccessed)
        dismiss()
    }

    override fun onFailureOperation(error: TransferCrystalsView.Error) {
        when (error) {
            TransferCrystalsView.Error.IO_EXCEPTION -> {
                // Retry repeats the same transfer with the same pack and sets isCancelable to
                // false again.
                setMessageButtonClickListener { presenter.transfer(pack.link, pack.crystals);isCancelable = false }
                setMessageText(R.string.msg_connection_error)
                setMessageButtonText(R.string.retry)
                showMessageLayout()
            }
            TransferCrystalsView.Error.SMT_WENT_WRONG -> {
                showSnackbar(R.string.msg_something_went_wrong)
                dismiss()
            }

            TransferCrystalsView.Error.BACKEND_EXCEPTION -> {
                showSnackbar(R.string.msg_backend_error)
                dismiss()
            }
            TransferCrystalsView.Error.NOT_ENOUGH_POINTS -> {
                showSnackbar(R.string.notEnoughCrystalsMsg)
                dismiss()
            }
            TransferCrystalsView.Error.NO_SUCH_USER -> {
                showSnackbar(R.string.no_such_user_must_be_in_system_msg)
                dismiss()
            }
            // Closes the dialog without showing any snackbar.
            TransferCrystalsView.Error.YOU_ARE_FAKE_USER -> {
                dismiss()
            }
            else -> {
                showSnackbar(R.string.msg_something_went_wrong)
                dismiss()
            }
        }
    }

    override fun setFakeHint(hint: HintForFakeUser) {
        // Does nothing when no base activity is available.
        baseActivity?.showFakeAttention(hint)
    }
}
