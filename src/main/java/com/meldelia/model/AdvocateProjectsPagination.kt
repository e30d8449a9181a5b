/*
 * Stores paging numbers as three Ints, with no check that currentPage stays within lastPage.
 */
package com.meldelia.model

data class AdvocateProjectsPagination(val currentPage: Int, val pageSize: Int, val lastPage: Int)
