package d4

import java.util.Random

public class b_2: a_2() {

    private val implStorage = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    /**
     * Each thread gets its own Random, so threads never share one instance.
     */
    override fun f(): Random {
        return implStorage.get()
    }
}
