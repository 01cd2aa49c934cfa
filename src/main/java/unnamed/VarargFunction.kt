/*
 * Two generic interfaces, each with a call that takes any number of arguments.
 */
package unnamed

interface VarargFunction<V> {
    fun call(vararg args: Any?): Any?
}

interface VarargFunctionAdapter<V> {
    fun call(vararg args: Any?): Any?
}
