/*
 * Shows the sales rep's advocates as an expandable tree, with each advocate as a root node and its
 * leads as child nodes, using the amrdeveloper TreeView adapter. The presenter's first load is
 * handled in onSuccess. Type 1 turns the response into AdvocatesTree objects, caches them as JSON
 * under "advocate_tree_json", builds the nodes, records each advocate's position in
 * advocatesIndexList and then asks for leads. Type 2 hands the built nodes to the adapter. Later
 * rebuilds, on resume or on each change to the search text, read that cached JSON instead. Tapping
 * a lead finds it in one of the WebKeys status lists and opens AddLeadActivity for editing.
 */
package com.meldelia.ui.salesRep

import android.content.Context
import android.content.Intent
import com.meldelia.ui.leadsdetails.AddLeadActivity
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.baseclass.BaseActivity
import com.meldelia.constants.AdvocatePreference
import com.meldelia.database.DBHelper
import com.meldelia.model.AdvocateTreeNode
import com.meldelia.model.AdvocatesTree
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys
import com.amrdeveloper.treeview.TreeNode
import com.amrdeveloper.treeview.TreeViewAdapter
import com.amrdeveloper.treeview.TreeViewHolderFactory
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_advocates_tree.*

private const val TAG = "AdvocatesTreeActivity"

/**
 * Acts as the AdvocatesTreeView callback target for AdvocatesTreePresenter and as the context
 * handed to every tree view holder.
 */
class AdvocatesTreeActivity : BaseActivity(), AdvocatesTreeView {
    // Maps an advocate's user id to its position in the full (unfiltered) tree
    var advocatesIndexList= HashMap<Double, Int>()
    lateinit var advocatesTreePresenter: AdvocatesTreePresenter
    lateinit var treeViewAdapter: TreeViewAdapter
    /**
     * Top-level advocate nodes; every builder only appends to it, so callers replace it with a
     * fresh list before a rebuild to avoid duplicated advocates.
     */
    lateinit var roots: MutableList<TreeNode>

    /**
     * The first onResume after init only sets this, leaving the tree to the presenter's pending
     * load; each later resume rebuilds from the cached JSON.
     */
    var firstRun=false

    override fun getLayout(): Int {
        return R.layout.activity_advocates_tree
    }

    override fun init() {
        initDesign()
        initTree()
        initFunctionality()
    }

    override fun onResume() {
        super.onResume()

        if (firstRun) {
            // Reset because setTreeData and setTreeFilteredData append to roots.
            roots= ArrayList()
            // a search still typed in stays applied
            if (ed_advocate_list_search.text.isNullOrBlank()) setTreeData() else setTreeFilteredData(ed_advocate_list_search.text)
        } else {
            firstRun=true
        }
    }

    private fun initFunctionality() {
        val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val ivSearch   = nl_advocates_tree.findViewById<ImageView>(R.id.imgFind)
        ivSearch?.setOnClickListener {

            // Opening shows the search bar, focuses the field and asks for the keyboard. Closing
            // hides the bar and clears the text, which through the text watcher restores the full
            // tree, then hides the keyboard.
            if (rl_top_search_layout_advocate.visibility == View.GONE) {
                rl_top_search_layout_advocate.visibility = View.VISIBLE
                (ed_advocate_list_search).requestFocus()
                inputManager.showSoftInput(
                    ed_advocate_list_search,
                    InputMethodManager.SHOW_IMPLICIT
                );
            } else {
                rl_top_search_layout_advocate.visibility = View.GONE
                ed_advocate_list_search?.text?.clear()
                inputManager.hideSoftInputFromWindow(
                    ed_advocate_list_search?.windowToken, 0
                );
            }
        }

        ed_advocate_list_search.addTextChangedListener(object : TextWatcher {


            // Every change rebuilds the tree from the cache. Empty or whitespace-only text
            // restores the full tree and hides the clear icon, and any other text shows the
            // filtered tree and the clear icon. Example: typing "an" filters, and deleting both
            // letters rebuilds everything.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty() || s.isNullOrBlank()) {
                    roots = ArrayList()
                    setTreeData()

                    iv_advocate_list_search_icon?.visibility = View.GONE
                } else {
                    if (s?.isNullOrEmpty()!! || s.isBlank()) {
                        roots = ArrayList()
                        setTreeData()

                        iv_advocate_list_search_icon?.visibility = View.GONE
                    } else if (s.isNotEmpty()) {
                        roots = ArrayList()
                        setTreeFilteredData(s)
                        iv_advocate_list_search_icon?.visibility = View.VISIBLE
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
            }
        })

        // Only clears the text; the watcher then restores the full tree and hides this icon.
        iv_advocate_list_search_icon?.setOnClickListener {
            ed_advocate_list_search.text.clear()
        }
    }

