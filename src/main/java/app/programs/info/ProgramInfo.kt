/*
 * Declares one contract for program metadata, device checks and relative-time labels and formats.
 * Every member has a default of an empty string, false or null, so an implementation overrides
 * only the values it can supply. When nothing is overridden, callers get empty text or false
 * rather than an error.
 */
package app.programs.info

import com.quanero.viafreeandroidutility.dto.CategoryChannel
import com.quanero.viafreeandroidutility.dto.ProgramObject

/**
 * Strings default to "" rather than null, so readers can use them without null checks but cannot
 * tell an unset value from a genuinely empty one.
 */
interface ProgramInfo {
    val title:String get() = ""
    val id: String get() = ""
    val name:String get() = ""
    val description: String get() = ""
    val category: String get() = ""
    val channel: String get() = ""
    val genre: String get() = ""
    val startTime: String get() = ""
    val endTime: String get() = ""
    val duration: String get() = ""


    val isLive: Boolean get() = false
    /**
     * Accepts a null name, and by default finds nothing for any input, including null.
     */
    fun findCategoryChannel(name: String?): CategoryChannel? = null
    /**
     * Returns null unless an implementation resolves an image for the given program.
     */
    fun getImageUrl(programObject: ProgramObject): String? = null
    /** The label text of a program's temporal context ("new season" and the like); null for none. */
    fun getTemporalContext(programObject: ProgramObject): String? = null

    val isFree: Boolean get() = false
    val isAvailable:Boolean get() = false
    val url: String get() = ""
    val season: String get() = ""
    val episode: String get() = ""
    val rating: String get() = ""
    val language: String get() = ""

    // Device and the labels and formats that RelativeTimeFormatter and Gallup read.
    fun isTablet(): Boolean = false
    fun isTv(): Boolean = false
    fun useLocalDeviceType(): Boolean = false
    /**
     * Falls back to language, so an implementation that overrides only language also changes this
     * tag; overriding languageTag separates the two.
     */
    val languageTag: String get() = language
    /**
     * Every format string and label below defaults to "", so anything formatted with them comes
     * out empty until an implementation provides the text.
     */
    val minutesAgoFormat: String get() = ""
    val todayAtFormat: String get() = ""
    val yesterdayAtFormat: String get() = ""
    val inMinutesFormat: String get() = ""
    val inHoursFormat: String get() = ""
    val inDaysFormat: String get() = ""
    val inOneHourText: String get() = ""
    val inOneDayText: String get() = ""
    val soonText: String get() = ""
    val todayLabel: String get() = ""
    val laterTodayLabel: String get() = ""
    val yesterdayLabel: String get() = ""
    val tomorrowLabel: String get() = ""
}
