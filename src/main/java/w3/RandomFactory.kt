/*
 * Builds the source behind RandomSource.Default: one java.util.Random per thread.
 */
package w3

import d4.RandomSource

public class RandomFactory {

    public companion object {

        public fun create(): RandomSource {
            return d4.ThreadLocalRandomSource()
        }
    }
}
