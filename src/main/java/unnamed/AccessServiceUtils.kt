package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import com.tools.countdown.controller.service.AccessService

/**
 * "Is the accessibility service on" and "open its settings"; LoginChecker and AccessibilityHelper
 * point here.
 */
object AccessServiceUtils {

    /**
     * True while the service is connected, or when the system settings list it as enabled.
     */
    fun isServiceOpen(context: Context): Boolean {
        if (AccessService.isRunning) {
            return true
        }
        val enabled = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val own = ComponentName(context.packageName, AccessService::class.java.name)
        val splitter = TextUtils.SimpleStringSplitter(':')
        splitter.setString(enabled)
        for (name in splitter) {
            if (own == ComponentName.unflattenFromString(name)) {
                return true
            }
        }
        return false
    }

    /**
     * Opens the system accessibility settings, where the user switches the service on.
     */
    fun openAccessSettings(context: Context) {
        val intent = Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
