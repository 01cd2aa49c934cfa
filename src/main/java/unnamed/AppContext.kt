package unnamed

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * The application, for code that has no context of its own. Set by AppConfig.init.
 */
@SuppressLint("StaticFieldLeak")
object AppContext {

    lateinit var application: Application
        private set

    val context: Context
        get() = application.applicationContext

    fun init(app: Application) {
        application = app
    }
}
