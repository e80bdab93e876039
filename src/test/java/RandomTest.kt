import d4.c_2
import org.junit.Assert.*
import org.junit.Test

class RandomTest {

    @Test
    fun drawsStayInRange() {
        val wide = 2_000_000_000
        repeat(1000) {
            assertTrue(c_2.c(-7, 5) in -7 until 5)
            assertTrue(c_2.c(8, 24) in 8 until 24)
            assertTrue(c_2.c(-wide, wide) in -wide until wide)
            assertTrue(c_2.e(-9, 1_000_000_007) in -9 until 1_000_000_007)
            assertTrue(c_2.e(5, 5 + (1L shl 33)) in 5 until 5 + (1L shl 33))
            assertTrue(c_2.e(-1, Long.MAX_VALUE) in -1 until Long.MAX_VALUE)
        }
    }

    @Test
    fun emptyRangeThrowsNamingIt() {
        assertTrue(assertThrows(IllegalArgumentException::class.java) { c_2.c(3, 3) }.message!!.contains("[3, 3)"))
        assertTrue(assertThrows(IllegalArgumentException::class.java) { c_2.e(4, 2) }.message!!.contains("[4, 2)"))
    }
}
