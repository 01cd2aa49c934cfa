/*
 * Exposes a static Java-callable helper that wraps any array in an ArrayElementIterator.
 */
package unnamed

public object ArrayIterators {
    @JvmStatic
    public fun <T> iteratorOf(array: Array<T>): Iterator<T> = ArrayElementIterator(array)
}
