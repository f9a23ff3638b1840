/*
 * Loads a photo into a circular image view after a delay, then tints a background view and the
 * image's circle border with the photo's dominant color. load() shows a cached or random color at
 * once and posts an ImageLoadTask to the UI thread. That task starts a Glide request whose
 * listener builds a Palette on a computation thread, then animates to the dominant color on the
 * main thread. Dominant colors live in an LRU cache shared by all instances and keyed by URL.
 * cancel() stops the Glide request, palette work, color animation and any still-pending delayed
 * task.
 */
package com.prinevo.sociali.activities.main.fragments.top.adapter

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.support.v7.graphics.Palette
import android.util.LruCache
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.prinevo.sociali.activities.settings.SettingsManager
import com.prinevo.sociali.application.App
import com.prinevo.sociali.base.Colors
import jp.wasabeef.glide.transformations.CropCircleTransformation
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import rx.subscriptions.CompositeSubscription
import utils.MaterialColorPalette
import utils.UIThread
import utils.Value

class TopUserPhotoLoader(val imageView: TopUserImageView, val backgroundView: View) {
    private var subscription: CompositeSubscription? = null

    private var backgroundColor = Colors.primaryDark
    /**
     * Holds the posted runnable so cancel() can remove it from the UI thread queue before it runs.
     */
    private val pendingTask = Value<Runnable?>()
    private var currentUrl: String? = null
    /**
     * True when the color came from the cache; onResourceReady then skips palette extraction
     * entirely.
     */
    private var backgroundApplied = false
    /**
     * Set only after a palette has been applied; together with currentUrl it makes a repeated
     * load() of the same URL a no-op.
     */
    private var loaded = false

    fun load(url: String) {
        // With photo loading turned off, only a random color is shown and no request or tracking
        // state is touched.
        if (!SettingsManager.isShouldLoadPhotosInTop) {
            applyBackgroundColor(MaterialColorPalette.randomColor())
            return
        }
        if (loaded && url == currentUrl) return
        currentUrl = url
        loaded = false
        backgroundApplied = false

        // On a cache hit the final color is shown right away; on a miss a random color fills in
        // until the palette is ready.
        val cachedColor = colorCache.get(url)
        if (cachedColor != null) {
            backgroundApplied = true
            applyBackgroundColor(cachedColor)
        } else {
            applyBackgroundColor(MaterialColorPalette.randomColor())
        }

        subscription = CompositeSubscription()
        // Drops any earlier Glide request on the view so an old photo cannot land after the new
        // URL is set.
        Glide.clear(imageView)

        val task = ImageLoadTask(url, subscription!!)
        UIThread.postDelayed(DELAY_MILLIS, task)
        pendingTask.value = task
    }

    private fun applyBackgroundColor(color: Int) {
        backgroundColor = color
        backgroundView.setBackgroundColor(color)
        imageView.setCircleBorderColor(color)
    }

    /**
     * Returns the drawable's own bitmap when it has one; otherwise it renders into a new ARGB
     * bitmap of the intrinsic size, or 1x1 when either dimension is zero or negative (e.g. a
     * drawable reporting -1).
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        var bitmap: Bitmap?
        if (drawable is BitmapDrawable) {
            bitmap = drawable.bitmap
            if (bitmap != null) {
                return bitmap
            }
        }
        bitmap = if (drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun cancel() {
        Glide.clear(imageView)
        subscription?.unsubscribe()
        subscription?.clear()
        subscription = null
        loaded = false
        // Removes the delayed task if it has not fired yet.
        pendingTask.value?.let(UIThread::cancel)
        pendingTask.value = null
    }

    private inner class ImageLoadTask(private val url: String,
                                      val subscription: CompositeSubscription) : Runnable {
        override fun run() {
            try {
                // The result cache stores the cropped, circle-transformed image on disk while the
                // memory cache is bypassed.
                Glide.with(imageView.context)
                        .load(url)
                        .priority(Priority.HIGH)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .bitmapTransform(CropCircleTransformation(Glide.get(App.get()).bitmapPool))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade()
                        .listener(GlideRequestListener())
                        .into(imageView)
            } catch (th: Throwable) {
                // Failures starting the request are only logged and leave the placeholder color
                // showing.
                th.printStackTrace()
            }

        }

        private inner class GlideRequestListener : RequestListener<String, GlideDrawable> {

            private inner class PaletteCallback : Action1<Palette> {
                override fun call(palette: Palette) {
                    applyPalette(palette)
                }

                private fun applyPalette(palette: Palette) {
                    loaded = true
                    applyBackgroundColor(backgroundColor)
                    val oldColor = backgroundColor
                    // The current background is the fallback when the palette finds no dominant
                    // swatch.
                    val newItem = palette.getDominantColor(backgroundColor)
                    colorCache.put(url, newItem)
                    // Equal colors need no animation; otherwise, e.g. from a random blue to a
                    // photo's brown, ArgbEvaluator blends them over 300 ms.
                    if (oldColor != newItem) {
                        val anim = ValueAnimator()
                        anim.setIntValues(oldColor, newItem)
                        anim.setEvaluator(ArgbEvaluator())
                        anim.duration = BACKGROUND_ANIM_DURATION
                        anim.addUpdateListener(ColorAnimatorListener())
                        anim.start()
                        // Registered so cancel() stops the animation along with the palette work.
                        subscription.add(AnimatorSubscription(anim))
                    }
                }

                private inner class ColorAnimatorListener : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                        val value = valueAnimator.animatedValue as Int
                        applyBackgroundColor(value)
                    }
                }
            }

            override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
                // Returning false keeps Glide's default error handling.
                return false
            }

            override fun onResourceReady(resource: GlideDrawable, model: String, target: Target<GlideDrawable>, isFromMemoryCache: Boolean, isFirstResource: Boolean): Boolean {
                // Returning false in both paths lets Glide still set the photo into the view.
                if (backgroundApplied) return false
                applyBackgroundColor(backgroundColor)
                val paletteCallback = PaletteCallback()
                // defer postpones Palette generation until subscription, so the bitmap work runs
                // on the computation scheduler.
                val source = Observable.defer({ Observable.just(Palette.from(drawableToBitmap(resource)).generate()) })
                val paletteSubscription = source
                        .toSingle()
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(paletteCallback, Action1<Throwable>(PrintStackTraceFunction))
                subscription.add(paletteSubscription)
                return false
            }
        }
    }

    private object PrintStackTraceFunction : Function1<Throwable, Unit> {
        override fun invoke(th: Throwable) = th.printStackTrace()
    }

    private class AnimatorSubscription(private val animator: ValueAnimator) : Subscription {
        /**
         * Reports unsubscribed once the animator has stopped running, whether finished or
         * cancelled.
         */
        override fun isUnsubscribed() = !animator.isRunning

        override fun unsubscribe() {
            animator.cancel()
            animator.removeAllListeners()
        }
    }

    companion object {
        /**
         * sizeOf is not overridden, so the limit counts entries: at most 1000 URLs.
         */
        private const val CACHE_SIZE = 1000

        // Dominant photo colors, keyed by photo URL
        private val colorCache = LruCache<String, Int>(CACHE_SIZE)
        /**
         * Wait before a request starts, giving cancel() a chance to remove the task first.
         */
        const val DELAY_MILLIS = 800L
        const val BACKGROUND_ANIM_DURATION = 300L
    }
}
