package com.meldelia

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.meldelia.backend.BackendServer
import com.meldelia.database.DBHelper
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Retrofit delivers its callbacks on the main thread, as on a device, only where the VM calls
 * itself Dalvik; otherwise they arrive on OkHttp's threads.
 */
fun runsAsOnADevice() {
    System.setProperty("java.vm.name", "Dalvik")
}

/**
 * Each test starts with the seed data on the backend replacement, empty preferences and a new
 * language database.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    @Before
    fun startBackend() {
        runsAsOnADevice()
        BackendServer.start()
        DBHelper.mMeldeliaDataBase = null
        DBHelper.getInstance(RuntimeEnvironment.getApplication())
    }

    /** Runs the main looper until the condition holds, while the backend answers. */
    fun waitFor(condition: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
    }

    fun nextStarted(activity: Activity): Intent? {
        var intent: Intent? = null
        waitFor { shadowOf(activity).nextStartedActivity.also { intent = it } != null }
        return intent
    }
}
