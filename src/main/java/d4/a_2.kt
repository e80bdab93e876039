package d4

import java.util.Random

public abstract class a_2 : c_2() {

    public abstract fun f(): Random

    /** The upper bitCount bits of a random int; 0 when bitCount is 0. */
    public override fun a(bitCount: Int): Int {
        return f().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    public override fun b(): Int {
        return f().nextInt()
    }

    public override fun d(): Long {
        return f().nextLong()
    }
}
