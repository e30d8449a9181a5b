package com.meldelia

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.meldelia.ui.changeappicon.ChangeAppIconActivity
import com.meldelia.ui.companycode.CompanyCodeActivity
import com.meldelia.ui.login.LoginActivity
import com.meldelia.backend.BackendServer
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a launcher would: the backend replacement on 127.0.0.1, then the LAUNCHER
 * Activity under Robolectric, following each screen it starts. Prints the last screen's view tree
 * and saves it as target/screen.png.
 * Run: mvn -q test-compile exec:java [-Dapp.input="COMPANY_CODE [EMAIL PASSWORD]"]: the company code
 * is typed on the company code screen, the email and password on the login screen, and the
 * launcher-icon offer is answered "No".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(RunApp::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }

    @Test
    fun launch() {
        runsAsOnADevice()
        BackendServer.start()
        val context = RuntimeEnvironment.getApplication()
        var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val info = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
            val type = Class.forName(info.targetActivity ?: info.name) as Class<Activity>
            activity = Robolectric.buildActivity(type, intent).setup().get()
            println("screen: ${type.simpleName}")
            intent = settle(activity) ?: answer(activity)
        }
        val root = activity!!.window.decorView
        printTree(root, "")
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved target/screen.png")
    }

    /** The command line's input (read here: the test runs in Robolectric's own class loader). */
    private val input = System.getProperty("app.input", "").split(" ").filter { it.isNotEmpty() }

    /** Types the given input on the screen that asks for it; the screen it then starts. */
    private fun answer(activity: Activity): Intent? {
        val fields: List<Pair<Int, String>> = when (activity) {
            is CompanyCodeActivity -> listOf(R.id.et_company_code to input.getOrNull(0))
            is LoginActivity -> listOf(R.id.et_login_email to input.getOrNull(1), R.id.et_login_password to input.getOrNull(2))
            else -> emptyList()
        }.map { (id, text) -> id to (text ?: return null) }
        fields.forEach { (id, text) -> activity.findViewById<EditText>(id).setText(text) }
        val button = when (activity) {
            is CompanyCodeActivity -> R.id.btn_company_code_submit
            is LoginActivity -> R.id.btn_login
            is ChangeAppIconActivity -> R.id.btn_no_i_want
            else -> return null
        }
        println("typed ${fields.map { it.second }} and pressed ${activity.resources.getResourceEntryName(button)}")
        activity.findViewById<View>(button).performClick()
        return settle(activity)
    }

    /** Runs the main looper until the screen starts another or stays quiet for a while. */
    private fun settle(activity: Activity): Intent? {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    private fun printTree(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTree(view.getChildAt(i), "$indent  ")
    }
}
