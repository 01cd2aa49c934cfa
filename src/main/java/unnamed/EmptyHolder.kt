/*
 * Declares an empty public open class that subclasses may extend.
 */
package unnamed

public open class EmptyHolder
