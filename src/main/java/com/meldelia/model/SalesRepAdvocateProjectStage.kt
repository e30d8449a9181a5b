/*
 * Describes one stage by name, label and color; last_entry may be null.
 */
package com.meldelia.model

data class SalesRepAdvocateProjectStage (val stage_name: String , val stage_label: String, val last_entry: String?, val color: String )
