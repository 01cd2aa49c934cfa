package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted

public open class ScopedCoroutine<T>(
    context: CoroutineContext,
    @JvmField public val delegate: Continuation<T>
) : BaseCoroutine<T>(context, true, true), CoroutineFrame {

    /**
     * Returns null when there is no parent handle. Otherwise it returns that handle's parent.
     */
    public val job: CoroutineJob?
        get() {
            val handle = parentHandle() ?: return null
            return handle.parent
        }

    protected final override fun isScoped(): Boolean {
        return true
    }

    /**
     * On completion, the caller resumes through its interceptor. afterResume instead resumes the
     * delegate directly on the current thread.
     */
    override fun afterCompletion(state: Any?) {
        DispatchUtils.resumeCancellable(delegate.intercepted(), StateRecovery.recoverResult(state, delegate))
    }

    override fun afterResume(state: Any?) {
        delegate.resumeWith(StateRecovery.recoverResult(state, delegate))
    }

    final override val callerFrame: CoroutineFrame?
        get() = delegate as? CoroutineFrame
}
