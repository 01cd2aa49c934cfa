package unnamed

/**
 * Arguments arrive as one vararg array; the result is untyped.
 */
public interface VarargCallable<V> : VarargFunction<V> {
    public override fun call(vararg args: Any?): Any?


    public interface Adapter<V> : VarargFunctionAdapter<V> {
        public override fun call(vararg args: Any?): Any?
    }


}
