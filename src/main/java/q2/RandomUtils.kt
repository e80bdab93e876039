/*
 * Helpers for RandomSource: the text for an empty range and an integer log2.
 */
package q2

public object RandomUtils {

    public fun emptyRangeMessage(from: Any, until: Any): String {
        return "Random range is empty: [$from, $until)."
    }

    /** The base-2 logarithm of n, a power of two. */
    public fun log2(n: Int): Int {
        // 16 has 27 leading zeros, so the result is 31 - 27 = 4.
        return 31 - Integer.numberOfLeadingZeros(n)
    }
}
