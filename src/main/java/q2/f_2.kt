package q2

public object f_2 {

    public fun c(from: Any, until: Any): String {
        return "Random range is empty: [$from, $until)."
    }

    /** The base-2 logarithm of n, a power of two. */
    public fun f(n: Int): Int {
        return 31 - Integer.numberOfLeadingZeros(n)
    }
}
