/*
 * Success and failure callbacks where type and httpCode default to null, so callers may omit them.
 */
package com.meldelia.interfaces

interface IWebResponseHttpCode {
    fun onSuccessResponse(body: Any?,type:Int?=null)
    fun onFailureResponse(errorMessage: String,type: Int?=null,httpCode: Int?=null)
}
