/*
 * A single callback that delivers a message string with an optional, nullable type tag.
 */
package com.meldelia.interfaces

interface IWebserviceResponseType {
    fun onMessageResponse(message: String, type: String?)
}
