/*
 * Orders items by episode number, with null numbers first. Each item is cast to ProgramObject, so
 * any other type throws a ClassCastException.
 */
package com.quanero.android.seriespage

import com.quanero.viafreeandroidutility.dto.ProgramObject

class EpisodeOrderComparator<T> : Comparator<T> {
    override fun compare(left: T, right: T): Int {
        return compareValues((left as ProgramObject).episode?.episodeNumber, (right as ProgramObject).episode?.episodeNumber)
    }
}
