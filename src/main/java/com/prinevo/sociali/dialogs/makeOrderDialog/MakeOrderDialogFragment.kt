/*
 * A dialog where the user picks how many likes to order for a post and then sends that order
 * through the presenter as a LikeBid. A seek bar and a number field are kept in step, and a price
 * label shows the chosen count times likeOrderCoefficient. The presenter reports back through
 * onStartMakingOrder, onSuccess, onError and setHint, and each of these changes which layout and
 * buttons the dialog shows. The last chosen count is saved to LongsPreferences whenever an order
 * is sent and when the dialog stops. That saved count seeds the controls the next time the dialog
 * opens.
 */
package com.prinevo.sociali.dialogs.makeOrderDialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.annotation.IntRange
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.arellomobile.mvp.presenter.InjectPresenter
import com.dorteza.android.common.ActivityLifeCycleObserver
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.clients.data.PostLink
import com.prinevo.neutrinosdk.server.workers.common.data.HintForFakeUser
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeBid
import com.prinevo.sociali.R
import com.prinevo.sociali.activities.NavigationEventsManager
import com.prinevo.sociali.activities.Screen
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.base.activities.BaseViewActivity
import com.prinevo.sociali.base.dialogs.BaseRequestDialogFragment
import com.prinevo.sociali.dialogs.makeOrderDialog.MakeOrderView.Error
import com.prinevo.sociali.storage.ClientAppProperties
import com.prinevo.sociali.storage.MemoryCache
import com.prinevo.sociali.utils.LongsPreferences

import java.io.Serializable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import utils.KeyboardUtil

/**
 * Arguments are read again from the Bundle on every access to pack and showOrdersLink, so the
 * fragment must be created through newInstance or given a Bundle filled by putArgument.
 */
class MakeOrderDialogFragment : BaseRequestDialogFragment(), MakeOrderView {
	companion object {
		private val PACK_ARG_KEY = "init_pack"

		private fun getPackKey() = PACK_ARG_KEY
		private val SHOW_ORDERS_LINK_ARG_KEY = "is_show_orders_link"

		private fun getShowOrdersLinkKey() = SHOW_ORDERS_LINK_ARG_KEY

		// Opens the orders screen from the success snackbar
		private fun getOrdersClickListener() = View.OnClickListener {
			NavigationEventsManager.send(Screen.ORDERS)
		}

		/**
		 * Builds the fragment with its pack and orders-link flag already in its arguments, so it
		 * can be recreated from the Bundle alone.
		 */
		@JvmStatic
		fun newInstance(pack: Pack, isShowOrdersReference: Boolean?): MakeOrderDialogFragment {
			val fragment = MakeOrderDialogFragment()
			fragment.arguments = putArgument(pack, isShowOrdersReference)
			return fragment
		}

		/**
		 * Creates a fresh Bundle and fills it with the pack and the orders-link flag.
		 */
		@JvmStatic
		fun putArgument(pack: Pack, isShowOrdersReference: Boolean?): Bundle =
				putArgument(Bundle(), pack, isShowOrdersReference)

		/**
		 * Writes both keys into the given Bundle and returns that same Bundle, so a caller can add
		 * them to arguments it already has.
		 */
		@JvmStatic
		fun putArgument(
				arguments: Bundle,
				pack: Pack,
				isShowOrdersReference: Boolean?): Bundle {
			arguments.putSerializable(getPackKey(), pack)
			// A null isShowOrdersReference throws here, so callers must pass a non-null value
			// despite the nullable type.
			arguments.putBoolean(getShowOrdersLinkKey(), isShowOrdersReference!!)
			return arguments
		}
	}

	override val isShouldInjectsPresenters get() = true
	@InjectPresenter lateinit var presenter: MakeOrderPresenter
	override val title: CharSequence? get() = null
	private val showOrdersLink: Boolean
		get() = arguments.getBoolean(getShowOrdersLinkKey())
	private val pack: Pack
		get() = arguments.getSerializable(getPackKey()) as Pack

	override fun createContentView(): View {
		return inflate(R.layout.dialog_fragment_make_order)
	}

	private var orderInputController: OrderInputController? = null

