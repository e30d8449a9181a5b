// Stand-in for in.myinnos.library.AppIconNameChanger (not served here): enables one launcher
// alias of the given package and disables the others, through the PackageManager.
package `in`.myinnos.library

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager

class AppIconNameChanger private constructor(private val builder: Builder) {

    class Builder(internal val activity: Activity) {
        internal var activeName = ""
        internal var disableNames: List<String> = emptyList()
        internal var packageName = ""

        fun activeName(activeName: String) = apply { this.activeName = activeName }

        fun disableNames(disableNames: List<String>) = apply { this.disableNames = disableNames }

        fun packageName(packageName: String) = apply { this.packageName = packageName }

        fun build() = AppIconNameChanger(this)
    }

    fun setNow() {
        val packageManager = builder.activity.packageManager
        for (name in builder.disableNames) {
            packageManager.setComponentEnabledSetting(ComponentName(builder.packageName, name),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        }
        packageManager.setComponentEnabledSetting(ComponentName(builder.packageName, builder.activeName),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    }
}
