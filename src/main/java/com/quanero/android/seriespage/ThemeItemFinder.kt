/*
 * Turns a page-items Resource into a new LiveData. On SUCCESS it holds the first block whose
 * componentName is "theme", or null when none matches. For any other status the LiveData is never
 * given a value, so its observers are not called.
 */
package com.quanero.android.seriespage

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanero.android.resource.Resource
import com.quanero.viafreeandroidutility.dto.BlockObject

internal object ThemeItemFinder : Function<Resource<List<BlockObject>>?, LiveData<BlockObject?>> {
    override fun apply(resources: Resource<List<BlockObject>>?): MutableLiveData<BlockObject?> {
        val result = MutableLiveData<BlockObject?>()

        if (resources?.status == Resource.Status.SUCCESS) {
            result.value = resources.data?.firstOrNull { it.componentName == "theme" }
        }

        return result
    }
}
