/*
 * A TextView that takes a font name from its XML attributes and hands it to TypefaceHelper. Every
 * constructor that receives attributes first calls the matching TextView constructor and then
 * applyFontAttributes; the context-only constructor skips font handling entirely.
 */
package com.dorteza.android.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import com.elbedor.dorteza.R
import com.dorteza.android.helpers.TypefaceHelper

open class DortezaTextView : TextView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Null attributes mean the view was created in code without XML, so the font step is
        // skipped.
        attrs ?: return
        applyFontAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        attrs ?: return
        applyFontAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        attrs ?: return
        applyFontAttributes(context, attrs)
    }

    private fun applyFontAttributes(context: Context, attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.DortezaTextView)
        // Reading or applying the font may throw; the exception is only printed, and the finally
        // always recycles the TypedArray whether or not the font was applied.
        try {
            val font = array.getString(R.styleable.DortezaTextView_text_view_font)
            // Only a non-empty text_view_font value changes the typeface.
            if (!TextUtils.isEmpty(font))
                TypefaceHelper.applyTypeface(font, this)


        } catch (e: Throwable) {
            e.printStackTrace()
        } finally {
            array.recycle()
        }

    }

}
