package unnamed

/**
 * Name of the current screen for analytics. No analytics service runs here, so there is no name.
 */
object ScreenNameProvider {

    fun getScreenName(): String? = null
}
