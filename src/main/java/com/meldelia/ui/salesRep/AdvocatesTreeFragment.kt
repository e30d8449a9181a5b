/*
 * Shows advocates and their leads as a two-level expandable tree in a RecyclerView, with a toolbar
 * search that narrows the advocates by name. init() sets up the toolbar, creates the
 * TreeViewAdapter and asks the presenter for the tree. The presenter answers through onSuccess:
 * type 1 caches the advocates as JSON under "advocate_tree_json" and builds the nodes, and type 2
 * shows them. Later resumes, cleared searches and typed searches rebuild the tree from that cached
 * JSON. The builders share roots and advocatesIndexList, and the filtered build reads positions
 * that only a full build records.
 */
package com.meldelia.ui.salesRep

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.meldelia.R
import com.meldelia.baseclass.BaseFragment
import com.meldelia.constants.AdvocatePreference
import com.meldelia.model.AdvocateTreeNode
import com.meldelia.model.AdvocatesTree
import com.meldelia.utils.AppConstants
import com.meldelia.utils.ComponentColor
import com.meldelia.web.WebKeys
import com.amrdeveloper.treeview.TreeNode
import com.amrdeveloper.treeview.TreeViewAdapter
import com.amrdeveloper.treeview.TreeViewHolderFactory
import com.google.gson.Gson

