/*
 * Pairs a string code with an integer image; generated equality compares both fields.
 */
package com.meldelia.model

data class CompanyIcon(
    val code:String,
    val image:Int
)
