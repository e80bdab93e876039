package w3

import d4.c_2

public class b_2 {

    public companion object a {

        public fun b(): c_2 {
            return d4.b_2()
        }
    }
}
