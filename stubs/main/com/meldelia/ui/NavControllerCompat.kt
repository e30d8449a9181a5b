// Stand-in for NavController.clearBackStack of navigation 2.4+ (this build can use 2.3 only),
// in the package of the screens that call it.
package com.meldelia.ui

import androidx.navigation.NavController

/**
 * NavController.clearBackStack of navigation 2.4+, which drops the back stack saved for a
 * destination (popUpTo with saveState). Navigation 2.3, the version this build can use, saves no
 * back stacks, so there is never one to clear.
 */
internal fun NavController.clearBackStack(destinationId: Int): Boolean = false
