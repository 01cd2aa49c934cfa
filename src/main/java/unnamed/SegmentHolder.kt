/*
 * Interface holding a mutable, nullable segment reference and an integer index.
 */
package unnamed

internal interface SegmentHolder {
    var segment: Segment<*>?
    var index: Int
}
