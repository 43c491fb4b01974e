package support.base

/**
 * Creates a [Lazy] whose value is computed by [initializer] on first access, under a lock.
 */
internal fun <T> lazy(initializer: () -> T): Lazy<T> = SynchronizedLazyImpl(initializer)
