/*
 * A generic interface whose implementers report their sequence number as a Long.
 */
package unnamed

interface SequencedOp<T> {
    fun sequenceNumber(): Long
}