	override fun onDialogViewCreated(rootView: View) {
		super.onDialogViewCreated(rootView)
		setPositiveButtonText(getString(R.string.ok))
		setPositiveClickListener(View.OnClickListener {
			makeOrder()
			hideKeyboardAndClearFocus()
		})
		setNegativeButtonText(getString(R.string.cancel))
		setNegativeClickListener(View.OnClickListener {
			hideKeyboardAndClearFocus()
			dismiss()
		})
		showPositiveButton()
		showNegativeButton()
		setMessageButtonClickListener(View.OnClickListener {
			makeOrder()
			hideKeyboardAndClearFocus()
		})
		// With no cached points the dialog closes before any controller exists; makeOrder then
		// only dismisses and onStop saves nothing.
		val points = MemoryCache.userPoints
		if (points == null) {
			showSnackbar(R.string.msg_something_went_wrong)
			dismiss()
			return
		}
		// Integer division gives the largest count the user can pay for. For example, 250 like
		// points at a coefficient of 2 give 125, and with maxLikeOrderValue at 1000 the upper
		// limit becomes 125.
		val maxByPoints = points.likePoints / ClientAppProperties.likeOrderCoefficient
		val maxOrderValue = Math.min(ClientAppProperties.maxLikeOrderValue, maxByPoints)
		val minLikeOrderValue = ClientAppProperties.minLikeOrderValue
		val activity = activity as Activity
		orderInputController = OrderInputController(activity, rootView, minLikeOrderValue,
		                                            maxOrderValue)
		// Fills the controls from the saved count while the update guard is set, so the text and
		// seek listeners do not react to this first fill.
		orderInputController!!.setValueSilently(lastOrderValue)
		showContentLayout()
	}

	/**
	 * Persists whatever count is on screen, clamped to the controller's range, so reopening the
	 * dialog restores it.
	 */
	override fun onStop() {
		super.onStop()
		if (orderInputController != null) {
			saveLastOrderValue(orderInputController!!.clampedValue)
		}
	}

	private fun saveLastOrderValue(value: Int) {
		LongsPreferences.set("last_order_value", value.toLong())
	}

	// Last saved order value, limited by what the user's like points can pay for and the minimal
	// order value
	private val lastOrderValue: Int
		get() {
			// A missing key falls back to minLikeOrderValue. The affordable limit is checked
			// before the minimum. For example, a saved 500 with 250 points at coefficient 2
			// becomes 125, and a saved 3 with a minimum of 10 becomes 10.
			val custom = LongsPreferences
					.getCustom("last_order_value",
					           ClientAppProperties.minLikeOrderValue.toLong())!!
					.toInt()
			return if (custom > MemoryCache.userPoints!!.likePoints / ClientAppProperties.likeOrderCoefficient) {
				MemoryCache.userPoints!!.likePoints / ClientAppProperties.likeOrderCoefficient
			} else if (custom < ClientAppProperties.minLikeOrderValue) {
				ClientAppProperties.minLikeOrderValue
			} else {
				custom
			}
		}

	/**
	 * Saves the count before sending it, so the next dialog starts from the ordered count even if
	 * the request fails. The positive button and the message-layout button both lead here.
	 */
	private fun makeOrder() {
		if (orderInputController == null) {
			dismiss()
			return
		}
		val clampedValue = orderInputController!!.clampedValue
		saveLastOrderValue(clampedValue)
		presenter.makeOrder(LikeBid(clampedValue,
		                            pack.postLink,
		                            pack.displayURL))
	}

	private fun hideKeyboardAndClearFocus() {
		if (orderInputController != null) {
			orderInputController!!.hideKeyboardAndClearFocus()
		}
	}

	/**
	 * Restores cancelability, which onStartMakingOrder turned off. Connection and backend errors
	 * keep the dialog open with a message whose button retries the order. Every other error closes
	 * the dialog and may show a snackbar.
	 */
	override fun onError(error: Error) {
		isCancelable = true
		hideButtons()
		when (error) {
			Error.CONNECTION_ERROR -> {
				setMessageText(R.string.msg_connection_error)
				showMessageLayout()
			}
			Error.BACKEND_ERROR -> {
				setMessageText(R.string.msg_backend_error)
				showMessageLayout()
			}
			Error.NOT_ENOUGH_POINTS -> {
				dismiss()
				showSnackbar(R.string.notEnoughCrystalsMsg)
			}
			Error.INVALID_URL -> {
				dismiss()
				showSnackbar(R.string.invalid_post_link)
			}
			Error.LESS_THEN_MIN_LIKES_COUNT_TO_ORDER -> {
				dismiss()
				showSnackbar(R.string.lessThenMinLikesCountToOrder)
			}
			Error.PHOTO_REMOVED_EXCEPTION -> {
				dismiss()
				showSnackbar(R.string.photoRemoved)
			}
			Error.NO_SUCH_POST_EXCEPTION -> {
				dismiss()
				showSnackbar(R.string.noSuchPostErrorMsg)
			}
			Error.PARSE_EXCEPTION -> {
				dismiss()
				showSnackbar(R.string.msg_parse_error)
			}
			// The energy message goes to the current activity, and only if that activity is a
			// BaseViewActivity.
			Error.NOT_ENOUGH_ENERGY -> {
				dismiss()
				ActivityLifeCycleObserver.useActivity {
					if (it is BaseViewActivity) {
						it.showNotEnoughEnergyMessage()
					}
				}
			}
			Error.ORDER_TO_BIG -> {
				dismiss()
				showSnackbar(R.string.orderToBig)
			}
			Error.SMT_WENT_WRONG -> {
				dismiss()
				showSnackbar(R.string.msg_something_went_wrong)
			}
			// Closes without a snackbar; the fake-user notice comes through setHint.
			Error.YOU_ARE_FAKE_USER -> {
				dismiss()
			}
			else -> {
				dismiss()
				showSnackbar(R.string.msg_something_went_wrong)
			}
		}
	}

