/*
 * A Glide transformation that finds the bounding box of dark pixels and crops the bitmap to it.
 */
package com.meldelia.ui.qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Crops the white margin around a QR code, so the code fills its frame.
 */
class CutOffCode : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // A pixel counts as dark when its red channel is under 128; the other channels are not
        // read.
        val dark = { x: Int, y: Int -> Color.red(toTransform.getPixel(x, y)) < 128 }
        val rows = (0 until height).filter { y -> (0 until width).any { x -> dark(x, y) } }
        // Only rows that contain a dark pixel are scanned when looking for columns.
        val columns = (0 until width).filter { x -> rows.any { y -> dark(x, y) } }
        // An image with no dark pixel is returned unchanged.
        if (rows.isEmpty() || columns.isEmpty()) return toTransform
        // For example, dark pixels spanning rows 10 to 89 and columns 12 to 91 give an 80 by 80
        // crop starting at (12, 10).
        return Bitmap.createBitmap(toTransform, columns.first(), rows.first(),
            columns.last() - columns.first() + 1, rows.last() - rows.first() + 1)
    }

    /**
     * The constant ID gives every instance the same cache key; equals and hashCode agree with it.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is CutOffCode

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "com.meldelia.ui.qrcode.CutOffCode"
    }
}
