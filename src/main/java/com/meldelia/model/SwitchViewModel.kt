/*
 * Plain immutable pair of a title and an image string, both non-null.
 */
package com.meldelia.model

data class SwitchViewModel(
    val title: String,
    val image: String
)
