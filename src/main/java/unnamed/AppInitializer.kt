package unnamed

import android.app.Application
import android.content.Intent
import com.tools.countdown.event.AppStatusChangedEvent
import com.tools.countdown.ui.main.activity.FrontActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object AppInitializer {

    /** The application's AppInfoProvider, for the SDK side (ads, request parameters). */
    @Volatile
    var provider: AppInfoProvider? = null
        private set

    fun initialize(provider: AppInfoProvider) {
        this.provider = provider
        provider.setInitialized()
    }

    /** Called from AppConfig.init: shows the warm splash when the app returns to the foreground. */
    fun init(app: Application) {
        if (!EventBus.getDefault().isRegistered(WarmSplash)) {
            EventBus.getDefault().register(WarmSplash)
        }
    }

    /**
     * The first start of the process is the cold start (the launcher), so FrontActivity is shown
     * only for a foreground event that follows a background one.
     */
    internal object WarmSplash {
        private var wasInBackground = false

        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onAppStatusChanged(event: AppStatusChangedEvent) {
            if (event.isBackground) {
                wasInBackground = true
                return
            }
            if (!wasInBackground) {
                return
            }
            wasInBackground = false
            val app = AppContext.application
            app.startActivity(
                Intent(app, FrontActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
