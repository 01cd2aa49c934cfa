// Stand-in for the maker's tools SDK (com.cssq.tools.Tools, not served): init accepts the
// application's values and starts nothing.
package com.cssq.tools

import android.app.Application

object Tools {

    @JvmStatic
    fun init(
        app: Application,
        appKey: String,
        versionName: String,
        channel: String,
        adAppId: String,
        adAppKey: String
    ) {
    }
}
