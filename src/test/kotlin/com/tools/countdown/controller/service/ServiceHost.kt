package com.tools.countdown.controller.service

import android.content.ComponentName
import android.provider.Settings
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController

/**
 * What the system does once the user switches the service on in the accessibility settings: lists
 * it as enabled, creates it and calls onServiceConnected.
 */
fun connectAccessService(): ServiceController<AccessService> {
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
        ComponentName(app, AccessService::class.java).flattenToString())
    return Robolectric.buildService(AccessService::class.java).create().also {
        AccessService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(it.get())
    }
}
