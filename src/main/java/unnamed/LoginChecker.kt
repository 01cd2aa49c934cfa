package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Gates for the home screen: sign-in (through UserSession), the accessibility service and the
 * overlay permission.
 */
object LoginChecker {

    /**
     * Nothing has to be set up before the system connects the service; this only reports whether
     * it is switched on.
     */
    fun prepareAccessService(context: Context): Boolean {
        return isAccessServiceEnabled(context)
    }

    /**
     * Opens the system's overlay permission page for this app when the permission is missing.
     */
    fun checkOverlayPermission(context: Context): Boolean {
        if (Settings.canDrawOverlays(context)) {
            return true
        }
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:" + context.packageName)
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return false
    }

    /**
     * Runs block once signed in; signs in first when needed.
     */
    fun ensureLogin(context: Context, block: () -> Unit) {
        if (!isLogin(context)) {
            gotoLogin(context)
        }
        if (isLogin(context)) {
            block()
        }
    }

    fun isAccessServiceEnabled(context: Context): Boolean {
        return AccessServiceUtils.isServiceOpen(context)
    }

    fun openAccessService(context: Context) {
        AccessServiceUtils.openAccessSettings(context)
    }

    fun isLogin(context: Context): Boolean {
        return UserSession.isLoggedIn()
    }

    fun gotoLogin(context: Context) {
        UserSession.login()
    }
}
