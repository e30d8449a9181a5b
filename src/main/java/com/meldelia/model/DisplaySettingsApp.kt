package com.meldelia.model

/**
 * Display settings block of the bonus response. No field is read, so it holds nothing yet.
 */
class DisplaySettingsApp
