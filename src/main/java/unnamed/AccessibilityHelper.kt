/*
 * A lazily created single instance whose one method forwards to
 * AccessServiceUtils.openAccessSettings.
 */
package unnamed

import android.app.Activity

class AccessibilityHelper private constructor() {

    fun openAccessibilitySettings(activity: Activity) {
        AccessServiceUtils.openAccessSettings(activity)
    }

    companion object {
        val instance: AccessibilityHelper by lazy { AccessibilityHelper() }
    }
}
