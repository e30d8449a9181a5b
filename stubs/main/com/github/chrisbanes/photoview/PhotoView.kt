// Stand-in for PhotoView (com.github.chrisbanes.photoview, not served): a picture that pinching
// zooms in and out (1x to 5x).
package com.github.chrisbanes.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

class PhotoView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    /**
     * This scales the whole view up to 5x, with no panning or double-tap, unlike PhotoView's
     * matrix zoom.
     */
    private val pinch = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val scale = (scaleX * detector.scaleFactor).coerceIn(1f, 5f)
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = pinch.onTouchEvent(event)
}
