package app.locale

/**
 * Wrapper that is never equal to anything, so every instance counts as a distinct value.
 */
class IdentityKey<T>(val value: T) {
    /**
     * Every instance has the same hash code.
     */
    override fun hashCode(): Int = IdentityKey::class.java.hashCode()

    /**
     * Returns false even when compared with itself.
     */
    override fun equals(other: Any?): Boolean = false
}
