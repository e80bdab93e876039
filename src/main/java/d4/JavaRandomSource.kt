/*
 * Adapts a java.util.Random to RandomSource; every draw asks impl for the instance again.
 */
package d4

import java.util.Random

public abstract class JavaRandomSource : RandomSource() {

    public abstract fun impl(): Random

    /** The upper bitCount bits of a random int; 0 when bitCount is 0. */
    public override fun nextBits(bitCount: Int): Int {
        // The mask (-bitCount) shr 31 is all ones for bitCount 1 to 32 but 0 for 0, where ushr(32)
        // would keep the whole int.
        return impl().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    public override fun nextInt(): Int {
        return impl().nextInt()
    }

    public override fun nextLong(): Long {
        return impl().nextLong()
    }
}
