package com.meldelia.ui.qrcode

/**
 * The QR code screens: loadQRCode gets the keys qrCodeImage, qrCodeUrl and qrCodeShareTex.
 */
interface QRCodeView {
    fun errorMessage(errorMessage: String)
    fun loadQRCode(body: HashMap<String, String>)
}
