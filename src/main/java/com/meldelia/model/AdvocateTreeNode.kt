/*
 * Describes one tree node by its name, parent, statuses, position and counts.
 */
package com.meldelia.model

data class AdvocateTreeNode(val fullName: String,
                            val parent: String,
                            val isFinal: Boolean,
                            val count: Int,
                            val originalStatus: String,
                            val status: String,
                            val index: Int,
                            val elementId: String,
                            var projectCount: Int = 0
)
