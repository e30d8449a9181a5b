package com.meldelia.interfaces

/**
 * A reply that also tells the failed request's type and HTTP status.
 */
interface IWebResponseCode {
    fun onSuccessResponse(body: Any, type: Int)
    fun onFailureResponse(errorMessage: String, type: Int, httpCode: Int)
    fun onFailureResponse(errorMessage: String)
}
