/*
 * Launches Android share flows that hand a text link to one social, messaging or mail app, or to
 * the clipboard, and reports a missing target with a short toast. Each public method builds its
 * own Intent. Several of them ask the PackageManager which activities accept that intent, then pin
 * it to the first match whose package or activity name fits the target before starting it. The
 * object keeps no state between calls. getInviteUrl prefers a stored invite URL over the link it
 * is given.
 */
package com.meldelia.utils

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.meldelia.constants.AdvocatePreference
import java.net.URLEncoder
import java.util.Locale
import kotlin.text.Charsets

object ShareFeature {

    /**
     * Starts only if some text/plain SEND handler's activity class name contains "facebook",
     * matched case-sensitively; that first match is targeted by ComponentName and opened through a
     * chooser.
     */
    fun sendFaceBookPost(mContext: Context, shareLink: String) {

        val shareIntent = Intent("android.intent.action.SEND")
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TITLE, shareLink)
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink)

        // found records a match; result turns true only when there was none, and that is what
        // gates the launch below.
        var found = false
        var result = false
        val manager = mContext.packageManager
        val listOfApps = manager.queryIntentActivities(shareIntent, 0)
        for (info in listOfApps) {
            if (info.activityInfo.name.contains("facebook")) {
                found = true
                val activityInfo = info.activityInfo
                val shareName = ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name)
                // The launcher category is added only below API 33; from API 33 on, the targeted
                // intent is sent without it.
                if (android.os.Build.VERSION.SDK_INT < 33) {
                    shareIntent.addCategory(Intent.CATEGORY_LAUNCHER)
                }
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                shareIntent.component = shareName
                shareIntent.putExtra(Intent.EXTRA_TITLE, shareLink)
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
                break
            }
        }
        if (!found) {
            result = true
            Toast.makeText(mContext, "Facebook App is not installed", Toast.LENGTH_SHORT).show()
        }
        // last to avoid errors if not found we don't want to do this
        if (!result) {
            try {
                // Any exception from the launch, such as ActivityNotFoundException, is caught, its
                // stack trace printed, and a toast shown.
                mContext.startActivity(Intent.createChooser(shareIntent, "Share link"))
            } catch (ex: Exception) {
                ex.printStackTrace()
                Toast.makeText(mContext, "There was an error trying to open Facebook App", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * setPackage restricts resolution to the WhatsApp package, so if nothing there handles SEND,
     * startActivity throws and the catch shows the toast.
     */
    fun sharePostOnWhatsApp(mContext: Context, shareLink: String) {
        try {
            val sharingIntent = Intent()
            sharingIntent.action = "android.intent.action.SEND"
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
            sharingIntent.type = "text/plain"
            sharingIntent.setPackage("com.whatsapp")
            mContext.startActivity(sharingIntent)
        } catch (e: Exception) {
            Toast.makeText(mContext, "Whatsapp App is not installed", Toast.LENGTH_SHORT).show()
        }
    }

    fun sharePostOnTwitter(mContext: Context, shareLink: String) {
        try {
            val sharingIntent = Intent("android.intent.action.SEND")
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
            sharingIntent.type = "text/plain"
            // The action becomes VIEW here, so the query below looks for activities that open the
            // tweet URI rather than for SEND handlers. The link is URL-encoded into the text
            // parameter, so "a b" becomes "a+b".
            sharingIntent.action = Intent.ACTION_VIEW
            sharingIntent.data = Uri.parse("https://twitter.com/intent/tweet?text=" + URLEncoder.encode(shareLink, Charsets.UTF_8.name()))
            var found = false
            val manager = mContext.packageManager
            val listOfApps = manager.queryIntentActivities(sharingIntent, 0)
            for (info in listOfApps) {
                val packageName = info.activityInfo.packageName
                // startsWith accepts "com.twitter.android" and any package name that begins with
                // it; the first hit is targeted by class name.
                if (packageName.startsWith("com.twitter.android")) {
                    found = true
                    sharingIntent.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    break
                }
            }
            // Returning here means the URI is never passed to a browser when the app is absent.
            if (!found) {
                Toast.makeText(mContext, "X App is not installed", Toast.LENGTH_SHORT).show()
                return
            }
            mContext.startActivity(Intent.createChooser(sharingIntent, "Share link"))
        } catch (e: Exception) {
            Toast.makeText(mContext, "X App is not installed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Uses an implicit SEND with a fixed subject, so any matching app may receive it; if nothing
     * resolves, the catch shows a toast.
     */
    fun sharePostOnEmail(mContext: Context, shareLink: String) {
        try {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            emailIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Links to share")
            mContext.startActivity(emailIntent)
        } catch (e: Exception) {
            Toast.makeText(mContext, "Mailing App is not installed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Fallback used only by shareHtmlOnEmail. It mirrors sharePostOnEmail apart from the subject
     * and the toast text.
     */
    private fun shareOnEmail(mContext: Context, shareLink: String) {
        try {
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.type = "plain/text"
            emailIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing app link")
            mContext.startActivity(emailIntent)
        } catch (e: Exception) {
            Toast.makeText(mContext, "Mailing App share not working correctly", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The mailto SENDTO selector limits resolution to apps that handle mailto, while the SEND
     * intent carries both an HTML body and a plain body. Any failure retries through shareOnEmail
     * with normalText only.
     */
    fun shareHtmlOnEmail(mContext: Context, htmlText: String, normalText: String) {
        try {
            val emailSelectorIntent = Intent(Intent.ACTION_SENDTO)
            emailSelectorIntent.data = Uri.parse("mailto:")

            // for HTML email
            val emailIntent = Intent(Intent.ACTION_SEND)
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing app link")
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            emailIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            emailIntent.putExtra(Intent.EXTRA_HTML_TEXT, htmlText)
            emailIntent.putExtra(Intent.EXTRA_TEXT, normalText)
            emailIntent.selector = emailSelectorIntent

            mContext.startActivity(emailIntent)
        } catch (e: Exception) {
            shareOnEmail(mContext, normalText)
        }
    }

    /**
     * Builds one package-pinned intent for each SEND handler whose package or class name contains
     * "nextdoor", ignoring case. appPresentedInDevice is true exactly when intentList is
     * non-empty, so removing its first entry below cannot fail.
     */
    fun sharePostOnNextDoor(mContext: Context, shareLink: String) {
        var appPresentedInDevice = false
        val sendIntentPhone = Intent(Intent.ACTION_SEND)
        sendIntentPhone.putExtra(Intent.EXTRA_TEXT, shareLink)
        sendIntentPhone.type = "text/plain"

        val resInfo = mContext.packageManager.queryIntentActivities(sendIntentPhone, 0)
        val intentList = ArrayList<Intent>()

        if (resInfo.isNotEmpty()) {
            for (resolveInfo in resInfo) {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                if (resolveInfo.activityInfo.packageName.lowercase(Locale.getDefault()).contains("nextdoor") || resolveInfo.activityInfo.name.lowercase(Locale.getDefault()).contains("nextdoor")) {
                    appPresentedInDevice = true
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink)
                    shareIntent.setPackage(resolveInfo.activityInfo.packageName)
                    intentList.add(shareIntent)
                }
            }
        }


        if (appPresentedInDevice) {
            // The chooser wraps just the first collected intent; any further matches stay in the
            // list and are not passed on.
            val chooserIntent = Intent.createChooser(intentList.removeAt(0), "Select app to share")
            mContext.startActivity(chooserIntent)
        } else {
            // alert the user that the app is not installed
            Toast.makeText(mContext, "Nextdoor App is not installed", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The bare "smsto:" URI leaves the recipient empty; the body travels in "sms_body". Only
     * ActivityNotFoundException is caught here, so other exceptions reach the caller.
     */
    fun sharePostOnSMS(mContext: Context, shareLink: String) {
        try {
            val smsIntent = Intent(Intent.ACTION_SENDTO)
            smsIntent.data = Uri.parse("smsto:")
            smsIntent.putExtra("sms_body", shareLink)
            smsIntent.putExtra("exit_on_sent", true)
            mContext.startActivity(smsIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(mContext, "This device cannot send SMS", Toast.LENGTH_SHORT).show()
        }
    }

    fun setClipboardText(text: String, mContext: Context) {
        // The nullable cast followed by !! means a missing clipboard service throws
        // NullPointerException instead of skipping the copy.
        val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        val clip = ClipData.newPlainText("text label", text)
        clipboard!!.setPrimaryClip(clip)
        // Empty text is still placed on the clipboard, but no toast is shown for it.
        if (text.isNotEmpty()) {
            Toast.makeText(mContext, "Link copied to clipboard", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Reads "advocate_invite_url" with an empty default and returns it unless it is empty or the
     * literal string "null". For example, a stored "null" returns originalLink unchanged.
     */
    fun getInviteUrl(originalLink: String): String {
        val inviteUrl = AdvocatePreference.getStringValue("advocate_invite_url", "")!!
        return if (inviteUrl.isNotEmpty() && inviteUrl != "null") inviteUrl else originalLink
    }
}
