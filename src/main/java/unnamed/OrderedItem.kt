/*
 * Abstract item ordered by the sequence number of its next SequencedOp; subclasses supply that op
 * and the value processing, and toString shows the class name and hex address.
 */
package unnamed

public abstract class OrderedItem {
    public abstract fun getNext(): SequencedOp<*>?
    public abstract fun processValue(value: Any?): Any?
    public fun isBefore(other: OrderedItem): Boolean {
        // If either side has no next op the answer is false, so two items without ops are never
        // ordered.
        val current = getNext() ?: return false
        val otherNext = other.getNext() ?: return false
        return current.sequenceNumber() < otherNext.sequenceNumber()
    }

    override fun toString(): String {
        return DebugStrings.className(this) + '@' + DebugStrings.hexAddress(this)
    }
}
