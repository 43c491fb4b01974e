package support.base

/**
 * Appends the specified exception to the exceptions suppressed by this one.
 */
internal fun Throwable.addSuppressed(exception: Throwable): Unit = ThrowableStrategy.addSuppressed(this, exception)

/** Adds through the platform's own suppressed list; an exception is never added to itself. */
internal object ThrowableStrategy {
    fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (cause !== exception) cause.addSuppressed(exception)
    }
}
