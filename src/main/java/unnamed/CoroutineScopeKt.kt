package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

public fun CoroutineScope.cancel(cause: CancellationException? = null) {
    // A scope without a Job cannot be cancelled, so this fails immediately.
    val job = coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}

public suspend fun <R> runInScope(block: suspend CoroutineScope.() -> R): R =
    suspendCoroutineUninterceptedOrReturn { uCont ->
        val coroutine = ScopedCoroutine(uCont.context, uCont)
        // Runs the block in the caller's context and returns directly if it never suspends.
        coroutine.startDirectOrReturn(coroutine, block)
    }

// Adds a new Job when the context has none.
public fun createScope(context: CoroutineContext): CoroutineScope =
    ContextBoundScope(if (context[Job] != null) context else context + Job())

/**
 * The supervisor job keeps one child's failure from cancelling its siblings.
 */
public fun createMainScope(): CoroutineScope = ContextBoundScope(SupervisorJob() + Dispatchers.Main)

// A scope without a Job counts as active.
public fun CoroutineScope.isScopeActive(): Boolean = coroutineContext[Job]?.isActive ?: true
