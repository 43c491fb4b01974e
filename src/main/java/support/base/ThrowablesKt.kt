package support.base

/**
 * Appends the specified exception to the exceptions suppressed by this one.
 */
internal fun Throwable.addSuppressed(exception: Throwable): Unit = ThrowableStrategy.addSuppressed(this, exception)
