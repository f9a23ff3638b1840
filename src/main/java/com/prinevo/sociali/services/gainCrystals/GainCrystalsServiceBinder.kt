/*
 * Binder that exposes its GainCrystalsService instance to clients binding in the same process.
 */
package com.prinevo.sociali.services.gainCrystals

import android.os.Binder

class GainCrystalsServiceBinder(val service: GainCrystalsService) : Binder()
