package com.meldelia.baseclass

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.meldelia.constants.AdvocatePreference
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
        mCompanyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "").toString()
        setContentView(getLayout())
        init()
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
