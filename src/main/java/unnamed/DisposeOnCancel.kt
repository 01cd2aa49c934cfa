/*
 * Cancel handler that disposes its wrapped handle on every invocation and ignores the cause.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle

internal class DisposeOnCancel(private val handle: DisposableHandle) : CancelHandler() {
    override fun invoke(cause: Throwable?) = handle.dispose()


    override fun toString(): String = "DisposeOnCancel[$handle]"
}
