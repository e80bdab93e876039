/*
 * Checks ranged draws from RandomSource.Default against their bounds across each path: odd and
 * power-of-two widths, an int range too wide for Int, long ranges up to Long.MAX_VALUE, and the
 * empty-range message.
 */
import d4.RandomSource.Default.nextInt
import d4.RandomSource.Default.nextLong
import org.junit.Assert.*
import org.junit.Test

class RandomTest {

    @Test
    fun drawsStayInRange() {
        val wide = 2_000_000_000
        repeat(1000) {
            assertTrue(nextInt(-7, 5) in -7 until 5)
            assertTrue(nextInt(8, 24) in 8 until 24)
            // 4e9 wide, so until - from overflows and the whole-int loop runs.
            assertTrue(nextInt(-wide, wide) in -wide until wide)
            assertTrue(nextLong(-9, 1_000_000_007) in -9 until 1_000_000_007)
            // A width of 2^33 takes the path that splits bits between the high and low words.
            assertTrue(nextLong(5, 5 + (1L shl 33)) in 5 until 5 + (1L shl 33))
            // The width is 2^63, which wraps to Long.MIN_VALUE and takes the whole-long loop.
            assertTrue(nextLong(-1, Long.MAX_VALUE) in -1 until Long.MAX_VALUE)
        }
    }

    @Test
    fun emptyRangeThrowsNamingIt() {
        assertTrue(assertThrows(IllegalArgumentException::class.java) { nextInt(3, 3) }.message!!.contains("[3, 3)"))
        assertTrue(assertThrows(IllegalArgumentException::class.java) { nextLong(4, 2) }.message!!.contains("[4, 2)"))
    }
}
