package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

private fun <T> safeCollector(collector: FlowCollector<T>, context: CoroutineContext): FlowCollector<T> =
    when {
        // Shared-flow and pass-through collectors are returned as they are; others are wrapped
        // with the context.
        collector is SharedFlowMarker || collector is PassThroughCollector -> collector
        else -> ContextSwitchingCollector(collector, context)
    }

internal suspend fun <T, V> withContextUndispatched(
    context: CoroutineContext,
    value: V,
    countOrElement: Any? = ThreadContext.countElements(context),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    val oldValue = ThreadContext.updateThreadContext(context, countOrElement)
    // Thread context is restored when the block returns, suspends or throws.
    try {
        // Starts without dispatching, so the block begins on the current thread.
        block.startCoroutineUninterceptedOrReturn(value, ContextContinuation(uCont, context))
    } finally {
        ThreadContext.restoreThreadContext(context, oldValue)
    }
}
