/*
 * Draws uniform ints and longs in [from, until) from three primitives that subclasses supply. A
 * power-of-two width takes exact bits, other widths reject the incomplete last block, and widths
 * that overflow redraw whole values. The companion Default forwards every call to one source from
 * w3.RandomFactory.
 */
package d4

import java.io.Serializable
import q2.RandomUtils

public abstract class RandomSource {

    public abstract fun nextBits(bitCount: Int): Int

    public abstract fun nextInt(): Int

    /**
     * Returns a value in [from, until). It throws IllegalArgumentException unless until > from.
     */
    public open fun nextInt(from: Int, until: Int): Int {
        require(until > from) { RandomUtils.emptyRangeMessage(from, until) }

        // Subtraction wraps past Int.MAX_VALUE: from -2,000,000,000 until 2,000,000,000 gives
        // 4,000,000,000 - 2^32 = -294,967,296.
        val n = until - from

        // n is negative when until - from overflows Int.
        if (n > 0 || n == Int.MIN_VALUE) {
            var rnd: Int
            // A power of two range only needs the matching number of random bits
            if (n and -n == n) {
                // From 8 until 24 gives n 16 and log2 4, so four bits give 0 to 15 and a result of
                // 8 to 23; n equal to Int.MIN_VALUE, a width of 2^31, takes 31 bits.
                rnd = nextBits(RandomUtils.log2(n))
                return from + rnd
            }

            // Reject values that would make the remainder biased
            do {
                // ushr drops the sign bit, giving a value in [0, 2^31).
                val bits = nextInt().ushr(1)
                // bits - rnd is the start of the block of n values that bits falls in; adding n -
                // 1 overflows only in the last, incomplete block, whose draws would favour small
                // remainders, so they are drawn again.
                rnd = bits % n
            } while (bits - rnd + (n - 1) < 0)

            return from + rnd
        }
        else {
            // The range is wider than Int.MAX_VALUE, so whole ints are drawn until one lands
            // inside.
            while (true) {
                val rnd = nextInt()
                // The width here exceeds 2^31, so more than half of all ints land inside and few
                // draws are needed.
                if (rnd in from until until) {
                    return rnd
                }
            }
        }
    }

    public abstract fun nextLong(): Long

    /**
     * Same scheme as the Int version, but only n > 0 reaches the bit paths; a width of exactly
     * 2^63 wraps to Long.MIN_VALUE and uses the whole-long loop.
     */
    public open fun nextLong(from: Long, until: Long): Long {
        require(until > from) { RandomUtils.emptyRangeMessage(from, until) }

        val n = until - from

        if (n > 0) {
            var rnd: Long

            if (n and -n == n) {
                // For a power of two exactly one half is nonzero. For example, n = 2^32 gives nLow
                // 0 and nHigh 1.
                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()

                // nextBits gives at most 32 bits, so the draw is built from whichever half of n is
                // nonzero.
                rnd = if (nLow != 0) {
                    val rndLow: Int = nextBits(RandomUtils.log2(nLow))
                    // Masking with 2^32 - 1 keeps the 32-bit draw unsigned.
                    rndLow.toLong() and 4294967295L
                } else if (nHigh == 1) {
                    val rndHigh: Int = nextInt()
                    rndHigh.toLong() and 4294967295L
                } else {
                    // Above 2^32 the high word gets log2(nHigh) bits and the low word 32; from 5
                    // until 5 + 2^33, nHigh is 2, so one high bit joins 32 low ones.
                    val rndHigh: Int = nextBits(RandomUtils.log2(nHigh))
                    val rndLow: Int = nextInt()
                    (rndHigh.toLong() shl 32) + (rndLow.toLong() and 4294967295L)
                }

                return from + rnd
            }

            do {
                val bits = nextLong().ushr(1)
                rnd = bits % n
            } while (bits - rnd + (n - 1) < 0)

            return from + rnd
        }
        else {
            while (true) {
                val rnd = nextLong()
                if (rnd in from until until) {
                    return rnd
                }
            }
        }
    }

    /**
     * Calls such as RandomSource.nextInt(from, until) reach this object; because it also overrides
     * the ranged methods, their range logic runs inside source.
     */
    public companion object Default: RandomSource(), Serializable {

        /**
         * Every companion call forwards to source.
         */
        private val source: RandomSource = w3.RandomFactory.create()

        public override fun nextBits(bitCount: Int): Int {
            return source.nextBits(bitCount)
        }

        public override fun nextInt(): Int {
            return source.nextInt()
        }

        public override fun nextInt(from: Int, until: Int): Int {
            return source.nextInt(from, until)
        }

        public override fun nextLong(): Long {
            return source.nextLong()
        }

        public override fun nextLong(from: Long, until: Long): Long {
            return source.nextLong(from, until)
        }
    }
}
