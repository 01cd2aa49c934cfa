package unnamed

import android.app.Application

object ServiceInitializer {

    /** Brings back the sign-in kept by an earlier run (needs MMKV, initialized before this). */
    fun init(app: Application) {
        UserSession.restore()
    }
}
