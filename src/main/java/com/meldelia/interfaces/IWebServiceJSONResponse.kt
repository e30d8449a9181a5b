/*
 * Reply callback for a server call whose success body may be null.
 */
package com.meldelia.interfaces

interface IWebServiceJSONResponse {
    fun onServerSuccessResponse(body: Any?)
    fun onServerFailureResponse(errorMessage: String)
}
