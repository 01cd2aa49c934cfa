/*
 * Gives an object's simple class name and its identity hash in hex.
 */
package unnamed

internal object DebugStrings {
    fun className(any: Any): String = any::class.java.simpleName

    fun hexAddress(any: Any): String = Integer.toHexString(System.identityHashCode(any))
}
