/*
 * Base of the phone screens. onCreate makes the loading dialog, reads the stored company code,
 * sets the layout from getLayout, registers the finish receiver and only then calls init, so
 * subclasses can use mCustomDialog, mCompanyCode and their views inside init. DashBoardActivity
 * and FragmentViewActivity skip the receiver, so a FINISH_ACTIVITY broadcast closes every other
 * screen but leaves those two open.
 */
package com.meldelia.baseclass

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.meldelia.constants.AdvocatePreference
import com.meldelia.ui.dashborad.DashBoardActivity
import com.meldelia.ui.fragmentedviews.FragmentViewActivity
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebKeys

/**
 * Sets the layout that getLayout names, then calls init.
 */
abstract class BaseActivity : AppCompatActivity() {

    lateinit var mCustomDialog: LoadingDialog
    lateinit var mCompanyCode: String

    abstract fun getLayout(): Int

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCustomDialog = LoadingDialog(this)
        // An absent key yields the empty default, so mCompanyCode is always initialised before
        // init runs and is sent as-is in requests.
        mCompanyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "").toString()
        setContentView(getLayout())
        if (this !is DashBoardActivity && this !is FragmentViewActivity) {
            // Not exported, so the broadcast is taken only from this app; registration comes
            // before init, so a screen is closable as soon as it is shown.
            ContextCompat.registerReceiver(this, finishReceiver, IntentFilter("FINISH_ACTIVITY"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        init()
    }

    /** A web page's home button ("FINISH_ACTIVITY") closes every screen above the home screen. */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This check must stay the same as the one at registration: unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if (this !is DashBoardActivity && this !is FragmentViewActivity) unregisterReceiver(finishReceiver)
    }

    fun showDialogCustom() {
        mCustomDialog.show()
    }

    fun hideDialogCustom() {
        mCustomDialog.hide()
    }

    /** Shows the message in the screen's message line. */
    fun showMessage(textViewId: Int, message: String?) {
        findViewById<TextView>(textViewId).apply {
            text = message
            visibility = View.VISIBLE
        }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
