package com.meldelia.baseclass

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.utils.LoadingDialog
import com.meldelia.web.WebKeys

/**
 * A screen of the tablet host: subclasses inflate their own layout, and init runs once the view
 * exists.
 */
abstract class BaseFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var mActivity: Activity
    lateinit var mCustomDialog: LoadingDialog
    lateinit var mCompanyCode: String

    abstract fun init()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
        mActivity = requireActivity()
        mCustomDialog = LoadingDialog(context)
        mCompanyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "").toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /** The Java-style name some screens call; its JVM name differs from the property's getter. */
    @JvmName("customDialog")
    fun getMCustomDialog(): LoadingDialog = mCustomDialog

    fun showToast(message: String) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show()
    }
}
