package utils

import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.MetricAffectingSpan
import android.text.style.RelativeSizeSpan
import android.text.style.UnderlineSpan

/**
 * Styles whole texts and puts drawables in place of text markers.
 */
object SpannableTools {

    fun with(text: CharSequence): Builder = Builder(text)

    /**
     * A Spannable passed in is styled in place and returned; other text is copied first.
     */
    fun color(text: CharSequence, color: Int): Spannable = span(text, ForegroundColorSpan(color))

    fun scale(text: CharSequence, scale: Float): Spannable = span(text, RelativeSizeSpan(scale))

    fun underline(text: CharSequence): Spannable = span(text, UnderlineSpan())

    fun withImage(text: CharSequence, marker: String, drawable: Drawable): Spannable =
            with(text).image(marker, drawable).get()

    /**
     * A single character shown as the drawable, to be appended like any text.
     */
    fun likeSpannable(drawable: Drawable): Spannable = withImage(IMAGE_PLACEHOLDER, IMAGE_PLACEHOLDER, drawable)

    private fun span(text: CharSequence, what: Any): Spannable {
        val spannable = text as? Spannable ?: SpannableString(text)
        spannable.setSpan(what, 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    private const val IMAGE_PLACEHOLDER = " "

    class Builder(text: CharSequence) {
        private val builder = SpannableStringBuilder(text)

        /**
         * The style covers the text given so far; text appended later stays plain.
         */
        fun color(color: Int): Builder = apply { span(builder, ForegroundColorSpan(color)) }

        fun scale(scale: Float): Builder = apply { span(builder, RelativeSizeSpan(scale)) }

        /**
         * A null typeface (one that failed to load) leaves the text as it is.
         */
        fun typeface(typeface: Typeface?): Builder = apply {
            if (typeface != null) span(builder, TypefaceSpan(typeface))
        }

        /**
         * Every occurrence of marker is shown as the drawable, at its intrinsic size. With a null
         * drawable the markers stay as text.
         */
        fun image(marker: String, drawable: Drawable?): Builder = apply {
            if (drawable == null || marker.isEmpty()) return@apply
            if (drawable.bounds.isEmpty) drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            var index = builder.indexOf(marker)
            while (index >= 0) {
                builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), index, index + marker.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                index = builder.indexOf(marker, index + marker.length)
            }
        }

        fun append(text: CharSequence): Builder = apply { builder.append(text) }

        fun get(): SpannableStringBuilder = builder
    }

    /**
     * android.text.style.TypefaceSpan takes a Typeface only from API 28.
     */
    private class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateDrawState(paint: TextPaint) = apply(paint)

        override fun updateMeasureState(paint: TextPaint) = apply(paint)

        private fun apply(paint: Paint) {
            paint.typeface = typeface
        }
    }
}
