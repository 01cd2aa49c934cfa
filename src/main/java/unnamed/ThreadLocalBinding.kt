package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/**
 * Sets the thread local to [value] while a coroutine with this element runs, then puts the old value back.
 */
internal class ThreadLocalBinding<T>(private val value: T, private val threadLocal: ThreadLocal<T>) :
    ThreadContextElement<T> {
    override val key: CoroutineContext.Key<*> = Key(threadLocal)

    override fun updateThreadContext(context: CoroutineContext): T {
        val oldState = threadLocal.get()
        threadLocal.set(value)
        return oldState
    }

    override fun restoreThreadContext(context: CoroutineContext, oldState: T) {
        threadLocal.set(oldState)
    }

    private data class Key(val threadLocal: ThreadLocal<*>) : CoroutineContext.Key<ThreadLocalBinding<*>>
}
