package unnamed

import java.util.Random

/**
 * Every draw is delegated to the java.util.Random instance supplied by subclasses.
 */
public abstract class AbstractRandom : BaseRandom() {
    public abstract val random: Random

    override fun nextInt(): Int = random.nextInt()

    override fun nextInt(endExclusive: Int): Int = random.nextInt(endExclusive)

    override fun nextBits(bits: Int): Int = random.nextInt().takeUpperBits(bits)

    override fun nextLong(): Long = random.nextLong()
}
