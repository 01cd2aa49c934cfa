/*
 * Cancelling node that runs its wrapped handler at most once, even when it is invoked
 * concurrently.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.jvm.Volatile

private class OnceCancelHandler(private val handler: (cause: Throwable?) -> Unit) : CancellingNode() {
    @Volatile
    private var _invoked: Int = 0

    override fun invoke(cause: Throwable?) {
        // Only the caller that atomically changes the flag from 0 to 1 runs the handler, and every
        // later call does nothing.
        if (invokedUpdater.compareAndSet(this, 0, 1))


            handler(cause)
    }

    companion object {
        private val invokedUpdater: AtomicIntegerFieldUpdater<OnceCancelHandler> =
            AtomicIntegerFieldUpdater.newUpdater(OnceCancelHandler::class.java, "_invoked")
    }

}
