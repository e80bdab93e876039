package d4

import java.io.Serializable
import q2.f_2

public abstract class c_2 {

    public abstract fun a(bitCount: Int): Int

    public abstract fun b(): Int

    /**
     * Returns a value in [from, until). It throws IllegalArgumentException unless until > from.
     */
    public open fun c(from: Int, until: Int): Int {
        require(until > from) { f_2.c(from, until) }

        val n = until - from

        // n is negative when until - from overflows Int.
        if (n > 0 || n == Int.MIN_VALUE) {
            var rnd: Int
            // A power of two range only needs the matching number of random bits
            if (n and -n == n) {
                rnd = a(f_2.f(n))
                return from + rnd
            }

            // Reject values that would make the remainder biased
            do {
                // ushr drops the sign bit, giving a value in [0, 2^31).
                val bits = b().ushr(1)
                rnd = bits % n
            } while (bits - rnd + (n - 1) < 0)

            return from + rnd
        }
        else {
            // The range is wider than Int.MAX_VALUE, so whole ints are drawn until one lands
            // inside.
            while (true) {
                val rnd = b()
                if (rnd in from until until) {
                    return rnd
                }
            }
        }
    }

    public abstract fun d(): Long

    public open fun e(from: Long, until: Long): Long {
        require(until > from) { f_2.c(from, until) }

        val n = until - from

        if (n > 0) {
            var rnd: Long

            if (n and -n == n) {
                // For a power of two exactly one half is nonzero. For example, n = 2^32 gives nLow
                // 0 and nHigh 1.
                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()

                rnd = if (nLow != 0) {
                    val rndLow: Int = a(f_2.f(nLow))
                    // Masking with 2^32 - 1 keeps the 32-bit draw unsigned.
                    rndLow.toLong() and 4294967295L
                } else if (nHigh == 1) {
                    val rndHigh: Int = b()
                    rndHigh.toLong() and 4294967295L
                } else {
                    val rndHigh: Int = a(f_2.f(nHigh))
                    val rndLow: Int = b()
                    (rndHigh.toLong() shl 32) + (rndLow.toLong() and 4294967295L)
                }

                return from + rnd
            }

            do {
                val bits = d().ushr(1)
                rnd = bits % n
            } while (bits - rnd + (n - 1) < 0)

            return from + rnd
        }
        else {
            while (true) {
                val rnd = d()
                if (rnd in from until until) {
                    return rnd
                }
            }
        }
    }

    public companion object a_2: c_2(), Serializable {

        /**
         * Every companion call forwards to a.
         */
        private val a: c_2 = w3.b_2.a.b()

        public override fun a(bitCount: Int): Int {
            return a.a(bitCount)
        }

        public override fun b(): Int {
            return a.b()
        }

        public override fun c(from: Int, until: Int): Int {
            return a.c(from, until)
        }

        public override fun d(): Long {
            return a.d()
        }

        public override fun e(from: Long, until: Long): Long {
            return a.e(from, until)
        }
    }
}
