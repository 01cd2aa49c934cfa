package unnamed

internal object SystemProps {
    /**
     * Reads an int system property; [default] when unset, an error when not a number or outside [min]..[max].
     */
    fun intProperty(name: String, default: Int, min: Int = 1, max: Int = Int.MAX_VALUE): Int {
        val text = try {
            System.getProperty(name)
        } catch (e: SecurityException) {
            null
        } ?: return default
        val value = text.toIntOrNull() ?: error("System property '$name' has unrecognized value '$text'")
        if (value !in min..max) error("System property '$name' should be in range $min..$max, but is '$value'")
        return value
    }
}
