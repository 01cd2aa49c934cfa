package com.tools.countdown

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Resources
import android.os.Build
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.multidex.MultiDex
import com.bumptech.glide.Glide
import com.cssq.ad.SQAdManager
import com.cssq.ad.startover.AdInit
import com.cssq.ad.util.ProjectJsonConfig
import com.tencent.mmkv.MMKV
import com.tools.countdown.config.AppConfig
import unnamed.AdConfigManager
import unnamed.AppInfoProvider
import unnamed.AppInitializer
import unnamed.AppLogger
import unnamed.AppVersionInfo
import unnamed.ApiRequest
import unnamed.SdkInitializer
import unnamed.UserSession

class App : Application(), ViewModelStoreOwner, AppInfoProvider {
    // App ViewModelStore
    private lateinit var mAppViewModelStore: ViewModelStore

    private var initialized = false

    override fun isInitialized(): Boolean = initialized
    override fun isUserActive(): Boolean {
        return UserSession.isLoggedIn() || UserSession.isVip()
    }

    override fun setInitialized(){
        initialized = true
    }

    override fun isUserPremium(): Boolean {
        return UserSession.isLoggedIn() || UserSession.isVip()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // This runs before onCreate, so classes in secondary dex files can load during
        // initialization.
        MultiDex.install(this)
    }

    /**
     * The caller's map is changed in place and returned. Existing keys with these names are
     * overwritten.
     */
    override fun addCommonParams(params: HashMap<String, Any>): HashMap<String, Any> {
        params["Authorization"] = UserSession.getToken()
        params["version"] = AppVersionInfo.getVersion()
        params["channel"] = AppVersionInfo.getChannel()
        params["appClient"] = getAppClient()
        params["projectId"] = getProjectId()
        return params
    }

    override fun addDeviceInfo(
        params: HashMap<String, Any>,
        url: String
    ): HashMap<String, Any> {
        //添加设备码
        params["model"] = Build.MODEL
        return params
    }

    /**
     * The order matters. The blacklist is checked first, then splash-only mode. Only after both
     * pass does user status decide, and logged-in or VIP users never get ads.
     */
    override fun canShowAd(): Boolean {
        // ===== 必须先处理黑名单 =====
        if (isBlackAdBlocked()) {
            return false
        }

        // 仅开屏模式
        if (SQAdManager.isOnlySplashAd()) {
            return false
        }
        return !isUserActive()
    }

    /**
     * 固定字体缩放比例为 1.0，不跟随系统字体大小
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        val fontScale = 1.0f
        // The configuration is rewritten only when the scale differs, so repeated getResources()
        // calls skip updateConfiguration.
        if (configuration.fontScale != fontScale) {
            configuration.fontScale = fontScale
            val metrics = resources.displayMetrics
            resources.updateConfiguration(configuration, metrics)
        }
        return resources
    }

    private fun isBlackAdBlocked(): Boolean {
        // 黑名单配置未准备好，默认不拦截
        if (!AdConfigManager.getInstance().isConfigReady) {
            return false
        }

        // 命中黑名单，禁止所有广告
        return AdInit.isBlackAd()
    }

    override fun getAppClient(): String {
        return ProjectJsonConfig.appClient
    }


    override val viewModelStore: ViewModelStore get() {
        // This throws if read before onCreate assigns the store.
        return this.mAppViewModelStore
    }

    // 接口路径与参数字段映射
    override fun getRequestKeyMap(): HashMap<String, ArrayList<String>>? {
        return hashMapOf(
            ApiRequest.entry("feedback/submit", null),
        ApiRequest.entry("login/wechatLogin",null),
        ApiRequest.entry("login/aliMobileLogin",  null),
        ApiRequest.entry("login/mobileCodeLogin",  null),
        ApiRequest.entry(
        "login/sendMobileCode",  null),
        ApiRequest.entry(
        "iconBar/wallpaperSearch",
        arrayListOf("keyword")
        ),
        ApiRequest.entry(
        "iconBar/videoSearch",
        arrayListOf("keyword")
        ),
        ApiRequest.entry(
        "iconBar/avatarSearch",
        arrayListOf("keyword")
        ),
        ApiRequest.entry(
        "iconBar/avatarSearch",
        arrayListOf("keyword")
        ),
        ApiRequest.entry(
        "search/search",
        arrayListOf("keyword")
        ),
        ApiRequest.entry(
        "iconBar/emoteSearch",
        arrayListOf("keyword")
        ),
        ApiRequest.entry(
        "search/search",
        arrayListOf("keyword")
        )
        )
    }

    override fun getProjectId(): String {
        return ProjectJsonConfig.projectId
    }

    override fun getIcpRecordText(): String {
        return "备案号：" + ProjectJsonConfig.appIcpRecordNumber
    }

    companion object {

        @SuppressLint("StaticFieldLeak") // 这里持有的是 Application Context，不会造成泄漏，忽略该 lint 提示
        lateinit var appContext: Context // 只能用 Application Context 初始化，不能是 Activity Context

    }

    // 系统内存紧张时回调，按等级释放图片缓存
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        AppLogger.log("onTrimMemory")
        // When the UI is hidden the whole memory cache is dropped, and then Glide also trims for
        // the given level.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).trimMemory(level) // 图片内存优化

    }

    override fun onLowMemory() {
        super.onLowMemory()
        AppLogger.log("onLowMemory")
        Glide.get(this).clearMemory()

    }


    override fun onCreate() {
        super.onCreate()

        // This is assigned before any initializer below runs, so they can read App.appContext
        // without hitting an uninitialized lateinit.
        appContext = applicationContext

        // 初始化ViewModelStore（必须在 ViewModel 使用之前）
        mAppViewModelStore = ViewModelStore()

        // 初始化
        AppInitializer.initialize(this)

        // 初始化广告配置管理器
        AdConfigManager.init(this)

        // 初始化配置
        AppConfig.instance.init(this)

        // 初始化广告SDK
        AdInit.initAdForApplication()

        // 初始化 MMKV
        MMKV.initialize(this)

        SdkInitializer.getInstance().init(this)

        // Date updates from the session are routed back into UserSession's own handler.
        UserSession.setOnDateUpdateListener { UserSession.handleDateUpdate() }
    }

    /**
     * 获取服务协议
     */
    override fun getServiceLink(): String {
        return ProjectJsonConfig.serviceLink
    }

    /**
     * 获取隐私政策
     */
    override fun getPolicyLink(): String {
        return ProjectJsonConfig.policyLink
    }

    override fun getFilingLink(): String? {
        return ProjectJsonConfig.filingLink()
    }
}