	/**
	 * Nothing is shown if the fragment has no base activity at that moment.
	 */
	override fun setHint(hint: HintForFakeUser) {
		val baseActivity = baseActivity
		if (baseActivity != null) {
			baseActivity.showFakeAttention(hint)
		}
	}

	/**
	 * When the orders link is enabled, the snackbar stays for 5 seconds and has an action that
	 * opens the orders screen. Otherwise a plain snackbar is shown.
	 */
	override fun onSuccess(isNew: Boolean) {
		isCancelable = true
		dismiss()
		if (showOrdersLink) {
			showSnackbar(
					if (isNew) {
						R.string.orderHasBeenCreated
					} else {
						R.string.orderHasBeenUpdated
					},
					TimeUnit.SECONDS.toMillis(5),
					getString(R.string.open),
					getOrdersClickListener())
		} else {
			showSnackbar(
					if (isNew) {
						R.string.orderHasBeenCreated
					} else {
						R.string.orderHasBeenUpdated
					})
		}
	}

	/**
	 * Blocks cancelling and hides the buttons while the request runs; onSuccess or onError undoes
	 * this.
	 */
	override fun onStartMakingOrder() {
		isCancelable = false
		hideButtons()
		showLoadingLayout()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		orderInputController?.run(OrderInputController::onDestroy)
	}

