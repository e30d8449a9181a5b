package com.meldelia.ui.leadsdetails

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.ui.followUp.FollowUpFragment
import com.meldelia.ui.fragments.ReferralHistoryFragment
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys

/**
 * A referral screen on a phone: the navigation bar with its title over the screen's fragment,
 * which gets the intent's extras as its arguments (the tablet host's navigation passes the same
 * arguments).
 */
abstract class ReferralScreenActivity : BaseActivity() {

    abstract fun title(): String

    abstract fun fragment(): Fragment

    override fun getLayout(): Int {
        return R.layout.activity_referral_screen
    }

    override fun init() {
        val navigationBar = findViewById<View>(R.id.navigationLayout)
        ComponentColor.setNavigationBarTheme(navigationBar, 1, this, null)
        navigationBar.findViewById<View>(R.id.imgBack).setOnClickListener { finish() }
        navigationBar.findViewById<TextView>(R.id.textTitle).text = title()
        if (supportFragmentManager.findFragmentById(R.id.fl_referral_screen) == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_referral_screen, fragment().apply { arguments = intent.extras })
                .commitNow()
        }
    }
}

/** The add-referral screen, or with WebKeys.ACTION "EDIT_LEAD" the edit screen of WebKeys.selectedLead. */
class AddLeadActivity : ReferralScreenActivity() {

    override fun title(): String =
        getString(if (WebKeys.ACTION == "EDIT_LEAD") R.string.edit_referral else R.string.add_referral)

    override fun fragment(): Fragment = AddLeadFragment()
}

/** The referral history; extra isShareReferral opens it in share mode (texting a referral). */
class ReferralHistoryActivity : ReferralScreenActivity() {

    override fun title(): String = getString(R.string.my_referrals)

    override fun fragment(): Fragment = ReferralHistoryFragment()
}

/** The sales rep's follow-ups. */
class FollowUpActivity : ReferralScreenActivity() {

    override fun title(): String = getString(R.string.follow_ups)

    override fun fragment(): Fragment = FollowUpFragment()
}
