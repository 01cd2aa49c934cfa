package unnamed

/**
 * What the application tells the maker's SDKs about itself: request parameters, ad permission,
 * links. App implements it.
 */
interface AppInfoProvider {

    fun isInitialized(): Boolean

    fun setInitialized()

    fun isUserActive(): Boolean

    fun isUserPremium(): Boolean

    fun addCommonParams(params: HashMap<String, Any>): HashMap<String, Any>

    fun addDeviceInfo(params: HashMap<String, Any>, url: String): HashMap<String, Any>

    fun canShowAd(): Boolean

    fun getAppClient(): String

    fun getRequestKeyMap(): HashMap<String, ArrayList<String>>?

    fun getProjectId(): String

    fun getIcpRecordText(): String

    fun getServiceLink(): String

    fun getPolicyLink(): String

    fun getFilingLink(): String?
}
