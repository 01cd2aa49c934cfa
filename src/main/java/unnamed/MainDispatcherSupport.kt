/*
 * Creates the main dispatcher from a factory, and when creation throws, substitutes a
 * MissingDispatcher that carries the error and the factory's hint.
 */
package unnamed

/**
 * Because this is true, failures produce a MissingDispatcher instead of being rethrown.
 */
private val useMissingDispatcherError = true

fun throwMissingMainDispatcher(): Nothing =
    throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")

/**
 * Recognizes the fallback by the type of the dispatcher's delegate.
 */
fun isMissingDispatcher(dispatcher: MainDispatcher): Boolean {
    return dispatcher.delegate is MissingDispatcher
}

/**
 * Any Throwable from the factory is caught, errors included.
 */
fun tryCreateDispatcher(factory: DispatcherFactory, factories: List<DispatcherFactory>): MainDispatcher =
    try {
        factory.createDispatcher(factories)
    } catch (e: Throwable) {
        createErrorDispatcher(e, factory.hintOnError())
    }

private fun createErrorDispatcher(cause: Throwable? = null, hintOnError: String? = null): MissingDispatcher {
    if (!useMissingDispatcherError) throw cause ?: throwMissingMainDispatcher()

    return MissingDispatcher(cause, hintOnError)
}
