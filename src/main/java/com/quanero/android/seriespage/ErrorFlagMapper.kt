/*
 * Turns a page-items Resource into a new LiveData holding true only when its status is ERROR, and
 * false for any other status or a null Resource. Passed to switchMap, so each emission yields a
 * fresh LiveData.
 */
package com.quanero.android.seriespage

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanero.android.resource.Resource
import com.quanero.viafreeandroidutility.dto.BlockObject

internal object ErrorFlagMapper : Function<Resource<List<BlockObject>>?, LiveData<Boolean>> {
    override fun apply(resources: Resource<List<BlockObject>>?): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        result.value = resources?.status == Resource.Status.ERROR

        if (result.value == true) {
            result.toString()
        }

        return result
    }
}
