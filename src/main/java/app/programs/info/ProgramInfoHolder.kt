/*
 * Holds one replaceable, process-wide ProgramInfo and a helper that tells whether a Date lies
 * after the current moment. Code reads the instance through the property or getInstance() and
 * swaps it by assigning the property. Until then, the default object answers with empty text,
 * false or null.
 */
package app.programs.info

import com.quanero.viafreeandroidutility.dto.CategoryChannel
import com.quanero.viafreeandroidutility.dto.ProgramObject
import java.util.Calendar
import java.util.Date

object ProgramInfoHolder {
/**
 * Renaming the property's JVM getter to programInfo lets it coexist with the explicit
 * getInstance() below, whose JVM signature would otherwise clash with the generated getter.
 */
@JvmStatic @get:JvmName("programInfo") @set:JvmName("setProgramInfo")
var instance: ProgramInfo = object : ProgramInfo {

    override val title: String
        get() = ""

    override val id: String
        get() = ""

    override val name: String
        get() = ""

    override val description: String
        get() = ""

    override val category: String
        get() = ""

    override val channel: String
        get() = ""

    override val genre: String
        get() = ""

    override val isLive: Boolean
        get() = false



    override val startTime: String
        get() = ""

    override val endTime: String
        get() = ""

    override val duration: String
        get() = ""

    override fun findCategoryChannel(name: String?): CategoryChannel? {

        return null
    }

    override fun getImageUrl(programObject: ProgramObject): String? {
        return null
    }


    override val isFree: Boolean
        get() = false

    override val url: String
        get() = ""

    override val season: String
        get() = ""

    override val episode: String
        get() = ""

    override val rating: String
        get() = ""

    override val language: String
        get() = ""

    override val isAvailable: Boolean
        get() = false
}

/**
 * Returns whichever implementation was assigned most recently, so callers see a replacement
 * immediately.
 */
@JvmStatic fun getInstance() = instance

/**
 * Exposes the Date extension to Java callers as a static method on the holder.
 */
@JvmStatic fun isInFuture(date: Date) = date.isInFuture()
}

/* Checking if a date is in the future */
fun Date.isInFuture(): Boolean {
    // Two Calendars are built on each call: one stamped with now and one with this date.
    val now = Calendar.getInstance()
    val calDate = Calendar.getInstance()
    calDate.time = this

    // The comparison is strictly after, to the millisecond. A date equal to now therefore returns
    // false, and any past date returns false.
    return calDate.after(now)
}
