package app.programs.info

import com.quanero.viafreeandroidutility.dto.CategoryChannel
import com.quanero.viafreeandroidutility.dto.ProgramObject

/**
 * Details of one program. Text fields are non-null, so a missing value has to be given as a
 * string; the default holder uses empty strings.
 */
interface ProgramInfo {
    val title:String
    val id: String
    val name:String
    val description: String
    val category: String
    val channel: String
    val genre: String
    val startTime: String
    val endTime: String
    val duration: String


    val isLive: Boolean
    fun findCategoryChannel(name: String?): CategoryChannel?
    fun getImageUrl(programObject: ProgramObject): String?

    val isFree: Boolean
    val isAvailable:Boolean
    val url: String
    val season: String
    val episode: String
    val rating: String
    val language: String
}
