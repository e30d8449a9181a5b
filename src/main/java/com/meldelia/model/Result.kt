/*
 * Carries one entry's date, message, log and user ids, plus optional trigger, title and context.
 */
package com.meldelia.model

/**
 * contextable is a non-null Any, while contextable_id and contextable_type may be null.
 */
data class Result (val date: String,
                   val message : String,
                   val notification_log_id : Int,
                   val user_id : Int,
                   val triggering_event: String?,
                   val contextable : Any,
                   val contextable_id : Int?,
                   val contextable_type: String?,
                   val title : String?)
