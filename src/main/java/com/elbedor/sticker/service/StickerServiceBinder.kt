/*
 * Binder that hands a bound client the StickerService instance itself.
 */
package com.elbedor.sticker.service

import android.os.Binder

class StickerServiceBinder(val service: StickerService) : Binder()
