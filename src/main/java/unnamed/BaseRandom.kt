package unnamed

typealias BaseRandom = kotlin.random.Random

/**
 * Keeps the top [bitCount] bits of this value, shifted down; 0 bits gives 0.
 */
internal fun Int.takeUpperBits(bitCount: Int): Int =
    this.ushr(32 - bitCount) and (-bitCount).shr(31)