    /**
     * Builds the same node shape as setTreeData, but only for matching advocates. Each advocate's
     * index comes from advocatesIndexList, so it keeps its position in the full list. That map
     * must already hold the advocate's user_id from setTreeData or onSuccess, or the !! throws.
     */
    private fun setTreeFilteredData(s: CharSequence) {
        val newList=filterAdvocates(s);
        for (item in newList) {
            var advocateNode = TreeNode(
                AdvocateTreeNode(
                    item.firstname + " " + item.lastname,
                    "",
                    false,
                    item.leads.size,"","",advocatesIndexList[item.user_id]!!,item.user_id.toInt().toString(),item.project_stages_count
                ),
                R.layout.item_list_advocates_tree_parent
            )

            // Only the final lead is flagged as last. Example: three leads get indices 0, 1 and 2,
            // and only index 2 gets true. Each lead needs a non-null adv_full_name because of the
            // !!.
            for ((leadIndex, lead) in item.leads.withIndex()){
                advocateNode.addChild(
                    TreeNode(
                        AdvocateTreeNode(
                            lead.firstname + " " + lead.lastname,
                            lead.adv_full_name!!,
                            (leadIndex + 1) == item.leads.size,
                            0,
                            originalStatus = lead.referral_status.toString(),
                            status = lead.referral_status.toString(),
                            index = leadIndex,
                            elementId = lead.lead_id?.toInt().toString(),
                            0
                        ),
                        R.layout.item_list_advocates_tree_child
                    )
                )

            }
            roots.add(advocateNode)

        }
        // The adapter is set again after the nodes are replaced, matching the other rebuild paths.
        treeViewAdapter.updateTreeNodes(roots)
        rv_advocates_tree?.adapter = treeViewAdapter

    }

    /**
     * Reads the cached tree, where the "[]" default yields an empty result. It keeps an advocate
     * when its lowercased "first last" name contains the trimmed, lowercased query. Example: "
     * Ann S " becomes "ann s" and matches "Ann Smith", but "smith ann" does not match.
     */
    private fun filterAdvocates(s: CharSequence): MutableList<AdvocatesTree> {
        val advocateTreeListGetValue = AdvocatePreference.getStringValue("advocate_tree_json", "[]");
        val advocates =
            Gson().fromJson(advocateTreeListGetValue, Array<AdvocatesTree>::class.java)
        var list= advocates.asList()
        val pattern = s.toString()
            .trim()
            .lowercase()

        val filteredlist: MutableList<AdvocatesTree> =
            ArrayList()
        for (item in list) {

            val text = (item.firstname.lowercase() + " " + item.lastname.lowercase())
            if (text.contains(pattern)) {
                filteredlist.add(item)
            }
        }
        return filteredlist;
    }

