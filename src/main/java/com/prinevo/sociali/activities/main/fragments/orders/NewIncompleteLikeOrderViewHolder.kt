/*
 * Shows one unfinished like order in a list cell: the post image, a likes label and a progress
 * ring. The holder stores the order through fill, and update then redraws every view from it. Taps
 * on the image go to open and long presses go to newOrder, both using the stored order. The image
 * loads the post's displayURL only when the photo setting is on; otherwise it shows the
 * placeholder.
 */
package com.prinevo.sociali.activities.main.fragments.orders

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorteza.android.common.ViewContext
import com.dorteza.android.helpers.TypefaceHelper
import com.dorteza.android.helpers.VectorDrawableCompatHelper
import com.prinevo.neutrinosdk.server.workers.likes.data.LikeOrder
import com.prinevo.sociali.R
import com.prinevo.sociali.base.Colors
import com.prinevo.sociali.base.TypefacePaths
import com.prinevo.sociali.storage.ClientAppProperties
import utils.SpannableTools
import utils.extentions.findLazy
import utils.views.SimpleProgressRing

/**
 * Subclasses supply open, newOrder and delete; core is used only for the theme of the warning
 * icon.
 */
abstract class NewIncompleteLikeOrderViewHolder(val core: ViewContext, view: View) : NewLikeOrderViewHolder(view) {
    /**
     * Looked up at once, not lazily, because the init block attaches its listeners to it during
     * construction.
     */
    private val postImageView: ImageView = itemView.findViewById<ImageView>(R.id.postImageView)

    private val likesTextView by findLazy<TextView>(R.id.likesTextView)
    private val progressRing by findLazy<SimpleProgressRing>(R.id.progressRing)

    /**
     * The lowercased R.string.out_of text is read once per holder and reused for every order bound
     * to it.
     */
    private val prefix by lazy {
        itemContext.getString(R.string.out_of).toLowerCase()
    }

    private val itemContext: Context
        get() = itemView.context

    init {
        // order stays null until fill runs, so a tap before binding does nothing.
        postImageView.setOnClickListener { order?.let { open(adapterPosition, it) } }
        postImageView.setOnLongClickListener {
            (order?.let {
                // The press counts as handled (true) only when an order is bound; with no order it
                // returns false.
                newOrder(adapterPosition, it) ;true
            }) ?: false
        }
    }

    open override fun update(order: LikeOrder) {
        // Clears the previous request first, so a recycled view does not finish loading the last
        // order's image.
        Glide.clear(postImageView)
        if (isShouldLoadPhotos) Glide
                .with(itemView.context)
                .load(order.likeBid.displayURL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.light_placeholder)
                .centerCrop()
                .thumbnail(0.5f)
                .crossFade()
                .into(postImageView)
        else Glide
                .with(itemView.context)
                .load(R.drawable.light_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .crossFade()
                .into(postImageView)
        // Orders with too many complaints show a warning instead of the like count
        if (order.complainsCount >= ClientAppProperties.maxComplainsForOrder) {
            // When complaints reach the limit, a warning icon goes above the label in place of the
            // like count.
            likesTextView.setCompoundDrawablesWithIntrinsicBounds(null, VectorDrawableCompatHelper.get(R.drawable.ic_attantion_white_56dp, core.theme), null, null)
            likesTextView.setText(SpannableTools.with(itemContext.getString(R.string.invalid_like_order_post_title)).scale(0.6f).get(), TextView.BufferType.SPANNABLE)
        } else {
            likesTextView.setText(SpannableStringBuilder().apply {
                append(SpannableTools.with(order.gotLikes.toString()).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_MEDIUM)).color(Colors.getColor(R.color.white)).get())
                append("\n")
                // For example, gotLikes 30 and needLikes 100 give a medium-weight "30" line, then
                // a lighter line with the prefix and 100 at 0.6 scale.
                append(SpannableTools.with(prefix + " " + order.likeBid.needLikes).typeface(TypefaceHelper.getTypeface(TypefacePaths.ROBOTO_LIGHT)).color(Colors.getColor(R.color.white_transparent_75)).scale(0.6f).get())
            }, TextView.BufferType.SPANNABLE)
            // Removes any warning icon left from an earlier bind of this recycled view.
            likesTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        progressRing.maxProgress = order.likeBid.needLikes
        // The ring shows gotLikes against needLikes, so 30 of 100 fills three tenths.
        progressRing.progress = order.gotLikes
    }

}
