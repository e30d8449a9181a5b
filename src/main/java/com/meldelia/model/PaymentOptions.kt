package com.meldelia.model

/**
 * Payment options block of the bonus response. No field is read, so it holds nothing yet.
 */
class PaymentOptions
