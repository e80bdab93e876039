/*
 * Gives JavaRandomSource a separate java.util.Random per thread, created by initialValue on that
 * thread's first draw.
 */
package d4

import java.util.Random

public class ThreadLocalRandomSource: JavaRandomSource() {

    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    /**
     * Each thread gets its own Random, so threads never share one instance.
     */
    override fun impl(): Random {
        return implStorage.get()
    }
}
