/*
 * A function type and abstract bases that take an optional Throwable cause.
 */
package unnamed

internal typealias UnaryHandler = (cause: Throwable?) -> Unit

internal abstract class CancelHandlerBase {
    abstract fun invoke(cause: Throwable?)
}

internal abstract class CancellingNode : CancelHandlerBase()
