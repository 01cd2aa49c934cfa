// Stand-in for the maker's sign-in / account service (not served): not logged in until login()
// is called, which signs in at once with a local token kept in KvStore; never VIP (unpaid).
package unnamed

import java.util.UUID

object UserSession {

    private const val KEY_TOKEN = "user_session_token"

    @Volatile
    private var token = ""

    private var onDateUpdate: (() -> Unit)? = null

    /** Reads the sign-in kept by an earlier run (ServiceInitializer, after MMKV is up). */
    fun restore() {
        token = KvStore.get(KEY_TOKEN, "") as String
    }

    fun isLoggedIn(): Boolean = token.isNotEmpty()

    /** There is no purchase here, so the user is never VIP. */
    fun isVip(): Boolean = false

    fun getToken(): String = token

    /** The stand-in's sign-in; like the real one it brings fresh account dates. */
    fun login() {
        token = "local-" + UUID.randomUUID()
        KvStore.put(KEY_TOKEN, token)
        onDateUpdate?.invoke()
    }

    fun setOnDateUpdateListener(listener: () -> Unit) {
        onDateUpdate = listener
    }

    /** Re-checks the time-limited (VIP) state after new dates: none here, VIP stays off. */
    fun handleDateUpdate() {
    }
}
