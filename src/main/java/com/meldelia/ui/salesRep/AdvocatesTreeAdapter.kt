package com.meldelia.ui.salesRep

import android.view.View
import android.widget.TextView
import com.amrdeveloper.treeview.TreeNode
import com.amrdeveloper.treeview.TreeViewHolder
import com.meldelia.R
import com.meldelia.model.AdvocateTreeNode
import com.meldelia.web.WebKeys

/**
 * The rows of the advocates tree: a row expands or collapses when tapped; the advocate's name
 * opens its info, a lead's name opens the lead. Phone and tablet rows (isTablet) look alike.
 */
object AdvocatesTreeAdapter {

    class AdvocatesTreeViewHolder(view: View, private val listener: AdvocatesTreeView, @Suppress("UNUSED_PARAMETER") isTablet: Boolean = false) :
        TreeViewHolder(view) {

        override fun bindTreeNode(node: TreeNode) {
            super.bindTreeNode(node)
            val value = node.value as AdvocateTreeNode
            if (node.layoutId == R.layout.item_list_advocates_tree_parent) {
                itemView.findViewById<TextView>(R.id.tv_tree_advocate_name).apply {
                    text = value.fullName
                    setOnClickListener {
                        WebKeys.selectedTreeAdvocate = value.elementId
                        WebKeys.selectedAdvocate = value
                        listener.onAdvocateSelection()
                    }
                }
                itemView.findViewById<TextView>(R.id.tv_tree_advocate_arrow).text = if (node.isExpanded) "▾" else "▸"
                itemView.findViewById<TextView>(R.id.tv_tree_advocate_counts).text =
                    itemView.context.getString(R.string.advocate_tree_counts, value.count, value.projectCount)
            } else {
                itemView.findViewById<TextView>(R.id.tv_tree_lead_name).apply {
                    text = value.fullName
                    setOnClickListener { listener.onSelectLead(value.elementId, value.originalStatus) }
                }
                itemView.findViewById<TextView>(R.id.tv_tree_lead_status).text = value.status
                // the branch line stops at the last lead of the advocate
                itemView.findViewById<View>(R.id.v_tree_lead_line_bottom).visibility = if (value.isFinal) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