    /**
     * Toolbar setup: hides unused items, shows the search icon tinted with the cached toolbar text
     * colour, makes back finish the screen and gives the right-hand group a 50-pixel right margin.
     */
    private fun initDesign() {
        ComponentColor.setNavigationBarTheme(
            nl_advocates_tree,
            1, this,
            findViewById<ImageView>(R.id.iv_advocates_tree_main)
        )

        nl_advocates_tree.findViewById<TextView>(R.id.textRight).visibility = View.GONE

        nl_advocates_tree.findViewById<TextView>(R.id.textTitle).text =
            getString(R.string.advocate_name)
        nl_advocates_tree.findViewById<ImageView>(R.id.imgLogo).visibility = View.GONE

       var  ivSearch= nl_advocates_tree.findViewById<ImageView>(R.id.imgFind)
        ivSearch?.visibility=View.VISIBLE
        ivSearch?.setColorFilter(Color.parseColor(
            AdvocatePreference.getStringValue(
                WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key,"")!!
        ))


        nl_advocates_tree.findViewById<TextView>(R.id.ivAddReferral).visibility = View.GONE
        nl_advocates_tree.findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        val param: ConstraintLayout.LayoutParams = nl_advocates_tree.findViewById<ConstraintLayout>(R.id.rel_right).layoutParams as ConstraintLayout.LayoutParams
        param.rightMargin = 50
        nl_advocates_tree.findViewById<ConstraintLayout>(R.id.rel_right).layoutParams = param


    }

    private fun initTree() {
        val treeViewHolderFactory =
            TreeViewHolderFactory { v, layout -> AdvocatesTreeAdapter.AdvocatesTreeViewHolder(v, this) }
        treeViewAdapter = TreeViewAdapter(treeViewHolderFactory )
        // Node clicks are only logged; lead selection reaches the activity through onSelectLead.
        treeViewAdapter.setTreeNodeClickListener { treeNode, view ->
            Log.i(TAG, "Node: " + treeNode?.value.toString())

            Log.i(TAG, "isExpanded: " + treeNode?.isExpanded.toString())
            Log.i(TAG, "layoutId: " + treeNode?.layoutId.toString())

            Log.i(TAG, "javaClass: " + view?.javaClass?.canonicalName.toString())
            Log.i(TAG, "context javaClass: " + view?.context?.javaClass?.canonicalName.toString())
            Log.i(TAG, "id: " + view?.id.toString())
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i(TAG, "accessibilityClassName: " + view?.accessibilityClassName.toString())
            }
        }

        roots = ArrayList()
        rv_advocates_tree?.adapter = treeViewAdapter

        // Starts the network load whose results arrive in onSuccess, first with type 1 and then
        // with type 2.
        advocatesTreePresenter = AdvocatesTreePresenter(this, mCustomDialog)
        advocatesTreePresenter.loadAdvocatesTree()

