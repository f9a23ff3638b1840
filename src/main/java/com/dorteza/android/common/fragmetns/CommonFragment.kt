package com.dorteza.android.common.fragmetns

/**
 * The fragment counterpart of CommonActivity: the base that the app's fragments and MoxyFragment
 * extend.
 */
open class CommonFragment : ObservingFragment()
