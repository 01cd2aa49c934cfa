package unnamed

public object ThreadLocalUtils {
    @JvmStatic
    public fun <T> threadLocalElement(tlr: ThreadLocal<T>, base: T): ThreadBoundElement<T> {
        return ThreadLocalBinding(base, tlr)
    }
}
