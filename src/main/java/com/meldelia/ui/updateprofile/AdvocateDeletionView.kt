/*
 * Callbacks through which the deletion presenter reports texts, errors and a completed deletion.
 */
package com.meldelia.ui.updateprofile

import com.meldelia.model.AdvocateDeletionDetailsResult

interface AdvocateDeletionView {
    fun onAdvocateDeletionDetails(result: AdvocateDeletionDetailsResult)
    fun onFailure(message: String)
    fun onAdvocateDeletionSuccessful(message: String)
}
