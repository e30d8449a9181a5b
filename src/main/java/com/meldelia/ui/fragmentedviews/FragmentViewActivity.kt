package com.meldelia.ui.fragmentedviews

import android.content.Intent
import android.widget.TextView
import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.ui.dialog.DialogActivity

/**
 * The tablet host: the side menu (filled by the dashboard) beside the navigation host of
 * nav_graph, whose start is the dashboard.
 */
class FragmentViewActivity : BaseActivity() {

    override fun getLayout(): Int {
        return R.layout.fragment_main
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_side_switch_account).setOnClickListener { openDialog(3) }
        findViewById<TextView>(R.id.tv_side_logout).setOnClickListener { openDialog(2) }
    }

    private fun openDialog(dialogType: Int) {
        startActivity(Intent(this, DialogActivity::class.java).putExtra("dialog_type", dialogType))
    }
}
