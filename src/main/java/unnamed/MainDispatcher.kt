package unnamed

abstract class MainDispatcher {
    open val delegate: MainDispatcher get() = this
}

/**
 * Stands where no Main dispatcher could be created; keeps the failure and a hint for the message.
 */
class MissingDispatcher(val cause: Throwable?, val errorHint: String? = null) : MainDispatcher()

interface DispatcherFactory {
    fun createDispatcher(allFactories: List<DispatcherFactory>): MainDispatcher

    fun hintOnError(): String? = null
}
