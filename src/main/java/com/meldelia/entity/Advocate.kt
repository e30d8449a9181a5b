/*
 * Mutable user and company record; every property has a default, so it can be built with no
 * arguments.
 */
package com.meldelia.entity

data class Advocate(
    var userId: Int = 0,
    var companyCode: Int = 0,
    var companyName: String = "",
    var companyPhoto: String = "",
    var email: String = "",
    var apiKey: String = ""
)
