/*
 * Upload body for OkHttp that streams a file into the request and reports percentages to a
 * listener on the main thread. Each chunk that writeTo reads posts an UpdateFileProgress runnable.
 * That runnable turns the byte count into a percent and calls onFinish at 100 or progressUpdate
 * below it.
 */
package com.meldelia.utils

import android.os.Handler
import android.os.Looper
import android.util.Log

import java.io.File
import java.io.FileInputStream

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.BufferedSink

class ImageProgressUpdate : RequestBody {
    lateinit var mFile: File
    lateinit var mUpdateListener: UpdateProgress

    /**
     * The no-argument constructor leaves mFile and mUpdateListener unset, so writeTo and
     * contentLength throw until both are assigned.
     */
    constructor()

    constructor(mImageFile: File, mListener: UpdateProgress) {
        mFile = mImageFile
        mUpdateListener = mListener
        // startUploading fires at construction, on the calling thread, before OkHttp has written
        // anything.
        mUpdateListener.startUploading()
    }

    override fun contentType(): MediaType? {
        return MediaType.parse("image/*")
    }

    override fun writeTo(sink: BufferedSink) {
        Log.e("sdasd", "dasd asdas")
        val fileLength = mFile.length()
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        // An empty file posts no runnable, because the first read returns -1, so no callback
        // follows startUploading.
        FileInputStream(mFile).use { `in` ->
            var uploaded: Long = 0
            val handler = Handler(Looper.getMainLooper())
            var read = 0
            while (`in`.read(buffer).also({ read = it }) != -1) {
                // Progress is posted after this chunk is counted. With a 20,000-byte file and
                // 8,192-byte buffers, the reports are 40, 81 and 100.
                uploaded += read.toLong()
                handler.post(UpdateFileProgress(uploaded.toInt(), fileLength))
                sink.write(buffer, 0, read)
            }
        }
    }

    override fun contentLength(): Long {
        return mFile.length()
    }

    inner class UpdateFileProgress(var readCount: Int, var mFileSize: Long) : Runnable {
        override fun run() {
            try {
                // Integer division rounds the percent down, so 10,000 of 30,000 bytes gives 33. A
                // zero size throws ArithmeticException and ends in uploadingError.
                val value = (readCount * 100L / mFileSize).toInt()
                Log.e("ImageProgressUpdate", "Value: $value")
                if (value == 100) {
                    mUpdateListener.onFinish()
                } else {
                    mUpdateListener.progressUpdate(value)
                }
            } catch (e: ArithmeticException) {
                e.printStackTrace()
                Log.e("ImageProgressUpdate", "Error: " + e.localizedMessage)
                mUpdateListener.uploadingError()
            }
        }
    }

    interface UpdateProgress {
        fun startUploading()
        fun progressUpdate(count: Int)
        fun onFinish()
        fun uploadingError()
    }
}
