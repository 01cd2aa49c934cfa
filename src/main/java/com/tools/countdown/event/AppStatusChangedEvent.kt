package com.tools.countdown.event

/**
 * Posted on EventBus by AppConfig.ForegroundListener: isBackground is true when the app goes to the
 * background and false when it comes back to the foreground.
 */
data class AppStatusChangedEvent(val isBackground: Boolean)
