package com.tools.countdown.util

/**
 * Whether the user has accepted the privacy agreement (AppConfig sets it from the stored flag).
 */
object PrivacyUtil {

    @Volatile
    var isAgreed = false
        private set

    fun setAgreePrivacy(agree: Boolean) {
        isAgreed = agree
    }
}
