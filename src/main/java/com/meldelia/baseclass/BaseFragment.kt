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
 * A screen of the tablet host: init runs once the subclass's view exists.
 */
abstract class BaseFragment : Fragment() {

    lateinit var mContext: Context
    lateinit var mActivity: Activity
    lateinit var mCustomDialog: LoadingDialog
    lateinit var mCompanyCode: String

    abstract fun init()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = requireActivity()
        mContext = mActivity
        mCustomDialog = LoadingDialog(mActivity)
        mCompanyCode = AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "").toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    fun showToast(message: String) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show()
    }
}
