/*
 * Wraps a ThreadLocal and a base value into a ThreadLocalBinding returned as a coroutine
 * ThreadContextElement.
 */
package unnamed

import kotlinx.coroutines.ThreadContextElement

public object ThreadLocalUtils {
    @JvmStatic
    public fun <T> threadLocalElement(tlr: ThreadLocal<T>, base: T): ThreadContextElement<T> {
        return ThreadLocalBinding(base, tlr)
    }
}
