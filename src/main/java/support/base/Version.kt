/*
 * Packs a major.minor.patch version into one int, so equality, hashing and ordering all compare
 * that single number.
 */
package support.base

class Version( private val major: Int, private val minor: Int, private val patch: Int) : Comparable<Version> {
    private val packedCode: Int = encode(major, minor, patch)

    private fun encode(major: Int, minor: Int, patch: Int): Int {
        if (major < 0 || major > 0xFF || minor < 0 || minor > 0xFF || patch < 0 || patch > 0xFF)
            throw IllegalArgumentException("Version components are out of range: $major.$minor.$patch")
        // Each part must fit one byte (0..255); for example 1.3.50 packs to 65536 + 768 + 50 =
        // 66354.
        return major.shl(16) + minor.shl(8) + patch
    }

    override fun equals(other: Any?): Boolean {
        return (this === other) || (other is Version)
                && this.packedCode == other.packedCode
    }

    override fun hashCode() = packedCode

    override fun toString() = "$major.$minor.$patch"

    /**
     * Both codes lie in 0..0xFFFFFF, so the subtraction cannot overflow and its sign orders by
     * major, then minor, then patch.
     */
    override fun compareTo(other: Version): Int = packedCode - other.packedCode

    companion object {
        @JvmField
        val CURRENT = Version(1, 3, 50)
    }
}
