package com.meldelia.interfaces

/**
 * Retry(pos) repeats the request that failed for want of a connection; pos tells which.
 */
interface InternetConnection {
    fun Retry(pos: Int)
}