import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class AdvocatesTreeFragment : BaseFragment(), AdvocatesTreeView{

    /**
     * Created in initTree; onSuccess also calls it to request the leads after the tree arrives.
     */
    lateinit var advocatesTreePresenter: AdvocatesTreePresenter
    /**
     * Maps an advocate's user_id to that advocate's position in the full, unfiltered list; full
     * builds fill it and filtered builds read it.
     */
    var advocatesIndexList: HashMap<Double, Int> = HashMap()
    lateinit var treeViewAdapter: TreeViewAdapter
    /**
     * Top-level advocate nodes handed to the adapter; the builders only append, so callers replace
     * it with a new list before each rebuild.
     */
    lateinit var roots: MutableList<TreeNode>
    /**
     * Stays false until the first onResume, so only later resumes rebuild.
     */
    var firstRun = false
    /**
     * Set in onCreateView; every view lookup goes through it, so init() and the builders need
     * onCreateView to have run first.
     */
    lateinit var mView: View

    override fun init() {
        initDesign()
        initTree()
        initFunctionality()
    }

    override fun onResume() {
        super.onResume()
        // The first resume follows init(), which already loads the tree
        if (firstRun) {
            // A fresh list keeps setTreeData from appending a second copy of every advocate.
            roots = ArrayList()
            setTreeData()
        } else {
            firstRun = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is kept in mView so the other methods can find views after creation.
        mView = inflater.inflate(R.layout.activity_advocates_tree,container,false)
        return mView
    }

    private fun initFunctionality() {
        // The contains check keeps repeated inits from pushing this screen name twice.
        if (!WebKeys.localNavStack.contains("activity_advocates_tree"))
            WebKeys.localNavStack.add("activity_advocates_tree")

        val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // The search icon toggles the search row: opening it focuses the field and shows the
        // keyboard, and closing it hides the keyboard.
        mView.findViewById<View>(R.id.nl_advocates_tree).findViewById<ImageView>(R.id.imgFind)?.setOnClickListener {
            if (mView.findViewById<RelativeLayout>(R.id.rl_top_search_layout_advocate).visibility == View.GONE) {
                mView.findViewById<RelativeLayout>(R.id.rl_top_search_layout_advocate).visibility = View.VISIBLE
                mView.findViewById<EditText>(R.id.ed_advocate_list_search).requestFocus()
                inputMethodManager.showSoftInput(
                    mView.findViewById<EditText>(R.id.ed_advocate_list_search),
                    InputMethodManager.SHOW_IMPLICIT
                )
            } else {
                mView.findViewById<RelativeLayout>(R.id.rl_top_search_layout_advocate).visibility = View.GONE
                val editTextAdvocateFilter = mView.findViewById<EditText>(R.id.ed_advocate_list_search)
                // Clearing the text fires the watcher below, which restores the full tree.
                editTextAdvocateFilter?.text?.clear()
                inputMethodManager.hideSoftInputFromWindow(editTextAdvocateFilter?.windowToken, 0)
            }
        }
        mView.findViewById<EditText>(R.id.ed_advocate_list_search).addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty or whitespace-only text, such as "   ", shows the full tree and hides the
                // clear icon.
                if (s.isNullOrEmpty() || s.isBlank()) {
                    roots = ArrayList()
                    setTreeData()
                    mView.findViewById<ImageView?>(R.id.iv_advocate_list_search_icon)?.apply {
                        this.visibility = View.GONE
                    }
                } else {
                    // Text with visible characters rebuilds the tree from the matching advocates
                    // and shows the clear icon.
                    if (s.toString().isNotEmpty()) {
                        roots = ArrayList()
                        setTreeFilteredData(s)
                        mView.findViewById<ImageView?>(R.id.iv_advocate_list_search_icon)?.apply {
                            this.visibility = View.VISIBLE
                        }
                    } else {
                        roots = ArrayList()
                        setTreeData()
                        mView.findViewById<ImageView?>(R.id.iv_advocate_list_search_icon)?.apply {
                            this.visibility = View.GONE
                        }
                    }
                }
            }
        })
        // Clearing the field fires the watcher, so the full tree comes back.
        mView.findViewById<ImageView?>(R.id.iv_advocate_list_search_icon)?.setOnClickListener {
            mView.findViewById<EditText>(R.id.ed_advocate_list_search).text.clear()
        }
    }

    /**
     * Builds the tree from the advocates that filterAdvocates returns. Each parent keeps the
     * position that advocatesIndexList recorded in a full build, not its place among the matches.
     * For example, if only the third advocate matches, its node still gets index 2. The `!!`
     * lookup needs that advocate's user_id to be recorded already.
     */
    private fun setTreeFilteredData(s: CharSequence) {

        val staticTreeChildNodeLayoutId = R.layout.item_list_advocates_tree_child
        val staticTreeParentNodeLayoutId = R.layout.item_list_advocates_tree_parent

        for (advocate in filterAdvocates(s)) {
            val nodeValue = AdvocateTreeNode(
                "${advocate.firstname} ${advocate.lastname}", "",
                false,advocate.leads.size,"","",
                advocatesIndexList[advocate.user_id]!!, advocate.user_id.toInt().toString(),advocate.project_stages_count)
            val node = TreeNode(nodeValue, staticTreeParentNodeLayoutId)
            var index = 1
            for (lead in advocate.leads) {
                // For a child, the last flag is set only when index equals the lead count, and the
                // position is zero-based. With 3 leads, the positions are 0, 1 and 2, and only the
                // third is last.
                val childNode = AdvocateTreeNode(
                    "${lead.firstname} ${lead.lastname}",
                    lead.adv_full_name!!,(index == advocate.leads.size), 0, lead.referral_status.toString()  ,
                    lead.referral_status.toString() ,  index - 1 ,
                    lead.lead_id?.toInt().toString(),0
                )
                node.addChild(TreeNode(childNode, staticTreeChildNodeLayoutId))
                index++
            }
            roots.add(node)
        }
        // The adapter is given the new roots and then set on the RecyclerView again.
        treeViewAdapter.updateTreeNodes(roots)

        mView.findViewById<RecyclerView?>(R.id.rv_advocates_tree)?.apply {
            this.adapter = treeViewAdapter
        }
    }

    /**
     * Parses the cached JSON; the "[]" default gives an empty list when nothing is cached yet. The
     * pattern is trimmed and lowercased, then matched as a substring of "first last" in lowercase.
     * For example, "  Ann S" becomes "ann s", which matches "ann smith", because the match can
     * span the space.
     */
    private fun filterAdvocates(sequence: CharSequence) : List<AdvocatesTree>{
        val saveAdvocateTreeData = AdvocatePreference.getStringValue("advocate_tree_json", "[]")
        val advocates = Gson().fromJson(saveAdvocateTreeData, Array<AdvocatesTree>::class.java).toList()
        val pattern = sequence.toString().trim().lowercase(Locale.ROOT)
        return advocates.filter { advocate ->
            ("${advocate.firstname.lowercase(Locale.ROOT)} ${advocate.lastname.lowercase(Locale.ROOT)}").contains(pattern)
        }
    }

    /**
     * Styles the shared toolbar for this screen. It hides the right-hand text, logo and
     * add-referral view, shows the search icon tinted with the stored toolbar text colour, and
     * sets a right margin of 50 pixels on rel_right.
     */
    private fun initDesign() {
        ComponentColor.setNavigationBarTheme(mView.findViewById<View>(R.id.nl_advocates_tree),1,requireContext(),mView.findViewById<ImageView?>(R.id.iv_advocates_tree_main))
        mView.findViewById<View>(R.id.nl_advocates_tree).findViewById<TextView>(R.id.textRight).visibility = View.GONE
        mView.findViewById<View>(R.id.nl_advocates_tree).findViewById<TextView>(R.id.textTitle).text = getString(R.string.advocate_name)
        mView.findViewById<View>(R.id.nl_advocates_tree).findViewById<ImageView>(R.id.imgLogo).visibility = View.GONE
        mView.findViewById<View>(R.id.nl_advocates_tree).findViewById<ImageView?>(R.id.imgFind)?.visibility = View.VISIBLE
        mView.findViewById<View>(R.id.nl_advocates_tree).findViewById<ImageView?>(R.id.imgFind)?.apply {
            setColorFilter(Color.parseColor(AdvocatePreference.getStringValue(WebKeys.GetDesignAPIKeys.APP_TOOLBAR_TEXT_COLOR.key, "")!!))
        }
        mView.findViewById<View>(R.id.nl_advocates_tree).findViewById<TextView>(R.id.ivAddReferral).visibility = View.GONE

        val lp =  mView.findViewById<View>(R.id.nl_advocates_tree).findViewById<ConstraintLayout>(R.id.rel_right).layoutParams as ConstraintLayout.LayoutParams
        lp.rightMargin = 50
        mView.findViewById<View>(R.id.nl_advocates_tree).findViewById<ConstraintLayout>(R.id.rel_right).layoutParams = lp
    }

    private fun initTree() {
        // The factory ignores layoutId, so parent and child rows both get AdvocatesTreeViewHolder.
        // That holder receives this fragment as its callback and the tablet flag.
        val treeViewHolderFactory = TreeViewHolderFactory { v: View?, layoutId: Int -> AdvocatesTreeAdapter.AdvocatesTreeViewHolder(v!!,this,isTablet()) }
        treeViewAdapter = TreeViewAdapter(treeViewHolderFactory)
        // The node click listener only logs details about the node and its view.
        treeViewAdapter.setTreeNodeClickListener { node: TreeNode?, view: View? ->
            Log.i("AdvocatesTreeActivity", "Node: " + node?.value.toString())
            Log.i("AdvocatesTreeActivity", "isExpanded: " + node?.isExpanded)
            Log.i("AdvocatesTreeActivity", "layoutId: " + node?.layoutId)
            Log.i("AdvocatesTreeActivity", "javaClass: ${view?.javaClass?.canonicalName}")
            Log.i("AdvocatesTreeActivity", "context javaClass: ${view?.context?.javaClass?.canonicalName}")
            Log.i("AdvocatesTreeActivity", "id: ${view?.id}")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.i("AdvocatesTreeActivity", "accessibilityClassName: ${view?.accessibilityClassName}")
            }
        }
        roots = ArrayList()

        mView.findViewById<RecyclerView?>(R.id.rv_advocates_tree)?.apply {
            this.adapter = treeViewAdapter
        }

        // The presenter gets the dialog from BaseFragment; loadAdvocatesTree leads to onSuccess
        // type 1, as the existing comments there describe.
        advocatesTreePresenter = AdvocatesTreePresenter(this,mCustomDialog)
        advocatesTreePresenter.loadAdvocatesTree()

        mView.findViewById<RecyclerView?>(R.id.rv_advocates_tree)?.apply {
            this.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL,false)
        }
    }

    private fun triggerLeadsRequest() {
    }

    /**
     * Full build from the cached JSON. It also records each advocate's list position in
     * advocatesIndexList for later filtered builds. It appends to roots, so callers reset roots
     * first.
     */
    private fun setTreeData() {

        val staticTreeChildNodeLayoutId = R.layout.item_list_advocates_tree_child
        val staticTreeParentNodeLayoutId = R.layout.item_list_advocates_tree_parent
        val saveAdvocateTreeData = AdvocatePreference.getStringValue("advocate_tree_json", "[]")
        val advocates = Gson().fromJson(saveAdvocateTreeData, Array<AdvocatesTree>::class.java).toList()
        var advIndex = 0
        for (item in advocates){
            // user_id goes through toInt so the id string has no decimal part; for example, 12.0
            // becomes "12".
            val nodeValue = AdvocateTreeNode(
                "${item.firstname} ${item.lastname}", "",
                false,item.leads.size,"","",
                advIndex, item.user_id.toInt().toString(),item.project_stages_count)
            advocatesIndexList[item.user_id] = advIndex
            advIndex += 1
            val node = TreeNode(nodeValue, staticTreeParentNodeLayoutId)
            var index = 1
            for (lead in item.leads) {
                val childNode = AdvocateTreeNode(
                    "${lead.firstname} ${lead.lastname}",
                    lead.adv_full_name!!,(index == item.leads.size), 0, lead.referral_status.toString()  ,
                    lead.referral_status.toString() ,  index - 1 ,
                    lead.lead_id?.toInt().toString(),0
                )
                node.addChild(TreeNode(childNode, staticTreeChildNodeLayoutId))
                index++
            }
            roots.add(node)
        }
        treeViewAdapter.updateTreeNodes(roots)

        mView.findViewById<RecyclerView?>(R.id.rv_advocates_tree)?.apply {
            this.adapter = treeViewAdapter
        }
    }

    /**
     * Called from the row holder when an advocate is chosen; opens the advocate info screen.
     */
    override fun onAdvocateSelection() {
        findNavController().navigate(R.id.action_global_advocateInfoFragment)
    }

    /**
     * Type 1 only builds roots anew and asks for the leads. Nothing is shown until the type 2
     * callback pushes roots to the adapter.
     */
    override fun onSuccess(response: Any, type: Int) {
        // type 1: advocates tree loaded, cache it and build the nodes, then request the leads
        if (type == 1){
            // The response is converted to JSON and parsed as AdvocatesTree, then serialized
            // again. This way the cache holds the same shape that setTreeData and filterAdvocates
            // parse.
            val treeJson =  Gson().toJson(response)
            val advocates = Gson().fromJson(treeJson, Array<AdvocatesTree>::class.java).toList()
            val treeJsonString = Gson().toJson(advocates)
            AdvocatePreference.saveStringValue("advocate_tree_json",treeJsonString)
            // the nodes are built afresh, whatever a resume built from the cache before
            roots = ArrayList()
            var advIndex = 0
            for (item in advocates){
                val nodeValue = AdvocateTreeNode(
                    "${item.firstname} ${item.lastname}", "",
                    false,item.leads.size,"","",
                    advIndex, item.user_id.toInt().toString(),item.project_stages_count)
                // Records the same user_id-to-position entries as setTreeData, so searches work
                // before any resume.
                advocatesIndexList[item.user_id] = advIndex
                advIndex += 1
                val node = TreeNode(nodeValue, R.layout.item_list_advocates_tree_parent)
                var index = 1
                for (lead in item.leads) {
                    val childNode = AdvocateTreeNode(
                        "${lead.firstname} ${lead.lastname}",
                        lead.adv_full_name!!,(index == item.leads.size), 0, lead.referral_status.toString()  ,
                        lead.referral_status.toString() ,  index - 1 ,
                        lead.lead_id?.toInt().toString(),0
                    )
                    node.addChild(TreeNode(childNode, R.layout.item_list_advocates_tree_child))
                    index++
                }
                roots.add(node)
            }
            // The tree reaches the screen only when this request answers with type 2.
            advocatesTreePresenter.loadLeads()
        }

        // type 2: leads loaded, show the tree built above
        if (type == 2){
            treeViewAdapter.updateTreeNodes(roots)

            // The adapter is set on the RecyclerView again after the node update, as in the other
            // builders.
            mView.findViewById<RecyclerView?>(R.id.rv_advocates_tree)?.apply {
                this.adapter = treeViewAdapter
            }

        }
    }

    /**
     * Shows the message as a long toast. If the message contains "unauthorized" in any letter
     * case, such as "401 Unauthorized", it also logs the user out.
     */
    override fun showErrorMessage(errorMessage: String) {
        Toast.makeText(requireContext(), errorMessage, Toast.LENGTH_LONG).show()
        if (errorMessage.lowercase(Locale.ROOT).contains("unauthorized")) AppConstants.userLogOut(mContext,mCustomDialog)
    }
    
    /**
     * Compares the status with AppConstants.getGraphicDataStatus(1) through (5) to pick which
     * WebKeys referral list to search by lead id. first throws NoSuchElementException when no lead
     * matches. If the status matches none of the five, selectedLead keeps its old value. In every
     * case, ACTION is set to "EDIT_LEAD" and the lead screen opens.
     */
    override fun onSelectLead(leadId: String, status: String) {
        if (status == AppConstants.getGraphicDataStatus(1)) {
            WebKeys.selectedLead = WebKeys.unverifiedReferralList.first { it.lead_id.toString() == leadId }
        } else if (status == AppConstants.getGraphicDataStatus(2)) {
            WebKeys.selectedLead = WebKeys.verifiedReferralList.first { it.lead_id.toString() == leadId }
        } else if (status == AppConstants.getGraphicDataStatus(3)) {
            WebKeys.selectedLead = WebKeys.soldReferralList.first { it.lead_id.toString() == leadId }
        } else if (status == AppConstants.getGraphicDataStatus(4)) {
            WebKeys.selectedLead = WebKeys.closedReferralList.first { it.lead_id.toString() == leadId }
        } else if (status == AppConstants.getGraphicDataStatus(5)) {
            WebKeys.selectedLead = WebKeys.workingReferralList.first { it.lead_id.toString() == leadId }
        }
        WebKeys.ACTION = "EDIT_LEAD"
        findNavController().navigate(R.id.action_global_addLeadFragment)
    }

    /**
     * True only when the isTablet resource is true and WebKeys.disableTablet is false; the result
     * is passed to every row holder.
     */
    private fun isTablet() : Boolean = mView.resources.getBoolean(R.bool.isTablet) && !WebKeys.disableTablet
}
