package unnamed

import kotlin.coroutines.Continuation

// No-op hooks that take coroutine frames.
public fun validateFrame(frame: Continuation<*>) {}

/**
 * Callers get back exactly the continuation they passed.
 */
public fun <T> trackCompletion(completion: Continuation<T>): Continuation<T> = completion

public fun inspectFrame(frame: Continuation<*>) {}
