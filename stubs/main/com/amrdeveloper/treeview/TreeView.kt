// Stand-in for the tree view library com.amrdeveloper.treeview (not served): nodes with children,
// a RecyclerView adapter that lists the expanded part of the tree and expands or collapses a node
// when its row is tapped, and a holder that indents each row by its depth. Only what the app calls.
package com.amrdeveloper.treeview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class TreeNode(val value: Any?, val layoutId: Int) {
    var parent: TreeNode? = null
        private set
    val children = ArrayList<TreeNode>()
    var isExpanded = false

    /** 0 for a root, 1 for its children, and so on. */
    val level: Int get() = parent?.let { it.level + 1 } ?: 0

    fun addChild(child: TreeNode) {
        child.parent = this
        children.add(child)
    }
}

open class TreeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /** Indents the row by the node's depth. */
    open fun bindTreeNode(node: TreeNode) {
        val indent = (node.level * NODE_PADDING_DP * itemView.resources.displayMetrics.density).toInt()
        itemView.setPaddingRelative(indent, itemView.paddingTop, itemView.paddingEnd, itemView.paddingBottom)
    }

    private companion object {
        const val NODE_PADDING_DP = 24
    }
}

fun interface TreeViewHolderFactory {
    fun getTreeViewHolder(view: View, layout: Int): TreeViewHolder
}

fun interface TreeNodeClickListener {
    fun onTreeNodeClick(treeNode: TreeNode?, view: View?)
}

class TreeViewAdapter(private val factory: TreeViewHolderFactory) : RecyclerView.Adapter<TreeViewHolder>() {

    private val roots = ArrayList<TreeNode>()
    /** The rows on screen: the roots and the children of every expanded node, depth first. */
    private val visible = ArrayList<TreeNode>()
    private var clickListener: TreeNodeClickListener? = null

    fun setTreeNodeClickListener(listener: TreeNodeClickListener) {
        clickListener = listener
    }

    fun updateTreeNodes(nodes: List<TreeNode>) {
        roots.clear()
        roots.addAll(nodes)
        refresh()
    }

    private fun refresh() {
        visible.clear()
        fun add(node: TreeNode) {
            visible.add(node)
            if (node.isExpanded) node.children.forEach { add(it) }
        }
        roots.forEach { add(it) }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = visible[position].layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TreeViewHolder =
        factory.getTreeViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false), viewType)

    override fun getItemCount(): Int = visible.size

    override fun onBindViewHolder(holder: TreeViewHolder, position: Int) {
        val node = visible[position]
        holder.bindTreeNode(node)
        holder.itemView.setOnClickListener {
            if (node.children.isNotEmpty()) {
                node.isExpanded = !node.isExpanded
                refresh()
            }
            clickListener?.onTreeNodeClick(node, it)
        }
    }
}
