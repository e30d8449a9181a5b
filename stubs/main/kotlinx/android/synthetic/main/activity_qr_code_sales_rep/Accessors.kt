// Stand-in for the kotlinx.android.synthetic accessors (Kotlin Android Extensions, not served) of layout activity_qr_code_sales_rep: one property per view the app reads.
package kotlinx.android.synthetic.main.activity_qr_code_sales_rep

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.meldelia.R

/**
 * Exposes views of the QR code sales rep layout as Activity properties; each read calls
 * findViewById anew, unlike Kotlin Android Extensions, which caches found views per activity.
 */
val Activity.rel_product_item: View get() = findViewById(R.id.rel_product_item)
val Activity.nl_qr_code_sales_rep: View get() = findViewById(R.id.nl_qr_code_sales_rep)
val Activity.iv_in_app_qr_code: ImageView get() = findViewById(R.id.iv_in_app_qr_code)
val Activity.tv_qrCode_instructions: TextView get() = findViewById(R.id.tv_qrCode_instructions)
val Activity.iv_qr_code_app_banner: ImageView get() = findViewById(R.id.iv_qr_code_app_banner)
val Activity.ll_qrcode_or_separator: LinearLayout get() = findViewById(R.id.ll_qrcode_or_separator)
val Activity.tv_btn_qr_code_btn_label: TextView get() = findViewById(R.id.tv_btn_qr_code_btn_label)
val Activity.btn_qr_code_copy_clipboard: Button get() = findViewById(R.id.btn_qr_code_copy_clipboard)
val Activity.tv_qr_code_company_code_label: TextView get() = findViewById(R.id.tv_qr_code_company_code_label)
val Activity.v_qr_code_left_line: View get() = findViewById(R.id.v_qr_code_left_line)
val Activity.v_qr_code_right_line: View get() = findViewById(R.id.v_qr_code_right_line)
val Activity.iv_qr_code_sales_rep: ImageView get() = findViewById(R.id.iv_qr_code_sales_rep)
val Activity.tv_label_qr_code_separator: TextView get() = findViewById(R.id.tv_label_qr_code_separator)
val Activity.cl_qrCodeSalesRep: ConstraintLayout get() = findViewById(R.id.cl_qrCodeSalesRep)
