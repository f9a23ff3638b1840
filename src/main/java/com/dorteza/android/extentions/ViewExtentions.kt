/*
 * Small View and ViewGroup helpers that detach a view from its parent, switch its visibility, and
 * scan children by reference, by predicate or for the lowest unused non-negative id.
 */
package com.dorteza.android.extentions

import android.view.View
import android.view.ViewGroup

fun View.removeFromParent() {
  // Inside with, this refers to the parent; a parent that is not a ViewGroup is left alone, and
  // exceptions from removeView are only printed.
  with(this.parent) {
    if (this is ViewGroup) {
      try {
        removeView(this@removeFromParent)
      } catch (e : Throwable) {
        e.printStackTrace()
      }
    }
  }
}

fun View.invisible() {
  this.visibility = View.INVISIBLE
}

fun View.visible() {
  this.visibility = View.VISIBLE
}

fun View.gone() {
  this.visibility = View.GONE
}

fun View.hasParent() : Boolean {
  return this.parent != null
}

/**
 * Only direct children are checked, so the result may match a grandchild's id; for example,
 * children with ids 0, 1 and 3 give 2.
 */
fun ViewGroup.generateRelativeUniqueViewId(): Int {
  val existingIds = HashSet<Int>()

  for (i in 0 until childCount) {
    existingIds.add(getChildAt(i).id)
  }

  var newId = 0
  while (existingIds.contains(newId)) newId++

  return newId
}

fun ViewGroup.generateAbsolutUniqueViewId(): Int {
  val existingIds = HashSet<Int>()
  collectViewIds(existingIds, this)
  var newId = 0
  while (existingIds.contains(newId)) newId++
  return newId
}

/**
 * Walks the whole subtree depth first and adds every descendant's id, but not the root group's own
 * id.
 */
private fun collectViewIds(accumulator: HashSet<Int>, parent: ViewGroup) {
  for (i in 0 until parent.childCount) {
    val child = parent.getChildAt(i)
    accumulator.add(child.id)
    if (child is ViewGroup) collectViewIds(accumulator, child)
  }
}

fun ViewGroup.contains(view: View): Boolean {
  // Compares by reference, so only that exact instance among the direct children counts.
  for (i in 0 until childCount) when {
    getChildAt(i) === view -> return true
  }

  return false
}

fun ViewGroup.any(predicate: (View) -> Boolean): Boolean {
  for (i in 0 until childCount) when {
    predicate(getChildAt(i)) -> return true
  }
  return false
}
