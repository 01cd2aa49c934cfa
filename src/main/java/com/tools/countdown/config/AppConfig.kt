/*
 * Bootstraps the app process through a lazily created singleton. Its init call sets up context
 * holders, MMKV storage, the process lifecycle observer, version info, the privacy flag and the
 * Tools SDK, in that order. The nested listener turns process start and stop into
 * AppStatusChangedEvent posts on EventBus, and it resumes or pauses UseTimeRecorder to match. Each
 * init call registers another observer, so it is meant to run once from the Application.
 */
package com.tools.countdown.config

import android.annotation.SuppressLint
import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import com.cssq.tools.Tools
import com.didichuxing.doraemonkit.util.Utils
import com.tencent.mmkv.MMKV
import com.tools.countdown.event.AppStatusChangedEvent
import com.tools.countdown.util.PrivacyUtil
import org.greenrobot.eventbus.EventBus
import unnamed.AdConfigManager
import unnamed.AppContext
import unnamed.AppInitializer
import unnamed.AppVersionInfo
import unnamed.KvStore
import com.tencent.mmkv.MMKVLogLevel
import unnamed.ServiceInitializer
import unnamed.UseTimeRecorder

class AppConfig {

    class ForegroundListener : ProcessLifecycleObserver.StatusListener {
        override fun onForeground() {
            // 应用进入前台，发送自定义事件
            EventBus.getDefault().post(AppStatusChangedEvent(false))
            UseTimeRecorder.resume()
        }

        override fun onBackground() {
            // 应用退到后台，发送自定义事件
            EventBus.getDefault().post(AppStatusChangedEvent(true))
            UseTimeRecorder.pause()
        }
    }

    companion object {
        /**
         * 使用 lazy 确保单例安全
         */
        val instance: AppConfig
            get() = AppConfig.instanceHolder.value

        /**
         * Kotlin's default lazy mode is synchronized, so the first access from any thread creates
         * the only AppConfig.
         */
        private val instanceHolder: Lazy<AppConfig> = lazy {
            AppConfig()
        }
    }

    /**
     * 注册进程生命周期监听
     */
    private fun registerLifecycleObserver() {
        val processLifecycleObserver = ProcessLifecycleObserver()
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
        // The listener is attached after addObserver. Any catch-up events delivered during
        // addObserver reach a null listener and produce no callback.
        processLifecycleObserver.setListener(ForegroundListener())
    }

    @SuppressLint("MissingPermission")
    fun init(app: Application) {
        AppContext.init(app)

        Utils.init(app)
        registerLifecycleObserver()
        MMKV.initialize(app, MMKVLogLevel.LevelError)
        UseTimeRecorder.start()

        AppInitializer.init(app)
        ServiceInitializer.init(app)

        AppVersionInfo.init(app)

        // False is passed as the default value. The cast throws if the store returns something
        // other than a Boolean.
        val agreePrivacy = KvStore.get("is_accept_agreement", false) as Boolean
        PrivacyUtil.setAgreePrivacy(agreePrivacy)


        // This call reads AppContext.application and the AppVersionInfo values, so it must come
        // after their init calls above.
        Tools.init(
            AppContext.application,
            "",
            AppVersionInfo.getVersionName(),
            AppVersionInfo.getChannel(),
            AdConfigManager.config.adAppId,
            AdConfigManager.config.adAppKey
        )

    }
}
