package unnamed

/**
 * A mutable hash set that keeps the flag it was built with.
 */
open class SetBase<E>(val flag: Boolean) : HashSet<E>()
