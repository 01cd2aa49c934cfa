/*
 * Iterates first, first plus step, and so on, and finishes once the value equals last, throwing
 * when called after that.
 */
package unnamed

import java.util.NoSuchElementException

internal class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement: Int = last

    private var hasNext: Boolean = if (step > 0) first <= last else first >= last


    /**
     * An empty range starts at finalElement, so the first nextInt call throws.
     */
    private var next = if (hasNext) first else finalElement

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // Example: first 1, last 5, step 2 yields 1, 3, 5, and then hasNext turns false.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }
}
