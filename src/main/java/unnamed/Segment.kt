/*
 * An abstract generic base holding a Long id exposed as a Java field.
 */
package unnamed

internal abstract class Segment<S>(@JvmField val id: Long)
