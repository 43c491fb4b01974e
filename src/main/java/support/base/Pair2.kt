package support.base

/**
 * Type used to hold two Types together
 */

data class Pair2<out F, out S>(val first: F, val second: S) : java.io.Serializable {

    /**
     * Prints as (first, second), for example (1, null).
     */
    override fun toString(): String = "($first, $second)"
}
