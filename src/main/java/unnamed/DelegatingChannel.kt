package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelResult

open class DelegatingChannel<E>(
    context: CoroutineContext,
    private val delegate : Channel<E>,
    launched: Boolean,
    cancelable: Boolean
) : BaseCoroutine<Unit>(context, launched, cancelable), Channel<E> {



    final override fun cancel(cause: CancellationException?) {
        // Cancelling again after cancellation does nothing.
        if (isCancelledInternal) return
        cancelInternal(
            cause ?: CancellationExceptionImpl(
                CancellationSupport.defaultCancellationMessage(this),
                null,
                this
            )
        )
    }

    /**
     * The delegate is cancelled first, then this coroutine is notified with the same exception.
     */
    override fun cancelInternal(cause: Throwable) {
        val completion = CancellationSupport.toCancellationException(this, cause)
        delegate.cancel(completion)
        onCancelled(completion)
    }

    /**
     * Channel operations go straight to the delegate; this class only adds cancellation.
     */
    override val isClosedForSend get() = delegate.isClosedForSend

    override fun close(cause: Throwable?) = delegate.close(cause)

    protected val channel get() = delegate


    override suspend fun send(element: E) =
        delegate.send(element)

    override suspend fun receiveCatching(): ChannelResult<E> {
        return delegate.receiveCatching()
    }

    override fun iterator(): ChannelIterator<E> {
        return delegate.iterator()
    }

    override fun trySend(element: E): ChannelResult<E> {
        return delegate.trySend(element)
    }


}