	/**
	 * Owns the number field, seek bar and price label for one dialog view. It keeps all three
	 * showing the same count between minValue and maxValue, and uses updateGuard so that a change
	 * made by one listener is not echoed back by the other.
	 */
	private class OrderInputController(activity: Activity,
	                                   rootView: View,
	                                   @IntRange(from = 0) val minValue: Int,
	                                   @IntRange(from = 0) val maxValue: Int) {

		private val context: Context = activity.applicationContext
		val editTextWrapper: EditTextWrapper
		val seekBarWrapper: SeekBarWrapper
		private val containerLayout: RelativeLayout
		private val priceTextView: TextView
		// Keeps the seek bar and the text field from updating each other in a loop
		val updateGuard = AtomicBoolean(false)
		private val keyboardUtil: KeyboardUtil = KeyboardUtil(activity)
		fun onDestroy() {

		}

		init {
			val crystalIcon = VectorDrawableCompatHelper
					.get(R.drawable.ic_crystal_accent_12dp, activity, true)
			val likeIcon = VectorDrawableCompatHelper
					.get(R.drawable.ic_hart_accent_48dp, activity, true)
			priceTextView = rootView.findViewById(R.id.priceTextView) as TextView
			priceTextView.compoundDrawablePadding = 4
			priceTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, crystalIcon, null)
			val inputBalanceEditText = rootView.findViewById(R.id.orderBalanceEditText) as EditText
			// The field starts focused so the user can type a count right away.
			inputBalanceEditText.requestFocus()
			inputBalanceEditText.compoundDrawablePadding = 12
			inputBalanceEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, likeIcon, null)
			TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_LIGHT, priceTextView)
			TypefaceHelper.applyTypeface(TypefacePaths.ROBOTO_CONDENSED_MEDIUM, inputBalanceEditText)
			editTextWrapper = EditTextWrapper(inputBalanceEditText)
			containerLayout = rootView.findViewById(R.id.containerRelativeLayout) as RelativeLayout
			// Drops the input focus when the container is touched away from the edit text
			containerLayout.setOnTouchListener { v, event ->
				if (event.action == MotionEvent.ACTION_DOWN) {
					val x = event.rawX
					val y = event.rawY
					val location = IntArray(2)
					inputBalanceEditText.getLocationOnScreen(location)
					val editX = location[0]
					val editY = location[1]
					val width = inputBalanceEditText.width
					val height = inputBalanceEditText.height
					// The check consumes the touch when it misses the edit text on either axis.
					if (x < editX || x > editX + width || y < editY || y > editY + height) {
						inputBalanceEditText.requestFocus()
						inputBalanceEditText.clearFocus()
						return@setOnTouchListener true
					}
				}
				false
			}
			val seekBar = rootView.findViewById(R.id.seekBar) as SeekBar
			// The seek bar's range is offset by minValue. For example, minValue 10 and maxValue
			// 125 give a seek bar max of 115.
			seekBarWrapper = SeekBarWrapper(seekBar, minValue, maxValue)
			seekBarWrapper.setMaximum(maxValue)
			seekBarWrapper.setMinimum(minValue)
			// Only drags made by the user reach this listener. The wrapper converts seek progress
			// back into a count before the field and price are rewritten.
			seekBarWrapper.setOnProgressChangeListener(object : SeekBarWrapper.OnProgressChangeListener {
				override fun onChanged(wrapper: SeekBarWrapper, progress: Int) {
					if (!updateGuard.get()) {
						updateGuard.set(true)
						editTextWrapper.setText(progress.toString())
						updatePriceText(progress)
						updateGuard.set(false)
					}
				}
			})
			// Returns false so the seek bar still handles the touch after the keyboard is hidden.
			seekBarWrapper.setOnTouchListener(View.OnTouchListener { v, event ->
				if (event.action == MotionEvent.ACTION_DOWN) {
					hideKeyboardAndClearFocus()
				}
				false
			})
			// The field is filled before the text listener is attached, so this first value
			// triggers no callback.
			editTextWrapper.setText(minValue.toString())
			editTextWrapper.setHint(minValue.toString())
			editTextWrapper.setAfterTextChangeListener(object : EditTextWrapper.OnAfterTextChangeListener {
				// Runs after every edit. A replace made inside this callback re-enters it while
				// the guard is set and is ignored. For example, with maxValue 125, typing 300
				// rewrites the field to 125. A count between 0 and minValue is left as typed, the
				// seek bar goes to its start and the price uses minValue.
				override fun onChanged(txt: Editable) {
					if (!updateGuard.get()) {
						updateGuard.set(true)
						// An empty field stays empty while the seek bar and price show minValue.
						if (txt.isEmpty()) {
							seekBarWrapper.setProgressValue(minValue)
							updatePriceText(minValue)
						} else {
							try {
								val value = Integer.parseInt(txt.toString())
								if (value > maxValue) {
									txt.replace(0, txt.length, maxValue.toString())
									seekBarWrapper.setProgressValue(maxValue)
									updatePriceText(maxValue)
								} else if (value < 0) {
									txt.replace(0, txt.length, minValue.toString())
									seekBarWrapper.setProgressValue(minValue)
									updatePriceText(minValue)
								} else {
									seekBarWrapper.setProgressValue(value)
									updatePriceText(value)
								}
							} catch (ex: Exception) {
								ex.printStackTrace()
								// Unparseable text is replaced with maxValue, and the seek bar
								// and price jump to it.
								txt.replace(0, txt.length, maxValue.toString())
								seekBarWrapper.setProgressValue(maxValue)
								updatePriceText(maxValue)
							}
						}
						updateGuard.set(false)
					}
				}
			})
		}

		/**
		 * Hides the soft keyboard and drops focus from the number field.
		 */
		fun hideKeyboardAndClearFocus() {
			keyboardUtil.tryHideKeyboard()
			editTextWrapper.clearFocus()
		}

		/**
		 * An empty field reads as "0" through the wrapper and so becomes minValue. For example,
		 * with minValue 10, an empty field gives 10 and 200 gives maxValue.
		 */
		val clampedValue: Int
			get() {
				var parsedValue = Integer.parseInt(editTextWrapper.text)
				if (parsedValue < minValue) {
					parsedValue = minValue
				} else if (parsedValue > maxValue) {
					parsedValue = maxValue
				}
				return parsedValue
			}

		/**
		 * Sets the guard around updateValue so that the field's own text change does not run the
		 * listener's clamping.
		 */
		fun setValueSilently(value: Int) {
			updateGuard.set(true)
			updateValue(value)
			updateGuard.set(false)
		}

		/**
		 * Writes the count to all three views. The seek bar limits its own position, while the
		 * text keeps the value exactly as given.
		 */
		fun updateValue(value: Int) {
			editTextWrapper.setText(value.toString())
			seekBarWrapper.setProgressValue(value)
			updatePriceText(value)
		}

		/**
		 * Counts below minValue are priced as minValue. For example, at coefficient 2 with
		 * minValue 10, a count of 5 shows "= 20" and a count of 40 shows "= 80".
		 */
		fun updatePriceText(value: Int) {
			var result: String
			if (value >= minValue) {
				result = (value * ClientAppProperties.likeOrderCoefficient).toString()
			} else {
				result = (minValue * ClientAppProperties.likeOrderCoefficient).toString()
			}
			priceTextView.text = "= $result"
		}

	}

	private class EditTextWrapper(private val editText: EditText) {

		fun setText(txt: CharSequence) {
			editText.setText(txt)
		}

		fun setHint(txt: CharSequence) {
			editText.hint = txt
		}

		fun clearFocus() {
			editText.clearFocus()
		}

		/**
		 * Returns "0" for an empty field so that callers parsing the text always get digits for an
		 * empty input.
		 */
		val text: String
			get() {
				val result = editText.text.toString()
				return if (TextUtils.isEmpty(result)) "0" else result
			}


		interface OnAfterTextChangeListener {
			fun onChanged(txt: Editable)
		}

		/**
		 * Each call adds another TextWatcher instead of replacing the old one. A null listener
		 * gives a watcher that does nothing.
		 */
		fun setAfterTextChangeListener(listener: OnAfterTextChangeListener?) {
			editText.addTextChangedListener(object : TextWatcher {
				override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

				}

				override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
				}

				override fun afterTextChanged(txt: Editable) {
					listener?.onChanged(txt)
				}
			})
		}
	}

	/**
	 * Maps counts from minimum to maximum onto a SeekBar whose progress starts at 0. The starting
	 * value of 100 for maximum is overwritten in init by maxValue.
	 */
	private class SeekBarWrapper(private val seekBar: SeekBar, minValue: Int, maxValue: Int) {
		private var maximum = 100
		private var minimum = minValue

		init {
			this.maximum = maxValue
		}

		fun setMaximum(maximum: Int) {
			this.maximum = maximum
			applyRange()
		}

		fun setMinimum(minimum: Int) {
			this.minimum = minimum
			applyRange()

		}

		/**
		 * The seek bar spans only the distance between the limits, so progress 0 stands for
		 * minimum.
		 */
		fun applyRange() {
			seekBar.max = maximum - minimum
		}

		interface OnProgressChangeListener {
			fun onChanged(wrapper: SeekBarWrapper, progress: Int)
		}

		/**
		 * Ignores programmatic progress changes. For user drags it adds minimum back, so progress
		 * 40 with minimum 10 is reported as 50.
		 */
		inner class SeekBarChangeListenerWrapper(val listener: OnProgressChangeListener) : SeekBar.OnSeekBarChangeListener {
			override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
				if (fromUser) {
					listener.onChanged(this@SeekBarWrapper, minimum + progress)
				}
			}

			override fun onStartTrackingTouch(seekBar: SeekBar) {

			}

			override fun onStopTrackingTouch(seekBar: SeekBar) {
			}
		}

		/**
		 * SeekBar keeps a single change listener, so this replaces any earlier one.
		 */
		fun setOnProgressChangeListener(listener: OnProgressChangeListener) {
			seekBar.setOnSeekBarChangeListener(SeekBarChangeListenerWrapper(listener))
		}

		fun setOnTouchListener(listener: View.OnTouchListener) {
			seekBar.setOnTouchListener(listener)
		}

		/**
		 * Converts a count into progress by subtracting minimum and raising negative results to 0.
		 * For example, 50 with minimum 10 sets progress 40, and 5 sets progress 0.
		 */
		fun setProgressValue(value: Int) {
			var progress = value - minimum
			if (progress < 0) {
				progress = 0
			} else if (progress > maximum) {
				progress = maximum
			}
			seekBar.progress = progress
		}


	}

	/**
	 * Serializable so it can be stored in the fragment's Bundle with putSerializable; the post
	 * link and display URL become the LikeBid fields.
	 */
	data class Pack(val postLink: PostLink, val displayURL: String) : Serializable


}
