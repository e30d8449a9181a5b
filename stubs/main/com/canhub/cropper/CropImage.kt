// Stand-in for the CanHub image cropper (com.canhub.cropper, not served): CropImage.activity(uri)
// opens CropImageActivity, which crops the picture (with a fixed aspect ratio: the centred square)
// into a JPEG in the cache and answers with its Uri; getActivityResult reads that answer.
package com.canhub.cropper

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import java.io.File
import java.io.IOException

object CropImage {

    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204
    internal const val FIX_ASPECT_RATIO = "fix_aspect_ratio"
    internal const val ERROR = "error"

    fun activity(uri: Uri): ActivityBuilder = ActivityBuilder(uri)

    fun getActivityResult(data: Intent?): ActivityResult? =
        data?.let { ActivityResult(it.data, it.getSerializableExtra(ERROR) as Exception?) }

    class ActivityResult(val uriContent: Uri?, val error: Exception?)

    class ActivityBuilder(private val uri: Uri) {
        private var fixAspectRatio = false

        /**
         * The guidelines argument is ignored in this stub, unlike CanHub's cropper, where it sets
         * when the crop window shows guidelines.
         */
        fun setGuidelines(guidelines: CropImageView.Guidelines): ActivityBuilder = this

        fun setFixAspectRatio(fix: Boolean): ActivityBuilder = apply { fixAspectRatio = fix }

        fun getIntent(context: Context): Intent =
            Intent(context, CropImageActivity::class.java).setData(uri).putExtra(FIX_ASPECT_RATIO, fixAspectRatio)

        fun start(activity: Activity) = activity.startActivityForResult(getIntent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE)
    }
}

class CropImageView {
    enum class Guidelines { ON }
}

class CropImageActivity : Activity() {

    /**
     * This crops at once with no screen for the user, unlike CanHub's activity, where the user
     * moves the crop window. Here a fixed ratio gives the centred square.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            val source = contentResolver.openInputStream(intent.data!!)?.use { BitmapFactory.decodeStream(it) }
                ?: throw IOException("This file is not a picture.")
            val side = minOf(source.width, source.height)
            val cropped = if (intent.getBooleanExtra(CropImage.FIX_ASPECT_RATIO, false)) {
                Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
            } else source
            val out = File(cacheDir, "cropped_${System.currentTimeMillis()}.jpg")
            out.outputStream().use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            setResult(RESULT_OK, Intent().setData(Uri.fromFile(out)))
        } catch (e: Exception) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, Intent().putExtra(CropImage.ERROR, e))
        }
        finish()
    }
}
