/*
 * Base holder that keeps the ViewGroup subclasses look views up in.
 */
package com.prinevo.sociali.base.dialogs

import android.view.ViewGroup

abstract class AbsViewHolder(val view: ViewGroup)
