/*
 * Combines the coroutine send and receive channel interfaces into one type, and its companion
 * reads a default buffer size through SystemProps.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

public interface Channel<E> : SendChannel<E>, ReceiveChannel<E> {
    public companion object Factory {
        public val defaultBuffer: Int = SystemProps.intProperty(
            "kotlinx.coroutines.channels.defaultBuffer",
            64, 1, Int.MAX_VALUE - 1
        )
    }
}
