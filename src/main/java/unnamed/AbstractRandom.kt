package unnamed

import java.util.Random

/**
 * Every draw is delegated to the java.util.Random instance supplied by subclasses.
 */
public abstract class AbstractRandom : kotlin.random.Random() {
    public abstract val random: Random

    override fun nextInt(): Int = random.nextInt()

    override fun nextInt(endExclusive: Int): Int = random.nextInt(endExclusive)

    override fun nextBits(bits: Int): Int = random.nextInt().takeUpperBits(bits)

    override fun nextLong(): Long = random.nextLong()
}

/**
 * Keeps the top [bitCount] bits of this value, shifted down; 0 bits gives 0.
 */
internal fun Int.takeUpperBits(bitCount: Int): Int =
    this.ushr(32 - bitCount) and (-bitCount).shr(31)
