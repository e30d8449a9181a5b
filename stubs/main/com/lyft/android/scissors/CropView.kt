// Stand-in for scissors' CropView (com.lyft.android.scissors, not served): the crop dialog's
// picture view; no member of it is called.
package com.lyft.android.scissors

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CropView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)
