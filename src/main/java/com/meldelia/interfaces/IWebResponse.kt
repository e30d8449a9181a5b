package com.meldelia.interfaces

/**
 * type echoes the caller's tag, so one listener can tell its requests apart.
 */
interface IWebResponse {
    fun onSuccessResponse(body: Any, type: Int)
    fun onFailureResponse(errorMessage: String)
}