        rv_advocates_tree?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL,false)
    }

    /**
     * Rebuilds the full tree from the cached JSON and refreshes advocatesIndexList. Example: cache
     * [A, B] maps A to 0 and B to 1, so a filter that shows only B still gives it index 1.
     */
    private fun setTreeData() {
        val advocateTreeListGetValue = AdvocatePreference.getStringValue("advocate_tree_json", "[]");
        val advocates =
            Gson().fromJson(advocateTreeListGetValue, Array<AdvocatesTree>::class.java)
        for ((index, item) in advocates.asList().withIndex()) {
            var advocateNode = TreeNode(
                AdvocateTreeNode(
                    item.firstname + " " + item.lastname,
                    "",
                    false,
                    item.leads.size,
                     "",
                     "",
                     index,
                     item.user_id.toInt().toString(),
                    item.project_stages_count
                ),
                R.layout.item_list_advocates_tree_parent
            )

            advocatesIndexList[item.user_id]=index

            for ((leadIndex, lead) in item.leads.withIndex()){
                advocateNode.addChild(
                    TreeNode(
                        AdvocateTreeNode(
                            lead.firstname + " " + lead.lastname,
                            lead.adv_full_name!!,
                            (leadIndex + 1) == item.leads.size,
                            0,
                            originalStatus = lead.referral_status.toString(),
                            status = lead.referral_status.toString(),
                            index = leadIndex,
                            elementId = lead.lead_id?.toInt().toString(),
                            0
                        ),
                        R.layout.item_list_advocates_tree_child
                    )
                )

            }
            roots.add(advocateNode)

        }
        treeViewAdapter.updateTreeNodes(roots)
        rv_advocates_tree?.adapter = treeViewAdapter

    }

    override fun onAdvocateSelection() {
        startActivity(Intent(this, AdvocateInfoActivity::class.java))
    }

    override fun onSuccess( response: Any, type: Int) {
        // Type 1: advocates tree loaded; cache it, build the nodes and then request the leads
        if (type==1) {

            // Serializing the untyped response and parsing it again turns it into AdvocatesTree
            // objects. The list is then saved under the same key that setTreeData and
            // filterAdvocates read.
            val advocateTreeList= Gson().toJson(response)
            val advocates =
                Gson().fromJson(advocateTreeList, Array<AdvocatesTree>::class.java)

            var list= advocates.asList()
            val advocateTreeListJson= Gson().toJson(list)
            AdvocatePreference.saveStringValue("advocate_tree_json", advocateTreeListJson)

            for ((index, item) in list.withIndex()) {
                var advocateNode = TreeNode(
                    AdvocateTreeNode(
                        item.firstname + " " + item.lastname,
                        "",
                        false,
                        item.leads.size,
                        "",
                        "",
                        index,
                        item.user_id.toInt().toString(),
                        item.project_stages_count
                    ),
                    R.layout.item_list_advocates_tree_parent
                )
                advocatesIndexList[item.user_id] = index


                for ((leadIndex, lead) in item.leads.withIndex()) {
                    advocateNode.addChild(
                        TreeNode(
                            AdvocateTreeNode(
                                lead.firstname + " " + lead.lastname,
                                lead.adv_full_name!!,
                                (leadIndex + 1) == item.leads.size,
                                0,
                                originalStatus = lead.referral_status.toString(),
                                status = lead.referral_status.toString(),
                                index = leadIndex,
                                elementId = lead.lead_id?.toInt().toString(),
                                0
                            ),
                            R.layout.item_list_advocates_tree_child
                        )
                    )

                }
                roots.add(advocateNode)

            }
            // The built nodes are not shown yet; the type 2 callback that follows the leads
            // request displays them.
            advocatesTreePresenter.loadLeads()
        }
        // Type 2: leads loaded; show the built tree
        if (type==2) {

            treeViewAdapter.updateTreeNodes(roots)
            rv_advocates_tree?.adapter = treeViewAdapter

        }
    }

    override fun showErrorMessage(errorMessage: String) {
        Toast.makeText(this,errorMessage,Toast.LENGTH_LONG).show()
    }

    override fun onSelectLead(leadId:String,status:String) {
        // The tab menu map is loaded from the database only on first need and then kept in WebKeys
        // for later selections.
        if (WebKeys.tabMenuMap == null) {
            WebKeys.tabMenuMap = DBHelper.getTabData(
                "en-us",
                AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.COMPANY_CODE.key, "0000").toString()
                    .replace(".0", "")
            )
        }


        // The status string picks which WebKeys list to search, matching statuses 1 to 5 from
        // AppConstants, and the lead is matched by its lead_id as a string. If no lead in that
        // list matches, first throws. If the status matches none of the five, selectedLead keeps
        // its previous value.
        if(status== AppConstants.getGraphicDataStatus(1))
        {

            WebKeys.selectedLead = WebKeys.unverifiedReferralList.first { it.lead_id.toString().equals(leadId) }
        } else if(status== AppConstants.getGraphicDataStatus(2))
        {

            WebKeys.selectedLead = WebKeys.verifiedReferralList.first { it.lead_id.toString().equals(leadId) }
        } else if(status== AppConstants.getGraphicDataStatus(3))
        {

            WebKeys.selectedLead = WebKeys.soldReferralList.first { it.lead_id.toString().equals(leadId) }
        } else if(status== AppConstants.getGraphicDataStatus(4))
        {

            WebKeys.selectedLead = WebKeys.closedReferralList.first { it.lead_id.toString().equals(leadId) }
        } else if(status== AppConstants.getGraphicDataStatus(5))
        {

            WebKeys.selectedLead = WebKeys.workingReferralList.first { it.lead_id.toString().equals(leadId) }
        }
        // ACTION and selectedLead must be set before AddLeadActivity starts, since it is given no
        // intent extras.
        WebKeys.ACTION = "EDIT_LEAD"
        startActivity(Intent(this, AddLeadActivity::class.java))
    }

    private fun triggerLeadsRequest() {
    }
}
