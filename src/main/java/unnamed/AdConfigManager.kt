package unnamed

import android.app.Application
import com.cssq.ad.util.ProjectJsonConfig

/**
 * The ad settings the screens read. `instance`, getInstance() and `config` are the same object.
 * Whether ads are on at all is the app's canShowAd() (AppInfoProvider); the feed events can take
 * the ad marks away again.
 */
class AdConfigManager private constructor() {

    /** The ad configuration has been read; until then App.canShowAd skips the blacklist. */
    @Volatile
    var isConfigReady = false
        private set

    val adAppId: String
        get() = ProjectJsonConfig.adAppId

    val adAppKey: String
        get() = ProjectJsonConfig.adAppKey

    @Volatile
    private var adHidden = false

    @Volatile
    private var adStartFeedRemoved = false

    fun isAdEnabled(): Boolean = AppInitializer.provider?.canShowAd() ?: false

    /** Ad marks in lists: ads are on and no RemoveAdStartFeed has taken them away. */
    fun isShowAd(): Boolean = isAdEnabled() && !adHidden && !adStartFeedRemoved

    companion object {
        @JvmField
        val instance = AdConfigManager()

        fun getInstance(): AdConfigManager = instance

        val config: AdConfigManager
            get() = instance

        fun init(app: Application) {
            // The ad ids come from the project's config, which is at hand at once.
            instance.isConfigReady = true
        }

        /** Home's feed ads hidden (RemoveAdStartFeed) or back (AddAdStartFeed). */
        fun setAdHidden(hidden: Boolean) {
            instance.adHidden = hidden
        }

        /** Templates' feed ads removed (RemoveAdStartFeed) or back (AddAdStartFeed). */
        fun setAdStartFeedRemoved(removed: Boolean) {
            instance.adStartFeedRemoved = removed
        }
    }
}
